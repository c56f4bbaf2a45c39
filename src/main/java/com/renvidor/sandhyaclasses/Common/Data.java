/*
 * Builds a fixed list of ten sample Recommend items, each pairing the sample_recommended drawable
 * with a name from "Course 01" to "Course 10".
 */
package com.renvidor.sandhyaclasses.Common;

import com.renvidor.sandhyaclasses.Models.Recommend;
import com.renvidor.sandhyaclasses.R;

import java.util.ArrayList;

public class Data
{
    /**
     * A new list is built on every call, so a caller may change it without affecting later calls.
     */
    public static ArrayList<Recommend> getData(){
        ArrayList<Recommend> list=new ArrayList<>();

        int [] imagrResource={
                R.drawable.sample_recommended,R.drawable.sample_recommended,
                R.drawable.sample_recommended,R.drawable.sample_recommended,
                R.drawable.sample_recommended,R.drawable.sample_recommended,
                R.drawable.sample_recommended,R.drawable.sample_recommended,
                R.drawable.sample_recommended,R.drawable.sample_recommended
        };

        String [] courseNames={"Course 01","Course 02","Course 03","Course 04","Course 05",
                "Course 06","Course 07","Course 08","Course 09","Course 10"
        };

        // The bound is the image array, so courseNames must be at least as long or indexing throws.
        for(int i=0; i<imagrResource.length; i++){
            Recommend recommend=new Recommend();
            // Index i pairs the i-th name with the i-th image, so i = 0 gives "Course 01".
            recommend.courseName=courseNames[i];

            recommend.imageviewId=imagrResource[i];
            list.add(recommend);
        }
        return list;
    }
}

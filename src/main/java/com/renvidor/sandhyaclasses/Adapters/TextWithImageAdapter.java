/*
 * Lists either subjects or chapters, depending on which constructor ran. That constructor sets
 * type to "subject" or "chapter", and the count, item, id and view methods each branch on it.
 * Every row gets an icon background picked at random from four holo colours, so a row's colour can
 * change each time it is rebound. Subject icons are bundled drawables chosen by shortname, while
 * chapter icons are loaded from a URL with Picasso.
 */
package com.renvidor.sandhyaclasses.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.sandhyaclasses.Models.Chapter;
import com.renvidor.sandhyaclasses.Models.SubCourse;
import com.renvidor.sandhyaclasses.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TextWithImageAdapter extends BaseAdapter {


    /**
     * Both lists start out empty, so the one that the chosen constructor does not set is never
     * null.
     */
    ArrayList<SubCourse> subjects = new ArrayList<>();
    ArrayList<Chapter> chapters = new ArrayList<>();
    Context context;
    String type = "";

    /**
     * These are colour resource ids, which must be resolved through Resources before they can be
     * used as colours.
     */
    Integer[] colorArray = {
            android.R.color.holo_green_light,
            android.R.color.holo_purple,
            android.R.color.holo_orange_light,
            android.R.color.holo_blue_light
    };


    LayoutInflater mLayoutInflater;

    public TextWithImageAdapter(Context _context, ArrayList<Chapter> chapters) {

        this.context = _context;
        this.chapters = chapters;
        mLayoutInflater = LayoutInflater.from(_context);
        type = "chapter";
    }


    public TextWithImageAdapter(Context _context, ArrayList<SubCourse> subjects, int courseId) {
        this.context = _context;
        this.subjects = subjects;
        type = "subject";
        mLayoutInflater = LayoutInflater.from(_context);
    }


    @Override
    public int getCount() {

        if (type.equals("subject")) {
            return subjects.size();
        } else if (type.equals("chapter")) {
            return chapters.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {

        if (type.equals("subject")) {
            return subjects.get(position);
        } else if (type.equals("chapter")) {
            return chapters.get(position);
        }

        return 0;
    }

    @Override
    public long getItemId(int position) {

        if (type.equals("subject")) {
            return subjects.get(position).subCourseId;
        } else if (type.equals("chapter")) {
            return chapters.get(position).chapterId;
        }

        return 0;

    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View rowView;
        // A new row is inflated on each call and the passed view is ignored.
        rowView = mLayoutInflater.inflate(R.layout.custom_imgaview_with_string, parent, false);
        ImageView iv_ichon = rowView.findViewById(R.id.icon_subtopic_imageviewWithString);
        TextView tv_subtopic = rowView.findViewById(R.id.text_subtopic_imageviewWithString);


        if (type.equals("subject")) {

            SubCourse course = subjects.get(position);

            tv_subtopic.setText(course.subCourseName);
            // getRandom returns a resource id, which getColor turns into the actual colour value.
            iv_ichon.setBackgroundColor(context.getResources().getColor(getRandom(colorArray)));

            // A switch on a null String throws a NullPointerException, so shortname must be set.
            // Any unlisted code gets the open-book icon, and every case caps the icon at 200
            // pixels each way.
            switch (course.shortname) {

                case "C":
                    iv_ichon.setImageResource(R.drawable.ic_subcourse_chemistry);
                    iv_ichon.setMaxHeight(200);
                    iv_ichon.setMaxWidth(200);

                    break;

                case "P":
                    iv_ichon.setImageResource(R.drawable.ic_subcourse_physics);
                    iv_ichon.setMaxHeight(200);
                    iv_ichon.setMaxWidth(200);
                    break;

                case "M":
                    iv_ichon.setImageResource(R.drawable.ic_subcourse_math);
                    iv_ichon.setMaxHeight(200);
                    iv_ichon.setMaxWidth(200);
                    break;

                case "B":
                    iv_ichon.setImageResource(R.drawable.ic_subcourse_biology);
                    iv_ichon.setMaxHeight(200);
                    iv_ichon.setMaxWidth(200);
                    break;

                case "E":
                    iv_ichon.setImageResource(R.drawable.ic_subcourse_english);
                    iv_ichon.setMaxHeight(200);
                    iv_ichon.setMaxWidth(200);
                    break;

                default:
                    iv_ichon.setImageResource(R.drawable.icon_open_book);
                    iv_ichon.setMaxHeight(200);
                    iv_ichon.setMaxWidth(200);
                    break;
            }


        } else if (type.equals("chapter")) {

            Chapter chapter = chapters.get(position);

            tv_subtopic.setText(chapter.chapterName);
            iv_ichon.setBackgroundColor(context.getResources().getColor(getRandom(colorArray)));

            // Paths of sixteen characters or fewer are skipped and the layout's default image
            // stays. A failed load shows the same drawable as the placeholder.
            if (chapter.chaptorIconPath != null && chapter.chaptorIconPath.length() > 16) {
                Picasso.with(context).load(chapter.chaptorIconPath).placeholder(R.drawable.ic_subtopic).error(R.drawable.ic_subtopic).into(iv_ichon);
            }
        }
        return rowView;
    }

    public Integer getRandom(Integer[] array) {
        // Math.random is in [0, 1), so the scaled value floors to 0 through length-1; for example,
        // 0.99 × 4 = 3.96 gives index 3. An empty array would throw.
        int rnd = (int) (Math.random() * array.length);
        return array[rnd];
    }


}

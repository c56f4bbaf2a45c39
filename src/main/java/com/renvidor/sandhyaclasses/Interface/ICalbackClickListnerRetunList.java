/*
 * Item-click callback passing the clicked view, its position and sub-position, and a
 * SubCourseWithChapters list.
 */
package com.renvidor.sandhyaclasses.Interface;

import android.view.View;

import com.renvidor.sandhyaclasses.Models.SubCourseWithChapters;

import java.util.ArrayList;

public interface ICalbackClickListnerRetunList {
    void onItemClick(View view, int position, int subPosition, ArrayList<SubCourseWithChapters> chapterList);
}

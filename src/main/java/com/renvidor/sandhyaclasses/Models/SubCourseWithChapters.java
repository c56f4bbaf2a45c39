/*
 * Pairs one SubCourse with the Chapter list under it.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCourseWithChapters implements Serializable {
    public SubCourse subject;
    /**
     * Starts empty, not null, so callers can add chapters without creating the list.
     */
    public ArrayList<Chapter> listChapter=new ArrayList<>();
}

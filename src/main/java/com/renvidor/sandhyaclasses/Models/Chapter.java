/*
 * Describes one chapter in a course and sub-course, with its number as a String, icon path and
 * author.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class Chapter implements Serializable {
    public int chapterId;
    public String chapterNo;
    public int subCourseId;
    public String chapterName;
    public String chaptorIconPath;
    public int courseId;
    public String authorName;
    public boolean isFree;
    /**
     * A per-item checked flag carried with the data; false until set.
     */
    public boolean itemChecked;
}

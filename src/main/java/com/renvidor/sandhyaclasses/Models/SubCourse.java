/*
 * One sub-course with its icon path and counts of topics, videos and tests.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class SubCourse implements Serializable {
    public int subCourseId;
    public int userId;
    public int courseId;
    public String subCourseName;
    public  String subCourseIconPath;
    public int topicCount;
    public int videoCount;
    public int testCount;
    public String shortname;
    /**
     * Returns subCourseName as the text form of the object, or null when the name is unset.
     */
    @Override
    public String toString() {
        return this.subCourseName;
    }
}

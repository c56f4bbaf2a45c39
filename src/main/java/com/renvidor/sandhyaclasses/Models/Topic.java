/*
 * One topic in a chapter, with its name, icon, and the id and name of its sub-course.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class Topic implements Serializable {
    public int chapterId;
    public int topicId;
    public String topicName;
    public int subCourseId;
    public String subCourseName;
    public String iconName;
    public int userId;
}

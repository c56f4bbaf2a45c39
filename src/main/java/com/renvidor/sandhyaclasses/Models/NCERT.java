/*
 * One question and its solution, each with an optional picture, placed by course, sub-course,
 * chapter, topic and sub-topic ids.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class NCERT implements Serializable {
    public int NCRTSolId;
    public int userId;
    public int courseId;
    public int subCourseId;
    public int chapterId;
    public int topicId;
    public int subTopicId;
    public String quest;
    public String sol;
    public String questPic;
    public String solPic;
    /**
     * A boolean visibility flag, false by default.
     */
    public boolean visibility;
}

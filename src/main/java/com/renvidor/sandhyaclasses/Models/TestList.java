/*
 * One test entry: ids for the test, course and sub-course, names, description and title, times as
 * Strings, and attempted, skipped, right and wrong counts.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class TestList implements Serializable {
    public int testCustomDetailId;
    public String maxTime;
    public int courseId;
    public String courseName;
    public int subCourseId;
    public int mstChapterId;
    public String subCourseName;
    public String testName;
    public String shortName;
    public String discription;
    public String title;
    public String submitDT;
    public String crtDT;
    public int testCustomHeaderId;
    public int crtUserId;
    public int totalQuest;
    public String totalTime;
    public int mstTestLevelId;
    public int testSubCourseId;
    public int totalAttempted;
    public int totalSkipped;
    public int totalRight;
    public int totalWrong;
    public int userId;
    public int buttonId;
    public int testHeaderId;
    /**
     * activeSubCourse and isLocked default to false.
     */
    public boolean activeSubCourse;
    public boolean isLocked;
    /**
     * imagPath is an Integer, not a String, and may be null.
     */
    public Integer imagPath;
}

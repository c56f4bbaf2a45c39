/*
 * One question from a previous exam, with exam name and year, its place in the sub-course
 * hierarchy, the question text, four text options and four image options.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class PrevExamQuest implements Serializable {
    public int prevExamId;
    public String examName;
    public String yearName;
    public int prevExamQuestId;
    public String questNo;
    public int subCourseId;
    public int chapterId;
    public int topicId;
    public int subTopicId;
    public int examYearId;
    public String quest;
    public String opt1;
    public String opt2;
    public String opt3;
    public String opt4;
    public String imgOpt1;
    public String imgOpt2;
    public String imgOpt3;
    public String imgOpt4;
    /**
     * rightAns and userAns are both Strings; no comparison between them happens in this class.
     */
    public String rightAns;
    public String questTypeShortName;
    public String userAns;
    public String questMode;
    public String solution;
    /**
     * maxMarks is a String, not a number.
     */
    public String maxMarks;
    public int crtUserId;
}

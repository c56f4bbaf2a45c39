/*
 * One question within a test: four text and four image answers, the correct ans and the user's
 * userAns, and ids placing it in the course hierarchy and the test.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class TestQuest implements Serializable {
    public int testQuestId;
    public int testCustomHeaderId;
    public int testCustomDetailId;
    /**
     * mode and flag are free Strings; no values are checked here.
     */
    public String mode;
    public String flag;
    public int questNo;
    public String quest;
    public String ansType;
    public String ans1;
    public String ans2;
    public String ans3;
    public String ans4;
    public String imgAns1;
    public String imgAns2;
    public String imgAns3;
    public String imgAns4;
    public String ans;
    public String ansPic;
    public String userAns;
    public String questPic;
    public boolean isTrueFalseQues;
    public boolean trueFalseAns;
    public String questLevel;
    public int viewCount;
    /**
     * isViewed is an int beside viewCount, not a boolean.
     */
    public int isViewed;
    public int courseId;
    public int subCourseId;
    public int chapterId;
    public int topicId;
    public int subTopicId;
    public int testSubCourseId;
    public int testHeaderId;
    public int totalQuest;
    public String totalTime;
    public String crtDT;
    public int crtUserId;
    /**
     * Five UnhandeledLatex booleans follow, one for each ans field and one for quest; all start
     * false.
     */
    public boolean ans1UnhandeledLatex;
    public boolean ans2UnhandeledLatex;
    public boolean ans3UnhandeledLatex;
    public boolean ans4UnhandeledLatex;
    public boolean questUnhandeledLatex;

}

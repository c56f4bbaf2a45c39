/*
 * One result row that mixes a test summary (right, wrong and unanswered counts, total questions
 * and submit dates) with one question's data: its text, four answers, the right answer and the
 * user's answer.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class TestResult implements Serializable {
    public int testHeaderId;
    public int testSubCourseId;
    public String testName;
    public String ansType;
    public String questLevel;
    public int viewCount;
    public int isViewed;
    public int courseId;
    public int subCourseId;
    public int chapterId;
    public int topicId;
    public int subTopicId;
    public int testCustomDetailId;
    public int testCustomHeaderId;
    public int crtUserId;
    public int userId;
    public int rightAnsCount;
    public int wrongAnsCount;
    public int unAnsweredCount;
    public int totalQuest;
    public String subCourseName;
    public String submitDT;
    public String strSubmitDT;
    public String crtDT;


    /**
     * isTrueFalseQuest and isTrueFalseQues below are separate fields, each serialized under its
     * own name, so setting one leaves the other false.
     */
    public boolean isTrueFalseQuest;


    public int testQuestId;
    public int questNo;
    public String mode;
    public boolean questUnhandeledLatex;
    public int testSubjectiveId;
    public boolean trueFalseAns;
    public String quest;
    public boolean isTrueFalseQues;
    public String ans1;


    public String imgAns1;


    public String ans2;


    public String imgAns2;


    public String ans3;


    public String imgAns3;


    public String ans4;


    public String imgAns4;


    public String ans;


    /**
     * userAnsUnhandeledLatex and rightAnsUnhandeledLatex pair with userAns and rightAns, as the
     * per-answer flags do in TestQuest.
     */
    public boolean userAnsUnhandeledLatex;

    public String ansPic;


    public String questPic;


    public String userAns;


    public String rightAns;
    public boolean rightAnsUnhandeledLatex;

}

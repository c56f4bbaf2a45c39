/*
 * One subjective-test question tied to the course hierarchy and test ids, with four text and four
 * image answers, the answer, its picture and the user's answer.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class SubjectiveQuest implements Serializable {
    public int courseId;
    public int subCourseId;
    public int chapterId;
    public int topicId;
    public int subTopicId;
    public int testHeaderId;
    public int testSubCourseId;
    public int testSubjectiveId;
    public int testQuestId;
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
    /**
     * For true/false questions, two booleans sit beside the String answer fields; both default to
     * false.
     */
    public boolean isTrueFalseQues;
    public boolean trueFalseAns;
    public String questLevel;
    public int viewCount;
    /**
     * isViewed is an int, not a boolean, beside the int viewCount.
     */
    public int isViewed;
    public String crtDT;
    public int crtUserId;
}

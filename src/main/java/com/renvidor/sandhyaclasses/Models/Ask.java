/*
 * Plain data holder for one asked question: course and sub-course links, title, text, image path,
 * answer and like counts, and the poster's details.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class Ask implements Serializable {
    public int askId;
    public int courseId;
    public int subCourseId;
    public String courseName;
    public String subCourseName;
    public String title;
    public String imgPath;
    public String quest;
    public int totalAns;
    public int qLike;
    public int qDisLike;
    public int userId;
    public String userPic;
    public String username;
    /**
     * crtDT and modDT are kept as Strings, so no date parsing happens here.
     */
    public String crtDT;
    public String modDT;

}

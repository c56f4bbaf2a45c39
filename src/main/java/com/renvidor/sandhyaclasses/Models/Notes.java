/*
 * One note in the course hierarchy with its number, title, body text and image name.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class Notes implements Serializable {
    public int notesId;
    public int notesNo;
    public int userId;
    public int courseId;
    public int subCourseId;
    public int chapterId;
    public int topicId;
    public String title;
    public String notesData;
    public String imgName;
    /**
     * Starts false, so a new Notes instance is unbookmarked until set.
     */
    public boolean isbookmarked=false;
}

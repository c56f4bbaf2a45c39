/*
 * One sub-topic with its name, detail text, video URL, icon and video time, placed by sub-course,
 * chapter and topic ids.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class SubTopic implements Serializable {
    public int topicSubId;
    public int userId;
    public int subCourseId;
    public int chapterId;
    public int topicId;
    public String topicSubName;
    public String detail;
    public String topicVideoUrl;
    public String subtopicIcon;
    public String videoTime;
    /**
     * isLocked and isBookmarked both default to false until set.
     */
    public boolean isLocked;
    public boolean isBookmarked;
}

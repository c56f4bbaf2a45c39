/*
 * One chapter's book file: fileName and source locate it, and ids place it.
 */
package com.renvidor.sandhyaclasses.Models;

public class NCERTBook {
    public int NCERTBookId;
    public int courseId;
    public int subCourseId;
    public int chapterId;
    public String chapterName;
    public String fileName;
    public String source;
}

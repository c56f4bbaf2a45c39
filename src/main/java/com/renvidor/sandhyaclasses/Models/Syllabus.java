package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

/**
 * One syllabus document for a sub-course: name, fileName and source locate it, with course id and
 * viewOrder.
 */
public class Syllabus implements Serializable {
    public int syllabusId;
    public String name;
    public int subCourseId;
    public String fileName;
    public String source;
    public String shortname;
    public String subCourseName;
    public int courseId;
    public int viewOrder;
}

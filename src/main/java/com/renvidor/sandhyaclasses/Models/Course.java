/*
 * One course with full and short name, owner userId, and an int viewOrder.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class Course implements Serializable {
    public int courseId;
    public String courseName;
    public String shortName;
    public int userId;
    public int viewOrder;
}

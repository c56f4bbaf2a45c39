package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

/**
 * One recommended item: an image path and its course name, keyed by id.
 */
public class Recommend implements Serializable {
    public int imageviewId;
    public String imagePath;
    public String courseName;
}

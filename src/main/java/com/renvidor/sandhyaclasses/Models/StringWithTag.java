package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

/**
 * A generic labelled item with names, position, id and a checked flag.
 */
public class StringWithTag implements Serializable {
    public int position;
    public String name;
    public String shortName;
    /**
     * picId is an Integer, so it can be null.
     */
    public Integer picId;
    public int id;
    public boolean itemChecked;
}

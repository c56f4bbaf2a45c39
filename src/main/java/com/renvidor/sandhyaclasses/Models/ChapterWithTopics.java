/*
 * Pairs one Chapter with the Topic list under it; the list starts null.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterWithTopics implements Serializable {
    public Chapter chapter;
    public ArrayList<Topic> listTopics;
}

/*
 * Holds one bookmark record for a user, with a type string and lists of SubTopic videos and Notes.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class Bookmark implements Serializable {
    public int id;
    public int bookmarkId;
    public int userId;
    public String bookmarkType;
    /**
     * Both lists start null until assigned.
     */
    public ArrayList<SubTopic> listVideo;
    public ArrayList<Notes> listNotes;
}

/*
 * One feedback entry with user, contact and notes links.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class Feedback implements Serializable {
    public int feedbackId;
    public int userId;
    public int contactusId;
    public int notesId;
    public String username;
    public String contactNo;
    public String mobileNo;
    public String feedback;
    public String crtDT;
    /**
     * feedbackTemplateIDs is a single String, not a list, so any split into ids happens elsewhere.
     */
    public String feedbackTemplateIDs;
}

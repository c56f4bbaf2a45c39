/*
 * One feedback template with a rating, template text and mode.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class FeedbackTemplate implements Serializable {
    public int feedbackTemplateId;
    public int userId;
    public int notesId;
    public int rating;
    public String template;
    public String mode;
    public String feedback;
    public String feedbackTemplateIDs;
    /**
     * itemChecked is a checked flag carried with each template, false until set.
     */
    public boolean itemChecked;
}

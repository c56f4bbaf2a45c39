/*
 * Holds one answer to a question; askId points at the Ask it answers.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class AskAns implements Serializable {
    public int askAnsId;
    public int askId;
    public int userId;
    public String ans;
    /**
     * ansImg sits beside the text ans, so an answer can carry an image.
     */
    public String ansImg;
    public String username;
    public String crtDT;
    public String modDT;

}

/*
 * One solution, as text and image, tied to a prevExamId and a prevExamQuestId.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class PrevExamSolution implements Serializable {
    public int prevExamSolutionId;
    public int prevExamId;
    public int prevExamQuestId;
    public String solution;
    public String solutionImg;
    public int crtUserId;
}

package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

/**
 * Links a previous exam to one year by id, with its year name.
 */
public class PrevExamYear implements Serializable {
    public int prevExamYearId;
    public int prevExamId;
    public int mstExamYearId;
    public String yearName;
    public int crtUserId;
}

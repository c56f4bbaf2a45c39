package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One plan header with names; listPlanDetail holds its PlanMasterDetails options and starts null.
 */
public class PlanMaster implements Serializable {
    public int planHeaderId;
    public int userId;
    public String planName;
    public String shortName;
    public ArrayList<PlanMasterDetails> listPlanDetail;
}

package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

/**
 * One priced option of a plan, linked back by planHeaderId.
 */
public class PlanMasterDetails implements Serializable {
    public int planDetailId;
    public int userId;
    public int planHeaderId;
    public String planName;
    public String planDetailName;
    /**
     * price, discAmt and netPrice are ints here, beside totalMonth, validity date, description and
     * msg text.
     */
    public int price;
    public int discAmt;
    public int netPrice;
    public int totalMonth;
    public boolean active;
    public String planDesc;
    public String strValidUptoDT;
    public String msg;

}

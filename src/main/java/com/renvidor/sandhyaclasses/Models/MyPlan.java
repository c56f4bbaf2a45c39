/*
 * One purchased plan for a user: plan header and detail ids, prices, payment status, purchase and
 * validity dates, and coupon code.
 */
package com.renvidor.sandhyaclasses.Models;

public class MyPlan {
    public int paidUserId;
    public String username;
    public String mobileNo;
    public int userId;
    public int planHeaderId;
    public int planDetailId;
    public String planName;
    public String planDetailName;
    /**
     * Prices here are Strings, unlike the int prices in PlanMasterDetails.
     */
    public String price;
    public String discAmt;
    public String netPrice;
    public String payStatus;
    public String mode;
    public String strPurchaseDT;
    public String strValidUptoDT;
    public String remarks;
    public boolean active;
    public String couponCode;
}

package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

/**
 * Holds one payment's ids, amount, status, token and transaction id, all as Strings.
 */
public class Payment implements Serializable{
    public String paymentId;
    public String orderId;
    public String amount;
    public String payStatus;
    public String token;
    public String txnId;
}

/*
 * Holds three int paging values; unlike most models here, it is not Serializable.
 */
package com.renvidor.sandhyaclasses.Models;

public class CustomPaging {
    public int totalPage;
    public int startIndex_from0;
    public int endIndex;
}

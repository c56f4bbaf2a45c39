/*
 * Response wrapper holding the previous exam list and a message.
 */
package com.renvidor.sandhyaclasses.Retrofit_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrevExam2 {

@Expose
@SerializedName("listPrevExam")
public List<ListPrevExam> listPrevExam = null;
/**
 * Typed as Object, so Gson fills it with whatever JSON type arrives, such as a String or a map.
 */
@Expose
@SerializedName("msg")
public Object msg;

}

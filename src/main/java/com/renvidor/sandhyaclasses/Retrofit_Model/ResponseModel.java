/*
 * Gson model of an upload reply carrying the stored file's URL and a message.
 */
package com.renvidor.sandhyaclasses.Retrofit_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseModel {

@Expose
@SerializedName("URL")
public String URL;
@Expose
@SerializedName("msg")
public String msg;

}

/*
 * Gson model for an image upload reply, with the saved image's URL and a message.
 */
package com.renvidor.sandhyaclasses.Retrofit_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveImage {
    @Expose
    @SerializedName("URL")
    public String URL;
    @Expose
    @SerializedName("msg")
    public String msg;
}

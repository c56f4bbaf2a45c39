/*
 * Gson model of the /token reply, holding the access token, its type and lifetime, or the error
 * fields, whichever the reply carries.
 */
package com.renvidor.sandhyaclasses.Retrofit_Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class loginPOJO {
    @Expose
    @SerializedName("error_description")
    public String error_description;
    @Expose
    @SerializedName("error")
    public String error;
    @Expose
    @SerializedName("access_token")
    public String access_token;
    /**
     * A primitive long, so it reads 0 when the reply omits it.
     */
    @Expose
    @SerializedName("expires_in")
    public long expires_in;
    @Expose
    @SerializedName("token_type")
    public String token_type;
}

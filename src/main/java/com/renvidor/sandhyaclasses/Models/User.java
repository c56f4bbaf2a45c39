/*
 * Carries a user's account and profile fields, read from and written to JSON with Gson. Each
 * @SerializedName fixes the JSON key for its field, so field and key can differ: city reads
 * cityName and state reads stateName.
 */
package com.renvidor.sandhyaclasses.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    @SerializedName("userId")
    @Expose
    public int userId;
    /**
     * userID is a separate JSON key from userId; each fills only its own field, and the other
     * stays 0.
     */
    @SerializedName("userID")
    @Expose
    public int userID;
    @SerializedName("userDetailId")
    @Expose
    public int userDetailId;
    @SerializedName("username")
    @Expose
    public String username;
    @SerializedName("mobile")
    @Expose
    public String mobile;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("pwd")
    @Expose
    public String pwd;
    @SerializedName("role")
    @Expose
    public String role;
    @SerializedName("cityId")
    @Expose
    public int cityId;
    @SerializedName("cityName")
    @Expose
    public String city;
    @SerializedName("stateId")
    @Expose
    public int stateId;
    @SerializedName("stateName")
    @Expose
    public String state;
    @SerializedName("sch_clg")
    @Expose
    public String sch_clg;
    @SerializedName("schoolName")
    @Expose
    public String schoolName;
    @SerializedName("userCode")
    @Expose
    public String userCode;
    /**
     * A Boolean object, so it stays null when the JSON lacks the key, whereas the int fields read
     * 0.
     */
    @SerializedName("isVerified")
    @Expose
    public Boolean isVerified;
    @SerializedName("profilePic")
    @Expose
    public String profilePic;
    @SerializedName("picName")
    @Expose
    public String picName;
    @SerializedName("userPic")
    @Expose
    public String userPic;
    public String strBase64;
    @SerializedName("courseId")
    @Expose
    public int courseId;
    @SerializedName("vCode")
    @Expose
    public String vCode;
    @SerializedName("uuid")
    @Expose
    public String uuid;
    @SerializedName("crtUserId")
    @Expose
    public int crtUserId;
    public String msg;
    @SerializedName("referCode")
    @Expose
    public String referCode;
}

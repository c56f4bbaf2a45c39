package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

/**
 * Profile details for one user: school, city and state ids and names, and picture, keyed by
 * userDetailId and userId.
 */
public class UserDetails implements Serializable {
    public int userDetailId;
    public int userId;
    public String schoolName;
    public int cityId;
    public String cityName;
    public int stateId;
    public String stateName;
    public int crtUserId;
    public String userPic;
}

package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

/**
 * App settings: version numbers as ints, news, contact number, update message and a logout-on-open
 * flag.
 */
public class SettingsModel implements Serializable {
    public int settingId;
    public int appCurrentVersion;
    public int minVUpdate;
    public String news;
    public String contactNo;
    public String updateMsg;
    public boolean logoutWhenOpen;
}

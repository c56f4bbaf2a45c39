package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

/**
 * Holds device details (OS, version, API level, model, name) plus a uuid and referCode, all as
 * Strings.
 */
public class PhoneInfo implements Serializable {
    public String OS;
    public String OSVersion;
    public String apiLevel;
    public String deviceModel;
    public String deviceName;
    public String uuid;
    public String referCode;
}

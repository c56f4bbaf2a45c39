package com.renvidor.sandhyaclasses.Models;

/**
 * Wraps a SettingsModel as cDetail with a msg String; it is not Serializable itself.
 */
public class SettingsWithMsg {
   public String msg;
   public SettingsModel cDetail;
}

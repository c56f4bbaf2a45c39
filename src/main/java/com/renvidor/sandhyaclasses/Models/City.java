/*
 * One city with its name; stateId links it to a State.
 */
package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

public class City implements Serializable{
    public int cityId;
    public String cityName;
    public int stateId;
}

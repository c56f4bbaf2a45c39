package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

/**
 * One state, with id and name; City links to it by stateId.
 */
public class State implements Serializable {
    public int stateId;
    public String stateName;
}

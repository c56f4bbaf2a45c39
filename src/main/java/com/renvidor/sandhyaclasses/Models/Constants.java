package com.renvidor.sandhyaclasses.Models;

import java.io.Serializable;

/**
 * Holds three string constants; as static final literals, they are inlined into any class that
 * reads them.
 */
public class Constants implements Serializable {
    public static final String CHANNEL_DESCRIPTION = "www.learning-app.example";
    public static final String CHANNEL_NAME = "Learning App    ";
    public static final String CHANNEL_ID = "my_channel_01";
}

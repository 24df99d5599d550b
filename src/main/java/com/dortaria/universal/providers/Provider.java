package com.dortaria.universal.providers;

/**
 * Names of the content providers, as stored with each favorite.
 */
public class Provider {
    /**
     * Written as is into the favorites' provider column, and checkEvent matches on it, so rows
     * saved under an earlier value are no longer found.
     */
    public static final String WORDPRESS = "wordpress";
}

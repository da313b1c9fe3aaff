/*
 * Holds a public string constant labelling a connectivity time-out.
 */
package com.dradalor.networkclient;

public class AnalyticsConstants {
    public static final String CONNECTIVITY_TIMEOUT = "Connectivity time out";
}

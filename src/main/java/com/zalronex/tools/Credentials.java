/*
 * String constants shared by the helpers; FlurryUtility reads its app key and version log tag from
 * here.
 */
package com.zalronex.tools;

public class Credentials {
    public static final String        PUBLIC_KEY          = "YOUR_BASE64_PUBLIC_KEY";
    public static final String        FLURRY_APP_KEY      = "YOUR_FLURRY_APP_KEY";
    public static final String        NMA_APP_ID          = "YOUR_NMA_APP_ID";
    public static final String        VERSIONING_LOG_TAG  = "SDK-VERSION-REPORT";
}

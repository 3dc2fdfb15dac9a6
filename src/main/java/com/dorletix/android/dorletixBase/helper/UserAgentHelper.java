/*
 * Returns the runtime's http.agent system property to use as the user agent string.
 */
package com.dorletix.android.dorletixBase.helper;

public class UserAgentHelper {

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}

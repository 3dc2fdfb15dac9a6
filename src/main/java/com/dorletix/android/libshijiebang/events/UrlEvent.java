/*
 * Carries one String, text, given to the constructor and publicly writable.
 */
package com.dorletix.android.libshijiebang.events;

public class UrlEvent {
    public UrlEvent(String text) {
        this.text = text;
    }

    public String text;

}

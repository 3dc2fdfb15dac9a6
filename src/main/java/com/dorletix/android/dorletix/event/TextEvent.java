/*
 * Carries one String text in a public field set by the constructor.
 */
package com.dorletix.android.dorletix.event;

public class TextEvent {

    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}

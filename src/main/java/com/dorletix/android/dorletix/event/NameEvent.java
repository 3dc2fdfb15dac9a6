/*
 * Carries one String name in a public field set by the constructor.
 */
package com.dorletix.android.dorletix.event;

public class NameEvent {

    public String name;

    public NameEvent(String name) {
        this.name = name;
    }
}

/*
 * Holds a single string in a public, reassignable field.
 */
package com.dorletix.android.dorletix.msgcenter.model;

public class TextHolder {
    public TextHolder(String text) {
        this.text = text;
    }

    public String text;
}

/*
 * Bundles a position, a count and a TextView so they can be passed around and reset together.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.widget.TextView;

public class TextCounter {

    private int position;
    private int count;
    private TextView textView;

    public TextCounter() {
    }

    /**
     * Zeros position and count but keeps the TextView reference.
     */
    public void reset(){
        this.position = 0;
        this.count = 0;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

}

/*
 * Serializable holder for one source text and its translation, accessed through getters and
 * setters; both fields start as null.
 */
package com.dorletix.android.dorletix.bean.translate;

import java.io.Serializable;

/**
 * One translation pair of the history list: the text and its translation.
 */
public class TranslateResult implements Serializable {
    private String source;
    private String target;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}

/*
 * Wraps one Android Bundle in a mutable holder; the constructor and the setter both store the
 * given reference as is.
 */
package com.dorletix.android.dorletix.event;

import android.os.Bundle;

public class ArgumentsEvent {
    public ArgumentsEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}

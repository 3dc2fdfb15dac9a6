/*
 * Wraps one Android Bundle in a mutable holder; the field sits after its accessors, but the
 * constructor sets it first.
 */
package com.dorletix.android.dorletix.event;

import android.os.Bundle;

public class ExtrasEvent {

    public ExtrasEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    private Bundle bundle;
}

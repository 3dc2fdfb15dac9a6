/*
 * Base for timeline rows: each one gives a type signature and builds or reuses its row view.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.view.LayoutInflater;
import android.view.View;

public abstract class TimelineItemRenderer {
    public abstract String getTypeSign();

    public abstract View getView(View convertView, LayoutInflater inflater, int id);
}

/*
 * Mutable holder for one MapModel, which starts null.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.googlemap.model.MapModel;

public class MapHolder {
    public MapModel mapModel;
}

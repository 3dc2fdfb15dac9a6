/*
 * Result whose payload is a single BibleModel.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.googlemap.model.bible.BibleModel;

public class BibleResult extends BaseResult {
    public BibleModel bibleModel;
}

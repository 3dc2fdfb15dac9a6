/*
 * Result whose payload is a list of BibleTagsEntity tags.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import java.util.ArrayList;

public class BibleTagsResult extends BaseResult {
    public ArrayList<BibleTagsEntity> tags;
}

/*
 * Web screen that also keeps the id and type of the item it shows and a from-shopping flag, all
 * read from the intent.
 */
package com.dorletix.android.dorletix.ui.h5;

import android.os.Bundle;

/**
 * The web page of a product or article the user may keep: the page plus the "id" and "type" of
 * the item it shows (from a push link) and whether it was opened from shopping.
 */
public class HelperH5WithFavActivity extends HelperH5Activity {
    protected String id;
    protected String type;
    protected boolean fromShopping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so they are set before the base class loads the page;
        // fromShopping is false when its extra is missing.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        fromShopping = getIntent().getBooleanExtra("isFromShopping", false);
        super.onCreate(savedInstanceState);
    }
}

/*
 * Registers the app's Glide module and turns off Glide reading modules from the manifest.
 */
package com.dorletix.android.dorletix.utils;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}

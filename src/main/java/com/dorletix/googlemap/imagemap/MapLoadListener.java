/*
 * Callback pair for one image-map load: onLoaded on success, otherwise onError with the exception.
 */
package com.dorletix.googlemap.imagemap;

/**
 * Told when an image map has loaded, or why it could not.
 */
public interface MapLoadListener {
    void onLoaded();

    void onError(Exception e);
}

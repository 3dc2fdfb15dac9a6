package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the umeng social SDK (com.umeng.socialize, not served by the registry): an image to
 * share, from a file, a drawable resource or a url; it keeps its source.
 */
public class UMImage implements UMediaObject {

    private final File file;
    private final int resId;
    private final String url;

    public UMImage(Context context, File file) {
        this.file = file;
        this.resId = 0;
        this.url = null;
    }

    public UMImage(Context context, int resId) {
        this.file = null;
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.file = null;
        this.resId = 0;
        this.url = url;
    }

    public File asFileImage() {
        return file;
    }

    public int getResId() {
        return resId;
    }

    @Override
    public String toUrl() {
        return url;
    }
}

/*
 * Holds one process-wide instance whose entrance type is set, fluently, just before each upload
 * call. init must run first, because every request uses the stored application context. Each image
 * becomes one ApiClient request. Its UploadHanlder answers by building an event with createEvent
 * and posting it on the default EventBus; nothing is returned to the caller. The entrance type is
 * copied when the request starts, so changing it later does not relabel requests already sent.
 */
package com.dorletix.android.libshijiebang.imageupload;

import android.content.Context;

import app.net.api.ApiClient;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 图片上传
 * Uploads images one request each and posts one ImageUploadEvent per image when it ends, tagged
 * with the entrance type of the screen that asked: progress 100 with the urls, or -1 on failure.
 * Chat images (ImImageDesInfo) get an ImImageUploadEvent that also carries their temp id.
 */
public class ImageUploader {

    /**
     * Set only by init and null until then.
     */
    private static Context appContext;
    private static ImageUploader instance;

    private int entranceType;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * synchronized so that concurrent first calls build a single instance.
     */
    public static synchronized ImageUploader getInstance() {
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    public ImageUploader setEntranceType(int entranceType) {
        this.entranceType = entranceType;
        return this;
    }

    public void upLoadPictures(List<? extends ImageDesInfo> images) {
        for (ImageDesInfo image : images) {
            upLoadPictures(image);
        }
    }

    public void upLoadPictures(final ImageDesInfo image) {
        // Captured now, because another caller may change the shared entranceType before the
        // answer arrives.
        final int type = entranceType;
        ApiClient.getInstance().uploadImage(appContext, new File(image.mAssetUrl), new UploadHanlder() {
            @Override
            public void onUpLoadSuccess(ImageUploadModel model) {
                // The image object itself receives the url, so callers holding it see the result
                // as well as the event.
                image.url = model.url;
                EventBus.getDefault().post(createEvent(image, type, 100, model));
            }

            @Override
            public void onFailure(Throwable throwable, String errorMsg) {
                // The handler's inherited failure handling runs first. The -1 event is then posted
                // with a freshly built model, so its url fields carry no upload result.
                super.onFailure(throwable, errorMsg);
                EventBus.getDefault().post(createEvent(image, type, -1, new ImageUploadModel()));
            }
        });
    }

    private static ImageUploadEvent createEvent(ImageDesInfo image, int type, int progress, ImageUploadModel model) {
        ImageUploadEvent event;
        // Chat images get the subclass, which carries the temp id and original path alongside both
        // urls.
        if (image instanceof ImImageDesInfo) {
            ImImageUploadEvent imEvent = new ImImageUploadEvent(progress);
            imEvent.tempId = ((ImImageDesInfo) image).tempId;
            imEvent.bigurl = model.bigUrl;
            imEvent.smallUrl = model.smallUrl;
            imEvent.originalPath = ((ImImageDesInfo) image).originalPath;
            event = imEvent;
        } else {
            event = new ImageUploadEvent(progress);
        }
        event.url = model.url;
        event.assetUrl = image.mAssetUrl;
        event.entranceType = type;
        return event;
    }
}

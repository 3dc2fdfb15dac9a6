/*
 * Turns a successful JSON answer into an ImageUploadModel with the shared Gson and passes it down
 * a chain of two callbacks that subclasses can override.
 */
package com.dorletix.android.libshijiebang.imageupload;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of one image upload: the data object holds the uploaded image's urls (ImageUploadModel);
 * onUpLoadSuccess gets them, the plain form only the url.
 */
public class UploadHanlder extends BaseJsonHandler {

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        // The JSONObject is turned back into text so Gson can map it onto ImageUploadModel's
        // fields.
        ImageUploadModel model = GsonProvider.getInstance().getGson()
                .fromJson(response.toString(), ImageUploadModel.class);
        onUpLoadSuccess(model);
    }

    public void onUpLoadSuccess(ImageUploadModel model) {
        // A subclass that overrides only the String form is still called. Overriding this form, as
        // ImageUploader does, stops that hand-off.
        onUpLoadSuccess(model.url);
    }

    /**
     * Empty by default, so a handler that overrides neither form ignores success.
     */
    public void onUpLoadSuccess(String imgUrl) {
    }
}

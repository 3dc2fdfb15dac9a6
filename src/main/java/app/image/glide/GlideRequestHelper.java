/*
 * Builds and starts Glide requests for URLs, GlideUrls, local files and drawable resources. Every
 * public method catches any exception while setting up the request and ignores it. It loads the
 * source through Glide.with(context), disables the crossfade animation, caches with
 * DiskCacheStrategy.ALL and may add a transform. It then calls applyOptions, applyCropOptions or
 * applyTarget, which add the placeholder and error drawables when their ids are nonzero and call
 * into. The load itself runs asynchronously inside Glide after into returns, so failures in the
 * load are not caught by these blocks.
 */
package app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.CropSquareTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;

/**
 * Transforms come from the wasabeef glide-transformations library plus Glide's own CenterCrop.
 */
public class GlideRequestHelper {

    /**
     * 滤镜修饰
     */
    public static void intoFiltered(Context context,
                                   String url,
                                   int placeholder,
                                   int errorPlaceholder,
                                   ImageView v){
        // Any exception thrown while building or starting the request, for example from
        // Glide.with, is caught and dropped, so callers never see it.
        try {
            RequestBuilder<Drawable> request = Glide.with(context).load(url);

            // dontAnimate shows the image without a crossfade; ALL caches both the original data
            // and the transformed result on disk; CropSquareTransformation crops the image to a
            // square.
            RequestOptions reqOptions = new RequestOptions().dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CropSquareTransformation());
            applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);

        }catch (Exception e){
        }
    }

    /**
     * Adds the drawables and starts the load. 0 means none, so with placeholder 0 and
     * errorPlaceholder 5 only error(5) is added.
     */
    private static void applyOptions(RequestBuilder<Drawable> request,
                                     RequestOptions reqOptions,
                                     int placeholder, int errorPlaceholder,
                                     ImageView v) {

        // The reassignment keeps the RequestOptions that each call returns, so the options stay
        // chained.
        if (placeholder != 0) reqOptions = reqOptions.placeholder(placeholder);
        if (errorPlaceholder != 0) reqOptions = reqOptions.error(errorPlaceholder);

        // into starts the request, which completes asynchronously; Glide cancels any earlier
        // request still bound to the same view.
        request.apply(reqOptions).into(v);
    }

    /**
     * Takes the same steps as applyOptions, and intoWithCrop and intoGrayscale choose between the
     * two.
     */
    private static void applyCropOptions(RequestBuilder<Drawable> request,
                                     RequestOptions reqOptions,
                                     int placeholder, int errorPlaceholder,
                                     ImageView v) {

        if (placeholder != 0) reqOptions = reqOptions.placeholder(placeholder);
        if (errorPlaceholder != 0) reqOptions = reqOptions.error(errorPlaceholder);

        request.apply(reqOptions).into(v);
    }


    /**
     * 带变换参数加载
     */
    public static void intoRounded(Context context,
                                   String url,
                                   int placeholder,
                                   int errorPlaceholder,
                                   ImageView v,
                                   int radius) {
        try {
            RequestBuilder<Drawable> request = Glide.with(context).load(url);

            RequestOptions reqOptions = new RequestOptions().dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new RoundedCornersTransformation(radius, 0));
            applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);

        } catch (Exception e) {
        }
    }

    /**
     * glide request
     * 加载,带链接的，可以修改head等
     */
    public static void intoGlideUrl(Context context,
                                    com.bumptech.glide.load.model.GlideUrl url,
                                    int placeholder,
                                    int errorPlaceholder,
                                    final ImageView v) {
        try {
            // Loading a GlideUrl rather than a string sends its headers with the request.
            RequestBuilder<Drawable> request = Glide.with(context).load(url);

            RequestOptions reqOptions = new RequestOptions().dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);

        } catch (Exception e) {
        }
    }

    /**
     * File
     * 加载
     */
    public static void intoFile(Context context,
                                File file,
                                int placeholder,
                                int errorPlaceholder,
                                final ImageView v) {
        try {
            // Loads straight from the File on disk; the same caching and drawable rules as URL
            // loads apply.
            RequestBuilder<Drawable> request = Glide.with(context).load(file);

            RequestOptions reqOptions = new RequestOptions().dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);


        } catch (Exception e) {
        }
    }

    /**
     * 灰暗
     * 正常加载
     */
    public static void intoGrayscale(Context context,
                                     String url,
                                     int placeholder,
                                     int errorPlaceholder,
                                     ImageView v){
        try {
            RequestBuilder<Drawable> request = Glide.with(context).load(url);

            RequestOptions reqOptions = new RequestOptions().dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GrayscaleTransformation());
            // Goes through applyCropOptions, which adds the same two drawables as applyOptions.
            applyCropOptions(request, reqOptions, placeholder, errorPlaceholder, v);

        }catch (Exception e){
        }
    }

    /**
     * Uses no transform, so the resource keeps whatever scaling the ImageView applies.
     */
    public static void intoResource(Context context, int resId, int placeholder, int errorPlaceholder, ImageView v) {
        try {
            RequestBuilder<Drawable> request = Glide.with(context).load(resId);

            RequestOptions reqOptions = new RequestOptions().dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);

        } catch (Exception e) {
        }

    }

    public static void intoResourceRounded(Context context, int resId, int placeholder, int errorPlaceholder, ImageView v, int roundingPixels) {
        try {
            RequestBuilder<Drawable> request = Glide.with(context)
                    .load(resId);

            // CenterCrop runs first so the corners are rounded on the cropped bitmap and end up at
            // the view's edges; with the order reversed, the crop could cut the rounded corners
            // off.
            RequestOptions reqOptions = new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CenterCrop(), new RoundedCornersTransformation(roundingPixels, 0));
            applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);

        } catch (Exception e) {
        }
    }

    /**
     * glide request 带占位图，带异常处理
     * 加载
     */
    public static void intoUrlRounded(Context context,
                                      String url,
                                      int placeholder,
                                      int errorPlaceholder,
                                      ImageView v,
                                      int roundingPixels) {
        try {
            RequestBuilder<Drawable> request = Glide.with(context).load(url);

            RequestOptions reqOptions = new RequestOptions().dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CenterCrop(), new RoundedCornersTransformation(roundingPixels, 0));
            applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);

        } catch (Exception e) {
        }
    }

    /**
     * glide request 带占位图，带异常处理
     * 加载
     */
    public static void intoTarget(Context context,
                                  String url,
                                  int placeholder,
                                  int errorPlaceholder,
                                  com.bumptech.glide.request.target.SimpleTarget target) {
        try {
            // asBitmap makes Glide decode to a Bitmap, which the target's type requires, instead
            // of a Drawable.
            RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(url);

            RequestOptions reqOptions = new RequestOptions().dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            applyTarget(request, reqOptions, placeholder, errorPlaceholder, target);

        } catch (Exception e) {
        }
    }

    /**
     * Bitmap counterpart of applyOptions: the same nonzero checks, but into a target instead of a
     * view.
     */
    private static void applyTarget(RequestBuilder<Bitmap> request,
                                     RequestOptions reqOptions,
                                     int placeholder, int errorPlaceholder,
                                     com.bumptech.glide.request.target.SimpleTarget<Bitmap> v) {

        if (placeholder != 0) reqOptions = reqOptions.placeholder(placeholder);
        if (errorPlaceholder != 0) reqOptions = reqOptions.error(errorPlaceholder);

        // The target receives the placeholder and error drawables and the decoded Bitmap through
        // its callbacks, and it must draw them itself.
        request.apply(reqOptions).into(v);
    }

    /**
     * 是否按照比例裁减图片
     */
    public static void intoWithCrop(Context context,
                                    String url,
                                    int placeholder,
                                    int errorPlaceholder,
                                    ImageView v,
                                    boolean isCrop){
        try {
            RequestBuilder<Drawable> request = Glide.with(context).load(url);

            // No transform is added on either branch; isCrop only picks which apply method runs.
            RequestOptions reqOptions = new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
            if(isCrop){
                applyCropOptions(request, reqOptions, placeholder, errorPlaceholder, v);
            }else{
                applyOptions(request, reqOptions, placeholder, errorPlaceholder, v);
            }

        }catch (Exception e){
        }
    }
}

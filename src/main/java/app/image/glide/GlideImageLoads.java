/*
 * Static entry points that fix the placeholder and error drawables and a transform or radius for
 * each loading style, then pass the request to GlideRequestHelper. Both drawables are the same
 * place_holder resource from the common resource module. A value of 0 passed as a drawable makes
 * the helper skip it, which is how loadOriginal gets a load with no placeholder and no error
 * image. GlideImageLoader calls these methods, and loadTarget returns a Bitmap to a SimpleTarget
 * instead of an ImageView.
 */
package app.image.glide;

import android.content.Context;
import android.widget.ImageView;

import app.lib.common.res.R;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Stateless apart from the two drawable constants, so every method is static except preload.
 */
public class GlideImageLoads
{
    /** 加载中占位图 */
    public static final int PLACEHOLDER = R.drawable.place_holder;
    /** 异常情况占位图 */
    public static final int ERROR_PLACEHOLDER = PLACEHOLDER;

    /**
     * 带占位图或者异常处理
     */
    public static void loadSizedPlaceholder(Context context, String url, int width, int height, ImageView v)
    {
        GlideRequestHelper.intoWithCrop(context, url, width, height, v, false);
    }

    public static void loadWithSize(Context context, String url, int size, ImageView v)
    {
        GlideRequestHelper.intoWithCrop(context, url, size, ERROR_PLACEHOLDER, v, false);
    }

    /**
     * 带占位图或者异常处理
     */
    public static void loadPlaceholder(Context context, String url, ImageView v)
    {
        // false selects applyOptions in intoWithCrop; no transform is added.
        GlideRequestHelper.intoWithCrop(context, url, PLACEHOLDER, ERROR_PLACEHOLDER, v, false);
    }

    public static void loadRadius(Context context, String url, ImageView v, int radius)
    {
        GlideRequestHelper.intoRounded(context, url, PLACEHOLDER, ERROR_PLACEHOLDER, v, radius);
    }

    public static void loadNormal(Context context, String url, ImageView v)
    {
        // Ends in intoFiltered, which crops the image to a square.
        GlideRequestHelper.intoFiltered(context, url, PLACEHOLDER, ERROR_PLACEHOLDER, v);
    }

    public static void loadSizedCropped(Context context, String url, int width, int height, ImageView v)
    {
        GlideRequestHelper.intoWithCrop(context, url, width, height, v, true);
    }

    public static void loadCropped(Context context, String url, ImageView v)
    {
        // true selects the applyCropOptions branch of intoWithCrop.
        GlideRequestHelper.intoWithCrop(context, url, PLACEHOLDER, ERROR_PLACEHOLDER, v, true);
    }

    public static void loadFileSized(Context context, File file, int size, ImageView v)
    {
        GlideRequestHelper.intoFile(context, file, size, ERROR_PLACEHOLDER, v);
    }

    public static void loadFile(Context context, File file, ImageView v)
    {
        // Local files go through the same option path as URLs, with disk caching set to ALL.
        GlideRequestHelper.intoFile(context, file, PLACEHOLDER, ERROR_PLACEHOLDER, v);
    }

    /** 预加载，暂不使用 */
    public void preload(Context context, String url, ImageView v)
    {
    }

    public static void loadNoPlaceholder(Context context, String url, ImageView v)
    {
        GlideRequestHelper.intoGrayscale(context, url, PLACEHOLDER, ERROR_PLACEHOLDER, v);
    }

    public static void loadOriginal(Context context, String url, ImageView v)
    {
        // Passing 0 and 0 makes applyOptions skip both calls, so the view keeps its current
        // content until the image arrives and keeps it on failure.
        GlideRequestHelper.intoWithCrop(context, url, 0, 0, v, false);
    }

    public static void loadResource(Context context, int resId, ImageView v)
    {
        GlideRequestHelper.intoResource(context, resId, PLACEHOLDER, ERROR_PLACEHOLDER, v);
    }

    public static void loadResourceRounded(Context context, int resId, ImageView v)
    {
        // Fixed radius of 10; loadResourceRadius below is the same call with a caller-chosen
        // radius.
        GlideRequestHelper.intoResourceRounded(context, resId, PLACEHOLDER, ERROR_PLACEHOLDER, v, 10);
    }

    public static void loadResourceRadius(Context context, int resId, ImageView v, int radius)
    {
        GlideRequestHelper.intoResourceRounded(context, resId, PLACEHOLDER, ERROR_PLACEHOLDER, v, radius);
    }

    public static void loadUrlRadiusSized(Context context, String url, int placeholder, ImageView v, int radius)
    {
        // The caller's int goes straight into the placeholder slot of intoUrlRounded.
        GlideRequestHelper.intoUrlRounded(context, url, placeholder, ERROR_PLACEHOLDER, v, radius);
    }

    // 圆角加载
    public static void loadRounded(Context context, String url, ImageView v)
    {
        // Fixed radius of 10 with center crop; loadRadiusOnly is the same with a caller-chosen
        // radius.
        GlideRequestHelper.intoUrlRounded(context, url, PLACEHOLDER, ERROR_PLACEHOLDER, v, 10);
    }

    // 圆角加载
    public static void loadRadiusOnly(Context context, String url, ImageView v, int radius)
    {
        GlideRequestHelper.intoUrlRounded(context, url, PLACEHOLDER, ERROR_PLACEHOLDER, v, radius);
    }

    // 获取图片
    public static void loadTarget(Context context, String url, SimpleTarget target)
    {
        // The target receives the placeholder, the error drawable and the decoded Bitmap in place
        // of an ImageView.
        GlideRequestHelper.intoTarget(context, url, PLACEHOLDER, ERROR_PLACEHOLDER, target);
    }

    public static void loadGlideUrl(Context context, GlideUrl url, final ImageView v)
    {
        // Used for URLs that carry extra headers, such as the cookie built in GlideImageLoader.
        GlideRequestHelper.intoGlideUrl(context, url, PLACEHOLDER, ERROR_PLACEHOLDER, v);
    }

}

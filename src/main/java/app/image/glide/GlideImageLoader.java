/*
 * Implements ImageLoader on top of Glide, one shared instance per process obtained through
 * getInstance. Most methods forward to a static helper in GlideImageLoads, which picks placeholder
 * drawables and a transform before GlideRequestHelper builds and starts the request. loadResource
 * and loadGif build the Glide request here instead, with a listener that limits animated GIFs to a
 * single loop. loadUrlWithCookie first wraps the URL in a GlideUrl carrying a Cookie header. The
 * static loadTargetStatic delivers a Bitmap to a SimpleTarget instead of an ImageView.
 */
package app.image.glide;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import app.image.ImageLoader;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * The interface method names do not always match the treatment applied, so the helper each one
 * calls is what decides cropping, rounding or grayscale.
 */
public class GlideImageLoader
        implements ImageLoader
{
    /**
     * Lazy, thread-safe singleton through the nested holder; the constructor is private.
     */
    public static GlideImageLoader getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Static so callers can get a decoded Bitmap through their own SimpleTarget without an
     * ImageView or an instance of this class.
     */
    public static void loadTargetStatic(Context context, String shareImage, SimpleTarget bitmapTarget)
    {
        GlideImageLoads.loadTarget(context, shareImage, bitmapTarget);
    }

    @Override
    public void loadResource(Context context, int resId, ImageView v)
    {
        // Built here rather than through GlideImageLoads so a listener can be attached, and it
        // sets no placeholder, error drawable or cache options.
        com.bumptech.glide.Glide.with(context)
                .load(resId)
                .listener(new RequestListener()
                {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource)
                    {
                        // Only animated results are touched; a static drawable passes through
                        // unchanged.
                        if ((resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable))
                        {
                            com.bumptech.glide.load.resource.gif.GifDrawable drawable = (com.bumptech.glide.load.resource.gif.GifDrawable)resource;
                            // A loop count of 1 makes the GIF play once and stop instead of
                            // repeating forever.
                            drawable.setLoopCount(1);
                        }
                        // False tells Glide the listener did not consume the result, so Glide
                        // still puts the drawable into the view; returning true would leave the
                        // view unchanged.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource)
                    {
                        // False keeps Glide's normal failure handling, so the failure is not
                        // marked as handled here.
                        return false;
                    }
                })
                .into(v);
    }

    @Override
    public void loadUrlSized(Context context, String imgUrl, int width, int height, ImageView v)
    {
        // Forwarded with the sizes in the order GlideImageLoads.loadSizedCropped expects; that
        // path selects the crop branch of intoWithCrop.
        GlideImageLoads.loadSizedCropped(context, imgUrl, width, height, v);
    }

    @Override
    public void loadUrlRounded(Context context, String imgUrl, ImageView v, int radius)
    {
        GlideImageLoads.loadRadius(context, imgUrl, v, radius);
    }

    @Override
    public void loadUrl(Context context, String imgUrl, ImageView v)
    {
        // Forwarded to loadOriginal, which passes 0 for both drawables, so no placeholder or error
        // image is set.
        GlideImageLoads.loadOriginal(context, imgUrl, v);
    }

    @Override
    public void loadFile(Context context, File file, ImageView v)
    {
        GlideImageLoads.loadFile(context, file, v);
    }

    @Override
    public void loadUrlCropped(Context context, String imgUrl, ImageView v)
    {
        GlideImageLoads.loadCropped(context, imgUrl, v);
    }

    @Override
    public void loadFileSized(Context context, File file, int size, ImageView v)
    {
        GlideImageLoads.loadFileSized(context, file, size, v);
    }

    @Override
    public void loadResourceRounded(Context context, int resId, ImageView v, int radius)
    {
        GlideImageLoads.loadResourceRadius(context, resId, v, radius);
    }

    @Override
    public void loadUrlSizedRounded(Context context, String imgUrl, int size, ImageView v, int radius)
    {
        GlideImageLoads.loadUrlRadiusSized(context, imgUrl, size, v, radius);
    }

    @Override
    public void loadUrlWithSize(Context context, String imgUrl, int size, ImageView v)
    {
        // The int is passed on unchanged to GlideImageLoads.loadWithSize.
        GlideImageLoads.loadWithSize(context, imgUrl, size, v);
    }

    @Override
    public void loadUrlRadius(Context context, String imgUrl, ImageView v, int radius)
    {
        GlideImageLoads.loadRadiusOnly(context, imgUrl, v, radius);
    }

    @Override
    public void loadResourceDefault(Context context, int resId, ImageView v)
    {
        GlideImageLoads.loadResource(context, resId, v);
    }

    @Override
    public void loadResourceFit(Context context, int resId, ImageView v)
    {
        // Despite the name, this goes to the rounded-resource path: center crop, then corners of
        // radius 10.
        GlideImageLoads.loadResourceRounded(context, resId, v);
    }

    @Override
    public void loadUrlWithCookie(Context context, String imgUrl, ImageView v, String cookie)
    {
        //用于获取有权限的图片资源
        LazyHeaders header = new LazyHeaders.Builder().addHeader("Cookie", cookie).build();
        // The GlideUrl carries the header with the URL, so Glide sends the cookie when it fetches
        // the image.
        GlideUrl glideUrl = new GlideUrl(imgUrl, header);
        GlideImageLoads.loadGlideUrl(context, glideUrl, v);
    }

    @Override
    public void loadUrlPlain(Context context, String imgUrl, ImageView v)
    {
        GlideImageLoads.loadNormal(context, imgUrl, v);
    }

    @Override
    public void loadUrlSizedPlain(Context context, String imgUrl, int width, int height, ImageView v)
    {
        GlideImageLoads.loadSizedPlaceholder(context, imgUrl, width, height, v);
    }

    @Override
    public void loadUrlNoPlaceholder(Context context, String imgUrl, ImageView v)
    {
        // Routed to GlideImageLoads.loadRounded: center crop plus corners of radius 10, with the
        // default placeholder and error drawables.
        GlideImageLoads.loadRounded(context, imgUrl, v);
    }

    @Override
    public void loadUrlCenter(Context context, String imgUrl, ImageView v)
    {
        // Routed to the grayscale path in GlideImageLoads.loadNoPlaceholder, which still sets both
        // default drawables.
        GlideImageLoads.loadNoPlaceholder(context, imgUrl, v);
    }

    @Override
    public void loadUrlTarget(Context context, String imgUrl, ImageView v)
    {
        // Plain URL load into the view with the default placeholder and error drawables and no
        // transform.
        GlideImageLoads.loadPlaceholder(context, imgUrl, v);
    }

    @Override
    public void loadGif(Context context, String url, ImageView v)
    {
        // Same single-loop listener as loadResource, applied to a URL; a non-GIF URL just loads as
        // a still image.
        com.bumptech.glide.Glide.with(context)
                .load(url)

                .listener(new RequestListener()
                {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource)
                    {
                        if ((resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable))
                        {
                            com.bumptech.glide.load.resource.gif.GifDrawable drawable = (com.bumptech.glide.load.resource.gif.GifDrawable)resource;
                            drawable.setLoopCount(1);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource)
                    {
                        return false;
                    }
                })
                .into(v);
    }

    private static class InstanceHolder
    {
        /**
         * Created on first access to this holder, which only getInstance performs.
         */
        private static final GlideImageLoader INSTANCE = new GlideImageLoader();
    }

    private GlideImageLoader()
    {
    }
}

/*
 * Process-wide entry point for image loading that forwards every ImageLoader call, with its
 * arguments unchanged, to one backend instance held in a field. The single proxy is created lazily
 * through a nested holder class, and the backend is the GlideImageLoader singleton. Callers get it
 * through getInstance and never construct it, so changing the field's initializer switches the
 * backend for all of them at once.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import app.image.glide.GlideImageLoader;

import java.io.File;

/**
 * Thin delegate that adds no behaviour of its own: results, threading and error handling are all
 * those of the wrapped loader.
 */
public class ImageLoaderProxy
        implements ImageLoader
{
    /**
     * The one backend all calls go to, taken from GlideImageLoader's own lazy singleton when this
     * proxy is constructed.
     */
    private ImageLoader loader = GlideImageLoader.getInstance();

    public static final String TAG_MAIN_GIF = "tag_main_gif", MAIN_GIF_MEDIA_HIDE = "main_gifMedia_hide";

    /**
     * The holder class is initialised on the first call, and the JVM runs that class
     * initialisation once and thread-safely, so concurrent first calls still share one instance.
     */
    public static ImageLoaderProxy getInstance()
    {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void loadResource(Context context, int resId, ImageView v)
    {
        // Like every method below, this passes the arguments through unchanged, so null or zero
        // inputs reach the backend as given.
        this.loader.loadResource(context, resId, v);
    }

    @Override
    public void loadUrlSized(Context context, String imgUrl, int width, int height, ImageView v)
    {
        this.loader.loadUrlSized(context, imgUrl, width, height, v);
    }

    @Override
    public void loadUrlRounded(Context context, String imgUrl, ImageView v, int radius)
    {
        this.loader.loadUrlRounded(context, imgUrl, v, radius);
    }

    @Override
    public void loadUrl(Context context, String imgUrl, ImageView v)
    {
        this.loader.loadUrl(context, imgUrl, v);
    }

    @Override
    public void loadFile(Context context, File file, ImageView v)
    {
        this.loader.loadFile(context, file, v);
    }

    @Override
    public void loadUrlCropped(Context context, String imgUrl, ImageView v)
    {
        this.loader.loadUrlCropped(context, imgUrl, v);
    }

    @Override
    public void loadFileSized(Context context, File file, int size, ImageView v)
    {
        this.loader.loadFileSized(context, file, size, v);
    }

    @Override
    public void loadResourceRounded(Context context, int resId, ImageView v, int radius)
    {
        this.loader.loadResourceRounded(context, resId, v, radius);
    }

    @Override
    public void loadUrlSizedRounded(Context context, String imgUrl, int size, ImageView v, int radius)
    {
        this.loader.loadUrlSizedRounded(context, imgUrl, size, v, radius);
    }

    @Override
    public void loadUrlWithSize(Context context, String imgUrl, int cover, ImageView v)
    {
        this.loader.loadUrlWithSize(context, imgUrl, cover, v);
    }

    @Override
    public void loadUrlRadius(Context context, String imgUrl, ImageView v, int radius)
    {
        this.loader.loadUrlRadius(context, imgUrl, v, radius);
    }

    @Override
    public void loadResourceDefault(Context context, int resId, ImageView v)
    {
        this.loader.loadResourceDefault(context, resId, v);
    }

    @Override
    public void loadResourceFit(Context context, int resId, ImageView v)
    {
        this.loader.loadResourceFit(context, resId, v);
    }

    @Override
    public void loadUrlWithCookie(Context context, String imgUrl, ImageView v, String cookie)
    {
        // The cookie goes on as a Cookie header in the Glide backend.
        this.loader.loadUrlWithCookie(context, imgUrl, v, cookie);
    }

    @Override
    public void loadUrlPlain(Context context, String imgUrl, ImageView v)
    {
        this.loader.loadUrlPlain(context, imgUrl, v);
    }

    @Override
    public void loadUrlSizedPlain(Context context, String imgUrl, int width, int height, ImageView v)
    {
        this.loader.loadUrlSizedPlain(context, imgUrl, width, height, v);
    }

    @Override
    public void loadUrlNoPlaceholder(Context context, String imgUrl, ImageView v)
    {
        this.loader.loadUrlNoPlaceholder(context, imgUrl, v);
    }

    @Override
    public void loadUrlCenter(Context context, String imgUrl, ImageView v)
    {
        this.loader.loadUrlCenter(context, imgUrl, v);
    }

    @Override
    public void loadUrlTarget(Context context, String imgUrl, ImageView v)
    {
        this.loader.loadUrlTarget(context, imgUrl, v);
    }

    @Override
    public void loadGif(Context context, String url, ImageView cover)
    {
        // The Glide backend plays GIFs once rather than looping.
        this.loader.loadGif(context, url, cover);
    }

    /**
     * Private so the holder is the only way to obtain an instance.
     */
    private ImageLoaderProxy()
    {
    }

    /**
     * Initialization-on-demand holder: INSTANCE is built when this nested class is first touched,
     * which happens only inside getInstance.
     */
    private static class InstanceHolder
    {
        private static final ImageLoaderProxy INSTANCE = new ImageLoaderProxy();
    }
}

/*
 * Declares the image-loading operations that callers use to fill an Android ImageView from a
 * drawable resource id, a URL string, a local File or a GIF URL, with variants for size, corner
 * radius, placeholders and a cookie header. ImageLoaderProxy implements it by forwarding each call
 * to GlideImageLoader, which maps the calls onto GlideImageLoads and GlideRequestHelper. Loads are
 * handed to Glide and finish asynchronously, so every method returns void.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Contract shared by the proxy and the Glide backend, so callers can depend on this type while the
 * backend stays swappable in one place.
 */
public abstract interface ImageLoader
{
    /**
     * 加载资源图片
     */
    public abstract void loadResource(Context context, int resId, ImageView v);

    /**
     * 加载网络图片
     */
    public abstract void loadUrlSized(Context context, String imgUrl, int width, int height, ImageView v);

    /**
     * 加载网络图片
     */
    public abstract void loadUrlRounded(Context context, String imgUrl, ImageView v, int radius);

    /**
     * 加载网络图片
     */
    public abstract void loadUrl(Context context, String imgUrl, ImageView v);

    /**
     * 加载本地图片
     */
    public abstract void loadFile(Context context, File file, ImageView v);

    public abstract void loadUrlCropped(Context context, String imgUrl, ImageView v);

    public abstract void loadFileSized(Context context, File file,int size, ImageView v);

    /**
     * In the Glide backend the resource is center-cropped before the radius-sized corners are
     * rounded.
     */
    public abstract void loadResourceRounded(Context context, int resId, ImageView v, int radius);

    public abstract void loadUrlSizedRounded(Context context, String imgUrl, int size, ImageView v, int radius);

    /**
     * The Glide backend forwards this int unchanged through GlideImageLoads.loadWithSize into
     * GlideRequestHelper.intoWithCrop.
     */
    public abstract void loadUrlWithSize(Context context, String imgUrl, int cover, ImageView v);

    public abstract void loadUrlRadius(Context context, String imgUrl, ImageView v, int radius);

    /**
     * In the Glide backend this center-crops the resource and rounds its corners with a fixed
     * radius of 10.
     */
    public abstract void loadResourceFit(Context context, int resId, ImageView cachedImage);

    public abstract void loadResourceDefault(Context context, int resId, ImageView cachedImage);

    /**
     * The Glide backend sends the cookie string as a Cookie request header, for images that need
     * an authenticated session.
     */
    public abstract void loadUrlWithCookie(Context context, String url, ImageView cover, String cookie);

    public abstract void loadUrlPlain(Context context, String url, ImageView cover);

    public abstract void loadUrlSizedPlain(Context context, String url, int width, int height, ImageView cachedImage);

    public abstract void loadUrlNoPlaceholder(Context context, String shareImage, ImageView cachedImage);

    public abstract void loadUrlCenter(Context context, String shareImage, ImageView cachedImage);

    public abstract void loadUrlTarget(Context context, String shareImage, ImageView cachedImage);

    /**
     * The Glide backend plays an animated GIF once and leaves it on its last frame.
     */
    public abstract void loadGif(Context context, String url, ImageView cachedImage);
}

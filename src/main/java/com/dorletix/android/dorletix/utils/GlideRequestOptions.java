/*
 * Typed subclass of Glide's RequestOptions, so chained option calls keep returning
 * GlideRequestOptions rather than the base type. Most static factories start a new instance and
 * apply one option. The transform and animation factories instead hand out one lazily built,
 * autoClone-locked instance kept in a static field. Every instance override calls the base method
 * and casts its result. The cast holds because the base returns either this object or a clone of
 * it, and both have this runtime class.
 */
package com.dorletix.android.dorletix.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    /**
     * Each factory of this kind builds a fresh instance, so the caller owns it and can keep
     * chaining on it without affecting other callers.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions downsampleWith(@NonNull DownsampleStrategy strategy) {
        return new GlideRequestOptions().downsample(strategy);
    }

    /**
     * Picks the compressed format, such as JPEG or PNG, that Glide uses when it writes bitmaps to
     * its disk cache.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        return new GlideRequestOptions().encodeFormat(format);
    }

    /**
     * The annotation limits quality to 0..100; it pairs with encodeFormatOf, which picks the
     * format the quality applies to.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
        return new GlideRequestOptions().encodeQuality(value);
    }

    /**
     * There are two overloads: this one takes a drawable resource id, and the next takes a
     * Drawable object that may be null.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions errorOf(@DrawableRes int resourceId) {
        return new GlideRequestOptions().error(resourceId);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions errorOf(@Nullable Drawable drawable) {
        return new GlideRequestOptions().error(drawable);
    }

    /**
     * Built lazily without synchronization and shared by every caller; it is locked by autoClone(), so
     * callers must clone before changing it.
     */
    private static GlideRequestOptions fitCenterOptions;

    /**
     * The first call builds fitCenter options and locks them with autoClone; each later call
     * returns that cached object, not a new one.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions fitCenterTransform() {
        if (fitCenterOptions == null) {
            fitCenterOptions =
                    new GlideRequestOptions().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }

    /**
     * Delegates to format, which sets the pixel format Glide decodes bitmaps into.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions decodeFormat(@NonNull DecodeFormat format) {
        return new GlideRequestOptions().format(format);
    }

    /**
     * The value is a time in microseconds into a video, from which Glide takes one frame; it must
     * not be negative.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions videoFrameMicros(@IntRange(from = 0) long value) {
        return new GlideRequestOptions().frame(value);
    }

    private static GlideRequestOptions noAnimationOptions;

    @NonNull
    @CheckResult
    public static GlideRequestOptions noAnimation() {
        // This cache only backs noAnimation(), and it is locked by autoClone() like
        // the others.
        if (noAnimationOptions == null) {
            noAnimationOptions = new GlideRequestOptions().dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    /**
     * Cache for noTransformation, filled on its first call and never reset.
     */
    private static GlideRequestOptions noTransformOptions;

    @NonNull
    @CheckResult
    public static GlideRequestOptions noTransformation() {
        if (noTransformOptions == null) {
            noTransformOptions = new GlideRequestOptions().dontTransform().autoClone();
        }
        return noTransformOptions;
    }

    /**
     * Sets any typed Glide Option; the generic T ties the value's type to the option's type.
     */
    @NonNull
    @CheckResult
    public static <T> GlideRequestOptions withOption(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return new GlideRequestOptions().set(option, value);
    }

    /**
     * One size fills both width and height, so overrideSize(200) asks for a 200 by 200 target.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions overrideSize(@IntRange(from = 0) int size) {
        return new GlideRequestOptions().override(size);
    }

    /**
     * Width and height are in pixels and replace the target's own size.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions overrideDimensions(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        return new GlideRequestOptions().override(width, height);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions placeholderOf(@DrawableRes int resourceId) {
        return new GlideRequestOptions().placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions placeholderOf(@Nullable Drawable drawable) {
        return new GlideRequestOptions().placeholder(drawable);
    }

    /**
     * Wraps one Bitmap transformation in a new instance; the varargs transform takes several at
     * once.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions bitmapTransform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return new GlideRequestOptions().transform(transformation);
    }

    /**
     * Priority orders this request against others waiting in Glide's queue.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions priorityOf(@NonNull Priority priority) {
        return new GlideRequestOptions().priority(priority);
    }

    private static GlideRequestOptions centerCropOptions;

    @NonNull
    @CheckResult
    public static GlideRequestOptions centerCropTransform() {
        // Lazily builds and locks one shared instance; the same pattern is used for
        // centerInsideTransform and circleCropTransform below.
        if (centerCropOptions == null) {
            centerCropOptions = new GlideRequestOptions().centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    private static GlideRequestOptions centerInsideOptions;

    @NonNull
    @CheckResult
    public static GlideRequestOptions centerInsideTransform() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new GlideRequestOptions().centerInside().autoClone();
        }
        return centerInsideOptions;
    }

    /**
     * The key is mixed into the cache key, so a new key makes Glide ignore entries cached under
     * the old one.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions signatureOf(@NonNull com.bumptech.glide.load.Key key) {
        return new GlideRequestOptions().signature(key);
    }

    private static GlideRequestOptions circleCropOptions;

    @NonNull
    @CheckResult
    public static GlideRequestOptions circleCropTransform() {
        if (circleCropOptions == null) {
            circleCropOptions = new GlideRequestOptions().circleCrop().autoClone();
        }
        return circleCropOptions;
    }

    /**
     * The multiplier scales the target size, e.g. 0.5 on a 400 by 200 target loads at 200 by 100;
     * the annotation limits it to 0..1 inclusive.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions sizeMultiplierOf(@android.support.annotation.FloatRange(
            from = 0.0,
            to = 1.0,
            fromInclusive = true,
            toInclusive = true
    ) float sizeMultiplier) {
        return new GlideRequestOptions().sizeMultiplier(sizeMultiplier);
    }

    /**
     * Passing true keeps the result out of Glide's memory cache; disk caching is set separately by
     * diskCacheStrategyOf.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        return new GlideRequestOptions().skipMemoryCache(skipMemoryCache);
    }

    /**
     * Names the resource class to decode into, such as Bitmap or Drawable, through the base decode
     * method.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions resourceClass(@NonNull Class<?> resourceClass) {
        return new GlideRequestOptions().decode(resourceClass);
    }

    /**
     * The timeout is in milliseconds and is passed unchanged to the base method.
     */
    @NonNull
    @CheckResult
    public static GlideRequestOptions timeoutOf(@IntRange(from = 0) int value) {
        return new GlideRequestOptions().timeout(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions diskCacheStrategyOf(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return new GlideRequestOptions().diskCacheStrategy(strategy);
    }

    /**
     * Like every override below, this returns the base result after a cast. The base either
     * changes this object and returns it or, when autoClone is on, returns a changed clone.
     */
    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @NonNull
    @CheckResult
    @SafeVarargs
    @Override
    public final GlideRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.transform(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions downsample(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    /**
     * Selects which of Glide's executors runs the load; true switches to the animation pool here
     * and to the unlimited source pool in the next method.
     */
    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions useAnimationPool(boolean flag) {
        return (GlideRequestOptions) super.useAnimationPool(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return (GlideRequestOptions) super.encodeFormat(compressFormat);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int quality) {
        return (GlideRequestOptions) super.encodeQuality(quality);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions error(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions error(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.error(drawable);
    }

    /**
     * fallback sets the image shown when the model to load is null, while error covers a load that
     * failed.
     */
    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions fallback(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.fallback(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions fallback(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.fallback(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions frame(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideRequestOptions) super.frame(frameTimeMicros);
    }

    @NonNull
    @Override
    public final GlideRequestOptions lock() {
        return (GlideRequestOptions) super.lock();
    }

    /**
     * With true, the load only reads Glide's caches and fails rather than fetching the source.
     */
    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    /**
     * The optional variants apply their transform only to resource types Glide knows how to
     * transform, and skip the rest instead of failing.
     */
    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions optionalCircleCrop() {
        return (GlideRequestOptions) super.optionalCircleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions optionalTransform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public final <T> GlideRequestOptions optionalTransform(@NonNull Class<T> resourceType, @NonNull com.bumptech.glide.load.Transformation<T> transformation) {
        return (GlideRequestOptions) super.optionalTransform(resourceType, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions override(int size) {
        return (GlideRequestOptions) super.override(size);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions placeholder(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions placeholder(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.placeholder(drawable);
    }

    /**
     * Merges in the options set on o, whose values win over those already set here.
     */
    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> o) {
        return (GlideRequestOptions) super.apply(o);
    }

    /**
     * Also locks this instance; the static caches call it last, so nothing changes them after they
     * are stored.
     */
    @NonNull
    @Override
    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public final <T> GlideRequestOptions set(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions sizeMultiplier(
            @android.support.annotation.FloatRange(
                    from = 0.0,
                    to = 1.0,
                    fromInclusive = true,
                    toInclusive = true
            ) float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @Override
    public final GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    /**
     * Sets the theme used to resolve drawable resources such as the placeholder and error ids;
     * null is allowed.
     */
    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    /**
     * Stops Glide from decoding into hardware bitmaps, whose pixels cannot be read or drawn to a
     * software canvas.
     */
    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions disallowHardwareConfig() {
        return (GlideRequestOptions) super.disallowHardwareConfig();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions timeout(@IntRange(from = 0) int timeout) {
        return (GlideRequestOptions) super.timeout(timeout);
    }

    /**
     * Chooses which forms of the image Glide writes to and reads from disk, such as source data,
     * transformed result, both or none.
     */
    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Single-transformation form; the varargs form above takes several transformations, applied in
     * order.
     */
    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * Turns off the transition Glide would play when the image arrives; noAnimation caches this
     * setting.
     */
    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    /**
     * Applies a transformation only to resources of the given class, for example a
     * Transformation<GifDrawable> for GifDrawable.
     */
    @NonNull
    @CheckResult
    @Override
    public final <T> GlideRequestOptions transform(@NonNull Class<T> resourceType, @NonNull com.bumptech.glide.load.Transformation<T> transformation) {
        return (GlideRequestOptions) super.transform(resourceType, transformation);
    }
}

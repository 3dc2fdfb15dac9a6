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

/**
 * Wraps each inherited option setter so that chained calls return this subtype, and adds static
 * factories that each start from a new options object.
 */
public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    @NonNull
    @CheckResult
    public static GlideRequestOptions downsampleWith(@NonNull DownsampleStrategy strategy) {
        return new GlideRequestOptions().r(strategy);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return new GlideRequestOptions().t(format);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
        return new GlideRequestOptions().v(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions placeholderRes(@DrawableRes int resourceId) {
        return new GlideRequestOptions().x(resourceId);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions placeholderDrawable(@Nullable Drawable drawable) {
        return new GlideRequestOptions().y(drawable);
    }

    /**
     * Built lazily without synchronization and shared by every caller; it is locked by b(), so
     * callers must clone before changing it.
     */
    private static GlideRequestOptions noAnimationOptions;

    @NonNull
    @CheckResult
    public static GlideRequestOptions noAnimation() {
        // Two threads racing here may each build an instance; either one is equivalent, so the
        // only cost is extra work.
        if (noAnimationOptions == null) {
            noAnimationOptions =
                    new GlideRequestOptions().D().b();
        }
        return noAnimationOptions;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions decodeFormat(@NonNull DecodeFormat format) {
        return new GlideRequestOptions().F(format);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions videoFrameMicros(@IntRange(from = 0) long value) {
        return new GlideRequestOptions().H(value);
    }

    private static GlideRequestOptions noCacheOptions;

    @NonNull
    @CheckResult
    public static GlideRequestOptions noTransform() {
        // This cache only backs noTransform() despite its field name, and it is locked by b() like
        // the others.
        if (noCacheOptions == null) {
            noCacheOptions = new GlideRequestOptions().p().b();
        }
        return noCacheOptions;
    }

    private static GlideRequestOptions centerInsideOptions;

    @NonNull
    @CheckResult
    public static GlideRequestOptions centerInside() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new GlideRequestOptions().q().b();
        }
        return centerInsideOptions;
    }

    @NonNull
    @CheckResult
    public static <T> GlideRequestOptions withOption(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return new GlideRequestOptions().S0(option, value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions overrideSize(@IntRange(from = 0) int size) {
        return new GlideRequestOptions().F0(size);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions overrideDimensions(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        return new GlideRequestOptions().G0(width, height);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions errorRes(@DrawableRes int resourceId) {
        return new GlideRequestOptions().J0(resourceId);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions errorDrawable(@Nullable Drawable drawable) {
        return new GlideRequestOptions().K0(drawable);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions bitmapTransform(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return new GlideRequestOptions().c1(transformation);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions priority(@NonNull Priority priority) {
        return new GlideRequestOptions().N0(priority);
    }

    private static GlideRequestOptions dontTransformOptions;

    @NonNull
    @CheckResult
    public static GlideRequestOptions dontTransform() {
        // Lazily builds and locks one shared instance; the same pattern is used for fitCenter and
        // centerCrop below.
        if (dontTransformOptions == null) {
            dontTransformOptions = new GlideRequestOptions().d().b();
        }
        return dontTransformOptions;
    }

    private static GlideRequestOptions fitCenterOptions;

    @NonNull
    @CheckResult
    public static GlideRequestOptions fitCenter() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new GlideRequestOptions().f().b();
        }
        return fitCenterOptions;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions signature(@NonNull com.bumptech.glide.load.Key key) {
        return new GlideRequestOptions().T0(key);
    }

    private static GlideRequestOptions centerCropOptions;

    @NonNull
    @CheckResult
    public static GlideRequestOptions centerCrop() {
        if (centerCropOptions == null) {
            centerCropOptions = new GlideRequestOptions().h().b();
        }
        return centerCropOptions;
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions thumbnailMultiplier(@android.support.annotation.FloatRange(
            from = 0.0,
            to = 1.0,
            fromInclusive = true,
            toInclusive = true
    ) float sizeMultiplier) {
        // The multiplier must stay in 0.0 to 1.0 inclusive, as the annotation states.
        return new GlideRequestOptions().V0(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return new GlideRequestOptions().X0(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions resourceClass(@NonNull Class<?> resourceClass) {
        return new GlideRequestOptions().k(resourceClass);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions timeout(@IntRange(from = 0) int value) {
        return new GlideRequestOptions().a1(value);
    }

    @NonNull
    @CheckResult
    public static GlideRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return new GlideRequestOptions().n(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions q() {
        return (GlideRequestOptions) super.q();
    }

    @NonNull
    @CheckResult
    @SafeVarargs
    @Override
    public final GlideRequestOptions h1(@NonNull com.bumptech.glide.load.Transformation<Bitmap>... transformations) {
        return (GlideRequestOptions) super.h1(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions r(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.r(downsampleStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions i1(boolean flag) {
        return (GlideRequestOptions) super.i1(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions j1(boolean retain) {
        return (GlideRequestOptions) super.j1(retain);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions t(@NonNull Bitmap.CompressFormat compressFormat) {
        return (GlideRequestOptions) super.t(compressFormat);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions v(@IntRange(from = 0, to = 100) int quality) {
        return (GlideRequestOptions) super.v(quality);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions x(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.x(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions y(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.y(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions B(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.B(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions C(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.C(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions D() {
        return (GlideRequestOptions) super.D();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions F(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.F(decodeFormat);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions H(@IntRange(from = 0) long frameTimeMicros) {
        return (GlideRequestOptions) super.H(frameTimeMicros);
    }

    @NonNull
    @Override
    public final GlideRequestOptions s0() {
        return (GlideRequestOptions) super.s0();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions v0(boolean flag) {
        return (GlideRequestOptions) super.v0(flag);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions x0() {
        return (GlideRequestOptions) super.x0();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions y0() {
        return (GlideRequestOptions) super.y0();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions z0() {
        return (GlideRequestOptions) super.z0();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions A0() {
        return (GlideRequestOptions) super.A0();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions C0(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.C0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public final <T> GlideRequestOptions E0(@NonNull Class<T> resourceType, @NonNull com.bumptech.glide.load.Transformation<T> transformation) {
        return (GlideRequestOptions) super.E0(resourceType, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions F0(int size) {
        return (GlideRequestOptions) super.F0(size);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions G0(int width, int height) {
        return (GlideRequestOptions) super.G0(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions J0(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.J0(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions K0(@Nullable Drawable drawable) {
        return (GlideRequestOptions) super.K0(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions a(@NonNull com.bumptech.glide.request.RequestOptions o) {
        return (GlideRequestOptions) super.a(o);
    }

    @NonNull
    @Override
    public final GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions N0(@NonNull Priority priority) {
        return (GlideRequestOptions) super.N0(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions d() {
        return (GlideRequestOptions) super.d();
    }

    @NonNull
    @CheckResult
    @Override
    public final <T> GlideRequestOptions S0(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.S0(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions f() {
        return (GlideRequestOptions) super.f();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions T0(@NonNull com.bumptech.glide.load.Key key) {
        return (GlideRequestOptions) super.T0(key);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions h() {
        return (GlideRequestOptions) super.h();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions V0(
            @android.support.annotation.FloatRange(
                    from = 0.0,
                    to = 1.0,
                    fromInclusive = true,
                    toInclusive = true
            ) float sizeMultiplier) {
        return (GlideRequestOptions) super.V0(sizeMultiplier);
    }

    @CheckResult
    @Override
    public final GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions X0(boolean skipMemoryCache) {
        return (GlideRequestOptions) super.X0(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions k(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.k(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions Z0(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.Z0(theme);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions m() {
        return (GlideRequestOptions) super.m();
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions a1(@IntRange(from = 0) int timeout) {
        return (GlideRequestOptions) super.a1(timeout);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions n(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.n(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions c1(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.c1(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public final GlideRequestOptions p() {
        return (GlideRequestOptions) super.p();
    }

    @NonNull
    @CheckResult
    @Override
    public final <T> GlideRequestOptions f1(@NonNull Class<T> resourceType, @NonNull com.bumptech.glide.load.Transformation<T> transformation) {
        return (GlideRequestOptions) super.f1(resourceType, transformation);
    }
}

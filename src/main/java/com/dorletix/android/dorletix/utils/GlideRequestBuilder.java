/*
 * Wraps Glide's RequestBuilder so that each chained call returns this GlideRequestBuilder type
 * rather than the base type, letting callers keep using the renamed setters. Most methods only
 * forward to the inherited option or load method and narrow the result with a cast; some public
 * names differ from the Glide method they call, for example setResourceClass calls decode and
 * setFrameTime calls frame. GlideRequestManager.as() creates instances through the package-private
 * constructor, and getDownloadOnlyRequest derives a File-typed copy through the copying
 * constructor. Options and the load model live on the builder itself, so the order of calls
 * decides which value wins when the same option is set twice.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;
import java.net.URL;

/**
 * 请求构建器：各选项方法直接在构建器自身（Glide 4.9 的 RequestBuilder 即请求选项）上设置选项
 */

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Copies the state of another builder under a new transcode class; used by getDownloadOnlyRequest() to derive a
   * File-typed builder from this one.
   */
  GlideRequestBuilder(@NonNull Class<TranscodeType> transcodeClass,
    @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * The model is stored on this builder and the same object comes back, so the cast to
   * GlideRequestBuilder holds; the other load overloads work the same way.
   */
  @NonNull @Override @CheckResult public GlideRequestBuilder<TranscodeType> load(@Nullable String string) {
    return (GlideRequestBuilder<TranscodeType>) super.load(string);
  }

  @Deprecated @Override @CheckResult public GlideRequestBuilder<TranscodeType> load(@Nullable URL url) {
    return (GlideRequestBuilder<TranscodeType>) super.load(url);
  }

  @NonNull @Override @CheckResult public GlideRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
    return (GlideRequestBuilder<TranscodeType>) super.load(model);
  }

  /**
   * When the flag is true, Glide looks only in its memory and disk caches and fails the load
   * instead of fetching the source.
   */
  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    // Every option setter follows this pattern: the builder holds its own options, so the
    // option is set on it through super and the cast only narrows the returned builder.
    return (GlideRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  /**
   * The optional transforms are skipped when the decoded resource type has no matching
   * transformation, while centerCrop, fitCenter and the other required transforms fail the load in
   * that case.
   */
  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCircleCrop();
  }


  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(transformation);
  }

  /**
   * Registers the transformation only for the given resource class, so decoded resources of other
   * classes are left unchanged.
   */
  @NonNull
  @CheckResult
  public <T> GlideRequestBuilder<TranscodeType> optionalTransform(@NonNull Class<T> resourceClass,
    @NonNull Transformation<T> transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.optionalTransform(resourceClass, transformation);
  }

  /**
   * Uses one value for both width and height: override(200) asks Glide for a 200 by 200 target
   * instead of the view's measured size.
   */
  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> override(int size) {
    return (GlideRequestBuilder<TranscodeType>) super.override(size);
  }

  /**
   * Calls Glide's override(width, height); only the name differs from the single-size variant
   * above.
   */
  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
    return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
  }

  /**
   * Takes a drawable resource id, shown while the load runs; setPlaceholder below takes a Drawable
   * object instead.
   */
  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setPlaceholderId(@DrawableRes int resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setPlaceholder(@Nullable Drawable drawable) {
    return (GlideRequestBuilder<TranscodeType>) super.placeholder(drawable);
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setPriority(@NonNull Priority priority) {
    return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
  }


  /**
   * Sets a typed option through Glide's set; the Option's type parameter keeps the key and the
   * value type matched at compile time.
   */
  @NonNull
  @CheckResult
  public <T> GlideRequestBuilder<TranscodeType> setOption(@NonNull Option<T> option,
    @NonNull T value) {
    return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
  }

  /**
   * The key becomes part of the cache key, so changing it makes Glide treat an otherwise identical
   * load as a new cache entry.
   */
  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setSignature(@NonNull Key key) {
    return (GlideRequestBuilder<TranscodeType>) super.signature(key);
  }

  /**
   * The annotation limits the multiplier to 0.0 through 1.0; 0.5 asks for half of the target width
   * and height.
   */
  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setSizeMultiplier(@FloatRange(from = 0.0,
    to = 1.0) float sizeMultiplier) {
    return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setTheme(@Nullable Resources.Theme theme) {
    return (GlideRequestBuilder<TranscodeType>) super.theme(theme);
  }

  /**
   * Starts a second load of the same model, scaled by sizeMultiplier, whose result is shown until
   * the full request finishes.
   */
  @NonNull
  @Override
  @CheckResult
  public GlideRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
    return (GlideRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequestBuilder<TranscodeType> thumbnail(
    @Nullable RequestBuilder<TranscodeType> thumbRequest) {
    return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbRequest);
  }

  /**
   * Merges the given options into this builder's own options, so values they set override the ones
   * already there.
   */
  @NonNull
  @Override
  @CheckResult
  public GlideRequestBuilder<TranscodeType> apply(
    @NonNull BaseRequestOptions<?> requestOptions) {
    return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
  }

  @SafeVarargs
  @NonNull
  @Override
  @CheckResult
  public final GlideRequestBuilder<TranscodeType> thumbnail(
    @SuppressWarnings("unchecked") @Nullable RequestBuilder<TranscodeType>... requests) {
    return (GlideRequestBuilder<TranscodeType>) super.thumbnail(requests);
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> centerCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
  }

  /**
   * Glide uses this value as the network timeout in milliseconds; the annotation forbids negative
   * values.
   */
  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> timeout(@IntRange(from = 0) int timeout) {
    return (GlideRequestBuilder<TranscodeType>) super.timeout(timeout);
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> centerInside() {
    return (GlideRequestBuilder<TranscodeType>) super.centerInside();
  }

  /**
   * Maps to Glide's required transform(Transformation<Bitmap>), which fails the load when the
   * resource type cannot be transformed.
   */
  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setBitmapTransform(
    @NonNull Transformation<Bitmap> transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> circleCrop() {
    return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
  }

  @NonNull @CheckResult
  public <T> GlideRequestBuilder<TranscodeType> setTransform(
    @NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.transform(resourceClass, transformation);
  }

  /**
   * The copy keeps this object's runtime class, so the cast holds and the clone has its own option
   * state, independent of this builder's.
   */
  @Override @CheckResult public GlideRequestBuilder<TranscodeType> clone() {
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  /**
   * With several transformations, Glide applies them in array order to the same resource.
   */
  @SuppressWarnings("unchecked") @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setTransforms(@NonNull Transformation<Bitmap>... transforms) {
    return (GlideRequestBuilder<TranscodeType>) super.transform(transforms);
  }

  /**
   * Calls Glide's decode, which records the resource class the load must decode to.
   */
  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setResourceClass(@NonNull Class<?> resourceClass) {
    return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
  }

  /**
   * Sets the animation from the placeholder to the loaded resource; the wildcard lets a transition
   * for a supertype of TranscodeType be used.
   */
  @NonNull @Override @CheckResult
  public GlideRequestBuilder<TranscodeType> transition(
    @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
  }



  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> disallowHardwareConfig() {
    return (GlideRequestBuilder<TranscodeType>) super.disallowHardwareConfig();
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setDiskCacheStrategy(
    @NonNull DiskCacheStrategy strategy) {
    return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  /**
   * Turns off playback of animated results such as GIFs and the transition animation.
   */
  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> dontAnimate() {
    return (GlideRequestBuilder<TranscodeType>) super.dontAnimate();
  }

  /**
   * Removes every transformation set so far, including ones added by apply or the crop methods.
   */
  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> dontTransform() {
    return (GlideRequestBuilder<TranscodeType>) super.dontTransform();
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setDownsample(
    @NonNull DownsampleStrategy strategy) {
    return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
  }

  /**
   * Calls Glide's encodeFormat, the format used when transformed bitmaps are written to the disk
   * cache.
   */
  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setCompressFormat(
    @NonNull Bitmap.CompressFormat format) {
    return (GlideRequestBuilder<TranscodeType>) super.encodeFormat(format);
  }

  /**
   * Calls Glide's encodeQuality; the annotation keeps the value between 0 and 100.
   */
  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setCompressQuality(
    @IntRange(from = 0, to = 100) int quality) {
    return (GlideRequestBuilder<TranscodeType>) super.encodeQuality(quality);
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setErrorId(@DrawableRes int id) {
    return (GlideRequestBuilder<TranscodeType>) super.error(id);
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setErrorDrawable(@Nullable Drawable drawable) {
    return (GlideRequestBuilder<TranscodeType>) super.error(drawable);
  }

  /**
   * The given builder starts only when the main request fails, and its result replaces the one
   * that failed.
   */
  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> error(
    @Nullable RequestBuilder<TranscodeType> errorRequestBuilder) {
    return (GlideRequestBuilder<TranscodeType>) super.error(errorRequestBuilder);
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setFallbackId(@DrawableRes int id) {
    return (GlideRequestBuilder<TranscodeType>) super.fallback(id);
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setFallbackDrawable(@Nullable Drawable drawable) {
    return (GlideRequestBuilder<TranscodeType>) super.fallback(drawable);
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> fitCenter() {
    return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setDecodeFormat(
    @NonNull DecodeFormat format) {
    return (GlideRequestBuilder<TranscodeType>) super.format(format);
  }

  /**
   * Calls Glide's frame, which selects the frame at that time in microseconds when the model is a
   * video.
   */
  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setFrameTime(@IntRange(from = 0) long frameTime) {
    return (GlideRequestBuilder<TranscodeType>) super.frame(frameTime);
  }

  /**
   * Replaces any listener set earlier on this builder; passing null leaves the builder with no
   * listener.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  @CheckResult
  public GlideRequestBuilder<TranscodeType> listener(
    @Nullable RequestListener<TranscodeType> requestListener) {
    return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
  }

  /**
   * Builds a File-typed builder that copies this one's state, then applies the superclass's preset
   * options RequestBuilder.DOWNLOAD_ONLY_OPTIONS on top, so those options win over copied ones.
   */
  @SuppressWarnings("unchecked") @NonNull @Override @CheckResult
  protected GlideRequestBuilder<File> getDownloadOnlyRequest() {
    return new GlideRequestBuilder<>(File.class, this).apply(
      RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
  }

  @NonNull @Override @CheckResult
  public GlideRequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
    return (GlideRequestBuilder<TranscodeType>) super.load(bitmap);
  }

  @NonNull @Override @CheckResult
  public GlideRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
    return (GlideRequestBuilder<TranscodeType>) super.load(drawable);
  }

  @NonNull @Override @CheckResult
  public GlideRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
    return (GlideRequestBuilder<TranscodeType>) super.load(uri);
  }

  @NonNull @Override @CheckResult
  public GlideRequestBuilder<TranscodeType> load(@Nullable File file) {
    return (GlideRequestBuilder<TranscodeType>) super.load(file);
  }

  @NonNull @Override @CheckResult
  public GlideRequestBuilder<TranscodeType> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
  }

  /**
   * Other overloads are picked at compile time; this one takes a model of any type and leaves its
   * handling to the loaders Glide has registered.
   */
  @NonNull @Override @CheckResult
  public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
    return (GlideRequestBuilder<TranscodeType>) super.load(model);
  }

  /**
   * Called by GlideRequestManager.as(), so each builder that a manager creates starts as this
   * subclass.
   */
  GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
    @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }
}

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
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * 请求构建器：各选项方法先保证当前请求选项为 GlideRequestOptions，再在其上设置选项
 */

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Copies the state of another builder under a new transcode class; used by q() to derive a
   * File-typed builder from this one.
   */
  GlideRequestBuilder(@NonNull Class<TranscodeType> transcodeClass,
    @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * Overrides here only narrow the return type to GlideRequestBuilder so chained calls keep the
   * custom setters; the cast holds because the superclass returns this builder.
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

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setSkipMemoryCache(boolean skipMemoryCache) {
    // Every option setter follows this pattern: if the current options s() are already
    // GlideRequestOptions, the custom method is called on them directly; otherwise g is first
    // wrapped by applying it onto a fresh GlideRequestOptions so the custom methods exist.
    // Skipping the wrap would make the cast throw ClassCastException.
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).v0(skipMemoryCache);
    } else {
      // The result is assigned back to g because the option methods return the options object to
      // keep; dropping the assignment would lose the setting.
      g = new GlideRequestOptions().apply(g).v0(skipMemoryCache);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setCenterCrop() {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).x0();
    } else {
      g = new GlideRequestOptions().apply(g).x0();
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setFitCenter() {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).y0();
    } else {
      g = new GlideRequestOptions().apply(g).y0();
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setCenterInside() {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).z0();
    } else {
      g = new GlideRequestOptions().apply(g).z0();
    }
    return this;
  }


  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setCircleCrop() {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).A0();
    } else {
      g = new GlideRequestOptions().apply(g).A0();
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> applyBitmapTransform(@NonNull Transformation<Bitmap> transformation) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).C0(transformation);
    } else {
      g = new GlideRequestOptions().apply(g).C0(transformation);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public <T> GlideRequestBuilder<TranscodeType> applyTransform(@NonNull Class<T> resourceClass,
    @NonNull Transformation<T> transformation) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).E0(resourceClass, transformation);
    } else {
      g = new GlideRequestOptions().apply(g).E0(resourceClass, transformation);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setOverrideWidth(int size) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).F0(size);
    } else {
      g = new GlideRequestOptions().apply(g).F0(size);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).G0(width, height);
    } else {
      g = new GlideRequestOptions().apply(g).G0(width, height);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setPlaceholderId(@DrawableRes int resourceId) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).J0(resourceId);
    } else {
      g = new GlideRequestOptions().apply(g).J0(resourceId);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setPlaceholder(@Nullable Drawable drawable) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).K0(drawable);
    } else {
      g = new GlideRequestOptions().apply(g).K0(drawable);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setPriority(@NonNull Priority priority) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).N0(priority);
    } else {
      g = new GlideRequestOptions().apply(g).N0(priority);
    }
    return this;
  }


  @NonNull
  @CheckResult
  public <T> GlideRequestBuilder<TranscodeType> setOption(@NonNull Option<T> option,
    @NonNull T value) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).S0(option, value);
    } else {
      g = new GlideRequestOptions().apply(g).S0(option, value);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setSignature(@NonNull Key key) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).T0(key);
    } else {
      g = new GlideRequestOptions().apply(g).T0(key);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setSizeMultiplier(@FloatRange(from = 0.0,
    to = 1.0) float sizeMultiplier) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).V0(sizeMultiplier);
    } else {
      g = new GlideRequestOptions().apply(g).V0(sizeMultiplier);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setUseAnimation(boolean useAnimation) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).X0(useAnimation);
    } else {
      g = new GlideRequestOptions().apply(g).X0(useAnimation);
    }
    return this;
  }

  @NonNull
  @CheckResult
  public GlideRequestBuilder<TranscodeType> setTheme(@Nullable Resources.Theme theme) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).Z0(theme);
    } else {
      g = new GlideRequestOptions().apply(g).Z0(theme);
    }
    return this;
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
    // Narrows the return type only; the multiplier handling is the superclass's.
    return (GlideRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequestBuilder<TranscodeType> R(
    @Nullable RequestBuilder<TranscodeType> thumbRequest) {
    return (GlideRequestBuilder<TranscodeType>) super.R(thumbRequest);
  }

  @NonNull
  @Override
  @CheckResult
  public GlideRequestBuilder<TranscodeType> apply(
    @NonNull RequestOptions requestOptions) {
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
  public GlideRequestBuilder<TranscodeType> setNoTransform() {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).d();
    } else {
      g = new GlideRequestOptions().apply(g).d();
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setDuration(@IntRange(from = 0) int duration) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).a1(duration);
    } else {
      g = new GlideRequestOptions().apply(g).a1(duration);
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setDontTransform() {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).f();
    } else {
      g = new GlideRequestOptions().apply(g).f();
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setBitmapTransform(
    @NonNull Transformation<Bitmap> transformation) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).c1(transformation);
    } else {
      g = new GlideRequestOptions().apply(g).c1(transformation);
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setDontAnimate() {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).h();
    } else {
      g = new GlideRequestOptions().apply(g).h();
    }
    return this;
  }

  @NonNull @CheckResult
  public <T> GlideRequestBuilder<TranscodeType> setTransform(
    @NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).f1(resourceClass, transformation);
    } else {
      g = new GlideRequestOptions().apply(g).f1(resourceClass, transformation);
    }
    return this;
  }

  /**
   * Narrows clone's return type so the copy still exposes the custom setters.
   */
  @Override @CheckResult public GlideRequestBuilder<TranscodeType> clone() {
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  /**
   * Varargs of Transformation<Bitmap> create a generic array, hence the unchecked suppression.
   */
  @SuppressWarnings("unchecked") @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setTransforms(@NonNull Transformation<Bitmap>... transforms) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).h1(transforms);
    } else {
      g = new GlideRequestOptions().apply(g).h1(transforms);
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setResourceClass(@NonNull Class<?> resourceClass) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).k(resourceClass);
    } else {
      g = new GlideRequestOptions().apply(g).k(resourceClass);
    }
    return this;
  }

  @NonNull @Override @CheckResult
  public GlideRequestBuilder<TranscodeType> transition(
    @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
  }



  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setDoNotCache() {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).m();
    } else {
      g = new GlideRequestOptions().apply(g).m();
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setCacheable(boolean allowCache) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).i1(allowCache);
    } else {
      g = new GlideRequestOptions().apply(g).i1(allowCache);
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setDiskCacheStrategy(
    @NonNull DiskCacheStrategy strategy) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).n(strategy);
    } else {
      g = new GlideRequestOptions().apply(g).n(strategy);
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setUseSecondaryCache(boolean useSecondaryCache) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).j1(useSecondaryCache);
    } else {
      g = new GlideRequestOptions().apply(g).j1(useSecondaryCache);
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setDecodeOnly() {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).p();
    } else {
      g = new GlideRequestOptions().apply(g).p();
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setDisableCrossFade() {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).q();
    } else {
      g = new GlideRequestOptions().apply(g).q();
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setDownsample(
    @NonNull DownsampleStrategy strategy) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).r(strategy);
    } else {
      g = new GlideRequestOptions().apply(g).r(strategy);
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setCompressFormat(
    @NonNull Bitmap.CompressFormat format) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).t(format);
    } else {
      g = new GlideRequestOptions().apply(g).t(format);
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setCompressQuality(
    @IntRange(from = 0, to = 100) int quality) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).v(quality);
    } else {
      g = new GlideRequestOptions().apply(g).v(quality);
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setErrorId(@DrawableRes int id) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).x(id);
    } else {
      g = new GlideRequestOptions().apply(g).x(id);
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setErrorDrawable(@Nullable Drawable drawable) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).y(drawable);
    } else {
      g = new GlideRequestOptions().apply(g).y(drawable);
    }
    return this;
  }

  @NonNull
  @Override
  public GlideRequestBuilder<TranscodeType> p(
    @Nullable RequestBuilder<TranscodeType> errorRequestBuilder) {
    return (GlideRequestBuilder<TranscodeType>) super.p(errorRequestBuilder);
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setFallbackId(@DrawableRes int id) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).B(id);
    } else {
      g = new GlideRequestOptions().apply(g).B(id);
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setFallbackDrawable(@Nullable Drawable drawable) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).C(drawable);
    } else {
      g = new GlideRequestOptions().apply(g).C(drawable);
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setNoFallback() {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).D();
    } else {
      g = new GlideRequestOptions().apply(g).D();
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setDecodeFormat(
    @NonNull DecodeFormat format) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).F(format);
    } else {
      g = new GlideRequestOptions().apply(g).F(format);
    }
    return this;
  }

  @NonNull @CheckResult
  public GlideRequestBuilder<TranscodeType> setFrameTime(@IntRange(from = 0) long frameTime) {
    if (s() instanceof GlideRequestOptions) {
      g = ((GlideRequestOptions) s()).H(frameTime);
    } else {
      g = new GlideRequestOptions().apply(g).H(frameTime);
    }
    return this;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  @CheckResult
  public GlideRequestBuilder<TranscodeType> A(
    @Nullable RequestListener<TranscodeType> requestListener) {
    return (GlideRequestBuilder<TranscodeType>) super.A(requestListener);
  }

  /**
   * Builds a File-typed builder that copies this one's state, then applies the superclass's preset
   * options RequestBuilder.q on top, so those options win over copied ones.
   */
  @SuppressWarnings("unchecked") @NonNull @Override @CheckResult
  protected GlideRequestBuilder<File> q() {
    return new GlideRequestBuilder<>(File.class, this).apply(
      RequestBuilder.q);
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

  @NonNull @Override @CheckResult
  public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
    return (GlideRequestBuilder<TranscodeType>) super.load(model);
  }

  /**
   * Used by GlideRequestManager.as to create builders bound to a manager and context.
   */
  GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
    @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }
}

/*
 * Extends Glide's RequestManager so that each builder it creates is a GlideRequestBuilder and
 * stored default options are of GlideRequestOptions type. The key step is as(): the inherited
 * asBitmap, asDrawable, asFile, asGif, download and load methods build their results through it,
 * so the casts in the overrides hold. setRequestOptions wraps any plain RequestOptions into a
 * GlideRequestOptions before the base class stores it. The two default-option methods only narrow
 * their return type to allow chaining on this manager.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequestManager extends RequestManager {
  public GlideRequestManager(
    @NonNull Glide glide, @NonNull Lifecycle lifecycle,
    @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  // 保证保存下来的请求选项总是 GlideRequestOptions
  @Override protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
    // A GlideRequestOptions instance is stored unchanged; any other RequestOptions is converted
    // first.
    if (requestOptions instanceof GlideRequestOptions) {
      super.setRequestOptions(requestOptions);
    } else {
      // Builds a fresh GlideRequestOptions and applies the given values onto it, so their settings
      // carry over to the stored subclass instance.
      super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
    }
  }

  @Override
  @NonNull
  public GlideRequestManager applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
    // Merges the options into this manager's defaults instead of replacing them; the base method
    // returns this manager, which keeps the cast valid.
    return (GlideRequestManager) super.applyDefaultRequestOptions(requestOptions);
  }

  @NonNull
  @CheckResult
  @Override
  public <ResourceType> GlideRequestBuilder<ResourceType> as(
    @NonNull Class<ResourceType> resourceClass) {
    // Creating GlideRequestBuilder here is what makes the casts in asBitmap(), asDrawable(),
    // asFile(), asGif(), load and the other factory methods valid, since those build through as().
    return new GlideRequestBuilder<>(glide, this, resourceClass, context);
  }

  /**
   * The base method goes through the overridden as(), so the builder it returns is really a
   * GlideRequestBuilder.
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<Bitmap> asBitmap() {
    return (GlideRequestBuilder<Bitmap>) super.asBitmap();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> asDrawable() {
    return (GlideRequestBuilder<Drawable>) super.asDrawable();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<File> asFile() {
    return (GlideRequestBuilder<File>) super.asFile();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<GifDrawable> asGif() {
    return (GlideRequestBuilder<GifDrawable>) super.asGif();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<File> download(@Nullable Object model) {
    // Returns a File-typed builder for the model, meant to fetch the data into the cache without
    // decoding it for display.
    return (GlideRequestBuilder<File>) super.download(model);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<File> downloadOnly() {
    return (GlideRequestBuilder<File>) super.downloadOnly();
  }

  /**
   * Each load overload starts from a Drawable-typed builder and sets the model on it, which is why
   * they all return GlideRequestBuilder<Drawable>.
   */
  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
    return (GlideRequestBuilder<Drawable>) super.load(bitmap);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequestBuilder<Drawable>) super.load(drawable);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable Uri uri) {
    return (GlideRequestBuilder<Drawable>) super.load(uri);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable File file) {
    return (GlideRequestBuilder<Drawable>) super.load(file);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable @DrawableRes @RawRes Integer resourceId) {
    return (GlideRequestBuilder<Drawable>) super.load(resourceId);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable Object model) {
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable String string) {
    return (GlideRequestBuilder<Drawable>) super.load(string);
  }

  @Deprecated
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable URL url) {
    return (GlideRequestBuilder<Drawable>) super.load(url);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequestBuilder<Drawable> load(@Nullable byte[] model) {
    return (GlideRequestBuilder<Drawable>) super.load(model);
  }

  /**
   * Replaces the stored defaults; the value goes through setRequestOptions above, so it ends up
   * stored as GlideRequestOptions.
   */
  @NonNull @Override public GlideRequestManager setDefaultRequestOptions(
    @NonNull RequestOptions requestOptions) {
    return (GlideRequestManager) super.setDefaultRequestOptions(requestOptions);
  }
}

/*
 * Static pass-through to the Glide singleton. It exposes Glide's cache directories and its test
 * setup and teardown, and turns each Glide.with overload into a GlideRequestManager. Each with
 * method casts what Glide returns, so a ClassCastException follows if Glide hands back a request
 * manager of another type.
 */
package com.dorletix.android.dorletix.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;

/**
 * Glide的包含所有工具方法的工具类.
 */

public final class GlideHelper {

    /**
     * Private, so the class is only used through its static methods.
     */
    private GlideHelper() {
    }

    @NonNull
    public static com.bumptech.glide.Glide getGlide(@NonNull Context context) {
        return com.bumptech.glide.Glide.get(context);
    }

    @Nullable
    public static File getDiskCacheDir(@NonNull Context context) {
        return com.bumptech.glide.Glide.getPhotoCacheDir(context);
    }

    /**
     * Same as getDiskCacheDir but under the given subdirectory name; both may return null, as
     * their annotations state.
     */
    @Nullable
    public static File getNamedDiskCacheDir(@NonNull Context context, @NonNull String name) {
        return com.bumptech.glide.Glide.getPhotoCacheDir(context, name);
    }

    /**
     * Installs a Glide singleton built from the given builder; it is marked for tests, and the
     * lint warning on calling test-only code is suppressed here.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(@NonNull Context context, @NonNull com.bumptech.glide.GlideBuilder builder) {
        com.bumptech.glide.Glide.init(context, builder);
    }

    @Deprecated
    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void setGlideInstance(com.bumptech.glide.Glide glide) {
        com.bumptech.glide.Glide.init(glide);
    }

    /**
     * Releases the current Glide singleton so a test can start again with a fresh one from init.
     */
    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        com.bumptech.glide.Glide.tearDown();
    }

    @NonNull
    public static GlideRequestManager withActivity(@NonNull Activity activity) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(activity);
    }

    /**
     * Takes the framework Fragment and is marked deprecated; withSupportFragment covers the
     * support-library fragment.
     */
    @Deprecated
    @NonNull
    public static GlideRequestManager withFragment(@NonNull Fragment fragment) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(fragment);
    }

    @NonNull
    public static GlideRequestManager withContext(@NonNull Context context) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(context);
    }

    @NonNull
    public static GlideRequestManager withSupportFragment(@NonNull android.support.v4.app.Fragment fragment) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(fragment);
    }

    @NonNull
    public static GlideRequestManager withFragmentActivity(@NonNull FragmentActivity activity) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(activity);
    }

    /**
     * Glide works out the owning fragment or activity from the view itself.
     */
    @NonNull
    public static GlideRequestManager withView(@NonNull View view) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(view);
    }

}

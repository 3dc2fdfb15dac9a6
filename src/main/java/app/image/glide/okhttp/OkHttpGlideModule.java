/*
 * Glide library module that makes Glide load GlideUrl images through the app's shared OkHttp
 * client instead of its default network stack.
 */
package app.image.glide.okhttp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.LibraryGlideModule;
import com.dorletix.android.renlebex.client.HttpSingleton;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpGlideModule extends LibraryGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient client = HttpSingleton.INSTANCE.get().getOkHttpClient();

        // replace drops the loaders Glide had registered for GlideUrl to InputStream, leaving this
        // factory as the one for that pair.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }


}

/*
 * Lets Glide fetch every GlideUrl as an InputStream through an OkHttp Call.Factory. Glide uses the
 * nested Factory to create loaders; each loader passes its client and the URL to
 * OkHttpStreamFetcher, which runs the request. The no-argument Factory falls back to one lazily
 * created OkHttpClient shared across the process.
 */
package app.image.glide.okhttp;

import android.support.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory client;

    public OkHttpUrlLoader(@NonNull Call.Factory client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The GlideUrl doubles as the cache key; width, height and options do not change the
        // request.
        return new LoadData<>(model, new OkHttpStreamFetcher(this.client, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Claims every GlideUrl without inspecting it.
        return true;
    }


    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static volatile Call.Factory sharedClient;
        private final Call.Factory client;

        private static Call.Factory getSharedClient() {
            // Double-checked locking with the volatile field: threads racing on first use all end
            // up with the same client.
            if (sharedClient == null) {
                synchronized (OkHttpUrlLoader.Factory.class) {
                    if (sharedClient == null) {
                        sharedClient = new OkHttpClient();
                    }
                }
            }
            return sharedClient;
        }



        public Factory() {
            this(getSharedClient());
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        /**
         * Empty: the factory does not shut down the client it holds.
         */
        @Override
        public void teardown() {

        }

        public Factory(@NonNull Call.Factory client) {
            this.client = client;
        }

    }
}

/*
 * Returns the given OkHttpClient unchanged, with no configuration applied.
 */
package app.renlebex.config;

import okhttp3.OkHttpClient;

public class OkHttpHelper {

    public static OkHttpClient identity(OkHttpClient origin){
        return origin;
    }
}

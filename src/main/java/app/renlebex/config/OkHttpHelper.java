package app.renlebex.config;

import okhttp3.z;

public class OkHttpHelper {

    /**
     * Returns the given client unchanged.
     */
    public static z identity(z origin){
        return origin;
    }
}

/*
 * Lazily creates one process-wide holder with double-checked locking and hands every caller the
 * same Gson instance, built with default GsonBuilder settings.
 */
package im.diagnose;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {

    public static GsonHolder instance;

    public static GsonHolder getInstance() {

        if (instance == null) {
            synchronized (GsonHolder.class) {
                if (instance == null) {
                    instance = new GsonHolder();
                }
            }
        }

        return instance;
    }

    private Gson gson = null;

    private GsonHolder() {
        // No builder options are set, so the result behaves like a plain new Gson().
        gson = new GsonBuilder()
                .create();
    }

    public Gson getGson() {
        return gson;
    }
}

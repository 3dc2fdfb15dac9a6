/*
 * Holds one Gson, built eagerly when the class loads and shared through getInstance().getGson().
 */
package app.support;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one shared Gson instance of the app.
 */
public class GsonProvider {

    private static final GsonProvider instance = new GsonProvider();

    private final Gson gson;

    private GsonProvider() {
        gson = create();
    }

    public static GsonProvider getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * A new Gson with the same settings as the shared one.
     */
    public Gson create() {
        // Each call returns a separate instance; only the one made in the constructor is shared.
        return new GsonBuilder().create();
    }
}

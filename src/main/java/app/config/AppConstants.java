/*
 * Holds outside SDK identifiers as string constants, with one nested class for each SDK.
 */
package app.config;

/**
 * Keys of the outside SDKs the app registers with.
 */
public final class AppConstants {

    public static final class WeChat {
        /** The app's WeChat open platform id (placeholder, like the OAuth client values). */
        public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    }
}

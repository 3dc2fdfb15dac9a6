/*
 * Re-exposes the app's WeChat app id under the key class name that other code reads; it holds no
 * value of its own.
 */
package app.kit.core.config;

import app.config.AppConstants;

/**
 * SDK keys under the name the voucher screen reads them by; the values are the app's own
 * (app.config.AppConstants).
 */
public final class Constants {

    public static final class Keys {
        public static final String WX_APP_ID_TEST = AppConstants.WeChat.APP_ID;
    }
}

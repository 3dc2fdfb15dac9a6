package app.renlebex.config;

import android.app.Application;

/**
 * Holds the application instance for the rest layer.
 */
public class AppHolder {
    /**
     * Set before any handler reports errors or refreshes tokens, since those read it without a
     * null check.
     */
    public static Application application;
}

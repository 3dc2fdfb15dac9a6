/*
 * Holds one lazily created AppSingleton; the nested holder class is initialized on the first
 * getInstance call.
 */
package com.dorletix.android.dorletix.global;

public class AppSingleton {

    private static class SingletonHolder {
        public static  AppSingleton instance = new AppSingleton();
    }

    public static  AppSingleton getInstance() {
        return SingletonHolder.instance;
    }

    private AppSingleton() {
    }

    public void doNothing() {
    }
}

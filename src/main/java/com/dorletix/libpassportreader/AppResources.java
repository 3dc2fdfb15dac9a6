/*
 * Exposes the library's beep sound and app name resource ids as constants in two nested,
 * non-instantiable holder classes, taken from the generated R class.
 */
package com.dorletix.libpassportreader;

public final class AppResources {
    /**
     * 私有构造函数，避免外部实例化
     */
    private AppResources(){
        
    }
    
    
    /**
     * Raw资源。
     */
    public static final class RawResources{
        public static final int beep = R.raw.beep;


        /**
         * 私有构造函数，避免外部实例化
         */
        private RawResources(){
            
        }
        
        
    }
    
    /**
     * String资源。
     */
    public static final class StringResources{
        public static final int app_name = R.string.app_name;


        /**
         * 私有构造函数，避免外部实例化
         */
        private StringResources(){

        }


    }
}

/*
 * Splits a URL at "?" into the path before it and the query after it, and turns the query into a
 * name-to-value map. The map splits pairs on "&" and "=".
 */
package com.dorletix.android.dorletix.global.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * URL相应的工具类
 * ->"?"后是参数列表
 */
public class UrlUtils {

        /**
         * Parameter names and values keep their case. Returns null
         * when no "?" is present.
         */
        private static String parseQuery(String url) {

            url = url.trim();
            // With several "?" characters, only the text between the first and second one is
            // returned. For example, "a?x=1?y=2" gives "x=1".
            String arr[] = url.split("[?]");
            String queryString = null;
            if (url == null || url.length() <= 1) {
                return queryString;
            } else if (arr.length > 1 && arr[1] != null) {//取出"?"后的参数部分
                queryString = arr[1];
            }
            return queryString;
        }

    /**
     * 处理url请求中的参数
     * @return 返回参数列表
     */
        public static Map<String, String> parseQueryParams(String url) {

            // Returns an empty map, never null, when there is no query.
            Map<String,String> map = new HashMap<>();
            String query;
            if ((query = parseQuery(url)) == null){
                return map;
            }

            String pairs[] = query.split("[&]");
            for (String pair : pairs) {  //处理单独值
                // Only the first "=" separates. For example, "a=b=c" maps a to "b", and "z=" maps
                // z to "" because split drops trailing empty parts.
                String keyValue[] = pair.split("[=]");
                if (keyValue.length > 1) {
                    // A repeated name keeps the last value. "=v" splits into "" and "v", so it is
                    // stored under an empty name.
                    map.put(keyValue[0], keyValue[1]);
                } else {
                    if (!keyValue[0].isEmpty()) { //避免空的参数名
                        map.put(keyValue[0], "");
                    }
                }
            }
            return map;
    }

    /**
     * 获取url地址的源文件地址，即去掉url中的‘？’后的参数
     */
    public static String extractPath(String url) {
        url = url.trim();
        String arr[] = url.split("[?]");
        // Defaults to the trimmed URL, so input without "?" comes back unchanged apart from
        // trimming. "a/b?x=1" gives "a/b".
        String path = url;
        if (url != null && url.length() > 0){
            if(arr.length > 1 && arr[0] != null){
                path = arr[0];
            }
        }
        return path;
    }

}

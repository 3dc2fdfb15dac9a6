/*
 * Null-tolerant emptiness check for any collection: null and empty both count as empty.
 */
package com.dorletix.android.common.utils;

import java.util.Collection;

public class ListUtils {

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}

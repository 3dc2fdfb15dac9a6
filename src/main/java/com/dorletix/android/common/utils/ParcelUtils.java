/*
 * Writes lists of Parcelables, and maps from strings to such lists, into a Parcel and reads them
 * back. The map writer calls the list writer for each value, and the map reader calls the list
 * reader. Reads must therefore follow the same order and nesting as the writes, and the
 * ClassLoader given to the readers must be able to load every item class.
 */
package com.dorletix.android.common.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists and maps of Parcelables in a Parcel. A list is written as its size (-1 for null) followed
 * by each item with writeParcelable, so items of mixed classes come back as they were.
 */
public class ParcelUtils {

    /**
     * The flags go to each item's writeParcelable. A null list writes only -1, and an empty list
     * writes 0 and nothing else.
     */
    public static void writeParcelableList(Parcel dest, List<? extends Parcelable> list, int flags) {
        if (list == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(list.size());
        for (Parcelable item : list) {
            dest.writeParcelable(item, flags);
        }
    }

    /**
     * Reads what writeParcelableList wrote; null when a null list was written.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> ArrayList<T> readParcelableList(Parcel in, ClassLoader loader) {
        // The -1 written for a null list comes back as null, and 0 gives an empty list.
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        // Capacity is set to the written size, e.g. three items reserve room for exactly three.
        ArrayList<T> list = new ArrayList<T>(size);
        for (int i = 0; i < size; i++) {
            // The cast to T isn't checked here, so an item of another class fails only where the
            // caller uses it as T.
            list.add((T) in.readParcelable(loader));
        }
        return list;
    }

    /**
     * Writes the map's size (-1 for null), then each key followed by its list, in map order.
     */
    public static void writeNestedParcelableListMap(Parcel dest,
            Map<String, ? extends List<? extends Parcelable>> map, int flags) {
        if (map == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(map.size());
        for (Map.Entry<String, ? extends List<? extends Parcelable>> entry : map.entrySet()) {
            // A null key also goes through writeString and a null list value is written as -1, so
            // both come back as null.
            dest.writeString(entry.getKey());
            writeParcelableList(dest, entry.getValue(), flags);
        }
    }

    /**
     * Reads what writeNestedParcelableListMap wrote, keeping the key order; null when a null map
     * was written.
     */
    public static <T extends Parcelable> LinkedHashMap<String, ArrayList<T>> readNestedParcelableListMap(
            Parcel in, ClassLoader loader) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        // LinkedHashMap keeps the keys in reading order, which is the order the written map
        // iterated them in.
        LinkedHashMap<String, ArrayList<T>> map = new LinkedHashMap<String, ArrayList<T>>();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            ArrayList<T> list = readParcelableList(in, loader);
            map.put(key, list);
        }
        return map;
    }
}

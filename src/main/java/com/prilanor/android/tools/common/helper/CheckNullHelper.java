/*
 * Null-tolerant emptiness and index checks, where null always counts as empty.
 */
package com.prilanor.android.tools.common.helper;

import java.util.Collection;
import java.util.Map;

public class CheckNullHelper {
    private CheckNullHelper() {
    }

    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    public static boolean isIntArrayEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Null or empty always counts as out of bounds; otherwise valid indexes are 0 to size-1, so
     * idx 3 on a size-3 list or idx -1 gives true.
     */
    public static boolean isIndexOutOfBounds(int idx, Collection list) {
        if (isCollectionEmpty(list)) {
            return true;
        }
        return !(idx < list.size() && idx >= 0);
    }

    /**
     * Same rule for int arrays: length 2 accepts only 0 and 1.
     */
    public static boolean isIndexOutOfBounds(int idx, int[] list) {
        if (isIntArrayEmpty(list)) {
            return true;
        }
        return !(idx < list.length && idx >= 0);
    }

    /**
     * Same rule for object arrays; null elements inside a non-empty array do not matter here.
     */
    public static boolean isIndexOutOfBounds(int idx, Object[] list) {
        if (isArrayEmpty(list)) {
            return true;
        }
        return !(idx < list.length && idx >= 0);
    }
}

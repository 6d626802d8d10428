package com.ixronix.android.util;

import java.util.Collection;

/**
 * Null-safe collection helpers: a null collection counts as empty.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /**
     * Copies c into array (as Collection.toArray(T[])) and returns the array holding the items.
     */
    public static <T> T[] toArray(Collection<? extends T> c, T[] array) {
        return c == null ? array : c.toArray(array);
    }
}

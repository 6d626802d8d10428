package com.ixronix.android.util;

/**
 * Something that releases what it holds when its view is recycled.
 */
public interface Recyclable {

    void recycle();
}

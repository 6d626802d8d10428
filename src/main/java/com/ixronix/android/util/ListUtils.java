package com.ixronix.android.util;

/**
 * CollectionUtils under another name.
 */
public class ListUtils extends CollectionUtils {
}

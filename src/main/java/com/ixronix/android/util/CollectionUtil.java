package com.ixronix.android.util;

/**
 * CollectionUtils under another name.
 */
public class CollectionUtil extends CollectionUtils {
}

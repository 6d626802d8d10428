package com.ixronix.android.util;

/**
 * Marks a model class.
 */
public interface ModelMarker {
}

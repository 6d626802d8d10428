package com.ixronix.android.util;

/**
 * ToastHelper under another name.
 */
public class ToastUtils extends ToastHelper {
}

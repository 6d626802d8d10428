/*
 * Integer status constants and a success check.
 */
package com.ixronix.android.data.model;

public class StatusCodes {
    public static final int TYPE_ONE = 1;
    public static final int CODE_SUCCESS = 20731;
    public static final int CODE_PENDING = 2111;
    public static final int CODE_ERROR = 10010;

    public static boolean isNotSuccess(int code) {
        // Any code other than CODE_SUCCESS, including CODE_PENDING, returns true.
        return code != CODE_SUCCESS;
    }
}

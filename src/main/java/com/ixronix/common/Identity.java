/*
 * Returns its String argument unchanged, null included.
 */
package com.ixronix.common;

public class Identity {
    /**
     * 返回传入参数
     */
    public static String identity(String s){
        return s;
    }
}

/*
 * Generic response model wrapping one data value with an integer version.
 */
package com.ixronix.android.data.model;

public class RespBaseData<T> extends BaseModel{
    public T data;
    public int version;
}

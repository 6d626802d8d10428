/*
 * Generic response model wrapping a list of items with an integer version.
 */
package com.ixronix.android.data.model;

import java.util.ArrayList;

public class RespBaseList<T> extends BaseModel {

    public ArrayList<T> data;
    public int version;
}

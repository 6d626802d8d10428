/*
 * Shared base for data models: an integer id with accessors, Java serialization support, and an
 * echo view type taken from the runtime class name.
 */
package com.ixronix.android.data.model;

import com.ixronix.android.util.Echoable;

import java.io.Serializable;

public class BaseModel implements Echoable, Serializable {
    private static final long serialVersionUID = 8213253712901639198L;

    public int id;

    @ExtraTag
    private Object mExtraTag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getEchoViewType() {
        // Uses the runtime class, so each subclass reports its own name.
        return getClass().getName();
    }
}

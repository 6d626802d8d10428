package com.ixronix.android.app;

import e.h_2;

public interface FragmentHost {

    h_2 getHost();

    /**
     * 是否alive
     */
    boolean isAlive();

    /**
     * Separate from isAlive(). ActivityHelper returns false for both after release().
     */
    boolean isAdded();

}

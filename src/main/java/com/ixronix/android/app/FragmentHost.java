package com.ixronix.android.app;

import rx.Observable;

public interface FragmentHost {

    /**
     * Named apart from the support Fragment's final getHost(), which a fragment host could not
     * override.
     */
    Observable getHostObservable();

    /**
     * 是否alive
     */
    boolean isAlive();

    /**
     * Separate from isAlive(). ActivityHelper returns false for both after release().
     */
    boolean isAdded();

}

// Stand-in for the take-photo library TakePhoto 4.0.x (com.jph.takephoto, not served here):
// the activity a permission check runs in.
package com.jph.takephoto.model;

import android.app.Activity;

public class TContextWrap {
    private final Activity activity;

    private TContextWrap(Activity activity) {
        this.activity = activity;
    }

    /** Wraps activity. */
    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}

// Stand-in for the take-photo library the app calls under the obfuscated package com.b.a (not served here):
// the activity a permission check runs in.
package com.b.a.c;

import android.app.Activity;

public class e_2 {
    private final Activity activity;

    private e_2(Activity activity) {
        this.activity = activity;
    }

    /** Wraps activity. */
    public static e_2 a(Activity activity) {
        return new e_2(activity);
    }

    public Activity getActivity() {
        return activity;
    }
}

// Stand-in for the Bugtags SDK (com.bugtags.library; not served here): bug-report hooks for
// activity resume/pause and touches. The reporting service is not available here; nothing is
// recorded or sent.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public final class Bugtags {

    private Bugtags() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}

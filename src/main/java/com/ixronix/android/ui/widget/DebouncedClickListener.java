package com.ixronix.android.ui.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming within MIN_INTERVAL ms of the last one it let through
 * (on any view using a listener of this kind), so a double tap acts once.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    public static final long MIN_INTERVAL = 500;

    private static long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}

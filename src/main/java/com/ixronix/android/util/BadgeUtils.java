package com.ixronix.android.util;

import android.view.View;
import android.widget.TextView;

/**
 * Shows a count on a badge view, or hides the badge when the count is 0 or less.
 */
public final class BadgeUtils {

    private BadgeUtils() {
    }

    public static void setBadge(TextView badge, int count) {
        if (badge == null) {
            return;
        }
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    public static void show(TextView badge, int count) {
        setBadge(badge, count);
    }
}

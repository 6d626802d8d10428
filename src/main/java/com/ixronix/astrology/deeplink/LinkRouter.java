/*
 * Dispatches parsed deep links: type 1 opens the link's target URL in the in-app web view, and
 * every other type is dropped. The return value is the link that was opened, or null when nothing
 * was opened.
 */
package com.ixronix.astrology.deeplink;

import android.app.Activity;

import com.ixronix.android.util.ActivityUtil;
import com.ixronix.astrology.navigation.Navigator;

public class LinkRouter {

    public static final int TYPE_APP = 1;

    public static DeepLink route(Activity context, String url) {
        return route(context, DeepLink.parse(url));
    }

    public static DeepLink route(Activity context, DeepLink link) {
        if (link == null) return null;
        switch (link.type) {
            case TYPE_APP:
                // With no activity supplied, this falls back to the topmost activity that
                // ActivityUtil tracks.
                Navigator.startWebView(context == null ? currentActivity() : context, link.getTargetUrl());
                break;
            default:
                link = null;
                break;
        }
        return link;
    }

    private static Activity currentActivity() {
        return ActivityUtil.getTopActivity();
    }
}

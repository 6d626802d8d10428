/*
 * Measures the window's status bar height and bottom bar height and caches them in PrefsHelper and
 * in ViewUtils.lastWidth and ViewUtils.lastHeight. apply first reloads the cached values into
 * those static fields. Then, for a non-null view group, it posts a check that runs 500 ms later,
 * in portrait only, and reads the window's visible display frame. This is the LayoutHelper that
 * LayoutHelper.attach registers when none exists.
 */
package com.ixronix.android.helper;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.PrefsHelper;
import com.ixronix.android.util.ViewUtils;

public class ViewUtil extends LayoutHelper {
    public static final String TOP_BAR_HEIGHT_KEY = "KEY_TOP_BAR_HEIGHT";
    public static final String BOTTOM_BAR_HEIGHT_KEY = "KEY_BOTTOM_BAR_HEIGHT";

    @Override
    public void apply(final ViewGroup viewGroup) {
        // check if we already checked andything
        ViewUtils.lastWidth = Math.abs(PrefsHelper.getInstance().getInt(TOP_BAR_HEIGHT_KEY));
        // lastWidth holds the top bar height and lastHeight the bottom bar height, as the log line
        // below reports.
        ViewUtils.lastHeight = Math.abs(PrefsHelper.getInstance().getInt(BOTTOM_BAR_HEIGHT_KEY));
        // Upper bound for a believable bottom bar height: 60 dp converted to pixels.
        final int hightMax = ViewUtils.dpToPx(60.0F);
        if (viewGroup != null && (ViewUtils.lastWidth == 0 || ViewUtils.lastHeight >= 0 || ViewUtils.lastHeight > hightMax)) {
            viewGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewGroup != null) {
                        viewGroup.removeCallbacks(this);
                        Configuration config = viewGroup.getResources().getConfiguration();
                        // In landscape nothing is measured, so the reloaded values stay in place.
                        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                            Rect r = new Rect();
                            viewGroup.getWindowVisibleDisplayFrame(r);
                            // The top of the visible frame is taken as the status bar height; a
                            // value of 0 leaves the cached height unchanged.
                            int statusBarHeight = r.top;
                            if (statusBarHeight != 0) {
                                ViewUtils.lastWidth = statusBarHeight;
                                PrefsHelper.getInstance().putInt2(TOP_BAR_HEIGHT_KEY, ViewUtils.lastWidth);
                            }
                            // The bottom bar is measured again only while the cached value is 0 or
                            // above the bound.
                            if(ViewUtils.lastHeight == 0||ViewUtils.lastHeight>hightMax) {
                                // Example: screen height 1920 and frame bottom 1776 give bbh 144,
                                // which is stored if hightMax is, say, 180 px; a negative bbh is
                                // also below the bound and is stored as its absolute value.
                                int bbh = ViewUtils.getScreenHeight() - r.bottom;
                                if (bbh < hightMax) {
                                    ViewUtils.lastHeight = Math.abs(bbh);
                                    PrefsHelper.getInstance().putInt2(BOTTOM_BAR_HEIGHT_KEY, ViewUtils.lastHeight);
                                }
                            }
                            DebugLog.logError("laughing","bottombarheight-->"+ViewUtils.lastHeight+" titleBarHeight-->"+ViewUtils.lastWidth );
                        }
                    }

                }
            }, 500);
        }

    }
}

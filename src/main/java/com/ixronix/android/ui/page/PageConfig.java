package com.ixronix.android.ui.page;

import com.ixronix.android.app.IntentBuilder;

/**
 * Settings of a page opened through FragmentContainerActivity, read from the IntentBuilder values
 * it was started with (see Navigator.startWebView): string1 the url, int1 the toolbar flags, int2
 * the share type, boolean1 whether sharing is offered, flag whether pull-to-refresh is on.
 */
public class PageConfig {
    public String  url;
    public int     toolbarRes;
    public boolean shareEnabled;
    public int     shareType;
    public boolean refreshEnabled;

    public PageConfig(IntentBuilder params) {
        url = params.string1;
        toolbarRes = params.int1;
        shareType = params.int2;
        shareEnabled = params.boolean1;
        refreshEnabled = params.flag;
    }
}

/*
 * Empty subclass of Umeng's WBShareCallBackActivity; all behavior is inherited.
 */
package com.ixronix.astrology.share;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WeiboCallbackActivity extends WBShareCallBackActivity {
}

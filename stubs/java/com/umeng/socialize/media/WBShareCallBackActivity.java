// Stand-in for the Umeng social SDK (com.umeng.socialize; not served here). Sharing goes through
// an outside service that is not available here, so no share is ever sent:
// the activity Weibo returns to after a share; with no share sent it only closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

// Stand-in for the Umeng social SDK (com.umeng.socialize; not served here). Sharing goes through
// an outside service that is not available here, so no share is ever sent:
// music to share.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {
    public UMusic(String url) {
        super(url);
    }

    /** The page the shared music links to. */
    public void setmTargetUrl(String targetUrl) {
    }
}

// Stand-in for the Umeng social SDK (com.umeng.socialize; not served here). Sharing goes through
// an outside service that is not available here, so no share is ever sent:
// a web page to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
        super(url);
    }
}

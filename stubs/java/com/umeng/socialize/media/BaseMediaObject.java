// Stand-in for the Umeng social SDK (com.umeng.socialize; not served here). Sharing goes through
// an outside service that is not available here, so no share is ever sent:
// the base of shared media (URL, title, description and thumbnail); as nothing is sent, nothing
// is kept.
package com.umeng.socialize.media;

public class BaseMediaObject {

    public BaseMediaObject(String url) {
    }

    public void setDescription(String description) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }
}

// Stand-in for the Umeng social SDK (com.umeng.socialize; not served here). Sharing goes through
// an outside service that is not available here, so no share is ever sent:
// the base of shared media: URL, title, description and thumbnail.
package com.umeng.socialize.media;

public class BaseMediaObject {
    protected final String url;
    protected String title;
    protected String description;
    protected UMImage thumb;

    public BaseMediaObject(String url) {
        this.url = url;
    }

    /** Description. */
    public void a(String description) {
        this.description = description;
    }

    /** Title. */
    public void b(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}

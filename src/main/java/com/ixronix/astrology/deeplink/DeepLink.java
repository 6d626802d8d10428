/*
 * Turns a URL string into a DeepLink holding a target id, a numeric type and a nested url. Links
 * on the app scheme or on the app link host take all three values from query parameters. Plain
 * http or https links get type 1 and no nested url. getTargetUrl then returns the nested url when
 * it is set, and the whole original URI otherwise.
 */
package com.ixronix.astrology.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.ixronix.android.util.NumberUtils;

public class DeepLink {
    private static final String APP_SCHEME = "astrologyapp";
    private final Uri uri;

    public String targetId;

    public int type;

    public String url;

    public DeepLink(Uri uri) {
        this.uri = uri;
    }

    /**
     * Returns null only for null or empty input. Any other string yields an object, with type left
     * at 0 when there is no scheme or the scheme is neither the app's nor http(s).
     */
    public static DeepLink parse(String url) {
        if (TextUtils.isEmpty(url)) return null;

        DeepLink deepLink = new DeepLink(Uri.parse(url));

        if (!TextUtils.isEmpty(deepLink.getScheme())) {
            // The app-link check runs first, so an https link on the app host is read from its
            // query parameters rather than being given type 1.
            if (deepLink.isAppLink()) {
                deepLink.targetId = deepLink.uri.getQueryParameter("id");
                deepLink.type = NumberUtils.parseInt(deepLink.uri.getQueryParameter("type"));
                deepLink.url = deepLink.uri.getQueryParameter("url");
            } else if (deepLink.isHttpScheme()) {
                deepLink.type = 1;
            }
        }

        return deepLink;
    }

    public String getHost() {
        return uri == null ? "" : uri.getHost();
    }

    public String getScheme() {
        return uri == null ? "" : uri.getScheme();
    }

    public boolean isAppLink() {
        return APP_SCHEME.equals(getScheme()) || "link.astrology.example".equals(uri.getHost());
    }

    public boolean isHttpScheme() {
        return "http".equals(getScheme()) || "https".equals(getScheme());
    }

    public String getTargetUrl() {
        // Concatenating with "" turns the Uri into its string form.
        return TextUtils.isEmpty(url) ? uri + "" : url;
    }
}

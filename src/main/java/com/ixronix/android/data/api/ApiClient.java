/*
 * Gives every caller one shared Retrofit client, built lazily by getRetrofit and kept in a static
 * field until resetRetrofit clears it. The client's OkHttp layer uses a single PrefsCookieJar, so
 * each service created by getService sends and stores cookies the same way. The server position
 * lives in prefs, and getBaseUrl reads it on every call. So getCookie follows a new position at
 * once, but requests keep the old base URL until resetRetrofit is called after setServerPosition.
 */
package com.ixronix.android.data.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixronix.android.util.AppContext;
import com.ixronix.core.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client of the REST API. The base URL is the chosen entry of servers
 * (R.array.api_servers); the choice is kept in prefs and a new client is built after
 * resetRetrofit(). Cookies the server sets (the login session) are kept in prefs and sent with
 * later requests.
 */
public final class ApiClient {
    private static final String PREFS_NAME = "api_client";
    private static final String KEY_SERVER_POSITION = "server_position";
    private static final String COOKIE_PREFS_NAME = "api_cookies";

    /**
     * Read once when the class loads, so AppContext must already hold a context by the time
     * ApiClient is first touched.
     */
    public static String[] servers = AppContext.getContext().getResources().getStringArray(R.array.api_servers);

    private static Retrofit retrofit;
    private static PrefsCookieJar cookieJar;

    private ApiClient() {
    }

    public static <T> T getService(Class<T> service) {
        return getRetrofit().create(service);
    }

    private static synchronized Retrofit getRetrofit() {
        // The base URL is fixed when the client is built; changing the position has no effect on
        // requests until retrofit is cleared again.
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .cookieJar(getCookieJar())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static synchronized PrefsCookieJar getCookieJar() {
        if (cookieJar == null) {
            cookieJar = new PrefsCookieJar(AppContext.getContext());
        }
        return cookieJar;
    }

    /**
     * Value of the cookie the current server set under name (e.g. the login "session"), or null.
     */
    public static String getCookie(String name) {
        // Only cookies whose domain and path match the current base URL are returned, and the
        // first one with the name wins.
        for (Cookie cookie : getCookieJar().loadForRequest(HttpUrl.get(getBaseUrl()))) {
            if (cookie.name().equals(name)) {
                return cookie.value();
            }
        }
        return null;
    }

    /**
     * Later calls of getService build their services on a client for the current server position.
     */
    public static synchronized void resetRetrofit() {
        retrofit = null;
    }

    public static String getBaseUrl() {
        int position = getServerPosition(AppContext.getContext());
        // A stale stored position falls back to the first server, e.g. position 5 with three
        // servers gives servers[0].
        if (position < 0 || position >= servers.length) {
            position = 0;
        }
        return servers[position];
    }

    public static int getServerPosition(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_SERVER_POSITION, 0);
    }

    public static void setServerPosition(Context context, int position) {
        // apply() updates the in-memory prefs at once and writes to disk later, so the next
        // getBaseUrl already sees the new position.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_SERVER_POSITION, position).apply();
    }

    /**
     * Cookies per host, kept in SharedPreferences so the session outlives the process.
     */
    private static class PrefsCookieJar implements CookieJar {
        private final SharedPreferences prefs;

        PrefsCookieJar(Context context) {
            prefs = context.getSharedPreferences(COOKIE_PREFS_NAME, Context.MODE_PRIVATE);
        }

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            List<Cookie> stored = load(url);
            for (Cookie cookie : cookies) {
                Iterator<Cookie> it = stored.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    // A cookie with the same name, domain and path replaces the stored one.
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                // An already expired cookie removes the old one without being added back, which is
                // how a server deletes a cookie such as the session.
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    stored.add(cookie);
                }
            }
            Set<String> values = new HashSet<>();
            for (Cookie cookie : stored) {
                values.add(cookie.toString());
            }
            // All cookies for a host are kept as one string set under the host name, and the whole
            // set is rewritten on each response.
            prefs.edit().putStringSet(url.host(), values).apply();
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            for (Cookie cookie : load(url)) {
                if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }

        private List<Cookie> load(HttpUrl url) {
            List<Cookie> cookies = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (String value : prefs.getStringSet(url.host(), new HashSet<String>())) {
                // Parsing against the request URL rebuilds domain and path defaults; a string that
                // fails to parse gives null and is skipped.
                Cookie cookie = Cookie.parse(url, value);
                // Expired cookies are dropped here but stay in prefs until the next save for that
                // host.
                if (cookie != null && cookie.expiresAt() > now) {
                    cookies.add(cookie);
                }
            }
            return cookies;
        }
    }
}

package com.ixronix.android.util;

import com.ixronix.android.data.api.ApiClient;

/**
 * The session the API server gave at login (its "session" cookie).
 */
public final class SessionUtils {

    private SessionUtils() {
    }

    /**
     * "" when there is no session.
     */
    public static String getSessionId() {
        String session = ApiClient.getCookie("session");
        return session != null ? session : "";
    }
}

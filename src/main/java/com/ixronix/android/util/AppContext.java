package com.ixronix.android.util;

import android.content.Context;

/**
 * Holds the application Context; init() takes any Context and keeps its application context.
 */
public final class AppContext {
    private static Context context;

    private AppContext() {
    }

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }
}

package com.ixronix.astrology.app;

import android.app.Application;

public class App extends Application {
    private static App sApplication;

    public static App getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }
}

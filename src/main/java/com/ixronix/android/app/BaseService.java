/*
 * Initialises the shared AppContext from the application before Service.onCreate runs, so
 * subclasses can rely on it.
 */
package com.ixronix.android.app;

import android.app.Service;

import com.ixronix.android.util.AppContext;

public abstract class BaseService extends Service {
    @Override
    public void onCreate() {
        AppContext.init(getApplication());
        super.onCreate();
    }
}

package com.ixronix.astrology.app;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.ixronix.android.scheduler.RxSetup;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.AppContext;
import com.ixronix.astrology.config.AnalyticsLifecycle;
import com.ixronix.astrology.config.AppUserInfoProvider;
import com.ixronix.astrology.config.StyleMenuAction;
import com.ixronix.astrology.manager.ErrorHandler;
import com.ixronix.astrology.service.AstrologyGTIntentService;
import com.ixronix.astrology.service.AstrologyService;
import com.ixronix.astrology.share.ShareHelper;

public class App extends Application {
    private static App sApplication;

    public static App getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        AppContext.init(this);
        RxSetup.init();
        // The services the code looks up by class through ActivityUtil.getService/getInstance.
        ActivityUtil.register(new AppUserInfoProvider());
        ActivityUtil.register(new ErrorHandler());
        ActivityUtil.register(new AnalyticsLifecycle());
        ActivityUtil.register(new StyleMenuAction());
        // Must run before any share.
        ShareHelper.configurePlatforms();
        // The push SDK hands its client id to AstrologyGTIntentService, which binds it after login.
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, AstrologyGTIntentService.class);
        // Its onCreate opens the IM connection (when logged in) and watches the network.
        AstrologyService.start(this);
    }
}

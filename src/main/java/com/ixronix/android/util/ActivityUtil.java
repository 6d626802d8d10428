package com.ixronix.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stack of live activities, a main-thread handler, and a registry of app-wide services
 * looked up by class.
 * register(Object) puts an Activity on the stack and anything else into the registry;
 * getService/getInstance/find return the latest registered object of the given type.
 */
public final class ActivityUtil {
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();
    private static final List<Object> services = new ArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ActivityUtil() {
    }

    public static synchronized void register(Object o) {
        if (o instanceof Activity) {
            activities.add(new WeakReference<>((Activity) o));
        } else if (o != null) {
            services.add(o);
        }
    }

    public static synchronized void unregister(Object o) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity == null || activity == o) {
                it.remove();
            }
        }
        services.remove(o);
    }

    public static synchronized <T> T getService(Class<T> type) {
        for (int i = services.size() - 1; i >= 0; i--) {
            if (type.isInstance(services.get(i))) {
                return type.cast(services.get(i));
            }
        }
        return null;
    }

    public static <T> T getInstance(Class<T> type) {
        return getService(type);
    }

    public static <T> T find(Class<T> type) {
        return getService(type);
    }

    /**
     * Live activities, oldest first; the last one is the top.
     */
    public static synchronized List<WeakReference<Activity>> getActivities() {
        return new ArrayList<>(activities);
    }

    public static synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    public static Activity currentActivity() {
        return getTopActivity();
    }

    /**
     * The top activity, or the application context when no activity is alive.
     */
    public static Context getContext() {
        Activity activity = getTopActivity();
        return activity != null ? activity : AppContext.getContext();
    }

    /**
     * Fragment manager of the top activity; null when it is not a FragmentActivity.
     */
    public static FragmentManager getTopFragmentManager() {
        Activity activity = getTopActivity();
        return activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager() : null;
    }

    public static FragmentManager getFragmentManager() {
        return getTopFragmentManager();
    }

    /**
     * Finishes the activities on the stack and empties it; with keepTop the top one stays.
     * Registered services are kept.
     */
    public static synchronized void reset(boolean keepTop) {
        Activity top = keepTop ? getTopActivity() : null;
        for (WeakReference<Activity> ref : new ArrayList<>(activities)) {
            Activity activity = ref.get();
            if (activity != null && activity != top && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        if (top != null) {
            activities.add(new WeakReference<>(top));
        }
    }

    public static void post(Runnable r) {
        handler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    public static void runDelayed(Runnable r, long delayMillis) {
        handler.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    /**
     * Runs r now when called on the main thread, otherwise posts it there.
     */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    public static void runOnUiThread(Runnable r) {
        runOnMain(r);
    }

    /**
     * Android release of the device, e.g. "9".
     */
    public static String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Told apart in logs: the process id.
     */
    public static String getTagSuffix() {
        return "-" + Process.myPid();
    }

    /**
     * App tag for the WebView user agent: package name and version name.
     */
    public static String getUserAgentTag() {
        Context context = AppContext.getContext();
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return context.getPackageName() + "/" + version;
    }
}

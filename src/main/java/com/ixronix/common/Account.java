/*
 * Keeps the logged-in user's session. The user JSON is stored under LOGIN_INFO_KEY in preferences
 * through PrefsHelper and mirrored in an in-memory cache map, while the parsed User is held in
 * currentUser. updateUser replaces currentUser, persists its JSON, notifies the singleton's
 * Observers with the new user and reinitializes push/IM. getUser parses the stored JSON lazily
 * when currentUser is empty, and being logged in means only that the stored string is non-empty.
 * clearSession and logout2 wipe the session; logout2 also sends the user to the login screen.
 */
package com.ixronix.common;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.FileUtils;
import com.ixronix.android.util.JsonUtils;
import com.ixronix.android.util.PrefsHelper;
import com.ixronix.android.util.StorageUtils;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.api.system.ApiSystem;
import com.ixronix.astrology.event2.CallEvent;
import com.ixronix.astrology.manager.PushManager;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.account.resp.RespUser;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.account.LoginActivity;
import com.ixronix.im.connection.ImManager;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;
import java.util.Observable;

/**
 * 帐号信息, 用户信息管理
 */
public class Account extends Observable {

    /**
     * Holder idiom: the singleton is created on the first getInstance call, under the JVM's
     * class-initialization locking.
     */
    private static class InstanceHolder {
        private static final Account INSTANCE = new Account();
    }

    public static Account getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static User currentUser;
    /**
     * Captured once when the class is first loaded, so later values returned by AppContext.get()
     * are not seen here.
     */
    static Context appContext = AppContext.get();

    /**
     * True when a file named debug exists in the app directory, or the current user id matches one
     * of the listed ids. A logged-out user has id 0, so then only the file check can pass.
     */
    public static boolean isDebugAccount() {
        String id = String.valueOf(getUserId());
        String f = StorageUtils.getAppDirectory() + "/debug";
        System.out.println("laughing debug " + f + " " + new File(f).exists());
        return new File(f).exists()
                || "17118991".equals(id) || "18519617".equals(id)
                || "11124698".equals(id) || "198706".equals(id)
                || "11539050".equals(id) || "4134723".equals(id)
                || "19193296".equals(id) || "16170739".equals(id)
                || "13287850".equals(id);
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getLoginInfo(context));
    }

    public static boolean isLoggedIn() {
        return isLoggedIn(appContext);
    }

    public static boolean isLoggedOut(FragmentActivity activity) {
        return !isLoggedIn();
    }

    /**
     * Returns 0 when no user can be read, which also happens when the stored JSON fails to parse.
     */
    public static int getUserId() {
        User u = getUser();
        return u == null ? 0 : u.getId();
    }

    public static boolean isCurrentUser(long userId) {
        return getUserId() == userId;
    }

    /**
     * In-memory mirror of preference values by key, consulted before PrefsHelper so a key is
     * normally read from storage once until clearSession empties the map.
     */
    private static Map<String, Object> cache = new Hashtable<String, Object>();
    private static String accountPrefKey = "ACCOUNT";
    public static final String LOGIN_INFO_KEY = "LOGIN_INFO";

    public static void saveAccountInfo(String content) {
        saveValue(accountPrefKey, content);
    }

    public static void saveValue(String key, String content) {
        cache.put(key, content);
        PrefsHelper.getInstance().putString2(key, content);
    }

    /**
     * Writes only when the value changed, so the same cash value triggers no observer notification
     * or IM re-init.
     */
    public static void updateCash(String cash) {
        if (currentUser != null) {
            if (!currentUser.cash.equals(cash)) {
                currentUser.cash = cash;
                updateUser(currentUser);
            }
        }
    }

    /**
     * Asynchronous: on success the fetched user goes through updateUser; errors are left to
     * ApiSubscriber's own handling.
     */
    public static void refreshUserInfo() {
        if (isLoggedIn()) {
            ApiUser.getInstance().userInfo(getUserId()).subscribe(new ApiSubscriber<RespUser>() {
                @Override
                public void onSuccess(RespUser result) {
                    updateUser(result.getResult());
                }
            });
        }
    }

    /**
     * Passing null stores an empty string, which makes isLoggedIn false.
     */
    public static void updateUser(User u) {
        currentUser = u;
        saveValue(LOGIN_INFO_KEY, u == null ? "" : JsonUtils.toJson(u));
        // java.util.Observable sends nothing unless setChanged is called before notifyObservers.
        Account.getInstance().setChanged();
        Account.getInstance().notifyObservers(u);
        PushManager.initIMSystem(AppContext.get());
    }

    public static String getLoginInfo(Context context) {
        // An empty cached string counts as a miss, so an empty login value is re-read from
        // preferences on each call.
        String accountInfo = (String) cache.get(LOGIN_INFO_KEY);
        if (TextUtils.isEmpty(accountInfo)) {
            accountInfo = getStoredValue(LOGIN_INFO_KEY);
            cache.put(LOGIN_INFO_KEY, accountInfo);
        }
        return accountInfo;
    }

    public static User getUser() {
        User u = null;
        if (isLoggedIn(appContext)) {
            try {
                // Parsed only once; later calls return the same object until updateUser or
                // clearSession replaces it. A parse failure is printed and null is returned.
                if (currentUser == null) {
                    currentUser = JsonUtils.fromJson(getLoginInfo(appContext), User.class);
                }
                u = currentUser;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return u;
    }

    public static void clearSession() {
        currentUser = null;
        cache.clear();
        Context context = appContext;
        // IM is shut down and any call is ended before the stored login is blanked.
        ImManager.getInstance().shutdown();
        CallManager.getInstance().postState(CallEvent.CallState.onEndCall);
        if (context != null) {
            // An empty string is written rather than the key being removed, and the empty value in
            // preferences keeps isLoggedIn false on later reads.
            saveValue(LOGIN_INFO_KEY, "");
        }
    }

    public static String getAccountInfo() {
        return getStoredValue(accountPrefKey);
    }

    /**
     * Logs out on the server; when a host is given, the request is bound to it through
     * RxSchedulers.bind. The same local cleanup runs whether the call succeeds or fails with an
     * API error: clear the session, refresh system settings, finish the host, reset activities,
     * open LoginActivity.
     */
    public static void logout2(final ActivityHost activity){
        rx.Observable<BaseResponse> request = ApiUser.getInstance().logout();

        if(activity != null){
            request = request.compose(RxSchedulers.bind(activity));
        }

        request.subscribe(new ApiSubscriber<BaseResponse>() {
            void onLogoutDone() {
                Account.clearSession();
                ApiSystem.getInstance().systemSetting().subscribe();
                if (activity != null) {
                    activity.finish();
                }

                ActivityUtil.reset(false);
                Navigator.start(LoginActivity.class);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                onLogoutDone();
            }

            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                onLogoutDone();
            }
        });
    }

    public static void writeFile(String fileName, String content) {
        FileUtils.write(StorageUtils.getAppDirectory() + "/" + fileName, content, false);
    }

    public static String readFile(String fileName) {
        StringBuilder sb = FileUtils.read(StorageUtils.getAppDirectory() + "/" + fileName);
        return sb != null ? sb.toString() : "";
    }

    /**
     * Caches whatever preferences return, so later reads skip PrefsHelper until clearSession
     * clears the map.
     */
    public static String getStoredValue(String key) {
        String recordInfo = (String) cache.get(key);
        if (recordInfo == null) {
            recordInfo = PrefsHelper.getInstance().getString(key);
            cache.put(key, recordInfo);
        }
        return recordInfo;
    }
}

/*
 * Hosts a web page in a fragment and exposes native actions to its JavaScript through a WVJB
 * bridge client. onViewReady hands registerHandlers to the base class's registerBridge, which maps
 * each handler name to a method here; page calls then arrive with a data object and a response
 * callback. The payment handlers feed startPay, which turns the page's "param" object into a
 * PayOrder, shows loading and answers the page with {"status":100} or {"status":200} when
 * PayManager reports the outcome. Other handlers close the page, open login or another web page,
 * refresh, block scroll drags or return the user or system settings, and scrollListToTop animates
 * the page back to the top.
 */
package com.ixronix.astrology.ui.base.webview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.ixronix.android.ui.fragment.PagedListView;
import com.ixronix.android.util.JsonUtils;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.astrology.model.MSystem;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.pay.PayCallback;
import com.ixronix.astrology.pay.PayManager;
import com.ixronix.astrology.pay.PayOrder;
import com.ixronix.astrology.pay.Product;
import com.ixronix.astrology.ui.account.LoginActivity;
import com.ixronix.common.Account;
import com.ixronix.widget.webview.WVJBWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class JsBridgeWebFragment extends BaseWebViewFragment implements PagedListView {
    public static JsBridgeWebFragment finishIfApk() {
        return new JsBridgeWebFragment();
    }

    @Override
    protected void onViewReady() {
        // Handlers are hooked to the bridge before the base class continues its own ready step in
        // super.onViewReady.
        registerBridge(this::registerHandlers);
        super.onViewReady();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The toolbar may be absent, so it is bound to this fragment as a PagedListView only when
        // present.
        if (toolbar != null) {
            PagedListView.ToolbarBinder.bind(toolbar, this);
        }
    }

    @Override
    public void loadStartUrl() {
        String shareUrl = getShareUrl();
        if (MSystem.isIxronixHost(shareUrl) && Account.isLoggedIn()) {
            loadUrl(shareUrl, null);
        } else {
            loadUrl(shareUrl,null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Reply sent to the page after a successful payment: {"status":100}.
    protected static JSONObject setupRefresh() {
        return buildStatusJson(100);
    }

    // Reply sent to the page after a failed payment: {"status":200}.
    protected static JSONObject failureResponse() {
        return buildStatusJson(200);
    }

    // Builds the JSON from text, e.g. status 100 gives {"status":100}; if parsing throws, the
    // error is printed and null is returned, so a caller may pass a null reply on.
    private static JSONObject buildStatusJson(final int status) {
        JSONObject json = null;
        final String data = "{\"status\":" + status + "}";
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    // Every registration in registerHandlers goes through this one overridable method before
    // reaching the client.
    protected void registerHandler2(WVJBWebViewClient client, String handlerName, WVJBWebViewClient.WVJBHandler wvjbHandler) {
        client.registerHandler(handlerName, wvjbHandler);
    }

    private static final String HEADER_SSO_TOKEN = "x-ssotoken";
    private static final String HEADER_LOCALE = "x-locale";

    // Each entry maps a name the page calls to a method here; the two handlers with "ali" in their
    // names pass way id 1 to startPay and the two with "wchat" or "wechat" pass 2.
    public void registerHandlers(WVJBWebViewClient client) {
        registerHandler2(client, "app.pay.ali.base", (data, callback) -> payAlipayBase(data, callback));
        registerHandler2(client, "app.pay.wchat.base", (data1, callback1) -> payWechatBase(data1, callback1));
        // The user record is sent only when the currently loaded URL passes MSystem.isIxronixHost;
        // for any other URL the handler returns and the page gets no reply.
        registerHandler2(client, "hybrid.vip.getUser", (data2, callback2) -> {
            if (webView != null && MSystem.isIxronixHost(webView.getUrl())) {
                getVipUser(data2, callback2);
            }
        });
        registerHandler2(client, "hybrid.payment.wechat", (data3, callback3) -> payWechatOrder(data3, callback3));
        registerHandler2(client, "hybrid.payment.alipay", (data4, callback4) -> payAlipayOrder(data4, callback4));
        registerHandler2(client, "hybrid.dialog.loading", (data5, callback5) -> routerNavigate(data5, callback5));
        registerHandler2(client, "hybrid.navigation.back", (data6, callback6) -> navigateBack(data6, callback6));
        registerHandler2(client, "app.closePage", (data7, callback7) -> closePageNav(data7, callback7));
        registerHandler2(client, "hybrid.app.systemSetting", (data8, callback8) -> getSystemSetting(data8, callback8));
        registerHandler2(client, "app.hybrid.router.goto", (data9, callback9) -> routerGoto(data9, callback9));
        registerHandler2(client, "hybrid.router.gotoWebPage", (data10, callback10) -> openWebPage(data10, callback10));
        registerHandler2(client, "hybrid.page.refresh", (data11, callback11) -> refreshPage(data11, callback11));
        registerHandler2(client, "hybrid.webview.disableScroll", (data12, callback12) -> setScrollDisabled(data12, callback12));
        registerHandler2(client, "app.login", (data13, callback13) -> openLogin(data13, callback13));
    }

    // Null data is ignored and the callback is never called; otherwise data must be a JSONObject
    // holding the "param" object that startPay reads.
    final void payAlipayBase(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (data != null) {
            final JSONObject json = (JSONObject) data;
            startPay(json, 1, callback);
        }
    }

    final void payWechatBase(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (data != null) {
            final JSONObject json = (JSONObject) data;
            startPay(json, 2, callback);
        }
    }

    // Serialises the current Account user to JSON text and back into a JSONObject for the reply;
    // with a null callback nothing is computed.
    static void getVipUser(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (null != callback) {
            callback.callback(JsonUtils.toJsonObject(JsonUtils.toJson(Account.getUser())));
        }
    }

    // There is no null check here, so data must be a non-null JSONObject before startPay reads it.
    final void payWechatOrder(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        final JSONObject json = (JSONObject) data;
        startPay(json, 2, callback);
    }

    final void payAlipayOrder(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        final JSONObject json = (JSONObject) data;
        startPay(json, 1, callback);
    }

    final void routerNavigate(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        HybridApi.showLoading(this, data);
    }

    final void closePageNav(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        finish();
    }

    // Behaves like closePageNav: the page is finished and the callback is never answered.
    final void navigateBack(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        finish();
    }

    // The callback is used without a null check, so the page must supply one; the reply is
    // whatever MSystem.getSystemSetting returns.
    static void getSystemSetting(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        callback.callback(MSystem.getSystemSetting());
    }

    static void routerGoto(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
    }

    // Expects data like {"url": "..."}; without a string url the JSONException is printed and
    // nothing opens. The page gets no reply either way.
    final void openWebPage(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        try {
            final JSONObject json = (JSONObject) data;
            final String url = json.getString("url");
            Navigator.startWebView(getActivity(), url);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    // Re-runs the base class's content-ready step; any exception it throws is printed and
    // swallowed so the bridge call does not propagate it.
    final void refreshPage(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        try {
            triggerOnContentReady();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Expects {"disableScroll": n}. With n == 1 a touch listener consumes only ACTION_MOVE, so
    // drags stop scrolling while down and up events still reach the page; any other n removes the
    // listener. A missing key or non-JSONObject data is caught and leaves the current listener in
    // place.
    final void setScrollDisabled(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        try {
            JSONObject json = (JSONObject) data;
            int disable = json.getInt("disableScroll");
            if (disable == 1) {
                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                webView.setOnTouchListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens LoginActivity only when nobody is signed in; a signed-in user gets a toast saying
    // login is already done and need not be called. No reply is sent.
    final void openLogin(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
        if (!Account.isLoggedIn()) {
            Navigator.startWithOptions(getActivity(), LoginActivity.class, null);
        } else {
            ToastHelper.show(getActivity(), "已经登录，不需要调用login");
        }
    }

    @Override
    public void scrollListToTop() {
        try {
            // Any running scroll animation is cancelled first so two animators never drive
            // scrollTo at once.
            if (scrollAnimator != null) {
                scrollAnimator.cancel();
            }
            int scrollY = webView.getScrollY();
            scrollAnimator = new ValueAnimator();
            // With a single int value the animator runs from 0 up to scrollY over 300 ms, so
            // scrollY - value falls to 0; e.g. from 900, a value of 300 puts the page at 600 and
            // the final 900 puts it at the top.
            scrollAnimator.setIntValues(scrollY);
            scrollAnimator.setDuration(300L);
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation.getAnimatedValue() instanceof Integer) {
                        int value = (Integer) animation.getAnimatedValue();
                        // The web view can be gone by the time a frame fires, so each frame checks
                        // it.
                        if (webView != null) {
                            webView.scrollTo(0, scrollY - value);
                        }
                    }
                }
            });
            scrollAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Kept between calls so a second scrollListToTop can cancel the first animation.
    ValueAnimator scrollAnimator;

    // Reads obj.param into a PayOrder and starts payment with wayId. A missing param throws
    // JSONException before showLoading, so neither the loading state nor any reply happens. The
    // callback may be null and is only checked when a result arrives.
    protected void startPay(final JSONObject obj, final int wayId,
                            final WVJBWebViewClient.WVJBResponseCallback callback) {
        try {
            final JSONObject json = obj.getJSONObject("param");
            PayOrder payOrder = JsonUtils.fromJson(json.toString(), PayOrder.class);
            showLoading();
            PayManager.startPay(getActivity(), wayId, payOrder, new PayCallback() {
                @Override
                public void onPaySuccess(Product product) {
                    JSONObject data = setupRefresh();
                    if (callback != null) {
                        callback.callback(data);
                    }
                }

                @Override
                public void onPayFailed(Product product, String desc) {
                    JSONObject data = failureResponse();
                    if (callback != null) {
                        callback.callback(data);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

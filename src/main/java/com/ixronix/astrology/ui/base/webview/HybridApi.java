package com.ixronix.astrology.ui.base.webview;

import android.text.TextUtils;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.astrology.R;

import org.json.JSONObject;

public class HybridApi {

    // "hidden" == 1 dismisses the progress dialog; otherwise it is shown with "message" or the default text
    public static void showLoading(ActivityHost activity, Object data) {
        String message = null;
        int hidden = 0;
        // Any failure, such as data not being a JSONObject or a missing key, is only logged.
        // A missing "hidden" counts as 0 and does not stop "message" from being read; without
        // a message the dialog shows the default text.
        try {
            JSONObject json = (JSONObject) data;
            hidden = json.optInt("hidden");
            message = json.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (1 == hidden) {
            activity.dismissProgress();
        } else {
            if (TextUtils.isEmpty(message)) {
                activity.showProgress(R.string.loading);
            } else {
                activity.showProgress(message);
            }
        }
    }

    public static final String PAYMENT_WECHAT = "hybrid.payment.wechat";//微信支付

    public static final String PAYMENT_ALIPAY = "hybrid.payment.alipay";//支付宝

    public static final String VIP_GET_USER = "hybrid.vip.getUser";//获取VIP会员

    public static final String DIALOG_LOADING = "hybrid.dialog.loading";

    public static final String NAVIGATION_BACK = "hybrid.navigation.back";//导航返回

    public static final String APP_SYS_INFO = "hybrid.app.sysInfo";//机型信息

    // APP设置项
    public static final String APP_SYSTEM_SETTING = "hybrid.app.systemSetting";

    /**
     * Names are matched as exact strings; this one carries an "app." prefix the others lack.
     */
    public static final String ROUTER_GOTO = "app.hybrid.router.goto";//跳转

    public static final String ROUTER_GOTO_WEB_PAGE = "hybrid.router.gotoWebPage";//打开webPge

    public static final String PAGE_REFRESH = "hybrid.page.refresh"; //刷新

    public static final String WEBVIEW_DISABLE_SCROLL = "hybrid.webview.disableScroll";//不滑动手势
}

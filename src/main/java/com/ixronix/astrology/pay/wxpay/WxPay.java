/*
 * Sends a WeChat pay request built from a PayOrder and keeps one static callback that detects a
 * return without a pay result. pay copies the order fields into a PayReq, registers the app ID and
 * sends the request. It then stores a RequestCallback holding WXPayEntryActivity's instance count
 * at send time. When that callback fires, onPayReturned clears it and reports failure through
 * PayManager if the count has not changed.
 */
package com.ixronix.astrology.pay.wxpay;

import com.ixronix.android.util.AppContext;
import com.ixronix.astrology.R;
import com.ixronix.astrology.manager.ShareUtils;
import com.ixronix.astrology.pay.PayManager;
import com.ixronix.astrology.pay.PayOrder;
import com.ixronix.astrology.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPay {

    /**
     * Pending callback from the latest pay call, so only one payment is tracked at a time; it is
     * null again once onPayReturned runs.
     */
    static PayCallback callback;

    public static PayCallback getCallback() {
        return callback;
    }

    public static void pay(PayOrder order) {
        PayReq request = new PayReq();
        request.appId = order.appid;
        request.partnerId = order.partnerid;
        request.prepayId = order.prepayid;
        request.nonceStr = order.noncestr;
        request.timeStamp = order.timestamp;
        request.packageValue = order.pack;
        request.sign = order.sign;

        IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getContext(), ShareUtils.WECHAT_APP_ID);
        api.registerApp(ShareUtils.WECHAT_APP_ID);
        api.sendReq(request);
        // remember the entry activity count; if it is unchanged on return, no pay result arrived
        callback = RequestCallback.create(WXPayEntryActivity.getInstanceCount());
    }

    static void onPayReturned(int requestCode) {
        callback = null;

        int instanceCountFromResume = WXPayEntryActivity.getInstanceCount();
        // Equal counts mean no entry activity instance was created since the request was sent,
        // e.g. count 3 at send and still 3 on return.
        if (instanceCountFromResume == requestCode) {
            PayManager.getInstance().onPayFailed(AppContext.getContext().getString(R.string.pay_failed));
        }
    }
}

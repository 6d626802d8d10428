/*
 * Receives WeChat Pay results and forwards them to the PayManager singleton. The SDK delivers each
 * result through handleIntent, which calls onResp. For responses of type COMMAND_PAY_BY_WX, the
 * error code picks a localized message and leads to either onPaySuccess or onPayFailed with that
 * message. Every request and every response finishes the activity. instanceCount counts handled
 * intents, from first creation and from later onNewIntent calls, and can be read statically.
 */
package com.ixronix.astrology.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.util.DebugLog;
import com.ixronix.astrology.R;
import com.ixronix.astrology.manager.ShareUtils;
import com.ixronix.astrology.pay.PayManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 描述 : 处理支付的情况. <br/>
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    /**
     * This count is static and never reset, so it totals intents handled over the process
     * lifetime, not live activity instances.
     */
    private static int instanceCount = 0;
    private IWXAPI api;

    private String payResultMessage;

    public static int getInstanceCount() {
        return instanceCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, ShareUtils.WECHAT_APP_ID);
        api.handleIntent(getIntent(), this);
        instanceCount++;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reuses the api built in onCreate, since onNewIntent is only delivered to an existing
        // instance.
        api.handleIntent(intent, this);
        instanceCount++;
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        DebugLog.logError(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Responses of other types skip PayManager but still finish the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0:
                    payResultMessage = getString(R.string.pay_success);
                    PayManager.getInstance().onPaySuccess();
                    break;
                // Code -2 gives the cancel message; -3 and every other nonzero code give the
                // generic failure message.
                case -2:
                    payResultMessage = getString(R.string.pay_cancel);
                    PayManager.getInstance().onPayFailed(payResultMessage);
                    break;
                case -3:
                    payResultMessage = getString(R.string.pay_failed);
                    PayManager.getInstance().onPayFailed(payResultMessage);
                    break;
                default:
                    payResultMessage = getString(R.string.pay_failed);
                    PayManager.getInstance().onPayFailed(payResultMessage);
                    break;
            }
        }
        finish();
    }
}

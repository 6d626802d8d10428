/*
 * Receives payment results through the IWXAPI. Each launch and each new intent is handed to
 * handleIntent with this activity as the event handler, and the SDK then calls back onReq or
 * onResp. onResp maps the result's error code to a localized message, reports success or failure
 * to the PayManager singleton, and then finishes the activity. A static counter counts the handled
 * intents across all instances.
 */
package com.ixronix.echo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixronix.android.util.DebugLog;
import com.ixronix.astrology.R;
import com.ixronix.astrology.manager.ShareUtils;
import com.ixronix.astrology.pay.PayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;//IWXAPI 是第三方app和微信通信的openApi接口

	private String message;
	/**
	 * Shared by every instance and only incremented here, never reset; callers read it through
	 * getWxPayCallCount.
	 */
	private static int WX_PAY_CALL_COUNT = 0;

	public static int getWxPayCallCount() {
		return WX_PAY_CALL_COUNT;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, ShareUtils.WECHAT_APP_ID);
		api.handleIntent(getIntent(), this);
		WX_PAY_CALL_COUNT++;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the intent that was just delivered.
		setIntent(intent);
		api.handleIntent(intent, this);
		WX_PAY_CALL_COUNT++;
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		DebugLog.logError(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5 is the pay response type
		if (resp.getType() == 5) {
			// Code 0 reports success. Codes -2 and -3 report failure with the cancel and failed
			// messages. Any other code also reports failure with the generic failed message.
			switch (resp.errCode) {
			case 0:
				message = getString(R.string.pay_success);
				PayManager.getInstance().onPaySuccess();
				break;
			case -2:
				message = getString(R.string.pay_cancel);
				PayManager.getInstance().onPayFailed(message);
				break;
			case -3:
				message = getString(R.string.pay_failed);
				PayManager.getInstance().onPayFailed(message);
				break;
			default:
				message = getString(R.string.pay_failed);
				PayManager.getInstance().onPayFailed(message);
				break;
			}
		}
		// Runs for every response, including responses that are not of the pay type.
		finish();

	}
}

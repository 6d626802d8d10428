/*
 * Receives WeChat SDK callbacks for login and share results, turns them into app events, then
 * closes itself. Both onCreate and onNewIntent build an IWXAPI with the app id and pass the
 * current intent to handleIntent, which calls back onReq or onResp on this activity. An auth
 * response is posted as a WECHAT_LOGIN event carrying the response. A share response becomes
 * WECHAT_SHARE_SUCCESS when errCode is 0 and SHARE_CANCEL otherwise. Requests from WeChat just
 * finish the activity.
 */
package com.ixronix.astrology.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.manager.ShareUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ShareUtils.WECHAT_APP_ID, false);
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run before handleIntent, because handleIntent is given getIntent();
        // without it the earlier intent would be handled again.
        setIntent(intent);
        api = WXAPIFactory.createWXAPI(this, ShareUtils.WECHAT_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                finishActivity();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                handleShowMessage((ShowMessageFromWX.Req) req);
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("onresp:", resp + "");
        // A response that is neither an auth nor a share response is only logged, and the activity
        // is not finished.
        if (resp instanceof SendAuth.Resp) {
            handleLoginResponse((SendAuth.Resp) resp);
        } else if (resp instanceof SendMessageToWX.Resp) {
            // Any nonzero error code, not only a user cancel, is reported as SHARE_CANCEL.
            switch (resp.errCode) {
                case 0:
                    Event.postEvent(Event.EventType.WECHAT_SHARE_SUCCESS);
                    break;
                default:
                    Event.postEvent(Event.EventType.SHARE_CANCEL);
                    break;
            }
            finish();
        }
    }

    private void handleLoginResponse(SendAuth.Resp resp) {
        // The response object itself is attached, so listeners read its fields from the event
        // data.
        final Event event = new Event(Event.EventType.WECHAT_LOGIN);
        event.setData(resp);
        Event.postEvent(event);
        finish();
    }

    private void finishActivity() {
        finish();
    }

    private void handleShowMessage(ShowMessageFromWX.Req req) {
        finish();
    }
}

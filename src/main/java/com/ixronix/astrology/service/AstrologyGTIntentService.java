/*
 * Receives callbacks from the com.igexin push SDK service; only the client-ID callback does any
 * work. onReceiveClientId stores the ID in a static field and calls bindClientId. When an account
 * is logged in, bindClientId sends that ID to the server through ApiSystem.bindDevice and logs
 * success. Because bindClientId is public and static, it can be called again later with the last
 * stored ID.
 */
package com.ixronix.astrology.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.astrology.api.system.ApiSystem;
import com.ixronix.common.Account;

public class AstrologyGTIntentService extends GTIntentService {

    /**
     * Last client ID delivered by the SDK, shared with bindClientId; it is null until
     * onReceiveClientId first runs.
     */
    public static String clientId;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        clientId = clientid;
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        bindClientId();
    }

    public static void bindClientId() {
        // Skipped when nobody is logged in, and nothing here retries the bind, so a later
        // bindClientId call is needed to register the ID.
        if (Account.isLoggedIn()) {
            ApiSystem.getInstance().bindDevice(clientId).subscribe(new ApiSubscriber<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    Log.e("GTIntentService", "bind success -> clientid = " + clientId);
                }
            });
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }
}

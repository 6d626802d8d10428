/*
 * Covers sharing from the wallet screen and the WeChat answers that come back through
 * WXEntryActivity. openShareDialog logs in if needed, opens the wallet and returns its share
 * dialog once the dialog's view exists. fromWechat builds the intent WeChat sends back, using a
 * response object prepared by resp. The tests check the toast each answer leads to, whether the
 * dialog is dismissed, whether WXEntryActivity finishes, and that a login answer is posted on the
 * default EventBus.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.share.ShareDialog;
import com.ixronix.astrology.ui.wallet.WalletActivity;
import com.ixronix.astrology.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The share dialog gets its content from the server and shares through the Umeng stand-in,
 * which reports a failure. WeChat's answers reach the app through WXEntryActivity.
 */
public class ShareTest extends AppTestBase {

    @Test
    public void shareFromWalletReportsFailure() throws Exception {
        ShareDialog dialog = openShareDialog();
        // The WeChat button starts the share. The loop advances the looper each round until the
        // failure toast appears, which marks the end of the share.
        dialog.getView().findViewById(R.id.share_wechat).performClick();
        await("the share to end", () -> {
            idleFor(50);
            return application().getString(R.string.share_failed).equals(ShadowToast.getTextOfLatestToast());
        });
        // Either the dismiss is still in progress or the fragment is already gone.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void wechatShareAnswersReachTheOpenDialog() throws Exception {
        ShareDialog dialog = openShareDialog();
        // Error code 0 means success. The entry activity is destroyed right after setup, and the
        // open dialog still shows the success toast and closes.
        Robolectric.buildActivity(WXEntryActivity.class, fromWechat(resp(new SendMessageToWX.Resp(), 0))).setup().destroy();
        idleFor(50);
        assertEquals(application().getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isRemoving() || !dialog.isAdded());

        // A second dialog, this time answered with a user cancel. The entry activity finishes
        // itself after passing the answer on.
        dialog = openShareDialog();
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class,
                fromWechat(resp(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL))).setup();
        idleFor(50);
        assertEquals(application().getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(entry.get().isFinishing());
        entry.destroy();
    }

    @Test
    public void wechatLoginAnswerIsPosted() throws Exception {
        EventRecorder subscriber = new EventRecorder();
        List<Event> events = subscriber.events;
        // The recorder collects events posted on the default bus. It is unregistered in finally so
        // it does not receive events from later tests.
        EventBus.getDefault().register(subscriber);
        try {
            SendAuth.Resp auth = resp(new SendAuth.Resp(), 0);
            auth.code = "wx-code";
            ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat(auth)).setup();
            assertTrue(entry.get().isFinishing());
            entry.destroy();
            // The first recorded event is the login answer, and it carries the SendAuth.Resp with
            // its code.
            assertEquals(Event.EventType.WECHAT_LOGIN, events.get(0).getType());
            assertEquals("wx-code", ((SendAuth.Resp) events.get(0).getData()).code);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Logs in, opens the wallet and taps its share button; returns the share dialog once shown. */
    private ShareDialog openShareDialog() throws Exception {
        // Logs in only if the server has no user with this phone yet, so a second call within one
        // test reuses that user.
        if (server.userIdForPhone("13800000005") < 0) {
            login("13800000005");
        }
        WalletActivity wallet = start(WalletActivity.class, new Intent(application(), WalletActivity.class));
        await("the wallet", () -> {
            idleFor(10);
            // The test waits until the share view has a click listener before tapping it.
            return wallet.findViewById(R.id.v_share).hasOnClickListeners();
        });
        resetClickDebounce();
        wallet.findViewById(R.id.v_share).performClick();
        // A one-element array lets the lambda hand the found fragment out.
        final ShareDialog[] dialog = new ShareDialog[1];
        await("the share dialog", () -> {
            idleFor(10);
            Fragment f = wallet.getSupportFragmentManager().findFragmentByTag("share");
            // The fragment tagged "share" counts only once it is a ShareDialog whose view exists,
            // because the tests look up buttons in that view.
            dialog[0] = f instanceof ShareDialog && f.getView() != null ? (ShareDialog) f : null;
            return dialog[0] != null;
        });
        return dialog[0];
    }

    private static <T extends BaseResp> T resp(T resp, int errCode) {
        // Sets the error code and returns the same object under its own type, so that
        // SendAuth.Resp fields such as code stay reachable.
        resp.errCode = errCode;
        return resp;
    }

    /** The intent WeChat sends back to the app's WXEntryActivity with an answer. */
    private static Intent fromWechat(BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the response's fields into the extras that WXEntryActivity reads back.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=test";
        int sdkVersion = 0x27000D00;
        String appPackage = "com.tencent.mm";
        Intent intent = new Intent(application(), WXEntryActivity.class);
        intent.putExtras(extras);
        // content, sdkVersion and appPackage are each set as an extra and are also passed to the
        // call whose result fills the checksum extra, so these values have to match.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", appPackage);
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, appPackage));
        return intent;
    }
}

/*
 * Opens web pages in FragmentContainerActivity and talks to them the way the page's bridge script
 * would. openPage waits for the WebView to appear. pageLoaded fires the page-start and page-finish
 * callbacks on the WebView's client, since the shadow WebView loads nothing. callFromPage sends
 * one handler call through the WebViewJavascriptBridge message queue and reads back the answer.
 * The tests cover the agreement page and its handlers for a logged-out user, link and navigation
 * handlers for a logged-in user, and a page surviving recreation.
 */
package com.ixronix.astrology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixronix.android.app.FragmentContainerActivity;
import com.ixronix.android.app.IntentBuilder;
import com.ixronix.astrology.api.system.ApiSystem;
import com.ixronix.astrology.manager.DataCacheManager;
import com.ixronix.astrology.model.MSystem;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.account.LoginActivity;
import com.ixronix.astrology.ui.setting.AboutActivity;
import com.ixronix.common.Account;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app web page (FragmentContainerActivity hosting JsBridgeWebFragment) and the
 * handlers the page calls through the JS bridge.
 */
public class WebPageTest extends AppTestBase {

    @Test
    public void webPageAndJsBridge() throws Exception {
        // The user is logged out, so app.login later in the test must open the login screen.
        Account.clearSession();
        ApiSystem.loadSystemSettings();
        // The systemSetting handler answers from these settings, so the settings are loaded first.
        await("the system settings", () -> MSystem.getSystemSetting().service_telephone != null);
        AboutActivity about = start(AboutActivity.class, new Intent(application(), AboutActivity.class));
        // The about screen's rows are tapped only after the about info is in the cache.
        await("the about info", () -> DataCacheManager.getInstance().get("about_info") != null);
        about.findViewById(R.id.agreement_rl).performClick();
        Intent next = shadowOf(application()).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), next.getComponent().getClassName());

        WebView webView = openPage(next);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/index/agreement"));
        pageLoaded(webView);

        JSONObject handlers = (JSONObject) callFromPage(webView, "app.jsB.getAllHandler", null);
        // The list comes from the getAllHandler answer. The whole answer object is used as the
        // failure message.
        assertTrue(handlers.toString(), handlers.getJSONArray("list").toString().contains("\"app.login\""));
        JSONObject setting = (JSONObject) callFromPage(webView, "hybrid.app.systemSetting", null);
        assertEquals("400-000-0000", setting.getString("service_telephone"));

        callFromPage(webView, "app.login", null);
        // Activity starts go through the web view's own activity, so the intent is read from that
        // activity's shadow, not the application's.
        assertEquals(LoginActivity.class.getName(),
                shadowOf((Activity) webView.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageHandlersForLoggedInUserNewPageAndBack() throws Exception {
        login("13800000002");
        Navigator.startWebView(application(), "http://127.0.0.1:" + server.getPort() + "/share");
        Intent intent = shadowOf(application()).getNextStartedActivity();
        WebView webView = openPage(intent);
        pageLoaded(webView);
        // With a user logged in, the R.id.ptr view is enabled.
        assertTrue(((Activity) webView.getContext()).findViewById(R.id.ptr).isEnabled());

        // a link to another app asks first, and OK opens it
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:4000000000");
        // Idling lets the confirmation dialog appear. Its confirm button then starts an intent
        // carrying the tel: link unchanged.
        idleFor(10);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("tel:4000000000", shadowOf((Activity) webView.getContext()).getNextStartedActivity().getDataString());

        callFromPage(webView, "app.login", null);
        // When a user is already logged in, app.login starts nothing and only shows a toast.
        assertNull(shadowOf((Activity) webView.getContext()).getNextStartedActivity());
        assertEquals("已经登录，不需要调用login", ShadowToast.getTextOfLatestToast());

        callFromPage(webView, "hybrid.router.gotoWebPage", "{\"url\":\"http://127.0.0.1/next\"}");
        Intent page = shadowOf((Activity) webView.getContext()).getNextStartedActivity();
        // gotoWebPage opens a new page and passes its URL as string1.
        assertEquals("http://127.0.0.1/next", IntentBuilder.fromBundle(page.getExtras()).string1);

        callFromPage(webView, "hybrid.navigation.back", null);
        // navigation.back finishes the page's activity.
        assertTrue(((Activity) webView.getContext()).isFinishing());
    }

    /** The system recreates a web page, say after a rotation, and it shows its page again. */
    @Test
    public void recreatedWebPageShowsItsPage() throws Exception {
        Navigator.startWebView(application(), "http://127.0.0.1:" + server.getPort() + "/share");
        ActivityController<FragmentContainerActivity> page = Robolectric.buildActivity(
                FragmentContainerActivity.class, shadowOf(application()).getNextStartedActivity()).setup();
        idleFor(10);
        // recreate() takes the activity through teardown into a new instance, and the new instance
        // must build its WebView again.
        page.recreate();
        idleFor(10);
        assertNotNull(find(page.get().getWindow().getDecorView(), WebView.class));
    }

    private static WebView openPage(Intent intent) throws Exception {
        FragmentContainerActivity page = start(FragmentContainerActivity.class, intent);
        final WebView[] webView = new WebView[1];
        // The WebView is found by searching the decor view on each round, with the looper advanced
        // 10 ms between rounds, until it appears.
        await("the web page", () -> {
            idleFor(10);
            webView[0] = find(page.getWindow().getDecorView(), WebView.class);
            return webView[0] != null;
        });
        return webView[0];
    }

    /** The web view tells its client that the page has loaded. */
    private static void pageLoaded(WebView webView) {
        // The shadow WebView never loads the URL, so the client's callbacks are called by hand
        // with the last loaded URL.
        String url = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    /** The page calls a native handler as the bridge script does and returns the handler's answer. */
    private static Object callFromPage(WebView webView, String handler, String data) throws Exception {
        ShadowWebView page = shadowOf(webView);
        // Navigating to the queue URL tells the native side that messages are waiting. The native
        // side then evaluates a script to fetch them, and the callback of that script is answered
        // below.
        page.getWebViewClient().shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__");
        // The message is a single call inside a JSON array: the handler name, a callback id made
        // of cb_ plus the handler name, and data only when it is given. For app.login with no data
        // it reads [{"handlerName":"app.login","callbackId":"cb_app.login"}].
        String message = "[{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_" + handler + "\""
                + (data == null ? "" : ",\"data\":" + data) + "}]";
        // Script results come back as JSON values, so the message is passed as a JSON-quoted
        // string, just as a script returning a string would deliver it.
        page.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(message));
        idleFor(10);
        String sent = page.getLastEvaluatedJavascript();
        // A handler answers by evaluating a _handleMessageFromJava call. If anything else was
        // evaluated last, no answer came and null is returned.
        if (!sent.startsWith("WebViewJavascriptBridge._handleMessageFromJava(")) {
            return null;
        }
        // The text between the first '(' and the last ')' is a quoted JSON string. nextValue
        // unquotes it, and the result is parsed as the answer object.
        String json = sent.substring(sent.indexOf('(') + 1, sent.lastIndexOf(')'));
        JSONObject answer = new JSONObject((String) new org.json.JSONTokener(json).nextValue());
        // responseData is returned only if responseId names this call's callback id; otherwise the
        // result is null.
        return ("cb_" + handler).equals(answer.optString("responseId")) ? answer.opt("responseData") : null;
    }
}

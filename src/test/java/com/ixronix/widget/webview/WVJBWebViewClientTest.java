package com.ixronix.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The native side of the JS bridge: messages queued before the page has loaded go out once it has,
 * a page call reaches its handler and the handler's answer goes back under the call's id, and an
 * unknown handler name is answered by the default handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WVJBWebViewClientTest {

    @Test
    public void callsGoBothWays() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        final Object[] received = new Object[1];
        WVJBWebViewClient client = new WVJBWebViewClient(webView,
                (data, callback) -> callback.callback(WVJBWebViewClient.createUndefineJsonObject()));
        client.registerHandler("native.echo", (data, callback) -> {
            received[0] = data;
            callback.callback("done");
        });

        client.callHandler("page.hello", "early", null);
        client.onPageFinished(webView, "http://127.0.0.1/");
        String sent = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(sent, sent.startsWith("WebViewJavascriptBridge._handleMessageFromJava("));
        assertTrue(sent, sent.contains("page.hello"));

        assertTrue(client.shouldOverrideUrlLoading(webView, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
        assertEquals("WebViewJavascriptBridge._fetchQueue();",
                Shadows.shadowOf(webView).getLastEvaluatedJavascript());

        client.handleQueue(JSONObject.quote("[{\"handlerName\":\"native.echo\",\"data\":{\"a\":1},\"callbackId\":\"cb_1\"}]"));
        assertEquals(1, ((JSONObject) received[0]).getInt("a"));
        String answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb_1") && answer.contains("done"));

        client.handleQueue(JSONObject.quote("[{\"handlerName\":\"native.missing\",\"callbackId\":\"cb_2\"}]"));
        answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb_2") && answer.contains("404"));
    }
}

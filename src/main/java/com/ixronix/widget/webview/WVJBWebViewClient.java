package com.ixronix.widget.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixronix.android.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebViewClient carrying a JavaScript bridge (WebViewJavascriptBridge style) between the page and
 * named native handlers, both ways.
 * <p>
 * When a page has loaded, the bridge script is put into it as window.WebViewJavascriptBridge (with
 * registerHandler, callHandler, send and init) and the event "WebViewJavascriptBridgeReady" is
 * fired on the document. A message is a JSON object: {handlerName, data, callbackId} calls a
 * handler (the default handler when handlerName is missing) and {responseId, responseData}
 * answers an earlier call whose callbackId it repeats. The page queues its messages and loads
 * wvjbscheme://__WVJB_QUEUE_MESSAGE__ in a hidden iframe; this client catches that url and fetches
 * the queue with WebViewJavascriptBridge._fetchQueue(). Messages to the page go through
 * WebViewJavascriptBridge._handleMessageFromJava(json); those sent before the script is in the
 * page wait until it is.
 */
public class WVJBWebViewClient extends WebViewClient {

    public static final String SCHEME            = "wvjbscheme";
    public static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";
    private static final String TAG              = "WVJBWebViewClient";

    private static final String BRIDGE_JS = ""
            + "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var messagingIframe;var sendMessageQueue=[];var messageHandlers={};var responseCallbacks={};var uniqueId=1;"
            + "function init(messageHandler){WebViewJavascriptBridge._messageHandler=messageHandler;}"
            + "function send(data,responseCallback){_doSend({data:data},responseCallback);}"
            + "function registerHandler(handlerName,handler){messageHandlers[handlerName]=handler;}"
            + "function callHandler(handlerName,data,responseCallback){_doSend({handlerName:handlerName,data:data},responseCallback);}"
            + "function _doSend(message,responseCallback){"
            + "if(responseCallback){var callbackId='cb_'+(uniqueId++)+'_'+new Date().getTime();"
            + "responseCallbacks[callbackId]=responseCallback;message.callbackId=callbackId;}"
            + "sendMessageQueue.push(message);messagingIframe.src='" + SCHEME + "://" + QUEUE_HAS_MESSAGE + "';}"
            + "function _fetchQueue(){var messageQueueString=JSON.stringify(sendMessageQueue);sendMessageQueue=[];return messageQueueString;}"
            + "function _dispatchMessageFromJava(messageJSON){setTimeout(function(){"
            + "var message=JSON.parse(messageJSON);var responseCallback;"
            + "if(message.responseId){responseCallback=responseCallbacks[message.responseId];"
            + "if(!responseCallback){return;}responseCallback(message.responseData);delete responseCallbacks[message.responseId];}"
            + "else{if(message.callbackId){var callbackResponseId=message.callbackId;"
            + "responseCallback=function(responseData){_doSend({responseId:callbackResponseId,responseData:responseData});};}"
            + "var handler=WebViewJavascriptBridge._messageHandler;if(message.handlerName){handler=messageHandlers[message.handlerName];}"
            + "try{if(handler){handler(message.data,responseCallback);}}"
            + "catch(exception){if(typeof console!='undefined'){console.log('WebViewJavascriptBridge: WARNING: javascript handler threw.',message,exception);}}}"
            + "});}"
            + "function _handleMessageFromJava(messageJSON){_dispatchMessageFromJava(messageJSON);}"
            + "window.WebViewJavascriptBridge={init:init,send:send,registerHandler:registerHandler,callHandler:callHandler,"
            + "_fetchQueue:_fetchQueue,_handleMessageFromJava:_handleMessageFromJava};"
            + "var doc=document;messagingIframe=doc.createElement('iframe');messagingIframe.style.display='none';"
            + "doc.documentElement.appendChild(messagingIframe);"
            + "var readyEvent=doc.createEvent('Events');readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "readyEvent.bridge=WebViewJavascriptBridge;doc.dispatchEvent(readyEvent);"
            + "})();";

    protected final WebView webView;
    private final WVJBHandler defaultHandler;
    private final Map<String, WVJBHandler>          messageHandlers   = new HashMap<>();
    private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<>();
    private List<JSONObject> startupMessageQueue = new ArrayList<>();
    private long    uniqueId;
    private boolean logging;

    public WVJBWebViewClient(WebView webView, WVJBHandler defaultHandler) {
        this.webView = webView;
        this.defaultHandler = defaultHandler;
        webView.getSettings().setJavaScriptEnabled(true);
    }

    public void enableLogging(boolean enabled) {
        logging = enabled;
    }

    public void registerHandler(String handlerName, WVJBHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public Map<String, WVJBHandler> getMessageHandlers() {
        return messageHandlers;
    }

    /**
     * Sends data to the page's handler of that name; the page's answer, if any, goes to callback
     * (which may be null).
     */
    public void callHandler(String handlerName, Object data, WVJBResponseCallback callback) {
        sendData(data, callback, handlerName);
    }

    /**
     * The answer the default handler gives a call of a handler that is not registered.
     */
    public static JSONObject createUndefineJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("status", 404);
            object.put("message", "undefined handler");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Opens the url with whatever app handles it (the data is not used).
     */
    public boolean handleOverrideUrl(Uri uri, Object extra) {
        Context context = webView.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            log("no app for " + uri);
            return false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(SCHEME)) {
            if (url.indexOf(QUEUE_HAS_MESSAGE) > 0) {
                flushMessageQueue();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public synchronized void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new page has no bridge yet, so messages wait again until it has loaded.
        if (startupMessageQueue == null) {
            startupMessageQueue = new ArrayList<>();
        }
    }

    @Override
    public synchronized void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        executeJavascript(BRIDGE_JS, null);
        List<JSONObject> queued = startupMessageQueue;
        startupMessageQueue = null;
        if (queued != null) {
            for (JSONObject message : queued) {
                dispatchMessage(message);
            }
        }
    }

    private synchronized void sendData(Object data, WVJBResponseCallback callback, String handlerName) {
        JSONObject message = new JSONObject();
        try {
            if (data != null) {
                message.put("data", toJsonValue(data));
            }
            if (callback != null) {
                String callbackId = "java_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        queueMessage(message);
    }

    private synchronized void queueMessage(JSONObject message) {
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        log("SEND " + message);
        executeJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + JSONObject.quote(message.toString()) + ");", null);
    }

    private void flushMessageQueue() {
        executeJavascript("WebViewJavascriptBridge._fetchQueue();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                handleQueue(value);
            }
        });
    }

    /**
     * value is the script's result as JSON, i.e. the queue's JSON text as a JSON string.
     */
    void handleQueue(String value) {
        if (value == null || value.length() == 0 || "null".equals(value)) {
            return;
        }
        try {
            Object text = new JSONTokener(value).nextValue();
            JSONArray messages = new JSONArray(text instanceof String ? (String) text : value);
            for (int i = 0; i < messages.length(); i++) {
                handleMessage(messages.getJSONObject(i));
            }
        } catch (JSONException e) {
            log("bad message queue " + value);
        }
    }

    private void handleMessage(JSONObject message) throws JSONException {
        log("RECEIVE " + message);
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            WVJBResponseCallback callback;
            synchronized (this) {
                callback = responseCallbacks.remove(responseId);
            }
            if (callback != null) {
                callback.callback(message.opt("responseData"));
            }
            return;
        }
        WVJBResponseCallback responseCallback = null;
        final String callbackId = message.optString("callbackId", null);
        if (callbackId != null) {
            responseCallback = new WVJBResponseCallback() {
                @Override
                public void callback(Object data) {
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", toJsonValue(data));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    queueMessage(response);
                }
            };
        }
        WVJBHandler handler;
        String handlerName = message.optString("handlerName", null);
        if (handlerName != null) {
            handler = messageHandlers.get(handlerName);
            if (handler == null) {
                // An unknown name goes to the default handler, which answers that it is undefined.
                handler = defaultHandler;
            }
        } else {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.request(message.opt("data"), responseCallback);
        }
    }

    /**
     * JSON values and strings go as they are; other objects as their Gson JSON.
     */
    private static Object toJsonValue(Object data) throws JSONException {
        if (data == null) {
            return JSONObject.NULL;
        }
        if (data instanceof JSONObject || data instanceof JSONArray || data instanceof String
                || data instanceof Number || data instanceof Boolean) {
            return data;
        }
        return new JSONTokener(JsonUtils.toJson(data)).nextValue();
    }

    private void executeJavascript(final String script, final ValueCallback<String> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluate(script, callback);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    evaluate(script, callback);
                }
            });
        }
    }

    /**
     * Before KitKat a script can only be loaded as a javascript: url, which gives no result, so
     * the page's queue cannot be fetched there.
     */
    private void evaluate(String script, ValueCallback<String> callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, callback);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    private void log(String message) {
        if (logging) {
            Log.d(TAG, message);
        }
    }

    /**
     * A native handler the page can call by name.
     */
    public interface WVJBHandler {
        /**
         * @param callback null when the page wants no answer
         */
        void request(Object data, WVJBResponseCallback callback);
    }

    /**
     * Carries an answer back to the other side.
     */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }
}

/*
 * Hosts a web page in a WebView that is created at runtime and placed inside a layout container. A
 * chrome client handles progress, titles and file choosing, and a JavaScript-bridge client
 * exchanges named handler calls with the page. onViewReady builds the views, then setupWebView
 * configures settings, tags the user agent and loads pageConfig.url. After that, setupRefresh
 * wires pull-to-refresh so it asks the page to refresh through a bridge handler. Downloads and
 * non-web schemes pass through handle, which runs them at once for allowed hosts or schemes and
 * otherwise asks the user first. Bridge consumers apply only if they are registered before the
 * bridge client is built.
 */
package com.ixronix.astrology.ui.base.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixronix.android.app.BaseFragment;
import com.ixronix.android.rx.RequestPresenter;
import com.ixronix.android.ui.dialog.PromptDialogFragment;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.DebugLog;
import com.ixronix.astrology.R;
import com.ixronix.astrology.manager.ShareUtils;
import com.ixronix.astrology.model.MSystem;
import com.ixronix.common.Identity;
import com.ixronix.widget.webview.BridgeHandler;
import com.ixronix.widget.webview.FileChooserChromeClient;
import com.ixronix.widget.webview.WVJBWebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseWebViewFragment extends BaseFragment<RequestPresenter> implements
        DownloadListener, BridgeHandler {

    /**
     * Matches the 0 to 100 range that WebChromeClient reports in onProgressChanged.
     */
    protected static final int PROGRESS_MAX = 100;
    protected static final int HANDLER_DELAY = 200;

    /**
     * Bundle key under which newInstance stores its url argument.
     */
    protected static final String ARG_URL = "EchoBaseWebView_URL";

    /**
     * Set to true by loadUrl. pageFinished is set by the first onPageFinished, and neither flag is
     * cleared anywhere here.
     */
    protected boolean pageLoading;
    protected boolean pageFinished;

    protected WebView webView;
    private ProgressBar progressBar;
    protected View reloadView;
    protected String pageUrl;
    protected ViewGroup webContainer;

    protected EchoWebViewClient webViewClient;
    protected FileChooserChromeClient chromeClient;
    /**
     * Makes sure the progress log line is written only once for each fragment instance.
     */
    protected boolean zoomLogged;

    /**
     * Recomputed on every overridden URL. When true, closing the third-party prompt with either
     * button finishes the host.
     */
    private boolean apkDownload;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Each consumer is applied once, inside the EchoWebViewClient constructor.
     */
    protected ArrayList<WebViewClientConsumer> bridgeRegistrars = new ArrayList<>();

    public static BaseWebViewFragment newInstance(String url) {
        BaseWebViewFragment f = new BaseWebViewFragment();
        Bundle bd = new Bundle();
        bd.putString(ARG_URL, url);
        f.setArguments(bd);
        return f;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_webview;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        progressBar = (ProgressBar) findView(R.id.progressbar);
        reloadView = findView(R.id.v_reload);
        webContainer = (ViewGroup) findView(R.id.l_webview);
        // The WebView is created in code and added to the container, which lets onDestroy remove
        // it and destroy it.
        webView = new WebView(getActivity());
        webContainer.addView(webView);

        progressBar.setMax(PROGRESS_MAX);
        // The reload view appears after a load error; tapping it reloads the current page.
        reloadView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                triggerOnContentReady();
            }
        });

        // setupWebView must run first, because the refresh task calls handlers on the web view
        // client that it creates.
        setupWebView();
        setupRefresh();
    }

    /**
     * 重新加载当前页面
     */
    protected void triggerOnContentReady() {
        // Becomes a no-op after onDestroy has set webView to null.
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 设置webview
     */
    protected void setupWebView() {
        configureWebView(); // 设置webview基本信息以及回调
        setUserAgent(); // 设置UA标识
        loadStartUrl(); // 加载外链
    }

    protected void loadStartUrl() {
        // The start address is pageConfig.url, the same address the share button sends.
        loadUrl(getShareUrl(), null);
    }

    /**
     * Consumers are read only when createWebViewClient runs during onViewReady, so ones added
     * later never receive the client.
     */
    public void registerBridge(WebViewClientConsumer consumer) {
        bridgeRegistrars.add(consumer);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        // Downloads are ignored while the host is finishing. Otherwise case 1 of handle decides
        // whether the browser opens at once or after a prompt.
        if (!isHostFinishing()) {
            DebugLog.logError("url=" + url);
            // 1: 下载链接
            handle(1, url, o -> openUrlWithParam(url, o));
        }
    }

    void openUrlWithParam(String url, Object param) {
        openInBrowser(url);
    }

    private void openInBrowser(String url) {
        Intent intent2 = new Intent();
        intent2.setAction("android.intent.action.VIEW");
        intent2.setData(Uri.parse(url));
        startActivity(intent2);
    }

    /**
     * Maps screen density to a default zoom. For example, 240 dpi gives FAR, 160 gives MEDIUM, 120
     * gives CLOSE, 320 and 213 give FAR, and any other value, such as 480, gives MEDIUM.
     */
    protected void setZoomDensity() {
        WebSettings localWebSettings = webView.getSettings();
        localWebSettings.setSupportZoom(true);
        localWebSettings.setBuiltInZoomControls(true);

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);

        int dpi;
        if ((dpi = localDisplayMetrics.densityDpi) == 240) {
            localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (dpi == 160) {
            localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (dpi == 120) {
            localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (dpi == 320) {
            localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (dpi == 213) {
            localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
    }

    /**
     * Turns on JavaScript and DOM storage, and exposes this fragment to page scripts under the
     * name "echo". The chrome client is installed before createWebViewClient, and building that
     * client is what registers the bridge handlers.
     */
    @SuppressLint("JavascriptInterface")
    protected void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);

        settings.setDomStorageEnabled(true);

        webView.setDownloadListener(this);
        webView.addJavascriptInterface(BaseWebViewFragment.this, "echo");
        setZoomDensity();
        chromeClient = new FileChooserChromeClient(this) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                if (!zoomLogged) {
                    zoomLogged = true;
                    // Logs only the first progress value. The zoom count here is fixed at 0; the
                    // real count is logged in onPageFinished.
                    DebugLog.logWarn(logTag + " zoom count:" + 0 + " progress:" + newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Whatever title the page reports becomes the toolbar title.
                setToolbarTitle(title);
            }

        };

        webView.setWebChromeClient(chromeClient);

        // Subclasses can return their own client here, but it must still be an EchoWebViewClient.
        webViewClient = createWebViewClient(webView);
        webView.setWebViewClient(webViewClient);
    }

    protected EchoWebViewClient createWebViewClient(WebView webView) {
        return new EchoWebViewClient(webView);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes a full-screen custom view, such as fullscreen video. Only when none is
        // showing does it fall through to the fragment's default.
        if (chromeClient.isCustomViewShowing()) {
            chromeClient.onHideCustomView();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the file chooser hand the picked files back to the page.
        chromeClient.onActivityResult(requestCode, resultCode, data);
    }

    private void setUserAgent() {
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends the tag in braces. For example, an original agent "UA" becomes "UA {tag}".
        webView.getSettings().setUserAgentString(
                userAgent + " {" + ActivityUtil.getUserAgentTag() + "}");
    }

    public void loadUrl(String url, Map<String, String> header) {
        webView.loadUrl(Identity.identity(url), header);
        pageLoading = true;
    }

    /**
     * The name "flush_data" is injected straight into the page as an ECHOHYBRID_CALL, and data is
     * spliced in raw, so it must be a valid script expression. For example, data [1] yields
     * ECHOHYBRID_CALL({"name": 'flush_data',"param": [1]}). Any other name goes through the
     * bridge. Data is sent as a JSONObject when it parses as one and as the plain string
     * otherwise, and the page's reply is only logged.
     */
    public void dispatchJsCall(String name, String data) {
        if ("flush_data".equals(name)) {
            webView.loadUrl("javascript:ECHOHYBRID_CALL({" + "\"name\": '" + name + '\''
                            + ',' + "\"param\": "
                            + data + "});");
        } else {
            WVJBWebViewClient.WVJBResponseCallback callback = o -> {
                logDebug(o);
            };
            if (webViewClient != null) {
                try {
                    webViewClient.callHandler(name, new JSONObject(data), callback);
                } catch (JSONException e) {
                    webViewClient.callHandler(name, data, callback);
                }
            }
        }

    }

    private static void logDebug(Object o) {
        DebugLog.logWarn(o + "");
    }

    /**
     * Fire-and-forget call. Nothing is sent if the bridge client has not been created yet.
     */
    protected void callHandler(String name, Object data) {
        callHandlerWithCallback(name, data, null);
    }

    protected void callHandlerWithCallback(String name, Object data, WVJBWebViewClient.WVJBResponseCallback callback
    ) {
        if (webViewClient != null) {
            webViewClient.callHandler(name, data, callback);
        }
    }

    /**
     * Used for non-web schemes after handle approves them. The intent carries only data and no
     * action, and any failure to start it is printed and swallowed.
     */
    private void openUri(Uri uri) {
        try {
            Intent intent = new Intent();
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The suffix check is case-sensitive, so "x.APK" is not treated as an apk.
     */
    private boolean isApkUrl(String url) {
        return !TextUtils.isEmpty(url) && url.endsWith(".apk");
    }

    /**
     * 页面加载完成回调
     */
    protected void onPageReady() {

    }

    /**
     * Hook that runs from onPageStarted while the view is alive.
     */
    public void onPageLoading() {

    }

    /**
     * Clears the consumer list, then detaches and destroys the WebView so it is no longer
     * referenced after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bridgeRegistrars != null) {
            bridgeRegistrars.clear();
        }

        if (webView != null && webContainer != null) {
            webContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Called from overrideUrlLoading for a web URL without a code query parameter. The code
     * argument here holds the error parameter and may be null.
     */
    public void onAuthError(String code) {
        // override it.
    }

    /**
     * Called when a web URL carries a non-empty code query parameter; that URL is then not loaded.
     */
    public void onAuthCode(String code) {
        // override it.
    }

    /**
     * what 1 is a download URL checked against allowed hosts, and what 2 is a non-web scheme
     * checked against allowed schemes. An allowed URL runs the callback immediately. Every other
     * case, including any other what, shows a confirmation prompt and runs the callback only on
     * confirm. The method returns true on every path.
     */
    @Override
    public boolean handle(int what, String url, final rx.functions.Action1 callback) {
        String ok = getString(R.string.offline_prompt_title);
        String msg = getString(R.string.to_third_app_notice_message);
        switch (what) {
            case 1: // 下载链接
                if (MSystem.isFriendHost(url)) {
                    callback.call(url);
                    return true;
                }
                break;
            case 2: // 非http/https/file跳转
                if (MSystem.isFriendScheme(url)) {
                    callback.call(url);
                    return true;
                }
                break;
            default:
                break;
        }
        new
                PromptDialogFragment
                .PromptBuilder()
                .setTitle(ok)
                .setMessage(msg)
                .setConfirmTextRes(R.string.ok)
                .setCancelTextRes(R.string.cancel)
                .setCancelListener(v -> onNegativeClick(v))
                .setConfirmListener(v -> onPositiveClick(callback, url, v))
                .show(getSupportFragmentManager());
        return true;
    }

    /**
     * Cancel runs nothing, but it still finishes the host if the last URL was an apk.
     */
    void onNegativeClick(View view) {
        finishIfApk();
    }

    /**
     * Confirm runs the pending action first, then finishes the host if the last URL was an apk.
     */
    void onPositiveClick(rx.functions.Action1 callback, String url, View listener) {
        callback.call(url);
        finishIfApk();
    }

    private void finishIfApk() {
        if (apkDownload) {
            finish();
        }
    }

    /**
     * Any stop in loading also clears a pull-to-refresh spinner.
     */
    @Override
    public void onStopLoading() {
        super.onStopLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Pull-to-refresh is enabled or disabled from pageConfig.refreshEnabled.
     */
    private void setupRefresh() {
        refreshLayout = (SwipeRefreshLayout) findView(R.id.ptr);
        if (refreshLayout != null) {
            if (isRefreshEnabled()) {
                refreshLayout.setEnabled(true);
            } else {
                refreshLayout.setEnabled(false);
            }
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                refreshTask.run();
            }
        });

    }

    /**
     * Asks the page to refresh through the "hybrid.page.refresh" handler with no data. Because the
     * page sends no completion signal, the spinner is hidden after a fixed 2000 ms, as long as
     * refreshing is still enabled.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (refreshLayout != null) {
                callHandler("hybrid.page.refresh", null);
                ActivityUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isRefreshEnabled()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, 2000L);
            }
        }
    };

    /**
     * Toolbar layout, share settings and start URL all come from pageConfig.
     */
    @Override
    protected int getToolbarRes() {
        return pageConfig.toolbarRes;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        if (isShareEnabled()) {
            toolbar.addImageButton(R.drawable.ic_nav_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the start URL, pageConfig.url, rather than the page currently shown.
                    ShareUtils.shareThrottled(getShareType(), getShareUrl(), 1);
                }
            });
        }
    }

    public String getShareUrl() {
        return pageConfig.url;
    }

    public boolean isRefreshEnabled() {
        return pageConfig.refreshEnabled;
    }

    public boolean isShareEnabled() {
        return pageConfig.shareEnabled;
    }

    public int getShareType() {
        return pageConfig.shareType;
    }

    /**
     * Any page call with no registered handler gets the result of createUndefineJsonObject. Bridge
     * logging is turned off. Handlers are registered in the constructor: first those from
     * bridgeRegistrars, then the listing handler.
     */
    public class EchoWebViewClient extends WVJBWebViewClient {

        public EchoWebViewClient(WebView webView) {
            super(webView,
                  new WVJBHandler() {
                      @Override
                      public void request(Object data,
                                          WVJBResponseCallback callback
                      ) {
                          if (callback != null) {
                              callback.callback(createUndefineJsonObject());
                          }
                      }
                  });
            enableLogging(false);

            registerJsBridge();
        }

        private void registerJsBridge() {
            for (WebViewClientConsumer consumer : bridgeRegistrars) {
                consumer.handle(this);
            }

            // The list is built when the page asks for it, so it includes every handler registered
            // by then, this one among them. For example, with one consumer handler "a.b" the reply
            // is {"status":100,"list":["a.b","app.jsB.getAllHandler"]}, in the map's iteration
            // order.
            registerHandler("app.jsB.getAllHandler", new WVJBHandler() {
                @Override
                public void request(Object data, WVJBResponseCallback callback
                ) {
                    if (callback != null) {
                        callback.callback(getAllHandlerJsonObject());
                    }
                }
            });
        }

        private JSONObject getAllHandlerJsonObject(){
            List<String> methodList = new ArrayList<>();
            JSONObject jsonObj = new JSONObject();
            for (Map.Entry<String, WVJBWebViewClient.WVJBHandler> entry : getMessageHandlers().entrySet()) {
                methodList.add(entry.getKey());
            }
            try {
                jsonObj.put("status", 100);
                jsonObj.putOpt("list", new JSONArray(methodList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj;
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            return overrideUrlLoading(view, url);
        }

        /**
         * A scheme starting with "http" also covers https. For a web URL with code=abc,
         * onAuthCode("abc") runs and true stops the load. Without a code, onAuthError runs and
         * false lets the WebView load normally. If reading the query throws, the URL is loaded
         * explicitly and false is returned. Other schemes go first to the bridge's own handling
         * and then to handle case 2.
         */
        protected boolean overrideUrlLoading(WebView view, String url) {
            boolean handle = false;
            apkDownload = isApkUrl(url);
            final Uri uri = Uri.parse(url);
            final String scheme = uri.getScheme();
            boolean normalScheme =
                    scheme.startsWith("http") || scheme.startsWith("https") ||
                    scheme.startsWith("file");
            if (normalScheme) {
                try {
                    String code = uri.getQueryParameter("code");
                    String error = uri.getQueryParameter("error");
                    if (TextUtils.isEmpty(code)) {
                        onAuthError(error);
                    } else {
                        onAuthCode(code);
                        handle = true;
                    }
                    return handle;
                } catch (Exception e) {
                    e.printStackTrace();
                    view.loadUrl(url);
                }
            } else {
                if (super.shouldOverrideUrlLoading(view, url) ||
                    BaseWebViewFragment.this.handle(2, url, o -> openUri(uri))) {
                    handle = true;
                }
            }
            return handle;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // viewDestroyed guards every view access. Network images stay blocked while the page
            // loads and are unblocked in onPageFinished.
            if (!viewDestroyed) {
                BaseWebViewFragment.this.webView.getSettings().setBlockNetworkImage(true);
                progressBar.setVisibility(View.VISIBLE);
                onPageLoading();
                reloadView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageFinished = true;
            if (!viewDestroyed) {
                BaseWebViewFragment.this.webView.getSettings().setBlockNetworkImage(false);
                progressBar.setVisibility(View.GONE);

                int zoomCount = 0;
                // zoomOut returns true while it can still zoom out, so this loop reaches the
                // minimum zoom and counts the steps taken.
                while (BaseWebViewFragment.this.webView.zoomOut()) {
                    zoomCount++;
                }

                DebugLog.logWarn(logTag + " zoom count:" + zoomCount);
                onPageReady();
                reloadView.setVisibility(View.GONE);
            }
        }

        /**
         * This older overload only delegates, so the reload view is not shown here.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors on the bridge's own wvjbscheme URLs are ignored. Any other failed request,
            // including a subresource, shows the reload view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (!request.getUrl().toString().startsWith(
                        "wvjbscheme".toLowerCase())) {
                    reloadView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

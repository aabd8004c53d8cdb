/*
 * Hosts the shop's web pages and routes every navigation through handleUrl. That method loads the
 * URL in this view, hands it to the WebViewListener through loadPage or openUrl, or starts a dial
 * or mail app. Page script reaches the app through the JsBridge exposed as PaperlotBridge, whose
 * calls go to the listener, PrefUtil or KisPayment. Load callbacks show the error view on
 * main-frame failures and hide the logo layout no sooner than two seconds after construction. Call
 * setCallback, setErrorView and setRootUrl before the first load: listener and errorView are used
 * without null checks, and rootPath decides which server pages stay in place.
 */
package co.kr.tordeno.chamsaemill;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import co.kr.tordeno.chamsaemill.util.KisPayment;
import co.kr.tordeno.chamsaemill.util.PrefUtil;

import com.waldget.stamp.util.ServerUtil;

import java.util.Arrays;

public class WaldWebView extends WebView {
    /**
     * Set only by setCallback, and used without a null check by handleUrl, the child-window client
     * and every bridge method.
     */
    WebViewListener listener;
    // Page Error View (Menu)
    private View errorView;
    // Logo Layout
    private RelativeLayout logoLayout;
    /**
     * The constructor's context, used for dialogs, preferences and startActivity. The payment
     * bridge method casts it to Activity, so it must be one when that call is made.
     */
    private Context context;
    private String rootUrl;
    /**
     * Page name of the root URL, as given by getPageName. A server URL with this same page name is
     * loaded in place, while any other server page goes to notifyPageUrl. It stays null until
     * setRootUrl is called, and until then no page name matches it.
     */
    private String rootPath;
    /**
     * Set by setCallback. When true, order_result pages load here and other server pages go to
     * openUrl instead of loadPage.
     */
    private boolean orderMode;
    /**
     * Cleared when a load starts or reload is called, set by a main-frame error, and read in
     * onPageFinished to decide whether to hide the error view.
     */
    private boolean pageError = false;
    /**
     * Bound to the main looper so the delayed hide runnables change views on the UI thread.
     */
    private Handler handler;
    // Logo Layout time (logo layout 종료를 페이지 로딩완료와 함께..)
    private long startTime = 0;

    public WaldWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public WaldWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public WaldWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }

    private void setupWebViewClient() {
        setWebViewClient(new WebViewClient() {
            /**************************************
             * Webview LoadPage 완료.
             */
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                // Hide the error view once a page loaded without error
                if (!pageError && errorView != null) {
                    // After a clean finish the error view is hidden one second later, not at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            errorView.setVisibility(View.GONE);
                        }
                    },1000);
                }
                // Logo Layout 종료는 2초 이상을 보이도록 한다
                if (System.currentTimeMillis() - startTime > 2000) {
                    // The visibility check turns later page finishes into no-ops once the logo is
                    // gone.
                    if (logoLayout != null && logoLayout.getVisibility() == View.VISIBLE)
                        logoLayout.setVisibility(View.GONE);
                } else {
                    // Within two seconds: hide it once the two seconds are over
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (logoLayout != null && logoLayout.getVisibility() == View.VISIBLE)
                                logoLayout.setVisibility(View.GONE);
                        }
                    }, 2000 - (System.currentTimeMillis() - startTime));
                }

                // Persists cookies after every finished page. flush exists only from Lollipop, so
                // older versions go through CookieSyncManager.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CookieSyncManager.getInstance().sync();
                } else {
                    CookieManager.getInstance().flush();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Without this reset, an error from an earlier load would keep the error view up
                // after a later successful one.
                pageError = false;
            }

            /**************************************
             * 페이지 로딩 에러 발생.
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Older overload, reached for main-frame failures only. It shows the error view
                // directly, so errorView must already be set.
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageError = true;
                Log.d("test", "page Error+ "+errorCode+" : "+description);
                errorView.setVisibility(View.VISIBLE);
            }

            /**************************************
             * 페이지 로딩 에러 발생.
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // From API 23 the base implementation forwards a main-frame error to the older
                // overload above, so both bodies run for it. Both set the same flag and
                // visibility.
                super.onReceivedError(view, request, error);
                // An image or script that fails leaves the page itself working
                if (!request.isForMainFrame()) return;
                pageError = true;
                Log.d("test", "page Error + "+error.toString());
                errorView.setVisibility(View.VISIBLE);
            }

            /**************************************
             * URL Override.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overrides go to handleUrl, the request form on newer platform versions and
                // the string form on older ones. handleUrl always returns true, so the WebView
                // never follows a link itself, and pages that stay in place are loaded again
                // through loadUrl.
                String url = request.getUrl().toString();
                return handleUrl(url);
            }

            /**************************************
             * URL Override.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }

        });
    }

    private void initWebView(final Context context) {
        Log.d("test", "web init");
        this.context = context;
        // The logo's two-second minimum in onPageFinished is measured from this moment, not from
        // the start of each page load.
        startTime = System.currentTimeMillis();
        orderMode = false;
        handler = new Handler(context.getMainLooper());

        //for multi windows
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setSupportMultipleWindows(true);
            /**
             * Javascript Enable.
             */
            getSettings().setJavaScriptEnabled(true);

        // 자바스크립트 브릿지 설정
        addJavascriptInterface(new JsBridge(), "PaperlotBridge");

        // Enables DOM storage, so pages can use localStorage and sessionStorage.
        getSettings().setDomStorageEnabled(true);

        setupWebViewClient();

        /***********************************************
         * WebChromeClient 설정 부모형 Webview 에서는 아래와 같이 Dialog(Alert) 처리를 해야함.
         ************************************************/
        setWebChromeClient(new WebChromeClient() {


            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // When offline, the error view is shown and no child window is created.
                if(!ServerUtil.isOnline(context)){
                    errorView.setVisibility(View.VISIBLE);
                    return true;
                }

                // The child view is never added to the layout and only captures where the new
                // window goes. On its first finished page it swaps in a plain client so no later
                // callback reaches this one, destroys itself and passes the URL to
                // listener.openUrl.
                WebView childWebview = new WebView(view.getContext());
                childWebview.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.d("test", "onPageFinished");
                        view.setWebViewClient(new WebViewClient());
                        view.destroy();
                        listener.openUrl(url);
                    }
                });
                // Passing the child through the transport and sending the message makes it the
                // target of the script's window.open.
                WebView.WebViewTransport wvt = (WebView.WebViewTransport)resultMsg.obj;
                wvt.setWebView(childWebview);
                resultMsg.sendToTarget();

                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Script alerts become native dialogs. Because cancelling is disabled, OK is the
                // only way out, so the JsResult is always confirmed and the page script resumes.
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create()
                        .show();

                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // Every way of closing the confirm resolves the JsResult: OK confirms, and both
                // Cancel and back-button dismissal cancel.
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.cancel();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                result.cancel();
                            }
                        })
                        .create()
                        .show();

                return true;
            }
        });

        /***********************************************
         * 메인화면 사이즈를 기기 크기에 맞추도록 한다..
         ************************************************/
        getSettings().setUseWideViewPort(false);
        /***********************************************
         * 페이지를 화면 너비에 맞춰 축소해서 보여준다..
         ************************************************/
        getSettings().setLoadWithOverviewMode(true);
        /***********************************************
         * 화면 확대 축소를 막는다..
         ************************************************/
        getSettings().setSupportZoom(false);
        // Strictly above HONEYCOMB means API 12 and later. Built-in zoom is switched on here with
        // its on-screen buttons hidden.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            getSettings().setBuiltInZoomControls(true);
            getSettings().setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Text zoom is pinned at 100 percent so the system font-size setting does not rescale
            // the page. The check admits API 15 and later.
            getSettings().setTextZoom(100);
        }

    }


    /**
     * Every method can be called from page script. Most ignore their params argument and just
     * forward to the listener, while payment and setAddress act on their argument.
     */
    private class JsBridge {
        @JavascriptInterface
        public void getLonLat() {
            listener.onGetLonLat();
        }

        @JavascriptInterface
        public void setCID(String params) {
            listener.onCidSet(params);
        }

        @JavascriptInterface
        public void logOut(String params) {
            // Saved user data is cleared before the listener is told, so the listener runs after
            // the clear. memberUnlink and memberUnlinkFinish keep the same clear-then-notify
            // order.
            PrefUtil.clearUserData(context);
            listener.onLogout();
        }

        @JavascriptInterface
        public void memberUnlink(String params) {
            PrefUtil.clearUserData(context);
            listener.onMemberUnlink();
        }

        @JavascriptInterface
        public void memberUnlinkFinish(String params) {
            PrefUtil.clearUserData(context);
            listener.onMemberUnlinkFinish();
        }

        @JavascriptInterface
        public void viewAddrSet(String params) {
            listener.onViewAddrSet();
        }

        @JavascriptInterface
        public void refreshPage(String params) {
            listener.onRefresh();
        }

        @JavascriptInterface
        public void payment(final String params) {
            // The context is cast to Activity here, so a WebView built on another kind of Context
            // throws ClassCastException on this call. The call also runs on the bridge thread, not
            // the UI thread.
            KisPayment.startPayment((Activity)context, params);
        }

        @JavascriptInterface
        public void setAddress(String addressString) {
            // six values separated by "||"
            String[] addressArray = Arrays.copyOf(addressString.split("\\|\\|", -1), 6);
            PrefUtil.saveAddress(context, addressArray[0], addressArray[1], addressArray[2], addressArray[3], addressArray[4], addressArray[5]);
        }
    }

    /**************************************
     * URL Override
     * @param url
     * @return always true : 이 메소드에서 URL 처리
     */
    private boolean handleUrl(String url) {
        // The order of the checks below decides each URL: phone and mail schemes first, then
        // order_result in order mode, order_cart, logout, any other server page against the root
        // page, and finally external sites. The page name is taken up front for the root
        // comparison.
        String pageName = getPageName(url);
        Intent intent = null;
        if (url.startsWith("callto:")) {
            // replace swaps every occurrence of callto, so callto:123 becomes tel:123. ACTION_DIAL
            // only opens the dialer with the number filled in.
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url.replace("callto", "tel")));
        } else if (url.startsWith("tel:")) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        } else if (url.startsWith("mailto:")) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
        } else {
            // Checked before order_cart, so in order mode a server URL containing order_result is
            // adjusted by the listener and stays in this view.
            if (orderMode && (url.startsWith(AppConfig.httpBaseUrl) || url.startsWith(AppConfig.httpsBaseUrl)) && url.contains("order_result")) {
                url = listener.adjustUrl(url);
                loadUrl(url);
                return true;
            }
            // A server URL containing order_cart always goes to openUrl, in either mode.
            if ((url.startsWith(AppConfig.httpBaseUrl) || url.startsWith(AppConfig.httpsBaseUrl)) && url.contains("order_cart")) {
                listener.openUrl(url);
                return true;
            }
            // Any URL with user_logout.php, on the server or not, loads here ahead of the
            // root-page check.
            if (url.contains("user_logout.php")) {
                loadUrl(url);
                return true;
            }
            // Example: with root webui/main.php, a link to webui/shop.php gives page name shop and
            // goes to notifyPageUrl. A link to webui/main.php with another query gives main and
            // falls through to be loaded here.
            if ((url.startsWith(AppConfig.httpBaseUrl) || url.startsWith(AppConfig.httpsBaseUrl)) && !pageName.equalsIgnoreCase(rootPath)) {
                notifyPageUrl(url);
                return true;
            }
            else if(!((url.startsWith(AppConfig.httpBaseUrl) || url.startsWith(AppConfig.httpsBaseUrl)))){
                listener.openUrl(url);
                return true;
            }
            // Only a server URL whose page name equals rootPath reaches this point.
            url = listener.adjustUrl(url);
            loadUrl(url);
            return true;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the phone takes this link: stay on the page
        }
        // Every branch returns true, so the WebView itself never loads a callto, tel or mailto
        // link.
        return true;
    }

    /**
     * Outside order mode another server page goes to loadPage; in order mode it goes to openUrl
     * instead.
     */
    private void notifyPageUrl(String url) {
        if (!orderMode) {
            listener.loadPage(url);
        } else {
            listener.openUrl(url);
        }
    }

    /**************************************
     * Url/String 에서 페이지 이름을 추출한다..
     * @param uri
     * @return
     */
    public String getPageName(String uri) {
        // Example: a URL with path /webui/main.php gives main. replace removes every occurrence,
        // so /webui/a/b.php gives a/b, and a path without those parts comes back unchanged.
        String path = Uri.parse(uri).getPath();
        // Opaque URIs such as tel: or mailto: have no path, so the input string itself is
        // returned.
        if (path == null) {
            return uri;
        }
        return path.replace("/webui/", "").replace(".php","");
    }

    /**************************************
     * Webview 새로고침..
     */
    @Override
    public void reload() {
        super.reload();
        // Clears the error flag for the reloaded page, as onPageStarted also does.
        pageError = false;
    }

    /******************************************
     * Callback Interface
     * @param listener
     */
    public final void setCallback(WebViewListener listener, boolean mode) {
        // Must be called before any page loads or bridge call, because listener is used without a
        // null check. The mode argument becomes orderMode.
        this.listener = listener;
        this.orderMode = mode;
    }

    public void setErrorView(View errorView) {
        // Required before the first load, since the error callbacks and onCreateWindow use it
        // without a null check.
        this.errorView = errorView;
    }

    public void setLogoLayout(RelativeLayout logoLayout) {
        // Optional, because every use of logoLayout checks for null.
        this.logoLayout = logoLayout;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
        // Example: a root of webui/main.php?app_code=X gives rootPath main.
        rootPath = getPageName(this.rootUrl);
        Log.d("test", "rootPath : "+rootPath);
        // A root page name containing order starts with session cookies removed. From Lollipop the
        // removal is asynchronous, and its callback only logs the result.
        if (rootPath.contains("order")) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeSessionCookie();
            } else {
                CookieManager.getInstance().removeSessionCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                        Log.d("test", "onReceiveValue : "+value);
                    }
                });
            }
        }
    }

    /**
     * Implemented by the host. loadPage, openUrl and adjustUrl receive URLs from handleUrl,
     * notifyPageUrl and onCreateWindow, and the other methods are bridge events, which arrive off
     * the UI thread.
     */
    public interface WebViewListener {
        void loadPage(String url);
        void openUrl(String url);
        String adjustUrl(String url);
        void onMemberUnlink();
        void onMemberUnlinkFinish();
        void onLogout();
        void onCidSet(String cid);
        void onGetLonLat();
        void onViewAddrSet();
        void onRefresh();
    }

}

/*
 * Runs later login steps in a WebView, starting from the "login_web_url" extra written by
 * putLoginUrl, or from the init URL when that extra is absent. handleUrl intercepts every
 * navigation. A "uid:" URL raised from an app page saves the user id, registers for push and
 * restarts into MainActivity. A user_init URL finishes this screen. Other URLs under the base URLs
 * load in place, and all remaining URLs are dropped. The top bar colours come from stored
 * preferences, and the back key skips history entries in the same way as FirstActivity.
 */
package co.kr.tordeno.chamsaemill;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.kr.tordeno.chamsaemill.push.PushRegistrar;
import co.kr.tordeno.chamsaemill.util.PrefUtil;

import com.waldget.stamp.WaldNDK;
import com.waldget.stamp.util.ServerUtil;

import java.io.IOException;

public class LoginWebViewActivity extends Activity {

    private WebView webView;
    private WaldNDK ndk = new WaldNDK();

    private Handler handler;

    /**
     * Both activities read this extra key in onCreate, so the key here must match theirs.
     */
    public static void putLoginUrl(Intent intent, String url) {
        intent.putExtra("login_web_url", url);
    }

    /**
     * Returns false for null, which getUrl can return before any page has loaded.
     */
    private boolean isAppUrl(String url) {
        return url != null && (url.startsWith(AppConfig.httpBaseUrl) || url.startsWith(AppConfig.httpsBaseUrl));
    }

    private boolean handleUrl(String url) {
        // A "uid:" URL counts only when the current page starts with one of the base URLs; from
        // any other page it is swallowed and nothing happens.
        if(url.startsWith("uid:")) {
            if(!isAppUrl(webView.getUrl())) {
                return true;
            }
            // Splitting "uid:12345" gives ["", "12345"], so index 1 holds the id.
            final String[] firstSplit = url.split("uid:");
            PrefUtil.saveUserId(this, firstSplit[1]);

            try {
                // The push callback only logs, and an IOException is only printed, so MainActivity
                // opens whether or not registration succeeds.
                PushRegistrar.register(this, new ServerUtil.ResultInterface() {
                    @Override
                    public void callbackResult(String s) {
                        Log.d("test", "result : " + s);
                    }
                }, firstSplit[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LoginWebViewActivity.this, MainActivity.class);
                    // CLEAR_TASK with NEW_TASK removes this activity and FirstActivity from the
                    // stack, so pressing back in MainActivity does not return to login.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });
        } else if(url.contains("webui/user_init")) {   // 회원 초기화면으로 갈 때.. 결국 취소하는 것임
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else {
            if(url.startsWith(AppConfig.httpBaseUrl) || url.startsWith(AppConfig.httpsBaseUrl)) {
                webView.loadUrl(url);
            }
        }
        // Returning true for every URL keeps the WebView from loading anything that this method
        // did not load itself.
        return true;
    }

    /**
     * Uses the same history walk as FirstActivity. Entries whose URLs match up to the first "php"
     * are skipped, and the walk stops at a differing or "uid:" entry.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if(action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

            WebBackForwardList webBackForwardList = webView.copyBackForwardList();

            String curUrl = webView.getUrl().split("php")[0];
            int jump;
            for(jump = 1; jump < webBackForwardList.getSize(); jump++) {
                WebHistoryItem item = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex() - jump);
                if(item == null) {
                    continue;
                }

                String historyUrl = item.getUrl().split("php")[0];
                if(!curUrl.equalsIgnoreCase(historyUrl) || historyUrl.startsWith("uid:")) {
                    break;
                }

                curUrl = historyUrl;
            }

            if(jump >= webBackForwardList.getSize()) {
                return super.dispatchKeyEvent(event);
            } else if(jump != 1) {
                webView.goBackOrForward(-1*jump);
            } else {
                webView.goBack();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Intent intent = getIntent();
        String loginUrl = intent.getStringExtra("login_web_url");

        handler = new Handler(getMainLooper());
        webView = findViewById(R.id.loginWebView);

        RelativeLayout topView = findViewById(R.id.topView);
        // Both stored values must be colour strings that Color.parseColor accepts, such as
        // "#FF0000"; otherwise it throws and onCreate fails.
        topView.setBackgroundColor(Color.parseColor(PrefUtil.getPref(this, PrefUtil.KEY_TOP_COLOR)));
        TextView titleTextView = findViewById(R.id.titleTextView);
        titleTextView.setTextColor(Color.parseColor(PrefUtil.getPref(this, PrefUtil.KEY_TITLE_COLOR)));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return handleUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true); //줌 가능하게~

        // Close requests and the matching console message cancel this screen. Popups are loaded
        // into the main webView through a throwaway WebView that is then destroyed.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if(consoleMessage.message().equalsIgnoreCase("Scripts may close only the windows that were opened by it.")) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        webView.loadUrl(url);
                        view.destroy();
                    }
                });
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });

        // Without a passed URL this screen starts at the same init page as FirstActivity.
        if(loginUrl == null) {
            webView.loadUrl(ndk.getUserInitUrl(AppConfig.appCode));
        } else {
            webView.loadUrl(loginUrl);
        }
    }
}

/*
 * Runs the first login screen as a WebView that loads either the URL passed in the "login_web_url"
 * extra or the init URL that the WaldNDK object builds from AppConfig.appCode. handleUrl
 * intercepts every navigation. A user_init URL under the app's base URLs loads in place, and any
 * other URL opens LoginWebViewActivity. When the stored social-login preference is "1", onCreate
 * registers a SessionCallback with this activity as listener, and page JavaScript can reveal the
 * social login controls through the bridge. A successful login then runs onSuccess,
 * requestKakaoScopes and requestKakaoUserInfo in turn, and the last of these builds an agreement
 * URL and passes it to LoginWebViewActivity.
 */
package co.kr.tordeno.chamsaemill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import co.kr.tordeno.chamsaemill.kakao.SessionCallback;
import co.kr.tordeno.chamsaemill.util.PrefUtil;
import co.kr.tordeno.chamsaemill.util.TextUtil;

import com.kakao.auth.a_2;
import com.kakao.auth.n;
import com.kakao.network.c_2;
import com.kakao.usermgmt.b_2;
import com.kakao.usermgmt.response.model.c;
import com.waldget.stamp.WaldNDK;

import java.util.ArrayList;
import java.util.List;

public class FirstActivity extends Activity implements SessionCallback.LoginListener {

    private LinearLayout socialArea;
    private Button loginButton;
    private WebView webView;

    /**
     * Builds both the init URL and the user agreement URL from AppConfig.appCode; each activity
     * holds its own instance.
     */
    private WaldNDK ndk = new WaldNDK();

    /**
     * Set only in onCreate, and only when no login URL was passed and the social-login preference
     * is "1"; otherwise it stays null.
     */
    private SessionCallback kakaoLoginHelper;
    /**
     * Bound to the main looper in onCreate, before any page loads, so the bridge and navigation
     * callbacks can post view changes and activity starts to the UI thread.
     */
    private Handler handler;


    /**
     * Exposed to page JavaScript as "PaperlotBridge" in onCreate. JavascriptInterface methods run
     * on a WebView background thread, so the visibility changes are posted through handler instead
     * of touching the views directly. When the preference is anything other than "1", the call
     * does nothing.
     */
    private class SocialBridge {
        @JavascriptInterface
        public void loginSocial() {
            Log.d("test", "loginSocial");
            if(PrefUtil.getPref(getApplicationContext(), PrefUtil.KEY_SOCIAL_LOGIN).equalsIgnoreCase("1")) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        socialArea.setVisibility(View.VISIBLE);
                        loginButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Each of the four profile checks that returns true adds one scope name, so if d() and f() are
     * true the list is ["account_email", "birthday"]. The list goes to n.f().a together with a
     * callback. Only the first callback method continues the flow, calling requestKakaoUserInfo;
     * the other ends it without any visible effect.
     */
    private void requestKakaoScopes(c profile) {
        List<String> scopes = new ArrayList<>();
        if (profile.d()) {
            scopes.add("account_email");
        }
        if (profile.g()) {
            scopes.add("gender");
        }
        if (profile.e()) {
            scopes.add("age_range");
        }
        if (profile.f()) {
            scopes.add("birthday");
        }

        n.f().a(this, scopes, new a_2() {
            @Override
            public void a(com.kakao.auth.authorization.a.a result) {
                Log.e("test", "token received");
                //success
                requestKakaoUserInfo();
            }

            @Override
            public void a(c_2 errorResult) {
                //fail
            }
        });
    }

    /**
     * Always returns true, so the WebView never performs the navigation itself. A URL without
     * "webui/user_init" (any scheme) opens LoginWebViewActivity through a posted Runnable. A
     * user_init URL loads here only if it starts with one of the two base URLs and is dropped
     * otherwise. For example, base + "webui/user_init?x" reloads this view, while base +
     * "webui/agree" opens the other activity.
     */
    private boolean handleUrl(final String url) {
        if(!url.contains("webui/user_init")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), LoginWebViewActivity.class);
                    LoginWebViewActivity.putLoginUrl(intent, url);
                    startActivity(intent);
                }
            });
        } else {
            if(url.startsWith(AppConfig.httpBaseUrl) || url.startsWith(AppConfig.httpsBaseUrl)) {
                webView.loadUrl(url);
            }
        }
        return true;
    }


    /**
     * On success, maps profile.c() to gender MALE 1, FEMALE 2, OTHER 3, and 0 when null or
     * unmatched. age_range takes the first character of profile.a().a(), so a value "30" gives
     * '3', and it stays '0' when profile.a() is null. It then appends these with the social id,
     * nickname and birthday to the agreement URL and opens LoginWebViewActivity with it.
     */
    protected void requestKakaoUserInfo(){
        b_2.a().a(new com.kakao.usermgmt.b.b() {
            @Override
            public void a(com.kakao.usermgmt.response.a result) {
                Log.e("test", "kakao : " + result.toString());
                c profile = result.a();
                int gender = 0;
                char age_range = '0';
                Log.e("test", "::: " + result.b() + " : " + profile.a() + " : " + profile.c());
                if (profile.c() != null) {
                    switch (profile.c()) {
                        case MALE:
                            //남자
                            gender = 1;
                            break;
                        case FEMALE:
                            //여자
                            gender = 2;
                            break;
                        case OTHER:
                            //기타
                            gender = 3;
                            break;
                    }
                }

                if (profile.a() != null) {
                    age_range = profile.a().a().charAt(0);
                }

                // Only nickname and birthday go through TextUtil.encode; social_id, age_range and
                // gender are appended as they are.
                String url = ndk.getUserAgreeUrl(AppConfig.appCode) + "&social_type=kakao&social_id=" + result.b()
                        + "&nickname=" + TextUtil.encode(result.c()) + "&age_range=" + age_range + "&birthday=" + TextUtil.encode(profile.b()) + "&gender=" + gender;
                Intent intent = new Intent(getApplicationContext(), LoginWebViewActivity.class);
                LoginWebViewActivity.putLoginUrl(intent, url);
                startActivity(intent);
            }

            // Both error callbacks only log, so no screen opens and the user stays on this page.
            @Override
            public void a_(c_2 errorResult) {
                Log.e("test", "failed to get user info. msg=" + errorResult);
            }

            @Override
            public void b_(c_2 errorResult) {
                Log.e("test", "onSessionClosed : " + errorResult.toString());
            }
        });
    }

    /**
     * Called by SessionCallback because onCreate registers this activity as its listener; it
     * passes the profile to requestKakaoScopes.
     */
    @Override
    public void onSuccess(com.kakao.usermgmt.response.a result) {
        c profile = result.a();
        requestKakaoScopes(profile);
    }

    @Override
    public void onFailure(com.kakao.b.a.a error) {

    }

    /**
     * Takes a View so that it can act as a layout click handler. It builds the same agreement URL
     * as the social path, but with social_type=phone and no profile fields.
     */
    public void clickLogin(View view) {
        String url = ndk.getUserAgreeUrl(AppConfig.appCode) + "&social_type=phone";
        Intent intent = new Intent(getApplicationContext(), LoginWebViewActivity.class);
        LoginWebViewActivity.putLoginUrl(intent, url);
        startActivity(intent);
    }

    /**
     * On back-key release, and only if the WebView has history, walks back past entries whose URLs
     * match the current one up to the first "php". For example, "h/list.php?p=2" and
     * "h/list.php?p=1" both reduce to "h/list.", so one back press skips both. The walk also stops
     * at a "uid:" entry, and a null entry is skipped without ending it.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if(action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            WebBackForwardList webBackForwardList = webView.copyBackForwardList();

            // Keeps only the text before the first "php", so URLs that differ only in their script
            // query count as the same page.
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

            // Reaching the list size means every earlier entry matched, so the default key
            // handling runs instead.
            if(jump >= webBackForwardList.getSize()) {
                return super.dispatchKeyEvent(event);
            } else if(jump != 1) {
                // A jump of 2 calls goBackOrForward(-2), landing on the first entry that differs.
                webView.goBackOrForward(-1*jump);
            } else {
                webView.goBack();
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * n.f().a gets the result first. A true return means it consumed the result, so the superclass
     * does not see it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (n.f().a(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);

        Intent intent = getIntent();
        // Uses the same key that LoginWebViewActivity.putLoginUrl writes.
        String loginUrl = intent.getStringExtra("login_web_url");

        handler = new Handler(getMainLooper());
        socialArea = findViewById(R.id.socialArea);
        loginButton = findViewById(R.id.loginBtn);

        webView = findViewById(R.id.loginWebView);
        // Both overrides forward to handleUrl: the WebResourceRequest form is used on newer API
        // levels and the String form on older ones.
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
        webView.addJavascriptInterface(new SocialBridge(), "PaperlotBridge");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true); //줌 가능하게~

        // Closing the window, or a console message that matches the given text exactly (ignoring
        // case), cancels and finishes this activity.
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

            // A popup gets a throwaway WebView. When its first page finishes, that URL loads in
            // the main webView and the throwaway is destroyed, so popups never show as separate
            // windows.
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
        // A passed URL skips the social setup and loads directly. Without one, the init page
        // loads, and the social callback is also registered when the preference is "1".
        if(loginUrl == null) {
            if(PrefUtil.getPref(this, PrefUtil.KEY_SOCIAL_LOGIN).equalsIgnoreCase("1")) {

                Log.d("test", "소셜 로그인");
                //카카오 로그인 초기화
                kakaoLoginHelper = new SessionCallback();
                // The listener is set before registration so that callbacks reach onSuccess.
                kakaoLoginHelper.setListener(this);
                n.f().n();
                n.f().a(kakaoLoginHelper);
                n.f().g();
            }

            webView.loadUrl(ndk.getUserInitUrl(AppConfig.appCode));
        } else {
            webView.loadUrl(loginUrl);
        }
    }
}

/*
 * Robolectric tests for the first screen: the start page it loads, and which links it loads in
 * place, drops or passes to LoginWebViewActivity. They also cover the social login buttons, the
 * two sign-up paths that open the agreement page, the session callback, and the back and window
 * checks shared with the login screen. AGREE is the agreement URL the tests expect as a prefix.
 * Sign-up adds a social_type and, for the social path, the profile fields.
 */
package co.kr.tordeno.chamsaemill;

import static co.kr.tordeno.chamsaemill.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import co.kr.tordeno.chamsaemill.kakao.GlobalApplication;
import co.kr.tordeno.chamsaemill.kakao.SessionCallback;
import co.kr.tordeno.chamsaemill.util.PrefUtil;

import com.kakao.auth.n;
import com.kakao.usermgmt.response.a;
import com.kakao.usermgmt.response.model.c;
import com.waldget.stamp.WaldNDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    private static final String AGREE = new WaldNDK().getUserAgreeUrl(AppConfig.appCode);

    private FirstActivity start(Intent intent) {
        return Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
    }

    private static String loginUrl(Intent intent) {
        // Fails unless the intent targets LoginWebViewActivity, then returns the URL it was given.
        assertEquals(LoginWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("login_web_url");
    }

    @Test
    public void startSetsKakaoUpAndLoadsTheUserInitPage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);
        // The test application is GlobalApplication, and after its start n.f() is non-null.
        assertNotNull(n.f());
        FirstActivity activity = start(null);
        // With no intent, the user_init page with the app code loads and no other screen starts.
        assertEquals("https://shop.example/webui/user_init.php?app_code=" + AppConfig.appCode, loaded(webView(activity)));
        assertNull(nextStarted(activity));
    }

    @Test
    public void linksLoadInPlaceOpenTheLoginScreenOrDrop() {
        FirstActivity activity = start(null);
        WebView view = webView(activity);
        String init = AppConfig.httpBaseUrl + "/webui/user_init.php?step=2";
        // A user_init link under the app's http base URL loads in place, while the same page on
        // another host is dropped.
        assertTrue(follow(view, init));
        assertEquals(init, loaded(view));
        follow(view, "https://other.example/webui/user_init.php");
        assertEquals(init, loaded(view));
        assertNull(nextStarted(activity));

        // Any other outside link goes to the login screen, with the link as its URL.
        follow(view, "https://other.example/terms.php");
        assertEquals("https://other.example/terms.php", loginUrl(nextStarted(activity)));
    }

    @Test
    public void aGivenLoginUrlLoadsAndLeavesKakaoAlone() {
        // Even with a signed-in profile, a given login URL is simply loaded and no sign-up screen
        // starts.
        n.f().signIn(new a(7, "nick", new c(null, null, null)));
        Intent intent = new Intent();
        LoginWebViewActivity.putLoginUrl(intent, AGREE);
        FirstActivity activity = start(intent);
        assertEquals(AGREE, loaded(webView(activity)));
        assertNull(nextStarted(activity));
    }

    @Test
    public void loginSocialShowsTheButtonsOnlyWhenSocialLoginIsOn() throws Exception {
        FirstActivity activity = start(null);
        callBridge(webView(activity), "loginSocial");
        nextStarted(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.socialArea).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginBtn).getVisibility());

        // Saving 0 under the social login key hides both the social area and the login button.
        savePref(PrefUtil.KEY_SOCIAL_LOGIN, "0");
        activity = start(null);
        callBridge(webView(activity), "loginSocial");
        nextStarted(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.socialArea).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loginBtn).getVisibility());
    }

    @Test
    public void phoneSignUpOpensTheAgreementPage() {
        FirstActivity activity = start(null);
        // The login button is the phone path and opens the agreement URL with social_type=phone.
        activity.findViewById(R.id.loginBtn).performClick();
        assertEquals(AGREE + "&social_type=phone", loginUrl(nextStarted(activity)));
    }

    @Test
    public void kakaoSignUpOpensTheAgreementPageWithTheProfile() {
        // The nickname is URL-encoded with its space written as +. An age range of 20~29 becomes
        // age_range=2, and the female gender becomes gender=2.
        n.f().signIn(new a(42, "홍 길동", new c(new c.AgeRange("20~29"), "0115", c.Gender.FEMALE)));
        assertEquals(AGREE + "&social_type=kakao&social_id=42&nickname=%ED%99%8D+%EA%B8%B8%EB%8F%99"
                + "&age_range=2&birthday=0115&gender=2", loginUrl(nextStarted(start(null))));

        // With no age range, birthday or gender, the values become 0, an empty string and 0.
        n.f().signIn(new a(43, "kim", new c(null, null, null)));
        assertEquals(AGREE + "&social_type=kakao&social_id=43&nickname=kim&age_range=0&birthday=&gender=0",
                loginUrl(nextStarted(start(null))));
    }

    @Test
    public void sessionCallbackAsksOnceAMinuteAndPassesFailures() {
        // calls[0] counts onSuccess and calls[1] counts onFailure.
        final int[] calls = new int[2];
        SessionCallback.LoginListener listener = new SessionCallback.LoginListener() {
            @Override
            public void onSuccess(a userProfile) {
                calls[0]++;
            }

            @Override
            public void onFailure(com.kakao.b.a.a error) {
                calls[1]++;
            }
        };
        SessionCallback closed = new SessionCallback();
        closed.setListener(listener);
        closed.a();
        // Without a session, the callback ends in one failure.
        assertArrayEquals(new int[]{0, 1}, calls);

        n.f().signIn(new a(1, "nick", new c(null, null, c.Gender.MALE)));
        n.f().g();
        SessionCallback callback = new SessionCallback();
        callback.setListener(listener);
        callback.a();
        callback.a();
        callback.a(new com.kakao.b.a.a("denied"));
        // The two plain calls add one success between them, matching the once-a-minute rule in the
        // test name, and the call given an error adds one failure.
        assertArrayEquals(new int[]{1, 2}, calls);
    }

    @Test
    public void backWalksOverEntriesOfOnePage() {
        // checkBackWalk and checkWindows come from TestSupport and run the same checks for this
        // screen and for LoginWebViewActivity.
        checkBackWalk(() -> start(null));
    }

    @Test
    public void closingTheWindowCancelsAndPopupsLoadInTheMainView() {
        checkWindows(() -> start(null));
    }
}

/*
 * Robolectric tests that drive MainActivity the way the page, the user or Android would, using the
 * helpers in TestSupport. Link taps go to the registered web view client's
 * shouldOverrideUrlLoading, and page-to-app calls go by reflection to the PaperlotBridge
 * interface. Results are read back from Robolectric shadows: last loaded URL, reload count and the
 * started-activity queue. That queue is drained one intent at a time, so each started() takes the
 * next intent in order and null means nothing more was started. Time-based behaviour is checked by
 * idling the paused main looper for exact durations.
 */
package co.kr.tordeno.chamsaemill;

import static co.kr.tordeno.chamsaemill.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import co.kr.tordeno.chamsaemill.util.KisPayment;
import co.kr.tordeno.chamsaemill.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String HOME = "https://shop.example/webui/main.php?app_code=" + AppConfig.appCode;

    /**
     * JUnit makes a new test instance per method, so every test gets its own activity. setup()
     * takes it through create, start, resume and visible before any assertion runs.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** The home page: the pager's first page while no other tab was chosen. */
    private WaldWebView page() {
        return (WaldWebView) activity.pager.getChildAt(0);
    }

    /**
     * Runs whatever the activity posted to the main thread, then removes and returns the next
     * started intent, or null when none is left.
     */
    private Intent started() {
        return nextStarted(activity);
    }

    @Test
    public void opensBoundWithHomeLoadedAndTabsSwitchPages() {
        assertNotNull(activity.waldGetStampRelativeLayout);
        assertNotNull(activity.drawCircleView);
        assertEquals(View.GONE, activity.notOnlineLayout.getVisibility());
        assertEquals(HOME, loaded(page()));

        // Selecting the my-page tab must move the pager to item 2. The test takes the pager's last
        // child as that page's view.
        activity.bottomNavigationView.setSelectedItemId(R.id.tabMyPage);
        assertEquals(2, activity.pager.getCurrentItem());
        WaldWebView myPage = (WaldWebView) activity.pager.getChildAt(activity.pager.getChildCount() - 1);
        assertEquals("https://shop.example/webui/mypage.php?app_code=" + AppConfig.appCode, loaded(myPage));

        // A plain down event at (100, 100). Both handlers must return false, so the pager takes no
        // touch and only the bottom navigation changes pages.
        MotionEvent swipe = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
        assertFalse(activity.pager.onInterceptTouchEvent(swipe));
        assertFalse(activity.pager.onTouchEvent(swipe));
    }

    @Test
    public void linksDialSendLoadOrOpenTheOrderScreen() {
        WaldWebView page = page();
        // tel: must become an ACTION_DIAL intent carrying the same URI.
        follow(page, "tel:0212345678");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0212345678", dial.getDataString());
        // callto: is rewritten to tel: with the number unchanged.
        follow(page, "callto:0212345678");
        assertEquals("tel:0212345678", started().getDataString());
        follow(page, "mailto:shop@example.com");
        assertEquals(Intent.ACTION_SENDTO, started().getAction());

        // Pages that stay in the main view: a notice page and the home page with a tab parameter
        // are loaded in place.
        follow(page, "https://shop.example/webui/notice.php");
        assertEquals("https://shop.example/webui/notice.php", loaded(page));
        follow(page, HOME + "&tab=1");
        assertEquals(HOME + "&tab=1", loaded(page));
        follow(page, "https://other.example/webui/user_logout.php");
        assertEquals("https://other.example/webui/user_logout.php", loaded(page));
        assertNull(started());

        // The cart URL and any other-host page open ExternalWebViewActivity, with the URL in the
        // "external_url" extra.
        follow(page, "https://shop.example/webui/order_cart.php");
        Intent order = started();
        assertEquals(ExternalWebViewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("https://shop.example/webui/order_cart.php", order.getStringExtra("external_url"));
        follow(page, "https://other.example/event.html");
        assertEquals("https://other.example/event.html", started().getStringExtra("external_url"));

        // With activity checking on, Robolectric throws ActivityNotFoundException when nothing
        // resolves the dial intent. The test expects that failure to stay inside the client and
        // the link still to be reported as handled.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(follow(page, "tel:0212345678"));
    }

    @Test
    public void bridgeLogsOutSavesTheAddressRefreshesAndPays() throws Exception {
        WaldWebView page = page();
        Context context = context();
        // The argument is split on "||". In this input the first four fields are saved as
        // longitude 127.1, latitude 37.5, store id s9 and address "Main St 1".
        callBridge(page, "setAddress", "127.1||37.5||s9||Main St 1||2F||04524");
        assertEquals("127.1", PrefUtil.getValue(context, PrefUtil.KEY_LON));
        assertEquals("37.5", PrefUtil.getValue(context, PrefUtil.KEY_LAT));
        assertEquals("s9", PrefUtil.getValue(context, PrefUtil.KEY_STORE_ID));
        assertEquals("Main St 1", PrefUtil.getValue(context, PrefUtil.KEY_ADDRESS));
        // An empty sixth field must store "" under "zip_code" rather than leave the key missing.
        callBridge(page, "setAddress", "127.2||37.6||s9||Main St 2||2F||");
        assertEquals("", PrefUtil.getValue(context, "zip_code"));
        // A two-field string must not throw, and the longitude is still updated to 127.3.
        callBridge(page, "setAddress", "127.3||37.7");
        assertEquals("127.3", PrefUtil.getValue(context, PrefUtil.KEY_LON));
        PrefUtil.saveUserId(context, "u1");

        // memberUnlink clears the saved user id and address but starts no screen.
        callBridge(page, "memberUnlink", "");
        assertNull(PrefUtil.getValue(context, PrefUtil.KEY_USER_ID));
        assertNull(PrefUtil.getValue(context, PrefUtil.KEY_ADDRESS));
        assertNull(started());

        // Both calls must clear the user and restart at FirstActivity with exactly NEW_TASK plus
        // CLEAR_TASK, which empties the back stack. Any further flag would fail the equality
        // check.
        for (String call : new String[]{"logOut", "memberUnlinkFinish"}) {
            // Saved again on each pass because the previous call cleared it.
            PrefUtil.saveUserId(context, "u1");
            callBridge(page, call, "");
            assertNull(PrefUtil.getValue(context, PrefUtil.KEY_USER_ID));
            Intent first = started();
            assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, first.getFlags());
        }

        callBridge(page, "refreshPage", "");
        // One reload, since nothing else in this test reloaded the page.
        assertEquals(1, shadowOf(page).getReloadInvocations());

        // The address screen and the payment screen are both started for a result, so they are
        // read from the for-result queue.
        callBridge(page, "viewAddrSet", "");
        assertEquals(SetAddressActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        callBridge(page, "payment", "amount=1000");
        Intent payment = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(KisPayment.ACTION_PAYMENT, payment.getAction());
        // The bridge argument is passed through unchanged as the payment parameters.
        assertEquals("amount=1000", payment.getStringExtra(KisPayment.EXTRA_PARAMS));
    }

    @Test
    public void pageErrorsPopupsAndDialogs() throws Exception {
        WaldWebView page = page();
        // A proxy request that answers false to every call, so isForMainFrame() is false. An error
        // on such a sub-resource must leave the offline banner hidden.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        shadowOf(page).getWebViewClient().onReceivedError(page, image, new WebResourceError() {
            public CharSequence getDescription() {
                return "not found";
            }

            public int getErrorCode() {
                return android.webkit.WebViewClient.ERROR_FILE_NOT_FOUND;
            }
        });
        assertEquals(View.GONE, activity.notOnlineLayout.getVisibility());
        // The older four-argument callback with code -2 (ERROR_HOST_LOOKUP) is a page-level
        // failure and must show the banner.
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", HOME);
        assertEquals(View.VISIBLE, activity.notOnlineLayout.getVisibility());
        page.reload();
        shadowOf(page).getWebViewClient().onPageFinished(page, HOME);
        // The banner is hidden 1000 ms after the page finishes. At 999 ms it is still visible, and
        // the last 1 ms hides it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(View.VISIBLE, activity.notOnlineLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.GONE, activity.notOnlineLayout.getVisibility());

        RelativeLayout logo = new RelativeLayout(activity);
        page.setLogoLayout(logo);
        // The logo shows when a page finishes and is hidden after 2000 ms of looper time.
        shadowOf(page).getWebViewClient().onPageFinished(page, HOME);
        assertEquals(View.VISIBLE, logo.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, logo.getVisibility());
        logo.setVisibility(View.VISIBLE);
        // After a real wait of 2001 ms, a further page finish must leave the logo hidden even
        // though the test made it visible again.
        Thread.sleep(2001);
        shadowOf(page).getWebViewClient().onPageFinished(page, HOME);
        assertEquals(View.GONE, logo.getVisibility());

        WebView popup = openPopup(page);
        // A popup's first finished page opens the external screen with that URL.
        shadowOf(popup).getWebViewClient().onPageFinished(popup, "https://other.example/popup.html");
        assertEquals("https://other.example/popup.html", started().getStringExtra("external_url"));
        // With no active network, opening a popup must show the offline banner. The banner is
        // reset to GONE first, so only the popup call can have shown it.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.notOnlineLayout.setVisibility(View.GONE);
        openPopup(page);
        assertEquals(View.VISIBLE, activity.notOnlineLayout.getVisibility());

        // Counts the two confirms from the positive clicks. It must still be 2 after both cancels
        // below.
        final int[] confirmed = new int[1];
        JsResult.ResultReceiver receiver = result -> confirmed[0]++;
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        chrome.onJsAlert(page, HOME, "saved", new JsResult(receiver));
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        chrome.onJsConfirm(page, HOME, "order?", new JsResult(receiver));
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, confirmed[0]);
        JsResult cancelled = new JsResult(receiver);
        chrome.onJsConfirm(page, HOME, "delete?", cancelled);
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(cancelled).wasCancelled());
        JsResult backedOut = new JsResult(receiver);
        chrome.onJsConfirm(page, HOME, "leave?", backedOut);
        // Dismissing the dialog without a button, as the back key would, must also cancel the
        // page's JsResult.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(backedOut).wasCancelled());
        assertEquals(2, confirmed[0]);
    }

    /**
     * Clicks a button on the newest dialog, then idles the main looper so handlers that the click
     * posted run before the caller asserts.
     */
    private static void clickLatestDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOrderUrlFromTheOrderScreenLoadsAndAPlainOkReloads() {
        follow(page(), "https://shop.example/webui/order_cart.php");
        Intent order = started();
        Intent answer = new Intent().putExtra(MainActivity.EXTRA_URL_KEY, "https://shop.example/webui/order.php?no=5");
        shadowOf(activity).receiveResult(order, Activity.RESULT_OK, answer);
        assertEquals("https://shop.example/webui/order.php?no=5", loaded(page()));

        shadowOf(activity).receiveResult(order, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(page()).getReloadInvocations());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawCircleViewDrawsRingsInTheSavedMainColourOnlyAfterSetCenter() {
        // Saved before the view is constructed, so the colour is already in place when the view is
        // built.
        savePref(PrefUtil.KEY_MAIN_COLOR, "#FF0000");
        DrawCircleView view = new DrawCircleView(activity);
        view.layout(0, 0, 500, 500);
        Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Without a centre nothing is drawn, so the pixel stays fully transparent (0).
        assertEquals(0, bitmap.getPixel(430, 250));

        view.setCenter(new PointF(250, 250));
        view.draw(new Canvas(bitmap));
        // With the centre at (250, 250), the point 180 px to the right must be pure red and the
        // point 205 px to the right white. OR-ing with 0xFF000000 ignores that pixel's alpha.
        int ring = bitmap.getPixel(430, 250);
        assertEquals(0xFF, Color.red(ring));
        assertEquals(0, Color.green(ring));
        assertEquals(Color.WHITE, bitmap.getPixel(455, 250) | 0xFF000000);
    }
}

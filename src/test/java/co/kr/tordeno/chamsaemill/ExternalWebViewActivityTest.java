/*
 * Robolectric tests for the order screen, each opened through MainActivity.openUrl so that the
 * screen gets exactly the intent the main screen builds. The tests cover the title and colours,
 * and that the device location is added to store pages only with the location permission. They
 * also cover the link rules that load an order result or close with an order URL, the payment app
 * round trip, the address screen round trip, and the not-online view on a page error.
 */
package co.kr.tordeno.chamsaemill;

import static co.kr.tordeno.chamsaemill.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import co.kr.tordeno.chamsaemill.util.KisPayment;
import co.kr.tordeno.chamsaemill.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class ExternalWebViewActivityTest {
    private static final String BASE = "https://shop.example/webui/";

    /** The order screen as the main screen opens it for a link of its home page. */
    private ActivityController<ExternalWebViewActivity> open(String url) {
        // setup runs MainActivity through create, start and resume, so its pages exist before
        // openUrl is called.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.openUrl(url);
        // The intent is captured instead of being started, then used to build the order screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ExternalWebViewActivity.class, intent).setup();
    }

    private static WaldWebView webView(Activity activity) {
        return activity.findViewById(R.id.externalWebView);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString();
    }

    private static ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE));
    }

    @Test
    public void titleComesFromTheIntentOrTheOrderPageAndColoursFromTheSettings() {
        Activity activity = open(BASE + "notice.php").get();
        assertEquals(activity.getString(R.string.app_name), title(activity));
        // The top bar and title colours come from the settings values, since nothing has been
        // saved in preferences.
        assertEquals(Color.parseColor("#2E7D32"), ((ColorDrawable) activity.findViewById(R.id.topView).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.titleTextView)).getCurrentTextColor());

        // Each known order page replaces the app name with its own fixed title.
        assertEquals("주문 목록", title(open(BASE + "order_list.php").get()));
        assertEquals("주문 내역", title(open(BASE + "order_detail.php").get()));
        assertEquals("매장 선택", title(open(BASE + "store_select.php").get()));
        assertEquals("주문 확인", title(open(BASE + "order_cart.php").get()));
    }

    @Test
    public void theLocationIsAddedOnlyWithThePermissionAndFollowsPauseAndResume() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(127.5);
        fix.setLatitude(37.25);
        // The fix exists before the screen opens. Without the permission it must still not reach
        // the URL.
        locationManager().simulateLocation(fix);
        assertEquals(BASE + "store_select.php", loaded(webView(open(BASE + "store_select.php").get())));
        // Without the permission no location listener is registered at all.
        assertEquals(0, locationManager().getLocationRequests(LocationManager.GPS_PROVIDER).size());

        // Granting fine location alone is enough for the screen to start listening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<ExternalWebViewActivity> controller = open(BASE + "store_select.php");
        ExternalWebViewActivity activity = controller.get();
        assertEquals(BASE + "store_select.php?lon=127.5&lat=37.25", loaded(webView(activity)));
        // When a query is already present, the location is appended after &, and id=3 is kept.
        assertEquals(BASE + "store_select.php?id=3&lon=127.5&lat=37.25", activity.adjustUrl(BASE + "store_select.php?id=3"));
        // A URL that already has lon is left unchanged.
        assertEquals(BASE + "a.php?lon=1", activity.adjustUrl(BASE + "a.php?lon=1"));
        assertFalse(locationManager().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        // Listening stops while the screen is paused and starts again on resume, as the shadow's
        // request list shows.
        controller.pause();
        assertTrue(locationManager().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        controller.resume();
        assertFalse(locationManager().getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void orderLinksLoadTheResultOrCloseWithTheOrderUrl() throws Exception {
        // A cookie set before the screen opens is gone afterwards, so opening the order screen
        // clears the cookies.
        CookieManager.getInstance().setCookie("https://shop.example", "session=1");
        ExternalWebViewActivity activity = open(BASE + "order_cart.php").get();
        assertNull(CookieManager.getInstance().getCookie("https://shop.example"));
        WaldWebView view = webView(activity);

        // order_result loads in place and sets the title to order result.
        follow(view, BASE + "order_result.php?no=5");
        assertEquals(BASE + "order_result.php?no=5", loaded(view));
        assertEquals("order result", title(activity));
        // Any other link is dropped: the loaded URL stays the order result and the screen stays
        // open.
        follow(view, BASE + "menu.php");
        assertEquals(BASE + "order_result.php?no=5", loaded(view));
        assertFalse(activity.isFinishing());
        // An order.php link closes the screen with RESULT_OK and hands the link back, and
        // MainActivity then loads it.
        follow(view, BASE + "order.php?no=5");
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(BASE + "order.php?no=5", shadow.getResultIntent().getStringExtra(MainActivity.EXTRA_URL_KEY));

        activity = open(BASE + "order_cart.php").get();
        // After memberUnlinkFinish, back still reports RESULT_OK but with no intent, so
        // MainActivity reloads its current page.
        callBridge(webView(activity), "memberUnlinkFinish", "");
        activity.clickBack(null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());

        activity = open(BASE + "order_cart.php").get();
        // Without that bridge call, back cancels.
        activity.clickBack(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void thePaymentAppsAnswerReachesThePage() throws Exception {
        ExternalWebViewActivity activity = open(BASE + "order_cart.php").get();
        // The payment bridge call starts the payment app for result under KisPayment.REQUEST_CODE.
        callBridge(webView(activity), "payment", "amount=1000");
        ShadowActivity.IntentForResult payment = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(KisPayment.REQUEST_CODE, payment.requestCode);
        // The answer names its kind in resultType and carries the code 0000 and the approval
        // number 12345. The page receives both as arguments of order_payment.
        Intent answer = new Intent().putExtra("resultType", "payment")
                .putExtra(KisPayment.EXTRA_RESULT_CODE, "0000").putExtra(KisPayment.EXTRA_APPROVAL_NO, "12345");
        shadowOf(activity).receiveResult(payment.intent, Activity.RESULT_OK, answer);
        assertEquals("javascript:order_payment('0000', '12345')", loaded(webView(activity)));
    }

    @Test
    public void theAddressChosenOnTheAddressPageIsSentToThePage() throws Exception {
        ExternalWebViewActivity activity = open(BASE + "store_select.php").get();
        // viewAddrSet starts SetAddressActivity for result, and building that activity from the
        // captured intent runs the real address screen.
        callBridge(webView(activity), "viewAddrSet", "");
        ShadowActivity.IntentForResult addressRequest = shadowOf(activity).getNextStartedActivityForResult();
        SetAddressActivity address = Robolectric.buildActivity(SetAddressActivity.class, addressRequest.intent).setup().get();
        WaldWebView addressView = address.findViewById(R.id.addressWebView);
        assertEquals(BASE + "set_address.php?app_code=" + AppConfig.appCode, loaded(addressView));
        // The six values are separated by || in the order of PrefUtil.saveAddress: lon, lat, store
        // id, address, detail and zip code.
        callBridge(addressView, "setAddress", "127.1||37.5||s9||Main St 1||2F||04524");
        callBridge(addressView, "refreshPage", "");
        assertTrue(address.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());

        // The address screen sends no data. The order screen builds the viewAddr call from the
        // saved values: lon 127.1, lat 37.5, store s9 and address Main St 1.
        shadowOf(activity).receiveResult(addressRequest.intent, Activity.RESULT_OK, null);
        assertEquals("javascript:viewAddr('127.1', '37.5','s9','Main St 1','1')", loaded(webView(activity)));

        // Once the saved address is cleared, the same result loads nothing new.
        PrefUtil.clearUserData(activity);
        String before = loaded(webView(activity));
        shadowOf(activity).receiveResult(addressRequest.intent, Activity.RESULT_OK, null);
        assertEquals(before, loaded(webView(activity)));
    }

    @Test
    public void aPageErrorShowsTheNotOnlineView() {
        ExternalWebViewActivity activity = open(BASE + "order_cart.php").get();
        WaldWebView view = webView(activity);
        // A failed load of the page itself makes the shared not-online layout visible.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "offline", BASE + "order_cart.php");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notOnlineLayout).getVisibility());
    }
}

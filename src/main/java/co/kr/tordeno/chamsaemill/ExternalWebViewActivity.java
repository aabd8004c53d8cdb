/*
 * Shows a web page in a WaldWebView; the page's URL and title come from intent extras, and the
 * header colors come from preferences. When location permission is there, a GpsInfo runs between
 * onResume and onPause, and adjustUrl adds its longitude and latitude to the URL's query string.
 * The page calls back through WebViewListener: a move to order.php saves the URL and closes the
 * screen, and the address picker is opened for result. finish turns the orderDone and orderUrl
 * state into the result returned to the caller. Payment and address results are passed back to the
 * page as JavaScript calls.
 */
package co.kr.tordeno.chamsaemill;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.kr.tordeno.chamsaemill.util.GpsInfo;
import co.kr.tordeno.chamsaemill.util.KisPayment;
import co.kr.tordeno.chamsaemill.util.PrefUtil;

public class ExternalWebViewActivity extends Activity implements WaldWebView.WebViewListener {
    /** 주소 선택 창으로 이동할 때 사용하는 request code */
    public static int addressRequestCode = 303;

    private WaldWebView webView;
    private TextView titleView;
    private GpsInfo gpsInfo = null;  // 현재 위치 전달을 위해 사용

    /**
     * Set by openUrl or onMemberUnlinkFinish; finish reads it to choose between RESULT_OK and
     * RESULT_CANCELED.
     */
    private boolean orderDone = false;
    /**
     * Set only together with orderDone in openUrl; finish returns it under
     * MainActivity.EXTRA_URL_KEY.
     */
    private String orderUrl = null;

    /**
     * Intent에 열 페이지의 URL과 제목을 담는다.
     */
    public static void putExternalExtras(Intent intent, String url, String title) {
        // These keys must match the ones onCreate reads back.
        intent.putExtra("external_url", url);
        intent.putExtra("external_title", title);
    }

    /**
     * 위치 권한이 있으면 GPS 기능을 시작한다.
     */
    private void startGps() {
        // Below Android M the permission is granted at install time, so the GpsInfo is created
        // without a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 위치 권한이 없으면 시작하지 않는다.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Leaves gpsInfo as it was, null if it was never made, and then adjustUrl adds no
                // coordinates.
                return;
            } else {
                if (gpsInfo == null) {
                    gpsInfo = new GpsInfo(ExternalWebViewActivity.this);
                }
            }
        }
        else {
            if (gpsInfo == null) {
                gpsInfo = new GpsInfo(ExternalWebViewActivity.this);
            }
        }
        // Runs on each onResume and is paired with stop in onPause; the GpsInfo itself is built
        // only once.
        gpsInfo.start();
    }

    /**
     * 저장된 주소 정보를 웹 페이지에 전달한다.
     */
    private void loadAddress() {
        String lon = PrefUtil.getValue(getApplicationContext(), PrefUtil.KEY_LON);
        String lat = PrefUtil.getValue(getApplicationContext(), PrefUtil.KEY_LAT);
        String addr = PrefUtil.getValue(getApplicationContext(), PrefUtil.KEY_ADDRESS);
        // The address becomes empty so it is not written as "null"; a missing lon, lat or storeId
        // still prints as "null" through %s.
        if (addr == null) addr = "";
        String storeId = PrefUtil.getValue(getApplicationContext(), PrefUtil.KEY_STORE_ID);

        // The page is called only when both coordinates are stored or a store id is.
        if ((lon != null && lat != null) || storeId != null) {
            webView.loadUrl(String.format("javascript:viewAddr('%s', '%s','%s','%s','1')",
                    lon, lat, storeId, addr));
        }
    }

    @Override
    public void openUrl(String url) {
        // order.php 로 이동하면 URL을 저장하고 화면을 닫는다.
        if (url.contains("order.php")) {
            // Any other URL is ignored here.
            orderUrl = url;
            orderDone = true;
            finish();
        }
    }

    /**
     * These listener callbacks do nothing on this screen.
     */
    @Override
    public void onGetLonLat() { }

    @Override
    public void onCidSet(String cid) {
    }

    @Override
    public void onMemberUnlink() {
    }

    @Override
    public void onLogout() {}

    @Override
    public void loadPage(String url) {
    }

    @Override
    public void onRefresh() {
    }

    // 뒤로가기 버튼
    public void clickBack(View view) {
        // Goes through the overridden finish, so the result is RESULT_CANCELED unless an order or
        // unlink has finished.
        finish();
    }

    /**
     * 위치 정보가 있고 url에 lon 매개변수가 없으면 lon, lat 매개변수를 추가한다.
     */
    @Override
    public String adjustUrl(String url) {
        String ret = url;
        // The "lon=" check keeps coordinates from being added twice; for example "a.php?x=1" with
        // longitude 127.0 and latitude 37.5 becomes "a.php?x=1&lon=127.0&lat=37.5".
        if (gpsInfo != null && gpsInfo.hasLocation() && !url.contains("lon=")) {
            if (url.contains("?")) {
                ret = url + "&lon=" + gpsInfo.getLongitude() + "&lat=" + gpsInfo.getLatitude();
            } else {
                ret = url + "?lon=" + gpsInfo.getLongitude() + "&lat=" + gpsInfo.getLatitude();
            }
        }

        Log.e("test", "attachLonLat : " + ret);

        // Changes the title as a side effect whenever a URL with order_result passes through here.
        if (url.contains("order_result")) {
            titleView.setText("order result");
        }
        return ret;
    }

    @Override
    public void onViewAddrSet() {
        Intent intent = new Intent(getApplicationContext(), SetAddressActivity.class);
        // The chosen address comes back through onActivityResult under addressRequestCode.
        startActivityForResult(intent, addressRequestCode);
        overridePendingTransition(R.anim.slide_in_down_to_up, R.anim.hold);
    }

    @Override
    public void onMemberUnlinkFinish() {
        // No orderUrl is set on this path, so finish returns RESULT_OK with no data.
        orderDone = true;
    }


    /**
     * 주문 완료 여부에 따라 결과를 설정하고 화면을 닫는다.
     */
    @Override
    public void finish() {
        // The result has to be set before super.finish so that the calling activity gets it.
        if (orderDone) {
            // 저장된 URL이 있으면 결과와 함께 전달한다.
            if (orderUrl != null) {
                Intent intent = new Intent();
                intent.putExtra(MainActivity.EXTRA_URL_KEY, orderUrl);
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
        } else {
            setResult(RESULT_CANCELED);
        }

        super.finish();

        overridePendingTransition(R.anim.hold, R.anim.slide_out_up_to_down);
    }

    /**
     * 결제 결과와 주소 선택 결과를 처리한다.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A payment result other than RESULT_OK falls through to super; on RESULT_OK the data
        // intent is used without a null check.
        if (requestCode == KisPayment.REQUEST_CODE && resultCode == RESULT_OK) {
            Log.i("kis", "resultType : " + data.getStringExtra("resultType"));
            Log.i("kis", "resultCode : " + resultCode);

            // 결제 결과를 웹으로 전달한다.
            KisPayment.handleResult(data, new KisPayment.PaymentCallback() {
                @Override
                public void onResult(String resultCode, String admNo) {
                    // Here resultCode is the callback's string parameter, which hides the int
                    // resultCode of the outer method.
                    webView.loadUrl("javascript:order_payment('" + resultCode + "', '" + admNo + "')");
                }
            });
        } else if (requestCode == addressRequestCode && resultCode == RESULT_OK) {
            // 주소를 선택하고 돌아온 경우 저장된 주소를 웹으로 전달한다.
            loadAddress();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external);

        webView = findViewById(R.id.externalWebView);
        webView.setErrorView(findViewById(R.id.notOnlineLayout));
        String url = getIntent().getStringExtra("external_url");
        String title = getIntent().getStringExtra("external_title");
        RelativeLayout topView = findViewById(R.id.topView);
        topView.setBackgroundColor(Color.parseColor(PrefUtil.getValue(this, PrefUtil.KEY_MAIN_COLOR)));
        titleView = findViewById(R.id.titleTextView);
        titleView.setTextColor(Color.parseColor(PrefUtil.getValue(this, PrefUtil.KEY_TITLE_COLOR)));
        // The title extra is set first, but a known keyword in the URL overrides it; for example a
        // URL with order_cart always shows the fixed cart label.
        if (title != null && title.length() > 0) {
            titleView.setText(title);
        }
        // The external_url extra must be present, since it is used here without a null check.
        if (url.contains("order_list")) {
            titleView.setText("주문 목록");
        }
        else if (url.contains("order_detail")) {
            titleView.setText("주문 내역");
        }
        else if (url.contains("store_select")) {
            titleView.setText("매장 선택");
        } else if (url.contains("order_cart")) {
            titleView.setText("주문 확인");
        }

        // GPS 설정
        startGps();

        // The listener is set before loading, so the page's callbacks reach this activity.
        webView.setCallback(this, true);
        // 쿼리스트링에 lon, lat 추가해서 전달한다.
        webView.loadUrl(adjustUrl(url));

        // adjustUrl runs a second time here. If a location fix arrives in between, the root
        // URL can differ from the loaded one.
        webView.setRootUrl(adjustUrl(url));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // gpsInfo stays null when permission was never granted.
        if (gpsInfo != null) gpsInfo.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On first launch startGps runs twice, once from onCreate and once here.
        startGps();
    }
}

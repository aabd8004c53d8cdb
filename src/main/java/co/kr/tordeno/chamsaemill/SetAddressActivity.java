/*
 * Hosts the single address page in a WaldWebView whose bridge events come back here. Only page
 * loads, link opens and refresh do anything, so every link stays inside this screen. Opening and
 * closing use a matching vertical slide.
 */
package co.kr.tordeno.chamsaemill;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the server's address page. The page saves the address through PaperlotBridge.setAddress,
 * then calls refreshPage, which closes this screen with RESULT_OK.
 */
public class SetAddressActivity extends Activity implements WaldWebView.WebViewListener {
    private WaldWebView webView;

    @Override
    public void loadPage(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void openUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public String adjustUrl(String url) {
        return url;
    }

    @Override
    public void onMemberUnlink() {
    }

    @Override
    public void onMemberUnlinkFinish() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onCidSet(String cid) {
    }

    @Override
    public void onGetLonLat() {
    }

    @Override
    public void onViewAddrSet() {
    }

    @Override
    public void onRefresh() {
        // The result carries no data, so the caller only learns that an address was saved and has
        // to find the values itself.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so that the slide-down replaces the default close animation,
        // whichever path closes the screen.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_up_to_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_address);

        webView = findViewById(R.id.addressWebView);
        webView.setCallback(this, false);
        String url = AppConfig.pageUrl("set_address", AppConfig.appCode);
        webView.setRootUrl(url);
        webView.loadUrl(url);
    }
}

/*
 * Hosts one web page per name in the page_names array, all built once in onCreate and shown by a
 * pager whose swiping is turned off, so only the bottom navigation changes tabs. Every page
 * reports to this activity through WaldWebView.WebViewListener, and loads and reloads always go to
 * the page the pager currently shows. The order screen and the address screen are started for
 * result, and onActivityResult then loads the returned URL or reloads the current page. Logging
 * out, directly or after unlinking, restarts the app at FirstActivity in a fresh task.
 */
package co.kr.tordeno.chamsaemill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.PagerAdapter;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import co.kr.tordeno.chamsaemill.CustomView.CustomViewPager;

import com.waldget.stamp.WaldGetStampRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: one WaldWebView page per bottom-navigation tab. Order pages open in
 * ExternalWebViewActivity, which may answer with an order URL under EXTRA_URL_KEY.
 */
public class MainActivity extends Activity implements WaldWebView.WebViewListener {
    public static final String EXTRA_URL_KEY = "extra_url";
    private static final int EXTERNAL_REQUEST_CODE = 302;

    WaldGetStampRelativeLayout waldGetStampRelativeLayout;
    RelativeLayout notOnlineLayout;
    DrawCircleView drawCircleView;
    CustomViewPager pager;
    BottomNavigationView bottomNavigationView;

    /**
     * Filled in onCreate in page_names order and never changed after that, so an index here equals
     * a pager position and a menu item's order.
     */
    private final List<WaldWebView> pages = new ArrayList<>();

    /**
     * Valid only after onCreate has filled pages, because the pager's current item is used as an
     * index into that list.
     */
    private WaldWebView currentPage() {
        return pages.get(pager.getCurrentItem());
    }

    @Override
    public void loadPage(String url) {
        currentPage().loadUrl(url);
    }

    @Override
    public void openUrl(String url) {
        Intent intent = new Intent(this, ExternalWebViewActivity.class);
        // The app name goes along as the screen's title. A page such as notice.php shows it, while
        // the known order pages show their own title instead.
        ExternalWebViewActivity.putExternalExtras(intent, url, getString(R.string.app_name));
        startActivityForResult(intent, EXTERNAL_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_in_down_to_up, R.anim.hold);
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
        onLogout();
    }

    // The bridge has already cleared the user data.
    @Override
    public void onLogout() {
        Intent intent = new Intent(this, FirstActivity.class);
        // Clearing the task removes this activity and any order screen above it, so back cannot
        // return to the signed-in pages.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onCidSet(String cid) {
    }

    @Override
    public void onGetLonLat() {
    }

    @Override
    public void onViewAddrSet() {
        Intent intent = new Intent(this, SetAddressActivity.class);
        startActivityForResult(intent, ExternalWebViewActivity.addressRequestCode);
        overridePendingTransition(R.anim.slide_in_down_to_up, R.anim.hold);
    }

    // The bridge calls this off the main thread.
    @Override
    public void onRefresh() {
        // WebView calls must run on the UI thread, so the reload is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentPage().reload();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result reloads or redirects the shown page, whatever the request code. An order
        // screen that closes on an order link returns that link under EXTRA_URL_KEY, and the link
        // is loaded. The address screen returns no data, so the page reloads. Other results go to
        // the superclass unchanged.
        if (resultCode == RESULT_OK) {
            String url = data == null ? null : data.getStringExtra(EXTRA_URL_KEY);
            if (url != null) {
                loadPage(url);
            } else {
                currentPage().reload();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        for (String pageName : getResources().getStringArray(R.array.page_names)) {
            WaldWebView page = new WaldWebView(this);
            page.setCallback(this, false);
            // All pages share the one not-online layout as their error view.
            page.setErrorView(notOnlineLayout);
            String url = AppConfig.pageUrl(pageName, AppConfig.appCode);
            page.setRootUrl(url);
            page.loadUrl(url);
            pages.add(page);
        }

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page view is itself the key object returned by instantiateItem.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The pages are created up front and kept in the list. Removing one from the
                // container in destroyItem therefore keeps its loaded state for when it is added
                // back.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setPagingEnabled(false);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The menu item's order is taken as the page index, so the menu must list the tabs
                // in page_names order.
                pager.setCurrentItem(item.getOrder());
                return true;
            }
        });
    }
}

/*
 * Robolectric tests for the login screen: its colours and start page, and sign-in through a uid:
 * link that saves the user id, registers push and opens MainActivity. They also check which links
 * sign in, load, close the screen or are dropped. The sign-in test points both base URLs at a
 * local HTTP server, so the URLs are restored after every test.
 */
package co.kr.tordeno.chamsaemill;

import static co.kr.tordeno.chamsaemill.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import co.kr.tordeno.chamsaemill.util.PrefUtil;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginWebViewActivityTest {
    /**
     * Copies of the static base URLs taken before any test changes them, restored in tearDown.
     */
    private final String httpBaseUrl = AppConfig.httpBaseUrl;
    private final String httpsBaseUrl = AppConfig.httpsBaseUrl;
    private HttpServer server;

    @After
    public void tearDown() {
        // The AppConfig base URLs are static and shared by all tests. Leaving them changed would
        // send later tests to a stopped server.
        AppConfig.httpBaseUrl = httpBaseUrl;
        AppConfig.httpsBaseUrl = httpsBaseUrl;
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * A null url builds the intent with no login URL extra.
     */
    private LoginWebViewActivity start(String url) {
        Intent intent = new Intent();
        if (url != null) {
            LoginWebViewActivity.putLoginUrl(intent, url);
        }
        return Robolectric.buildActivity(LoginWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheSettingsColoursAndTheGivenOrUserInitPage() {
        LoginWebViewActivity activity = start("https://shop.example/webui/user_agree.php?app_code=A");
        assertEquals("https://shop.example/webui/user_agree.php?app_code=A", loaded(webView(activity)));
        // This screen's top colour differs from the order screen's, and it also comes from the
        // settings.
        assertEquals(Color.parseColor("#1B5E20"), ((ColorDrawable) activity.findViewById(R.id.topView).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.titleTextView)).getCurrentTextColor());

        // With no login URL, the user_init page with the app code is shown.
        assertEquals("https://shop.example/webui/user_init.php?app_code=" + AppConfig.appCode, loaded(webView(start(null))));
    }

    @Test
    public void uidFromAnAppPageSignsInRegistersPushAndOpensTheMainScreen() throws Exception {
        // Capacity one, because the test waits for exactly one request: the push registration.
        final BlockingQueue<String> requests = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system pick a free port on the loopback address, which is read back
        // through getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // Status 200 with length -1 sends no body, so the registration callback gets an empty
            // reply.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Both base URLs point at the server, so the start page counts as an app page and the push
        // request reaches the server.
        AppConfig.httpBaseUrl = AppConfig.httpsBaseUrl = "http://localhost:" + server.getAddress().getPort();

        LoginWebViewActivity activity = start(AppConfig.httpsBaseUrl + "/webui/user_agree.php");
        // The uid: link saves u77 as the user id at once.
        assertTrue(follow(webView(activity), "uid:u77"));
        assertEquals("u77", PrefUtil.getValue(activity, PrefUtil.KEY_USER_ID));
        // Registration runs on its own thread, so the test waits up to ten seconds for the
        // request.
        String request = requests.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request.startsWith("/webui/push_register.php?app_code=" + AppConfig.appCode + "&uid=u77&device_id="));

        Intent main = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Exactly these two flags are set, so the login screens are cleared from the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // A non-null pager shows that the view binding in onCreate ran.
        assertNotNull(mainActivity.pager);
    }

    @Test
    public void linksSignInOnlyFromAppPagesCancelOnUserInitAndLoadOnlyAppPages() {
        // A uid: link from a page on another host neither saves an id nor starts a screen.
        LoginWebViewActivity activity = start("https://other.example/agree.php");
        follow(webView(activity), "uid:u1");
        assertNull(PrefUtil.getValue(activity, PrefUtil.KEY_USER_ID));
        assertNull(nextStarted(activity));

        // App pages load in place, and outside links are dropped.
        follow(webView(activity), "https://shop.example/webui/step2.php");
        assertEquals("https://shop.example/webui/step2.php", loaded(webView(activity)));
        follow(webView(activity), "https://other.example/ad.php");
        assertEquals("https://shop.example/webui/step2.php", loaded(webView(activity)));
        assertFalse(activity.isFinishing());

        // Reaching user_init closes the login screen.
        follow(webView(activity), "https://shop.example/webui/user_init.php");
        nextStarted(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWalksOverEntriesOfOnePage() {
        checkBackWalk(() -> start(null));
    }

    @Test
    public void closingTheWindowCancelsAndPopupsLoadInTheMainView() {
        checkWindows(() -> start(null));
    }
}

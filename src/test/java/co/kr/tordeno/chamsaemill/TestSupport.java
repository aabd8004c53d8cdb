/*
 * Static helpers shared by the screen tests, which act on the app only through Robolectric
 * shadows. The helpers fire the web view client and chrome client callbacks directly, and read
 * back loads, history and started intents from the shadows. checkBackWalk and checkWindows take a
 * Supplier and call it again for each scenario, so every scenario starts from a fresh activity
 * rather than one left in an earlier state.
 */
package co.kr.tordeno.chamsaemill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import static org.junit.Assert.*;

/** What the tests do as the page, the user or Android would. */
final class TestSupport {
    private TestSupport() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves a value as PrefUtil keeps it. */
    static void savePref(String key, String value) {
        // commit() writes synchronously, so the value is readable before the next statement runs.
        context().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** The page follows a link. */
    static boolean follow(WebView view, String url) {
        // Calls the String overload directly. True means the app handled the link itself instead
        // of letting the web view load it.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    static String loaded(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    /** The page calls PaperlotBridge.method(args). */
    static void callBridge(WebView view, String method, String... args) throws Exception {
        // The object registered under that name. The lookup signature has one String per argument,
        // so callBridge(view, "logOut", "") finds logOut(String).
        Object bridge = shadowOf(view).getJavascriptInterface("PaperlotBridge");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        // Lets the call go through even when the bridge's class itself is not public.
        m.setAccessible(true);
        // The cast spreads the array as separate arguments. An exception thrown by the bridge
        // arrives wrapped in InvocationTargetException.
        m.invoke(bridge, (Object[]) args);
    }

    /** Runs what was posted to the main thread, then takes the next activity that was started. */
    static Intent nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The web view of both login screens. */
    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.loginWebView);
    }

    static void pressBack(Activity activity) {
        // Both down and up are sent, so the activity sees a complete key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Back over a.php, b.php?1, b.php?2 goes to a.php; over b.php?1, b.php?2 alone it leaves. */
    static void checkBackWalk(Supplier<? extends Activity> screen) {
        Activity activity = screen.get();
        WebView view = webView(activity);
        // Three history entries, the last two being the same page with different queries.
        shadowOf(view).pushEntryToHistory("https://shop.example/webui/a.php");
        shadowOf(view).pushEntryToHistory("https://shop.example/webui/b.php?1");
        shadowOf(view).pushEntryToHistory("https://shop.example/webui/b.php?2");
        pressBack(activity);
        // Back from b.php?2 must skip b.php?1 and land on a.php, with the screen left open.
        assertEquals("https://shop.example/webui/a.php", view.getUrl());
        assertFalse(activity.isFinishing());

        activity = screen.get();
        shadowOf(webView(activity)).pushEntryToHistory("https://shop.example/webui/b.php?1");
        shadowOf(webView(activity)).pushEntryToHistory("https://shop.example/webui/b.php?2");
        pressBack(activity);
        // With only b.php entries there is nothing earlier to go back to, so back must finish the
        // screen.
        assertTrue(activity.isFinishing());
    }

    static WebView openPopup(WebView view) {
        // WebViewTransport is an inner class of WebView, so it needs the view instance. The
        // message targets the main looper.
        WebView.WebViewTransport transport = view.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // Not a dialog, and started by a user gesture. True means the client accepted the window.
        // The view the client put into the transport is returned, or null if it set none.
        assertTrue(shadowOf(view).getWebChromeClient().onCreateWindow(view, false, true, message));
        return transport.getWebView();
    }

    /** A popup's first page loads in the main view; a window close and the refused-close message cancel. */
    static void checkWindows(Supplier<? extends Activity> screen) {
        Activity activity = screen.get();
        WebView view = webView(activity);
        WebView popup = openPopup(view);
        // The popup's first finished page must load in the main view, and the popup must then be
        // destroyed.
        shadowOf(popup).getWebViewClient().onPageFinished(popup, "https://shop.example/webui/popup.php");
        assertEquals("https://shop.example/webui/popup.php", loaded(view));
        assertTrue(shadowOf(popup).wasDestroyCalled());

        // The page closing its window finishes the screen with RESULT_CANCELED.
        shadowOf(view).getWebChromeClient().onCloseWindow(view);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity = screen.get();
        view = webView(activity);
        // A console warning with exactly this text must also finish the screen with
        // RESULT_CANCELED.
        shadowOf(view).getWebChromeClient().onConsoleMessage(new ConsoleMessage(
                "Scripts may close only the windows that were opened by it.", "", 1, ConsoleMessage.MessageLevel.WARNING));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

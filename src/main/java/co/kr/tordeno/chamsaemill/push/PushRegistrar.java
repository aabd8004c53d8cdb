/*
 * Builds the push_register page URL from the app code, the user id and the device's ANDROID_ID,
 * all URL-encoded, and sends one GET on a new thread. The whole reply body is read as UTF-8 text
 * and handed to the callback on that background thread. On an I/O failure the error is only logged
 * and the callback is never called.
 */
package co.kr.tordeno.chamsaemill.push;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import co.kr.tordeno.chamsaemill.AppConfig;
import co.kr.tordeno.chamsaemill.util.TextUtil;

import com.waldget.stamp.util.ServerUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Registers this device for the signed-in user's push messages with the app server.
 */
public class PushRegistrar {
    /**
     * One request, made off the main thread; the server's reply goes to result.
     * @throws IOException when the request can't be opened
     */
    public static void register(Context context, final ServerUtil.ResultInterface result, String uid) throws IOException {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // TextUtil.encode turns a null uid or device id into an empty value, so the query always
        // has all three keys, as in push_register.php?app_code=A&uid=u77&device_id=.
        URL url = new URL(AppConfig.pageUrl("push_register", TextUtil.encode(AppConfig.appCode))
                + "&uid=" + TextUtil.encode(uid) + "&device_id=" + TextUtil.encode(deviceId));
        // openConnection does not contact the server yet. The request goes out when the thread
        // asks for the input stream.
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    result.callbackResult(body.toString("UTF-8"));
                } catch (IOException e) {
                    Log.e("push", "push registration failed", e);
                } finally {
                    // Runs after success and after failure, so the connection is released either
                    // way.
                    connection.disconnect();
                }
            }
        }).start();
    }
}

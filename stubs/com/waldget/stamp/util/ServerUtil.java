// Stand-in for the com.waldget.stamp library, which no registry here serves.
package com.waldget.stamp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The library's server helpers.
 */
public class ServerUtil {
    public interface ResultInterface {
        void callbackResult(String result);
    }

    /** Whether the phone has a connected network. */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

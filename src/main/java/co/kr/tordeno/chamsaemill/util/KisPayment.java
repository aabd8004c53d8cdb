/*
 * Wraps the request to the payment app and its answer. startPayment sends the params under
 * EXTRA_PARAMS with REQUEST_CODE. The activity's onActivityResult for that code passes the
 * returned intent to handleResult, which reads the two answer extras into the callback.
 */
package co.kr.tordeno.chamsaemill.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Payment through the KIS payment app, another program on the phone: it is started for result with
 * the page's payment params, and answers with a result code and an approval number.
 */
public class KisPayment {
    public static final int REQUEST_CODE = 9001;
    public static final String ACTION_PAYMENT = "kis.intent.action.PAYMENT";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_RESULT_CODE = "resultCode";
    public static final String EXTRA_APPROVAL_NO = "admNo";

    public interface PaymentCallback {
        void onResult(String resultCode, String admNo);
    }

    public static void startPayment(Activity activity, String params) {
        Intent intent = new Intent(ACTION_PAYMENT);
        intent.putExtra(EXTRA_PARAMS, params);
        // Throws ActivityNotFoundException when no installed app handles the action.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void handleResult(Intent data, PaymentCallback callback) {
        // data must not be null, and a missing extra reaches the callback as null.
        callback.onResult(data.getStringExtra(EXTRA_RESULT_CODE), data.getStringExtra(EXTRA_APPROVAL_NO));
    }
}

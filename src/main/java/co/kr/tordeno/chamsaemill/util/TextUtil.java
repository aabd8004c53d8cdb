/*
 * URL-encodes query values as UTF-8 for the app's request URLs.
 */
package co.kr.tordeno.chamsaemill.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TextUtil {
    /** The text URL-encoded as UTF-8 for a query value; null gives "". */
    public static String encode(String text) {
        // A null value, such as a missing user id, becomes an empty query value instead of the
        // text null.
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this line is never reached.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Keeps the app's stored strings in one private preferences file named pref. Reads go through
 * getValue, which falls back to a string resource whose name equals the key, and getPref turns a
 * null result into an empty string. The six address values are written together, and clearUserData
 * removes them together with the user id. Colours and the social login flag are left untouched.
 */
package co.kr.tordeno.chamsaemill.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. A value never saved falls back to the app's setting of the same
 * name in res/values/settings.xml, where there is one.
 */
public class PrefUtil {
    public static final String KEY_MAIN_COLOR = "main_color";
    public static final String KEY_TITLE_COLOR = "title_color";
    public static final String KEY_TOP_COLOR = "top_color";
    public static final String KEY_SOCIAL_LOGIN = "social_login";
    public static final String KEY_LON = "lon";
    public static final String KEY_LAT = "lat";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_STORE_ID = "store_id";
    /**
     * The detail and zip code keys have no public constant. They are only written and cleared
     * here.
     */
    private static final String KEY_ADDRESS_DETAIL = "address_detail";
    private static final String KEY_ZIP_CODE = "zip_code";
    public static final String KEY_USER_ID = "user_id";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    /** The saved value, else the app's setting, else null. */
    public static String getValue(Context context, String key) {
        // getIdentifier returns 0 when no string resource has this name, and in that case the
        // fallback is null.
        int setting = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return getPreferences(context).getString(key, setting == 0 ? null : context.getString(setting));
    }

    /** As getValue, but "" instead of null. */
    public static String getPref(Context context, String key) {
        String value = getValue(context, key);
        return value == null ? "" : value;
    }

    public static void saveUserId(Context context, String id) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following getValue already sees the id.
        getPreferences(context).edit().putString(KEY_USER_ID, id).apply();
    }

    /** Forgets the user id and the saved address. */
    public static void clearUserData(Context context) {
        // Colours and the social login flag survive, so the screens keep their look and login
        // buttons after a logout.
        getPreferences(context).edit().remove(KEY_USER_ID).remove(KEY_LON).remove(KEY_LAT)
                .remove(KEY_STORE_ID).remove(KEY_ADDRESS).remove(KEY_ADDRESS_DETAIL).remove(KEY_ZIP_CODE).apply();
    }

    /** The six values of the page's address text, in this order. */
    public static void saveAddress(Context context, String lon, String lat, String storeId, String address,
                                   String addressDetail, String zipCode) {
        // All six values go in one edit, so a reader never sees only some of them updated.
        getPreferences(context).edit().putString(KEY_LON, lon).putString(KEY_LAT, lat)
                .putString(KEY_STORE_ID, storeId).putString(KEY_ADDRESS, address)
                .putString(KEY_ADDRESS_DETAIL, addressDetail).putString(KEY_ZIP_CODE, zipCode).apply();
    }
}

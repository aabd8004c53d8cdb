/*
 * Holds server addresses, app identity and API credentials as public static fields that any class
 * can read or reassign, plus a helper that builds server page URLs from them.
 */
package co.kr.tordeno.chamsaemill;

public class AppConfig {
    // server URL configuration
    public static String httpBaseUrl = "http://shop.example";
    public static String httpsBaseUrl = "https://shop.example";
    public static String appCode = "YOUR_APP_CODE";
    public static String appVersion = "1.0.0";
    public static String apiKey = "YOUR_API_KEY";
    public static String apiSecret ="YOUR_API_SECRET";
    public static String appName = "storeapp";

    /** A web page of the server, e.g. https://shop.example/webui/main.php?app_code=CODE */
    public static String pageUrl(String pageName, String appCode) {
        // The appCode parameter, not the static field of the same name, goes into the query.
        return httpsBaseUrl + "/webui/" + pageName + ".php?app_code=" + appCode;
    }
}

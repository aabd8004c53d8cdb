// Stand-in for the com.waldget.stamp library, which no registry here serves.
package com.waldget.stamp;

import co.kr.tordeno.chamsaemill.AppConfig;

/**
 * The URLs of the server's user-init and agreement pages, with the app code as the first query
 * parameter.
 */
public class WaldNDK {
    public String getUserInitUrl(String appCode) {
        return AppConfig.pageUrl("user_init", appCode);
    }

    public String getUserAgreeUrl(String appCode) {
        return AppConfig.pageUrl("user_agree", appCode);
    }
}

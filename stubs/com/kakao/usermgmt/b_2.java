// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.usermgmt;

import com.kakao.auth.n;
import com.kakao.network.c_2;
import com.kakao.usermgmt.response.a;

/**
 * User management: answers with the signed-in account.
 */
public final class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    /** Answers a(account) while the session is open, b_(error) when it is not. */
    public void a(com.kakao.usermgmt.b.b callback) {
        a account = n.f().openAccount();
        if (account == null) {
            callback.b_(new c_2("session is closed"));
        } else {
            callback.a(account);
        }
    }
}

// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.usermgmt.b;

import com.kakao.network.c_2;

/**
 * Answers a user-info request: a(account), a_(error) on failure, b_(error) with no session.
 */
public abstract class b {
    public abstract void a(com.kakao.usermgmt.response.a result);

    public abstract void a_(c_2 errorResult);

    public abstract void b_(c_2 errorResult);
}

// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.auth;

import com.kakao.network.c_2;

/**
 * Answers a scope request: a(token) when granted, a(error) when not.
 */
public interface a_2 {
    void a(com.kakao.auth.authorization.a.a token);

    void a(c_2 errorResult);
}

// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.auth;

/**
 * A session callback: a() when the session opens, a(error) when it fails to.
 */
public interface i {
    void a();

    void a(com.kakao.b.a.a exception);
}

// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.auth;

/**
 * Session settings: auth types, two switches, approval type and one more switch.
 */
public interface j {
    f[] a();

    boolean b();

    boolean c();

    c_2 d();

    boolean e();
}

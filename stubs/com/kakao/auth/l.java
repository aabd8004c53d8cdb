// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.auth;

/**
 * Sets the SDK up with the app's adapter.
 */
public final class l {
    static k adapter;

    private l() {
    }

    /** Sets the SDK up with the app's adapter and starts a new, closed session. */
    public static void a(k config) {
        adapter = config;
        n.current = new n();
    }
}

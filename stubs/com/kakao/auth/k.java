// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.auth;

/**
 * The app's adapter: its session and application settings.
 */
public abstract class k {
    public abstract j a();

    public abstract g b();
}

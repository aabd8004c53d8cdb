// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.b.a;

/**
 * The SDK's exception.
 */
public class a extends RuntimeException {
    public a(String message) {
        super(message);
    }
}

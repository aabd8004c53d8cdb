// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.network;

/**
 * An error result.
 */
public class c_2 {
    private final String message;

    public c_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.auth;

/**
 * The app's approval type.
 */
public enum c_2 {
    INDIVIDUAL
}

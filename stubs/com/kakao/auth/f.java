// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.auth;

/**
 * The ways a user may sign in.
 */
public enum f {
    KAKAO_LOGIN_ALL
}

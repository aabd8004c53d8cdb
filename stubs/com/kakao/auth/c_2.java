package com.kakao.auth;

/**
 * Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only the
 * members that the app calls. The app's approval type.
 */
public enum c_2 {
    INDIVIDUAL
}

// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.auth;

import android.content.Context;

/**
 * Application settings: the app's Context.
 */
public interface g {
    Context a();
}

// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.auth.authorization.a;

import java.util.List;

/**
 * An access token with the scopes granted to it.
 */
public class a {
    private final String token;
    private final List<String> scopes;

    public a(String token, List<String> scopes) {
        this.token = token;
        this.scopes = scopes;
    }

    @Override
    public String toString() {
        return "token " + token + " " + scopes;
    }
}

// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.usermgmt.response;

import com.kakao.usermgmt.response.model.c;

/**
 * A signed-in user: a() the account, b() the id, c() the nickname.
 */
public class a {
    private final long id;
    private final String nickname;
    private final c account;

    public a(long id, String nickname, c account) {
        this.id = id;
        this.nickname = nickname;
        this.account = account;
    }

    public c a() {
        return account;
    }

    public long b() {
        return id;
    }

    public String c() {
        return nickname;
    }

    @Override
    public String toString() {
        return "user " + id + " " + nickname;
    }
}

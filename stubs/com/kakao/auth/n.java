// Stand-in for the Kakao sign-in SDK, which no registry here serves: a plain replacement with only
// the members that the app calls.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.network.c_2;
import com.kakao.usermgmt.response.a;

import java.util.ArrayList;
import java.util.List;

/**
 * The current session. No account is signed in until signIn, the stand-in's own call, which
 * only a test or the start example makes.
 */
public final class n {
    static n current;

    private final List<i> callbacks = new ArrayList<>();
    private a account;
    private boolean open;

    /** The current session; the SDK must be set up first with l.a. */
    public static n f() {
        if (current == null) {
            throw new IllegalStateException("the SDK is not set up: call com.kakao.auth.l.a first");
        }
        return current;
    }

    /** Signs an account in, as the user would in the sign-in app. */
    public void signIn(a userAccount) {
        account = userAccount;
    }

    /** The signed-in account while the session is open, else null. */
    public a openAccount() {
        return open ? account : null;
    }

    /** Clears the callbacks. */
    public void n() {
        callbacks.clear();
    }

    public void a(i callback) {
        callbacks.add(callback);
    }

    /** Opens the session when an account is signed in, and tells each callback. */
    public void g() {
        if (account == null) {
            return;
        }
        open = true;
        for (i callback : new ArrayList<>(callbacks)) {
            callback.a();
        }
    }

    /** Grants the asked scopes to the open session's account. */
    public void a(Activity activity, List<String> scopes, a_2 callback) {
        if (!open) {
            callback.a(new c_2("session is not open"));
            return;
        }
        account.a().grant(scopes);
        callback.a(new com.kakao.auth.authorization.a.a(String.valueOf(account.b()), scopes));
    }

    /** Whether an activity result was the SDK's own; the stand-in starts no activity. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }
}

/*
 * Implements i by turning its callbacks into LoginListener calls. a() may request user info,
 * a(exception) reports a failure, and requestUserInfo sends each result of the b_2 request to
 * onSuccess or onFailure. Call setListener first, since listener is used without a null check.
 */
package co.kr.tordeno.chamsaemill.kakao;

import android.util.Log;

import com.kakao.auth.i;
import com.kakao.network.c_2;
import com.kakao.usermgmt.b_2;

public class SessionCallback implements i {

    public interface LoginListener {
        void onSuccess(com.kakao.usermgmt.response.a userProfile);  // 로그인 성공시
        void onFailure(com.kakao.b.a.a error);      // 로그인 실패시
    }
    LoginListener listener;
    /**
     * Zero until the first a() call, so that first call always requests user info.
     */
    private long lastSessionTime = 0;
    @Override
    public void a() {
        Log.d("test", "onSessionOpened");
        // 1분 이내에 다시 열린 세션은 사용자 정보를 다시 요청하지 않는다
        long newSessionTime = System.currentTimeMillis();
        // The previous time is overwritten even when the request is skipped. Example: calls at 0
        // s, 30 s and 80 s request only at 0 s, because no gap between consecutive calls exceeds
        // 60 s.
        if (newSessionTime - lastSessionTime > 60000) requestUserInfo();
        lastSessionTime = newSessionTime;
    }

    public final void setListener(LoginListener l) {
        listener = l;
    }

    @Override
    public void a(com.kakao.b.a.a exception) {
        Log.e("SessionCallback :: ", "onSessionOpenFailed : " + exception.getMessage());
        listener.onFailure(exception);
    }


    // 사용자 정보를 요청해서 결과를 listener 로 전달
    protected void requestUserInfo() {
        b_2 kakaoUserService = b_2.a();
        // b_ and a_ both become onFailure, with the response text wrapped in com.kakao.b.a.a,
        // while a passes its result to onSuccess.
        kakaoUserService.a(new com.kakao.usermgmt.b.b() {
            @Override
            public void b_(c_2 response) {
                Log.e("test", "onSessionClosed : " + response.toString());
                listener.onFailure(new com.kakao.b.a.a(response.toString()));
            }

            @Override
            public void a_(c_2 errorResult) {
                Log.e("test", "failed to get user info. msg=" + errorResult);
                listener.onFailure(new com.kakao.b.a.a(String.valueOf(errorResult)));
            }

            @Override
            public void a(com.kakao.usermgmt.response.a result) {
                Log.e("test", "kakao callback : "+result.toString());
                listener.onSuccess(result);
            }
        });
    }
}

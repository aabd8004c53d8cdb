/*
 * Keeps the running Application in a volatile static so other classes, such as KakaoAuthConfig,
 * can reach it. getInstance throws IllegalStateException before onCreate runs or after
 * onTerminate.
 */
package co.kr.tordeno.chamsaemill.kakao;

import android.app.Application;

import com.kakao.auth.l;

public class GlobalApplication extends Application {
    private static volatile GlobalApplication instance = null;

    /**
     * GlobalApplication 객체를 얻는다.
     */
    public static GlobalApplication getInstance() {
        if (instance == null)
            throw new IllegalStateException("this application does not inherit com.kakao.GlobalApplication");
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before l.a runs, so a getInstance call made during it finds the instance.
        instance = this;

        // 카카오 로그인
        l.a(new KakaoAuthConfig());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        instance = null;
    }

}

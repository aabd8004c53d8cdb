/*
 * Subclass of k whose two overrides return fixed anonymous objects. a() returns a j whose a()
 * yields an array holding only f.KAKAO_LOGIN_ALL, whose b() and c() return false, whose d()
 * returns c_2.INDIVIDUAL and whose e() returns true. b() returns a g whose a() supplies the
 * GlobalApplication instance as the Context.
 */
package co.kr.tordeno.chamsaemill.kakao;

import android.content.Context;

import com.kakao.auth.c_2;
import com.kakao.auth.f;
import com.kakao.auth.g;
import com.kakao.auth.j;
import com.kakao.auth.k;

public class KakaoAuthConfig extends k {
    @Override
    public j a() {
            return new j() {
                @Override
                public f[] a() {
                    return new f[]{f.KAKAO_LOGIN_ALL};
                }

                @Override
                public boolean b() {
                    return false;
                }

                @Override
                public boolean c() {
                    return false;
                }

                @Override
                public c_2 d() {
                    return c_2.INDIVIDUAL;
                }

                @Override
                public boolean e() {
                    return true;
                }
            };
    }

    @Override
    public g b() {
        return new g() {
            @Override
            public Context a() {
                // getInstance throws IllegalStateException if this is called before
                // GlobalApplication.onCreate has run.
                return GlobalApplication.getInstance();
            }
        };
    }
}

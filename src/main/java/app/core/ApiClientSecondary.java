package app.core;

import j4.v_2;

import java.util.Collections;

import p3.b0_2;
import p3.i0_2;

public class ApiClientSecondary {
    private static v_2 client = null;

    /**
     * Built once on first call from AppHelper.imageBaseUrl. It is separate from ApiClientPrimary
     * and has its own cookieJar instance.
     */
    public static v_2 getClient() {
        if (client == null) {
            p3.l_2 spec = new p3.l_2.a_2(p3.l_2.i)
                    .j(i0_2.TLS_1_2)
                    .c(p3.i_2.a1, p3.i_2.e1, p3.i_2.l0)
                    .a();


            // A fresh instance, not shared with the primary client.
            c4.a_2 cookieJar = new c4.a_2();

            b0_2 okHttpClient = new b0_2.a_2()
                    .d(Collections.singletonList(spec))
                    .a(cookieJar)
                    .c(new p3.g_2.a_2().a())
                    .b();

            client = new v_2.b_2()
                    .b(AppHelper.imageBaseUrl)
                    .a(l4.k_2.f())
                    .a(k4.a_2.f())
                    .f(okHttpClient)
                    .d();
        }
        return client;
    }
}

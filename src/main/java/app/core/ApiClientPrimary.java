package app.core;

import retrofit2.Retrofit;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class ApiClientPrimary {
    private static Retrofit client = null;

    /**
     * Built once on first call. AppHelper.baseUrl is read only then, so later changes to it are
     * ignored.
     */
    public static Retrofit getClient() {
        if (client == null) {
            // Connection settings here match ApiClientSecondary. Change both together.
            okhttp3.ConnectionSpec spec = new okhttp3.ConnectionSpec.Builder(okhttp3.ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(okhttp3.CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, okhttp3.CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, okhttp3.CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                    .build();

            okhttp3.CookieJar cookieJar = new okhttp3.JavaNetCookieJar(new java.net.CookieManager());

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectionSpecs(Collections.singletonList(spec))
                    .cookieJar(cookieJar)
                    .certificatePinner(new okhttp3.CertificatePinner.Builder().build())
                    .build();

            client = new Retrofit.Builder()
                    .baseUrl(AppHelper.baseUrl)
                    .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return client;
    }
}

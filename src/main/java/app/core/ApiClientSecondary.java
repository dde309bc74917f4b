/*
 * Lazily builds one Retrofit instance for the image base URL, with the same TLS 1.2, cipher and
 * in-memory cookie setup as the primary client. Its cookie jar is a separate object, so cookies
 * received through one client are never sent by the other.
 */
package app.core;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.net.CookieManager;
import java.util.Collections;

import okhttp3.CertificatePinner;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.CookieJar;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class ApiClientSecondary {
    /**
     * Null until the first getClient call; afterwards every call returns this same instance.
     */
    private static Retrofit client = null;

    public static Retrofit getClient() {
        if (client == null) {
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2)
                    .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256)
                    .build();


            CookieJar cookieJar = new JavaNetCookieJar(new CookieManager());

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectionSpecs(Collections.singletonList(spec))
                    .cookieJar(cookieJar)
                    .certificatePinner(new CertificatePinner.Builder().build())
                    .build();

            // AppHelper.imageBaseUrl is read only here, on first build, so changing it later does
            // not affect the cached client.
            client = new Retrofit.Builder()
                    .baseUrl(AppHelper.imageBaseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
        }
        return client;
    }
}

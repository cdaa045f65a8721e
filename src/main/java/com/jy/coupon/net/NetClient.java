/*
 * Lazily builds one Retrofit-backed Api on the first call to api() and returns that same instance
 * after that; bodies decode through BaseConverterFactory and calls return RxJava2 Observables.
 */
package com.jy.coupon.net;

import com.jy.coupon.net.api.Api;
import com.jy.coupon.net.converter.BaseConverterFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetClient {

    private static Api sApi;

    public static Api api() {
        if (sApi == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            // The base URL comes from the coupon.api system property, else the default; it ends in
            // a slash so relative paths like index resolve beneath /api/.
            String url = System.getProperty("coupon.api", "https://coupon-api.example/api/");
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttpClient)
                    .addConverterFactory(BaseConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            sApi = retrofit.create(Api.class);
        }
        return sApi;
    }

}

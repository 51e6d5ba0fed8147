/*
 * Lazily builds one shared Retrofit on an OkHttp client with fixed timeouts and ParamsInterceptor,
 * plus a Gson converter and an RxJava2 call adapter, and turns service interfaces into
 * implementations through create. getInstance uses double-checked locking on a volatile field, so
 * the constructor runs once and other threads see the finished instance.
 */
package com.belvonia.mall.request;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance behind OpickLoader.getService(). Every call of OpickService passes
 * its full URL, so the base URL only has to be a valid one.
 */
class RetrofitServiceManager {
    private static final int CONNECT_TIMEOUT = 15;//秒
    private static final int READ_WRITE_TIMEOUT = 30;//秒

    private static volatile RetrofitServiceManager instance;
    private final Retrofit retrofit;

    private RetrofitServiceManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(READ_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new ParamsInterceptor())//打印请求和返回
                .build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(RequestsURL.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    static RetrofitServiceManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitServiceManager.class) {
                // The second null check, under the lock, stops two threads that both saw null from
                // each building a client.
                if (instance == null) {
                    instance = new RetrofitServiceManager();
                }
            }
        }
        return instance;
    }

    <T> T create(Class<T> service) {
        // Each call returns a new proxy, but all proxies share this Retrofit and its client.
        return retrofit.create(service);
    }
}

/*
 * Builds one Retrofit instance, lazily and only once, on a shared OkHttp client, and hands it to
 * callers that create the service interfaces.
 */
package com.evvilio.linkinglive.request.retrofit;

import com.evvilio.linkinglive.request.base.NetworkConstant;
import com.evvilio.linkinglive.request.retrofit.interceptor.BaseUrlInterceptor;
import com.evvilio.linkinglive.request.retrofit.interceptor.SystemParamInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @describe Retrofit的单例管理
 * <p>One OkHttp client with the two interceptors; the call adapter is synchronous, so
 * BaseRequestBusiness chooses the thread (and an interceptor's exception reaches onError).</p>
 */
public class RetrofitRequestManager {

    private static RetrofitRequestManager instance;

    private final Retrofit retrofit;

    /**
     * Synchronized so two threads calling first at once still build only one client.
     */
    public static synchronized RetrofitRequestManager getInstance() {
        if (instance == null) {
            instance = new RetrofitRequestManager();
        }
        return instance;
    }

    private RetrofitRequestManager() {
        // OkHttp runs application interceptors in the order added, so BaseUrlInterceptor sees each
        // request before SystemParamInterceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BaseUrlInterceptor())
                .addInterceptor(new SystemParamInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(NetworkConstant.BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}

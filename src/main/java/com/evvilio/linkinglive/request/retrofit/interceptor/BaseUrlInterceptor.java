/*
 * Rewrites the host and port of an outgoing request that carries a "baseurl" header, then passes
 * the request down the OkHttp chain. Only the first header value is read. The value "rooturl"
 * takes the host and port from NetworkConstant.ROOT_HOST, while the scheme, path and query stay as
 * they were.
 */
package com.evvilio.linkinglive.request.retrofit.interceptor;

import com.evvilio.linkinglive.request.base.NetworkConstant;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @describe 核心拦截器，针对支持多BaseUrl的情况下，需求不同的BaseUrl请求
 */
public class BaseUrlInterceptor implements Interceptor {
    Request.Builder builder;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl oldHttpUrl = request.url();
        Request.Builder builder = request.newBuilder();
        //获取头信息的配置数据
        List<String> baseUrls = request.headers("baseurl");
        // Any other header value leaves the URL unchanged, but the header is still stripped before
        // the request is sent.
        if (null != baseUrls && baseUrls.size() > 0) {
            builder.removeHeader("baseurl");
            //拿到重新设置的BaseUrl
            HttpUrl baseURL = "rooturl".equals(baseUrls.get(0)) ? HttpUrl.parse(NetworkConstant.ROOT_HOST) : oldHttpUrl;
            //重建新的oldHttpUrl
            HttpUrl newurl = oldHttpUrl
                    .newBuilder()
                    .host(baseURL.host())
                    .port(baseURL.port())
                    .build();
            return chain.proceed(builder.url(newurl).build());
        } else {
            return chain.proceed(request);
        }
    }
}

/*
 * Signs each outgoing request and rewraps each response. It reads and removes the control headers
 * remove_token, is_yourself, no_sign_field and need_sign_field. It adds client, client-version,
 * language, timestamp and token headers. It then merges those fields with the query and body
 * parameters into one map, sorts the map through DigestUtils and adds a "sign" header computed by
 * DigestUtils.md5HexUpper. After the call it reads the response and replaces the body with a
 * JSON-serialised BaseResponse that holds the HTTP status, the parsed data or the error message
 * and code, and the response headers.
 */
package com.evvilio.linkinglive.request.retrofit.interceptor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.request.base.NetworkConstant;
import com.evvilio.linkinglive.request.data.BaseResponse;
import com.evvilio.linkinglive.util.LanguageUtil;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.digest.CRequestUtils;
import com.evvilio.linkinglive.util.digest.DigestUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

/**
 * @describe 统一参数拼接
 */
public class SystemParamInterceptor implements Interceptor {
    /**
     * Content type of the BaseResponse JSON body that replaces each response.
     */
    public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    /**
     * Fallback charset for decoding a request body whose content type names no charset.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The token is read from the UserInfo singleton on every request, so a token change
        // applies to the next call without rebuilding the client.
        String token = UserInfo.getInstance().getToken();
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        //获取所有的头部配置类数据,主要是取出HashMap里面需要移除的头部key对应的value值
        // 头部需要移除参与签名的过滤字段的key，也就是Token
        List<String> tokenHeaders = request.headers("remove_token");
        boolean removeToken = false;
        // Only the first value counts, and Boolean.parseBoolean is true only for "true" in any
        // letter case, so a missing or different value keeps the token.
        if (null != tokenHeaders && tokenHeaders.size() > 0) {
            //移除配置的头部键值对
            builder.removeHeader("remove_token");
            removeToken = Boolean.parseBoolean(tokenHeaders.get(0));
        }
        //是否当前登录人的权限信息，默认是自己的，网络请求还有获取他人信息的时候才移除标识，否则都是走自己权限
        List<String> isYourselfHeaders = request.headers("is_yourself");
        boolean isYourself = true;
        // Defaults to true; any present value other than "true" makes it false, which blanks the
        // token both in the header and as the signing secret.
        if (null != isYourselfHeaders && isYourselfHeaders.size() > 0) {
            //移除配置的头部键值对
            builder.removeHeader("is_yourself");
            isYourself = Boolean.parseBoolean(isYourselfHeaders.get(0));
        }

        //剔除忽略签名的字段
        String[] noSignFields = null;
        //头部是排除不需要参与签名的参数。其他都是参与签名
        List<String> noSignValues = request.headers("no_sign_field");
        if (null != noSignValues && noSignValues.size() > 0) {
            builder.removeHeader("no_sign_field");
            // Names are split on commas without trimming, so "a, b" removes "a" and " b".
            noSignFields = noSignValues.get(0).split(",");
        }
        // One map serves first as the header set and then as the full signing input; a later put
        // with the same key replaces the earlier value.
        Map<String, String> requestParams = new HashMap<>();
        //默认头部添加基本字段参数
        requestParams.put("client", "android");
        requestParams.put("client-version", "v2.1.4-release");
        requestParams.put("language", LanguageUtil.getCountryLabel());
        requestParams.put("timestamp", String.valueOf(Utils.getCurrentUtcTime10()));
        //如果需要取消token，设置token为空即可
        if (removeToken) {
            //token 设置为""参与签名
            token = "";
        }
        if (!isYourself || TextUtils.isEmpty(token)) {
            requestParams.put("token", "");
        } else {
            requestParams.put("token", token);
        }

        //添加基本参与签名参数到头部
        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            // The headers are added here, before the URL and body parameters are merged, so only
            // the five base fields go out as extra headers, with sign added later.
            builder.addHeader(entry.getKey(), entry.getValue());
        }

        //请求路径
        String mUrl = request.url().toString();
        //请求方式，get等
        String mMethod = request.method();

        //解析请求地址参数加入body参数
        requestParams.putAll(CRequestUtils.URLRequest(request.url().toString()));
        // A request with no body matches no branch, because instanceof is false for null, so only
        // the base fields and query parameters are signed.
        if (request.body() instanceof FormBody) {
            //body参数加入到头部用于签名
            FormBody formBody = (FormBody) request.body();
            // Empty names are skipped, and a repeated name keeps its last value.
            for (int i = 0, size = formBody.size(); i < size; i++) {
                String bodyKey = formBody.name(i);
                String bodyValue = formBody.value(i);
                if (!TextUtils.isEmpty(bodyKey)) {
                    requestParams.put(bodyKey, bodyValue);
                }
            }
        } else if (request.body() instanceof MultipartBody) { //文件上传的接口或者多消息体
            // Multipart parts are never read; only the fields listed in need_sign_field, parsed by
            // CRequestUtils.URLParam, are signed, and that header is stripped only on this path.
            List<String> signFields = request.headers("need_sign_field");
            if (null != signFields && signFields.size() > 0) {
                builder.removeHeader("need_sign_field");
                String fields = signFields.get(0);
                if (!TextUtils.isEmpty(fields)) {
                    requestParams.putAll(CRequestUtils.URLParam(fields));
                }
            }
        } else if (request.body() instanceof RequestBody) {
            // Any other body is written into a separate buffer for reading, decoded with its
            // declared charset or UTF-8, and its top-level JSON keys are signed with each value
            // turned into a string.
            try {
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                Charset charset = UTF8;
                MediaType mtp;
                if (null != (mtp = request.body().contentType())) {
                    charset = mtp.charset(UTF8);
                }
                String post = buffer.readString(charset);
                JSONObject jsonObject = JSONObject.parseObject(post);
                if (null != jsonObject) {
                    for (String key : jsonObject.keySet()) {
                        requestParams.put(key, jsonObject.get(key).toString());
                    }
                }
            } catch (Exception e) {
                // A body that is not a JSON object, or that fails to decode, is logged and
                // skipped, and signing continues with the fields gathered so far.
                e.printStackTrace();
            }
        }

        //移除不参与签名的字段
        if (null != noSignFields && noSignFields.length > 0) {
            // This runs after every source has been merged, so an excluded key is dropped whether
            // it came from the base fields, the query or the body. For example, no_sign_field
            // "timestamp" still sends the timestamp header but leaves it out of the signature.
            for (String key : noSignFields) {
                LogUtils.http("移除参与签名的的key值为：" + key);
                requestParams.remove(key);
            }
        }

        //ASCLL码排序
        String ascIIResult = DigestUtils.getAsciiResult(requestParams);
        // Every occurrence of the token in the logged string is replaced with asterisks.
        LogUtils.http("当前参数Ascii的排序为：" + (TextUtils.isEmpty(token) ? ascIIResult : ascIIResult.replace(token, "******")));
        // token为空或非本人权限时，secret设置为空
        if (TextUtils.isEmpty(token) || !isYourself) {
            token = "";
        }
        LogUtils.http("当前secret为：" + (TextUtils.isEmpty(token) ? "" : "******"));
        // The token doubles as the signing secret. With token t and sorted string S, the hash
        // input is tSt; when the token is blank or the call is not made with the user's own
        // rights, the input is just S.
        String sign = DigestUtils.md5HexUpper(token + ascIIResult + token);//MD5大写字符
        //头部添加参数
        builder.addHeader("sign", sign);
        //存储sign值放入请求参数中方便打印，token即secret，打印时遮住
        requestParams.put("sign", sign);
        // These puts only shape the log line, because the request headers come from the builder,
        // not from this map.
        if (!TextUtils.isEmpty(token)) {
            requestParams.put("token", "******");
        }
        //打印当前请求的参数信息到日志里面,
        LogUtils.http(mUrl + "接口的header和入参为:" + requestParams.toString());
        LogUtils.http(mMethod);

        //***************************以上对象请求参数的处理************************************//
        // ***************************开始对请返回参数的处理*************************************//
        Response response = chain.proceed(builder.build());//请求返回
        // Status always holds the raw HTTP code; data, message and code are filled depending on
        // that code.
        BaseResponse baseResponse = new BaseResponse();
        //处理返回的数据主要是是否成功，失败等,解析具体的返回数据在调用层面进行解析，公共层面不做具体的处理
        baseResponse.setStatus(response.code());
        if (NetworkConstant.SUCCESS_CODE == response.code()) { //正确的返回请求的数据
            // string() reads and closes the body, which is why the response is rebuilt below with
            // a new body.
            String result = response.body().string();
            if (!TextUtils.isEmpty(result)) {
                // JSONObject.parse keeps whatever JSON type the body holds, object or array; an
                // empty body leaves data unset.
                baseResponse.setData(JSONObject.parse(result));//解析为JSON对象
            }
        } else { //错误的请求返回数据
            String msg = response.body().string();
            //空的或非JSON的错误页（如网关错误）不带message，按原状态码交给调用处
            JSONObject jsonObject = null;
            try {
                jsonObject = JSONObject.parseObject(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Error bodies that parse to a JSON object supply message and code; otherwise both
            // stay unset.
            if (null != jsonObject) {
                baseResponse.setMessage(jsonObject.getString("message"));
                baseResponse.setCode(jsonObject.getIntValue("code"));
            }
        }
        //解析头部信息
        Headers response_headers = response.headers();
        if (null != response_headers && response_headers.size() > 0) {
            Map<String, String> transferHeader = new HashMap<>();
            //循环解析头部数据
            for (int i = 0; i < response_headers.size(); i++) {
                // A repeated header name keeps only its last value in the map.
                transferHeader.put(response_headers.name(i), response_headers.value(i));
            }
            baseResponse.setHeaders(transferHeader);
        }
        // WriteMapNullValue keeps null fields in the output, so callers see keys such as data or
        // message even when they are unset.
        String newResponse = JSONObject.toJSONString(baseResponse, SerializerFeature.WriteMapNullValue);
        LogUtils.http(mUrl + "接口的出参为:" + newResponse);

        //转换BaseResponse配置修改ResponseBody中的最终返回的数据
        Response.Builder responseBuilder = response.newBuilder()
                .body(ResponseBody.create(MEDIA_TYPE, newResponse));
        //成功返回成功，其他都是需要调用处，失败的时候去捕获异常数据，这里只是统一处理转换格式及配置数据
        if (!TextUtils.isEmpty(baseResponse.getMessage())) {
            // Only an error response whose JSON carried a message reaches this line, because the
            // success branch never sets one. Its HTTP code becomes SUCCESS_CODE so the caller
            // receives the body normally and reads status, code and message from it. Other
            // failures keep their original code.
            responseBuilder.code(NetworkConstant.SUCCESS_CODE);
        }
        return responseBuilder.build();
    }
}

package com.evvilio.linkinglive.request;

import com.evvilio.linkinglive.model.response.ResFeedbackListInfo;
import com.evvilio.linkinglive.model.response.ResSysConfigInfo;
import com.evvilio.linkinglive.request.data.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description: 投诉建议
 */
public interface FeedbackApiInterface {


    /**
     * 获取投诉建议列表
     *
     * @return
     */
    @POST("/report-complain/list")
    Observable<BaseResponse<List<ResFeedbackListInfo>>> reportComplainList(@Query("per-page") int per_page,
                                                                           @Query("page") int page);

    /**
     * 发起投诉
     *
     * @param id      Integer 投诉建议id
     * @param content 投诉建议内容 非必填
     * @param attach  string数组
     * @return
     */
    @POST("/report-complain/save")
    @FormUrlEncoded
    @Headers("no_sign_field:attach[]")
    Observable<BaseResponse<Object>> reportComplain(@Field("id") String id,
                                                    @Field("content") String content,
                                                    @Field("attach[]") List<String> attach);

    /**
     * 获取配置信息（例如：在线客服qq群） 举报投诉facebook群等
     *
     * @param group String 配置组名 举报投诉 online_service
     * @param key   String 配置键名 举报投诉 msg 在线客服msg
     * @return
     */
    @POST("/sys-config/detail")
    @FormUrlEncoded
    Observable<BaseResponse<ResSysConfigInfo>> configDetail(@Field("group") String group,
                                                             @Field("key") String key);
}

package com.evvilio.linkinglive.request;

import com.evvilio.linkinglive.model.response.ResMsgDetailInfo;
import com.evvilio.linkinglive.model.response.ResMsgListInfo;
import com.evvilio.linkinglive.request.data.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 消息系统相关接口
 */
public interface MsgApiInterface {


    /**
     * 消息列表
     * @param pageSize              每页数量
     * @param page                  当前页
     * @return                      返回数据
     */
    @POST("member-msg/index")
    Observable<BaseResponse<List<ResMsgListInfo>>> msgList(@Query("per-page") int pageSize, @Query("page") int page);

    /**
     * 消息详情
     * @param id                    消息id
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("member-msg/view")
    Observable<BaseResponse<ResMsgDetailInfo>> msgDetail(@Field("id") int id);


}

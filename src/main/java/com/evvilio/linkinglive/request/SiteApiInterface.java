package com.evvilio.linkinglive.request;

import com.evvilio.linkinglive.model.response.ResSiteDetailInfo;
import com.evvilio.linkinglive.request.data.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 推广等相关接口
 */
public interface SiteApiInterface {

    /**
     * 园区详情
     * @param code                  园区id
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("cp-site/view")
    Observable<BaseResponse<ResSiteDetailInfo>> siteView(@Field("site_id") String code);

    /**
     * 选择园区加入
     * @param id                    园区id
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("cp-member/create-by-site")
    Observable<BaseResponse<Object>> siteJoin(@Field("site_id") String id);

}

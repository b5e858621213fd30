package com.evvilio.linkinglive.request;

import com.evvilio.linkinglive.model.response.ResXinlongStatusInfo;
import com.evvilio.linkinglive.request.data.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

/**
 * Xinlong签约相关接口
 */
public interface XinlongApiInterface {

    /**
     * 查询签约信息
     * @return                      返回数据
     */
    @POST("member/xinlong-sign-info")
    Observable<BaseResponse<ResXinlongStatusInfo>> xinlongSignInfo();

    /**
     * 签约
     * @return                      返回数据
     */
    @POST("member/xinlong-sign")
    Observable<BaseResponse<ResXinlongStatusInfo>> xinlongSign();

}

/*
 * Declares Retrofit endpoints for wage bills, each returning an RxJava Observable of BaseResponse:
 * a paged list whose page values travel as URL query parameters and whose date range goes as form
 * fields, chart data, and a single bill fetched by id.
 */
package com.evvilio.linkinglive.request;

import com.evvilio.linkinglive.model.response.ResBillsDetailInfo;
import com.evvilio.linkinglive.model.response.ResBillsListInfo;
import com.evvilio.linkinglive.model.response.ResIncomesChartInfo;
import com.evvilio.linkinglive.request.data.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description: 工资单相关接口
 */
public interface BillsApiInterface {

    /**
     * 工资单列表
     *
     * @param per_page 每页条数
     * @param page     当前页码数
     * @return
     */
    @FormUrlEncoded
    @POST("wages/index")
    Observable<BaseResponse<List<ResBillsListInfo>>> billsList(@Query("per-page") int per_page,
                                                               @Query("page") int page,
                                                               @Field("start_time") String startTime,
                                                               @Field("end_time") String endTime);

    @POST("wages/get-data")
    @FormUrlEncoded
    Observable<BaseResponse<ResIncomesChartInfo>> getChartData(@Field("type") int type);

    /**
     * 工资单详情
     *
     * @param id Integer 工资单id
     * @return
     */
    @FormUrlEncoded
    @POST("wages/new-view")
    Observable<BaseResponse<ResBillsDetailInfo>> billsDetail(@Field("id") int id);

}

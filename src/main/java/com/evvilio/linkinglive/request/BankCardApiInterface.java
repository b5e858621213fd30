package com.evvilio.linkinglive.request;

import com.evvilio.linkinglive.model.response.ResBankCardListInfo;
import com.evvilio.linkinglive.model.response.ResBankDetailInfo;
import com.evvilio.linkinglive.request.data.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description: 银行卡相关接口
 */
public interface BankCardApiInterface {


    /**
     * 银行卡列表
     *
     * @return
     */
    @POST("member-bank/index")
    Observable<BaseResponse<List<ResBankCardListInfo>>> bankCardList(@Query("per-page") int per_page,
                                                                     @Query("page") int page);


    /**
     * 银行卡详情
     *
     * @return
     */
    @POST("member-bank/get-bank-detail")
    @FormUrlEncoded
    Observable<BaseResponse<ResBankDetailInfo>> getBankDetail(@Field("bank_code") String bank_code);

    /**
     * 添加银行卡
     *
     * @return
     */
    @Deprecated
    @POST("member-bank/add-bank")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> addBank(@Field("bank_holder") String bankHolder,
                                             @Field("bank_code") String bankCode,
                                             @Field("bank_name") String bankName,
                                             @Field("bank_mobile") String bankMobile,
                                             @Field("is_default") int isDefault,
                                             @Field("bank_card_type") String bank_card_type,
                                             @Field("bank_stores_code") String bank_stores_code,
                                             @Field("source") String source);
    /**
     * 添加银行卡
     *
     * @return
     */
    @POST("member-bank/add-bank3")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> addBank3(@Field("bank_holder") String bankHolder,
                                             @Field("bank_code") String bankCode,
                                             @Field("bank_name") String bankName,
                                             @Field("is_default") int isDefault,
                                             @Field("bank_card_type") String bank_card_type,
                                             @Field("bank_stores_code") String bank_stores_code,
                                             @Field("source") String source);

    /**
     * 删除银行卡
     *
     * @return
     */
    @POST("member-bank/delete")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> bankCardDelete(@Field("id") String id);

    /**
     * 更新银行卡
     *
     * @return
     */
    @POST("member-bank/ajax-update")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> bankCardUpdate(@Field("id") String id);

}

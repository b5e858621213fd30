package com.evvilio.linkinglive.request;

import com.evvilio.linkinglive.model.response.ResHomeInfo;
import com.evvilio.linkinglive.model.response.ResNoticeDetailInfo;
import com.evvilio.linkinglive.model.response.ResOcrBankCardInfo;
import com.evvilio.linkinglive.model.response.ResOcrInfo;
import com.evvilio.linkinglive.model.response.ResUploadInfo;
import com.evvilio.linkinglive.model.response.ResVersionInfo;
import com.evvilio.linkinglive.request.data.BaseResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Description: 通用接口
 */
public interface CommonApiInterface {


    /**
     * 获取验证码
     *
     * @param mobile 手机号码
     * @param usage  获取验证码类型 1是注册  4忘记密码  5签约
     * @return
     */
    @POST("login/send-sms")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> sendSms(@Field("usage") int usage, @Field("mobile") String mobile);

    /**
     * 检查验证码
     *
     * @param mobile 手机号码
     * @param code   验证码
     * @return
     */
    @POST("login/check-code")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> checkCode(@Field("usage") int usage, @Field("mobile") String mobile, @Field("code") String code);

    /**
     * 通用上传接口
     *
     * @return
     */
    @Multipart
    @POST("upload/oss")
    Observable<BaseResponse<ResUploadInfo>> upload(@Part MultipartBody.Part part);

    /**
     * 身份证ocr识别
     *
     * @param id_card_front 身份证正面照片
     * @param id_card_back  身份证反面照片
     * @return
     */
    @FormUrlEncoded
    @POST("ocr/id-card")
    Observable<BaseResponse<ResOcrInfo>> ocrCard(@Field("id_card_front") String id_card_front,
                                                 @Field("id_card_back") String id_card_back);

    /**
     * 银行卡ocr识别
     *
     * @param img 银行卡照片
     * @return
     */
    @FormUrlEncoded
    @POST("ocr/bank-card")
    Observable<BaseResponse<ResOcrBankCardInfo>> ocrBankCard(@Field("img") String img);


    /**
     * 首页
     *
     * @return
     */
    @POST("index/index")
    Observable<BaseResponse<ResHomeInfo>> homeIndex();

    /**
     * 公告详情
     *
     * @return
     */
    @POST("index/notice-detail")
    @FormUrlEncoded
    Observable<BaseResponse<ResNoticeDetailInfo>> noticeDetail(@Field("id") int noticeId);

    /**
     * 获取app信息
     *
     * @return
     */
    @FormUrlEncoded
    @POST("index/app-version")
    @Headers("remove_token:true")
    Observable<BaseResponse<ResVersionInfo>> appVersion(@Field("type") int type);

}

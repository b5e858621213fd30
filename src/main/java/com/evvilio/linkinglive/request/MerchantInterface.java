/*
 * Declares Retrofit endpoints for merchant onboarding, each returning an RxJava Observable of
 * BaseResponse that Retrofit's RxJava adapter turns into a request only when subscribed. They
 * cover SMS code sending and checking, status and progress queries, card info, and submitting
 * identity data, a video value and an e-sign URL. Nothing in the interface enforces an order
 * between these calls; any sequence lives in the callers.
 */
package com.evvilio.linkinglive.request;

import com.evvilio.linkinglive.model.response.ResMerchantAuthInfo;
import com.evvilio.linkinglive.model.response.ResMerchantIDCardInfo;
import com.evvilio.linkinglive.model.response.ResMerchantStatusInfo;
import com.evvilio.linkinglive.model.response.ResNeedSMSInfo;
import com.evvilio.linkinglive.model.response.ResPushProgressInfo;
import com.evvilio.linkinglive.model.response.ResReloadCardInfo;
import com.evvilio.linkinglive.request.data.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MerchantInterface {

  /**
   * 校验验证码
   *
   * @param code
   * @return
   */
  @FormUrlEncoded
  @POST("merchant/register")
  Observable<BaseResponse<Object>> merchantRegister(@Field("code") String code);

  /**
   * 校验验证码
   *
   * @param code
   * @return
   */
  @FormUrlEncoded
  @POST("merchant/register-by-sms")
  Observable<BaseResponse<Object>> merchantRegisterBySms(@Field("code") String code);

  /**
   * 确认获取验证码
   *
   * @return
   */
  @POST("merchant/send-sms")
  Observable<BaseResponse<Object>> merchantSendSms();

  /**
   * 获取短信验证码
   *
   * @return
   */
  @POST("merchant/send-sms-new")
  Observable<BaseResponse<Object>> merchantSendSmsNew();

  /**
   * 商户是否需要短信验证码
   *
   * @return
   */
  @POST("merchant/whether-need-sms")
  Observable<BaseResponse<ResNeedSMSInfo>> whetherNeedSMS();

  /**
   * 获取商户授权接口
   *
   * @return
   */
  @POST("merchant/merchant-auth")
  Observable<BaseResponse<ResMerchantAuthInfo>> merchantAuth();

  /**
   * 查询商户开户状态
   *
   * @return
   */
  @POST("merchant/query-status")
  Observable<BaseResponse<ResMerchantStatusInfo>> queryStatus();

  /**
   * 查询进件进度
   *
   * @param operator 运营商
   * @return
   */
  @GET("merchant/push-progress")
  Observable<BaseResponse<ResPushProgressInfo>> pushProgress(@Query("type") String operator);

  /**
   * 获取商户银行卡信息
   *
   * @return
   */
  @GET("merchant/reload-card-info")
  Observable<BaseResponse<ResReloadCardInfo>> reloadCardInfo();

  /**
   * 提交用户身份信息
   *
   * @param name    姓名
   * @param cardNo  身份证号码
   * @param cardImg 正面照片
   * @return
   */
  @FormUrlEncoded
  @POST("merchant/submit-id-card")
  Observable<BaseResponse<ResMerchantIDCardInfo>> submitIdCard(@Field("name") String name,
                                                               @Field("id_card_number") String cardNo,
                                                               @Field("id_card_front") String cardImg,
                                                               @Field("id_card_back") String id_card_back,
                                                               @Field("mobile") String mobile,
                                                               @Field("sex") String sex,
                                                               @Field("birthday") String birthday,
                                                               @Field("nation") String nation,
                                                               @Field("address") String address,
                                                               @Field("verify_id") String verify_id,
                                                               @Field("validity_period") String validity_period,
                                                               @Field("issued_by") String issued_by,
                                                               @Field("auth_mode") String auth_mode);

  /**
   * 提交视频
   *
   * @return
   */
  @FormUrlEncoded
  @POST("merchant/submit-video")
  Observable<BaseResponse<Object>> submitVideo(@Field("video") String video);


  /**
   * 获取协议接口
   *
   * @return
   */
  @GET("merchant/statement-txt")
  Observable<BaseResponse<String>> statementTxt();

  /**
   * 提交电子签约地址
   *
   * @return
   */
  @FormUrlEncoded
  @POST("merchant/submit-elesign")
  Observable<BaseResponse<Object>> submitElesign(@Field("elesign_url") String elesign_url);
}

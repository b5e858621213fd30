package com.evvilio.linkinglive.request;

import com.evvilio.linkinglive.model.response.ResAbilitiesInfo;
import com.evvilio.linkinglive.model.response.ResCustomerServiceInfo;
import com.evvilio.linkinglive.model.response.ResFaceDiscernInfo;
import com.evvilio.linkinglive.model.response.ResLoginInfo;
import com.evvilio.linkinglive.model.response.ResMemberResultInfo;
import com.evvilio.linkinglive.model.response.ResRegisterInfo;
import com.evvilio.linkinglive.model.response.ResSetRealInfo;
import com.evvilio.linkinglive.model.response.ResSetSkillInfo;
import com.evvilio.linkinglive.model.response.ResUserInfo;
import com.evvilio.linkinglive.model.response.ResWebContentInfo;
import com.evvilio.linkinglive.model.response.ResWebUrlInfo;
import com.evvilio.linkinglive.request.data.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description: 账号相关接口
 */
public interface AccountApiInterface {

    /**
     * 获取用户信息接口
     *
     * @return
     */
    @POST("member/get-info")
    Observable<BaseResponse<ResUserInfo>> userInfo();

    /**
     * 账号密码登录接口
     *
     * @param loginName 登陆账号
     * @param password  登陆密码
     * @return
     */
    @POST("login/login")
    @FormUrlEncoded
    Observable<BaseResponse<ResLoginInfo>> login(@Field("login_name") String loginName,
                                                 @Field("password") String password);

    /**
     * 短信验证码登录接口
     *
     * @param mobile 登陆账号
     * @param code   短信验证码
     * @return
     */
    @POST("login/login-code")
    @FormUrlEncoded
    Observable<BaseResponse<ResLoginInfo>> loginCode(@Field("mobile") String mobile,
                                                     @Field("code") String code);

    /**
     * 注册接口
     *
     * @param mobile          注册手机号
     * @param password        注册密码
     * @param passwordRepeat  再次注册密码
     * @param smsCode         短信验证码
     * @param openNotice      数据同步
     * @return
     */
    @POST("login/register")
    @FormUrlEncoded
    Observable<BaseResponse<ResRegisterInfo>> register(@Field("mobile") String mobile,
                                                       @Field("password") String password,
                                                       @Field("password_repeat") String passwordRepeat,
                                                       @Field("code") String smsCode,
                                                       @Field("source") String openNotice);

    /**
     * 忘记密码接口
     *
     * @param mobile          手机号
     * @param newPwd          新密码
     * @param newPwdRepetition 重复密码
     * @param smsCode         验证码
     * @return
     */
    @POST("login/forget-pwd")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> forgetPwd (@Field("mobile") String mobile,
                                                        @Field("password") String newPwd,
                                                        @Field("password_repeat") String newPwdRepetition,
                                                        @Field("code") String smsCode);


    /**
     * 客服信息接口
     *
     * @return
     */
    @POST("/member/customer-service-info")
    Observable<BaseResponse<ResCustomerServiceInfo>> customerServiceInfo();

    /**
     * 协议-自动签约服务协议
     *
     * @return
     */
    @POST("login/auth-protocol")
    Observable<BaseResponse<ResWebUrlInfo>> authProtocol();

    /**
     * 协议-平台使用协议
     *
     * @return
     */
    @POST("login/agree-use")
    Observable<BaseResponse<ResWebContentInfo>> agreeUser();

    /**
     * 协议-隐私政策
     *
     * @return
     */
    @POST("login/agree-secret")
    Observable<BaseResponse<ResWebContentInfo>> agreeSecret();

    /**
     * 设置身份证和手机号信息
     *
     * @param verify_id 认证id
     * @return
     */
    @FormUrlEncoded
    @POST("auth/set-real")
    Observable<BaseResponse<ResSetRealInfo>> setReal(
            @Field("verify_id") String verify_id,
            @Field("name") String name,
            @Field("sex") String sex,
            @Field("mobile") String mobile,
            @Field("id_card_front") String id_card_front,
            @Field("id_card_back") String id_card_back,
            @Field("id_card_number") String id_card_number,
            @Field("birthday") String birthday,
            @Field("nation") String nation,
            @Field("address") String address,
            @Field("validity_period") String validity_period,
            @Field("issued_by") String issued_by,
            @Query("token") String token);

    /**
     * 人脸识别
     *
     * @param auth_mode 人脸识别
     * @return
     */
    @FormUrlEncoded
    @POST("auth/face-discern")
    Observable<BaseResponse<ResFaceDiscernInfo>> faceDiscern(@Field("auth_mode") String auth_mode,
                                                             @Field("verify_id") String verifyId,
                                                             @Field("name") String name,
                                                             @Field("sex") String sex,
                                                             @Field("mobile") String mobile,
                                                             @Field("id_card_front") String id_card_front,
                                                             @Field("id_card_back") String id_card_back,
                                                             @Field("id_card_number") String id_card_number,
                                                             @Field("birthday") String birthday,
                                                             @Field("nation") String nation,
                                                             @Field("address") String address,
                                                             @Field("validity_period") String validity_period,
                                                             @Field("issued_by") String issued_by,
                                                             @Field("from") String from,
                                                             @Query("token") String token);

    /**
     * 人脸识别
     *
     * @param authCode 短信验证码
     * @return
     */
    @FormUrlEncoded
    @POST("auth/check-code")
    Observable<BaseResponse<Object>> checkVerifiedCode(@Field("flow_id") String flowID, @Field("code") String authCode);

    /**
     * 实名状态
     * -100 待认证 1 未通过 2 通过
     *
     * @return
     */
    @POST("auth/member-result")
    Observable<BaseResponse<ResMemberResultInfo>> memberResult();

    /**
     * 更新用户信息-头像照片
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/edit-info")
    Observable<BaseResponse<Object>> editInfo(@Field("head_pic") String head_pic);

    /**
     * 申请注销账户
     *
     * @return
     */
    @POST("/member/write-off")
    Observable<BaseResponse<Object>> writeOff();

    /**
     * 获取能力
     *
     * @return
     */
    @POST("member/get-skill")
    Observable<BaseResponse<List<ResAbilitiesInfo>>> getSkill();

    /**
     * 上传能力
     *
     * @return
     */
    @FormUrlEncoded
    @POST("member/set-skill")
    Observable<BaseResponse<ResSetSkillInfo>> setSkill(@Field("skill") String skill);


}

package com.evvilio.linkinglive.request;

import com.evvilio.linkinglive.model.response.ResEmploymentStatusInfo;
import com.evvilio.linkinglive.model.response.ResIndustryListInfo;
import com.evvilio.linkinglive.model.response.ResProductDetailInfo;
import com.evvilio.linkinglive.model.response.ResProductListInfo;
import com.evvilio.linkinglive.model.response.ResProductTypeInfo;
import com.evvilio.linkinglive.model.response.ResProjectDetailInfo;
import com.evvilio.linkinglive.model.response.ResProjectListInfo;
import com.evvilio.linkinglive.model.response.ResQuickUrlInfo;
import com.evvilio.linkinglive.request.data.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 产品相关接口
 */
public interface ProductApiInterface {

    /**
     * 发布Info列表
     * @param pageSize              每页数量
     * @param page                  当前页
     * @param industry_name         行业名称
     * @param name                  产品名称
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("market/index")
    Observable<BaseResponse<List<ResProductListInfo>>> productList(@Query("per-page") int pageSize, @Query("page") int page, @Field("industry_name") String industry_name, @Field("name") String name);

    /**
     * 发布Info:产品类型
     * @return                      返回数据
     */
    @POST("market/get-search")
    Observable<BaseResponse<ResProductTypeInfo>> getSearch();

    /**
     * 生成加密字符串
     * @param app_code              端码
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("market/get-quick-url")
    Observable<BaseResponse<ResQuickUrlInfo>> getQuickUrl(@Field("app_scheme") String app_code);

    /**
     * 获取极速申请状态
     * @return                      返回数据
     */
    @POST("market/get-quick-status")
    Observable<BaseResponse<ResEmploymentStatusInfo>> quickStatus();

    /**
     * 产品详情
     * @param id                    产品id
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("market/view")
    Observable<BaseResponse<ResProductDetailInfo>> productDetail(@Field("id") int id);

    /**
     * 申请报名
     * @param id                    id
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("market/sign-up")
    Observable<BaseResponse<Object>> signUp(@Field("id") int id);

    /**
     * 我的项目列表
     * @param pageSize              每页数量
     * @param page                  当前页
     * @param tag                   标签
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("cproject/my-list")
    Observable<BaseResponse<List<ResProjectListInfo>>> myList(@Query("per-page") int pageSize, @Query("page") int page, @Field("tag") Integer tag);

    /**
     * 项目详情
     * @param id                    项目id
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("cproject/view")
    Observable<BaseResponse<ResProjectDetailInfo>> projectView(@Field("id") int id);

    /**
     * 获取所有项目列表
     * @param pageSize              每页数量
     * @param page                  当前页
     * @param project_industry_id   行业id
     * @param name                  产品名称
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("cproject/list")
    Observable<BaseResponse<List<ResProjectListInfo>>> projectList(@Query("per-page") int pageSize, @Query("page") int page, @Field("project_industry_id") Integer project_industry_id, @Field("name") String name);

    /**
     * 所有项目列表：所有行业
     * @return                      返回数据
     */
    @POST("cproject/industry-list")
    Observable<BaseResponse<List<ResIndustryListInfo>>> industryList();

    /**
     * 协议签订
     * @param id                    项目id
     * @param code                  短信验证码
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("cproject/contract")
    Observable<BaseResponse<Object>> projectContract(@Field("id") int id, @Field("code") String code);

    /**
     * 再次发送短信
     * @param id                    项目id
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("cproject/send-sms")
    Observable<BaseResponse<Object>> projectSendSms(@Field("id") int id);

    /**
     * 签约链接
     * @param cp_id                 项目id
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("cproject/user-get-sign-url")
    Observable<BaseResponse<String>> userGetSignUrl(@Field("cp_id") int cp_id);

    /**
     * 我的合同
     * @param id                    项目id
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("cproject/member-contract-view")
    Observable<BaseResponse<String>> memberContractView(@Field("id") int id);

    /**
     * 签约
     * @param id                    id
     * @return                      返回数据
     */
    @FormUrlEncoded
    @POST("cproject/sign")
    Observable<BaseResponse<Object>> sign(@Field("id") int id);
}

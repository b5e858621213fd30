/*
 * Runs the requests behind the project-detail and site screens through RequestBusiness, each with
 * a ProgressSubscriber built from the static context. Read requests hand the decoded response to
 * onSuccess. The sign-up and join requests ignore the response body and report success from
 * onComplete with null. Errors reach the listener's onError only in getProductDetail, signUpNew,
 * signUp, getSiteDetail and joinSite; the other methods only report success. One lazily created
 * instance is shared, and every getInstance call replaces the context that later requests use.
 */
package com.evvilio.linkinglive.module.product.helper;

import android.content.Context;

import com.evvilio.linkinglive.model.response.ResEmploymentStatusInfo;
import com.evvilio.linkinglive.model.response.ResNeedSMSInfo;
import com.evvilio.linkinglive.model.response.ResProjectDetailInfo;
import com.evvilio.linkinglive.model.response.ResQuickUrlInfo;
import com.evvilio.linkinglive.model.response.ResSiteDetailInfo;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.UiUtils;

/**
 * Shared helper for the project-detail and site requests. Each result goes to the listener passed
 * with its own call.
 */
public class ProductDetailHelper {

    private static ProductDetailHelper instance;
    private static Context mContext;

    public static ProductDetailHelper getInstance(Context context){
        // The context is assigned before the null check, so reusing the instance still switches
        // the context.
        mContext = context;
        if (instance == null) {
            synchronized (ProductDetailHelper.class) {
                if (instance == null) {
                    instance = new ProductDetailHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 项目详情接口
     * @param projectId
     * @param listener
     */
    public void getProductDetail(int projectId,ProductDetailListener listener){
        // Each request answers the listener passed with it, so a late response to an earlier call
        // does not reach a newer caller.
        // This method and getSiteDetail are the only reads that pass an extra true to
        // ProgressSubscriber and forward errors to the listener's onError.
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getProductAPI().projectView(projectId),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResProjectDetailInfo>() {
                    @Override
                    protected void onNext(ResProjectDetailInfo responseInfo) {
                        // A null listener silently drops the result; every callback in this class
                        // has the same check.
                        if (listener!=null)
                            listener.onSuccess(responseInfo);
                    }

                    @Override
                    protected void onError(int errorCode, int subLinkingCode, String msg) {
                        if (listener!=null)
                            listener.onError(errorCode,subLinkingCode,msg);
                    }
                }, mContext,true));
    }

    /**
     * 获取雇佣状态
     * @param listener
     */
    public void getQuickStatus(ProductDetailListener listener){
        // Errors are not forwarded here, so the listener's onError is not called for this request.
        RequestBusiness.getInstance().toSubscribe( RequestBusiness.getInstance().getProductAPI().quickStatus(),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResEmploymentStatusInfo>() {
                    @Override
                    protected void onNext(ResEmploymentStatusInfo responseInfo) {
                        if (listener!=null)
                            listener.onSuccess(responseInfo);
                    }
                }, mContext));
    }

    /**
     * 自由人在线签约后报名
     * @param projectId
     * @param listener
     */
    public void signUpNew(int projectId,ProductDetailListener listener){
        RequestBusiness.getInstance().toSubscribe( RequestBusiness.getInstance().getProductAPI().sign(projectId),
                new ProgressSubscriber<Object>(new SubscriberOnNextListener<Object>() {
                    // The response body is discarded; success is signalled only from onComplete.
                    @Override
                    protected void onNext(Object responseInfo) {

                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // super.onComplete runs first, then onSuccess receives null, so callers
                        // must not read data. Completion, not onNext, triggers success, so a
                        // request that completes without emitting still reports success.
                        if (listener!=null)
                            listener.onSuccess(null);
                    }

                    @Override
                    protected void onError(int errorCode, int subLinkingCode, String msg) {
                        // Forwards the error codes and message unchanged; without a listener the
                        // error is dropped.
                        if (listener!=null)
                            listener.onError(errorCode,subLinkingCode,msg);
                    }
                }, mContext));
    }

    /**
     * 自由人获取链接外签约后报名
     * @param projectId
     * @param listener
     */
    public void signUp(int projectId,ProductDetailListener listener){
        // Has the same request shape as signUpNew but calls the signUp endpoint; success likewise
        // arrives as null from onComplete.
        RequestBusiness.getInstance().toSubscribe( RequestBusiness.getInstance().getProductAPI().signUp(projectId),
                new ProgressSubscriber<Object>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object responseInfo) {

                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (listener!=null)
                            listener.onSuccess(null);
                    }

                    @Override
                    protected void onError(int errorCode, int subLinkingCode, String msg) {
                        if (listener!=null)
                            listener.onError(errorCode,subLinkingCode,msg);
                    }
                }, mContext));
    }

    /**
     * 合同签署链接
     * @param listener
     */
    public void getQuickUrl(ProductDetailListener listener){
        // The callback URI argument is fixed rather than taken from the caller.
        RequestBusiness.getInstance().toSubscribe( RequestBusiness.getInstance().getProductAPI().getQuickUrl("esign://demo/signBack"),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResQuickUrlInfo>() {
                    @Override
                    protected void onNext(ResQuickUrlInfo responseInfo) {
                        if (listener!=null)
                            listener.onSuccess(responseInfo);
                    }
                }, mContext));
    }

    /**
     * 是否需要商户发送短信
     * @param listener
     */
    public void isNeedSMS(ProductDetailListener listener){
        // A merchant SMS check; as in getQuickUrl, errors are not forwarded to the listener.
        RequestBusiness.getInstance().toSubscribe( RequestBusiness.getInstance().getMerchantInterface().whetherNeedSMS(),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResNeedSMSInfo>() {
                    @Override
                    protected void onNext(ResNeedSMSInfo responseInfo) {
                        if (listener!=null)
                            listener.onSuccess(responseInfo);
                    }
                }, mContext));
    }

    /**
     * 站点详情
     * @param siteId
     * @param listener
     */
    public void getSiteDetail(String siteId,ProductDetailListener listener){
        // Takes the site id as a String, unlike the int project ids, and forwards errors the same
        // way getProductDetail does.
        RequestBusiness.getInstance().toSubscribe( RequestBusiness.getInstance().getSiteApiInterface().siteView(siteId),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResSiteDetailInfo>() {
                    @Override
                    protected void onNext(ResSiteDetailInfo responseInfo) {
                        if (listener!=null)
                            listener.onSuccess(responseInfo);
                    }

                    @Override
                    protected void onError(int errorCode, int subLinkingCode, String msg) {
                        if (listener!=null)
                            listener.onError(errorCode,subLinkingCode,msg);
                    }
                }, mContext,true));
    }

    /**
     * 加入站点
     * @param siteId
     * @param listener
     */
    public void joinSite(String siteId,ProductDetailListener listener){
        RequestBusiness.getInstance().toSubscribe( RequestBusiness.getInstance().getSiteApiInterface().siteJoin(siteId),
                new ProgressSubscriber<Object>(new SubscriberOnNextListener<Object>() {
                    @Override
                    protected void onNext(Object responseInfo) { }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // The join result carries no payload, so onSuccess gets null once the
                        // request completes.
                        if (listener!=null)
                            listener.onSuccess(null);
                    }

                    @Override
                    protected void onError(int errorCode, int subLinkingCode, String msg) {
                        if (listener!=null)
                            listener.onError(errorCode,subLinkingCode,msg);
                    }
                }, mContext));
    }


    /**
     * The listener is passed raw, so onSuccess receives whatever type the request produced.
     * Callers must pass a listener typed for the method they call.
     */
    public abstract static class ProductDetailListener<T>{

        public ProductDetailListener() {

        }

        /**
         * T is unchecked because the helper methods accept the raw type. A subclass with a
         * mismatched T fails with a ClassCastException when onSuccess is called with a non-null
         * value. The null sent by the sign-up and join methods fits any T.
         */
        public abstract void onSuccess(T data);

        /**
         * The default error handling shows msg as a toast; override it to act on the error codes.
         */
        public void onError(int errorCode,int subLinkingCode,String msg){
            UiUtils.showToast(msg);
        }

    }
}

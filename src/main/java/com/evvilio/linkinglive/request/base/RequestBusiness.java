/*
 * Keeps one shared holder for the app's Retrofit service interfaces and builds each proxy lazily.
 * getInstance returns the singleton. Each getXxx method builds its proxy from
 * RetrofitRequestManager's Retrofit on first use, stores it in a field, and returns that same
 * object on later calls. A Retrofit instance replaced after that first call is therefore not seen
 * by interfaces already cached here.
 */
package com.evvilio.linkinglive.request.base;

import com.evvilio.linkinglive.request.AccountApiInterface;
import com.evvilio.linkinglive.request.BankCardApiInterface;
import com.evvilio.linkinglive.request.BillsApiInterface;
import com.evvilio.linkinglive.request.CommonApiInterface;
import com.evvilio.linkinglive.request.FeedbackApiInterface;
import com.evvilio.linkinglive.request.MerchantInterface;
import com.evvilio.linkinglive.request.MsgApiInterface;
import com.evvilio.linkinglive.request.ProductApiInterface;
import com.evvilio.linkinglive.request.SiteApiInterface;
import com.evvilio.linkinglive.request.XinlongApiInterface;
import com.evvilio.linkinglive.request.retrofit.BaseRequestBusiness;
import com.evvilio.linkinglive.request.retrofit.RetrofitRequestManager;

/**
 * 各业务Api接口的单例入口，接口实例按需创建
 */
public class RequestBusiness extends BaseRequestBusiness {

    /**
     * Null until the first getInstance call, then the one instance for the process.
     */
    private static RequestBusiness mBaseRequestBusiness;


    /**
     * Synchronized, so two threads making the first call cannot each construct and publish their
     * own instance.
     */
    public static synchronized RequestBusiness getInstance() {
        if (mBaseRequestBusiness == null){
            mBaseRequestBusiness = new RequestBusiness();
        }
        return mBaseRequestBusiness;
    }

    /**
     * 公用Api接口
     */
    private CommonApiInterface commonApiInterface;

    /**
     * Every getter below follows this pattern. A null field means the interface has not been
     * requested yet, so Retrofit.create builds the proxy and it is cached. For example, two calls
     * to getCommonAPI both go through the same Retrofit proxy.
     */
    public CommonApiInterface getCommonAPI(){
        if(commonApiInterface == null){
            commonApiInterface = RetrofitRequestManager.getInstance().getRetrofit().create(CommonApiInterface.class);
        }
        return commonApiInterface;
    }

    /**
     * 账户相关接口
     */
    private AccountApiInterface accountApiInterface;

    public AccountApiInterface getAccountAPI(){
        if(accountApiInterface == null){
            accountApiInterface = RetrofitRequestManager.getInstance().getRetrofit().create(AccountApiInterface.class);
        }
        return accountApiInterface;
    }

    /**
     * 消息系统相关接口
     */
    private MsgApiInterface msgApiInterface;

    /**
     * The returned proxy's msgList sends per-page and page as query parameters even though it is a
     * POST. msgDetail sends the id as a form field.
     */
    public MsgApiInterface getMsgAPI(){
        if(msgApiInterface == null){
            msgApiInterface = RetrofitRequestManager.getInstance().getRetrofit().create(MsgApiInterface.class);
        }
        return msgApiInterface;
    }

    /**
     * 银行卡相关接口
     */
    private BankCardApiInterface bankCardApiInterface;

    public BankCardApiInterface getBankCardAPI(){
        if(bankCardApiInterface == null){
            bankCardApiInterface = RetrofitRequestManager.getInstance().getRetrofit().create(BankCardApiInterface.class);
        }
        return bankCardApiInterface;
    }

    /**
     * 产品相关接口
     */
    private ProductApiInterface productApiInterface;

    /**
     * The product proxy's list calls take paging as query parameters and filters as form fields.
     * The Integer filters (tag, project_industry_id) may be passed as null.
     */
    public ProductApiInterface getProductAPI(){
        if(productApiInterface == null){
            productApiInterface = RetrofitRequestManager.getInstance().getRetrofit().create(ProductApiInterface.class);
        }
        return productApiInterface;
    }

    /**
     * 账单相关接口
     */
    private BillsApiInterface billsApiInterface;

    public BillsApiInterface getBillsAPI(){
        if(billsApiInterface == null){
            billsApiInterface = RetrofitRequestManager.getInstance().getRetrofit().create(BillsApiInterface.class);
        }
        return billsApiInterface;
    }

    /**
     * 商户相关接口
     */
    private MerchantInterface merchantInterface;

    public MerchantInterface getMerchantInterface(){
        if(merchantInterface == null){
            merchantInterface = RetrofitRequestManager.getInstance().getRetrofit().create(MerchantInterface.class);
        }
        return merchantInterface;
    }

    /**
     * Xinlong签约相关接口
     */
    private XinlongApiInterface xinlongApiInterface;

    /**
     * Both Xinlong calls are bodyless POSTs that return the same status model.
     */
    public XinlongApiInterface getXinlongApiInterface(){
        if(xinlongApiInterface == null){
            xinlongApiInterface = RetrofitRequestManager.getInstance().getRetrofit().create(XinlongApiInterface.class);
        }
        return xinlongApiInterface;
    }

    /**
     * 推广等相关接口
     */
    private SiteApiInterface siteApiInterface;

    /**
     * The site calls pass site_id as a String form field.
     */
    public SiteApiInterface getSiteApiInterface(){
        if(siteApiInterface == null){
            siteApiInterface = RetrofitRequestManager.getInstance().getRetrofit().create(SiteApiInterface.class);
        }
        return siteApiInterface;
    }

    /**
     * 意见反馈相关接口
     */
    private FeedbackApiInterface feedbackApiInterface;

    public FeedbackApiInterface getFeedbackApiInterface(){
        if(feedbackApiInterface == null){
            feedbackApiInterface = RetrofitRequestManager.getInstance().getRetrofit().create(FeedbackApiInterface.class);
        }
        return feedbackApiInterface;
    }



}

/*
 * Shows a zoomable image of one licence, chosen by a type string in the intent. iniData reads the
 * type, puts a loading and error box over the root layout, and calls loadData. loadData turns the
 * type into a config key, requests that config entry, and on success hides the box and loads the
 * entry's value into the PhotoView. On error the box shows the message, and a tap on the error
 * layout runs loadData again.
 */
package com.evvilio.linkinglive.module.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.base.listeners.OnDynamicBoxErrorListener;
import com.evvilio.linkinglive.model.response.ResSysConfigInfo;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.glide.GlideUtils;
import com.evvilio.linkinglive.widget.CustomDynamicBox;

import uk.co.senab.photoview.PhotoView;

/**
 * @Title: LicensePreviewActivity
 * @ProjectName linkinglive
 * @Description: 证件预览
 */
public class LicensePreviewActivity extends BaseSupportActivity {
  /**
   * Values that callers pass to showLicensePreview; getUrlType maps each one to a config key.
   */
  public static final String LICENSE_HR ="hrLicense";
  public static final String LICENSE_BUSINESS ="businessLicense";
  /**
   * Intent extra key under which the licence type travels.
   */
  private static String TYPE="type";

    public static void showLicensePreview(Context activity,String licenseType){
    Bundle bundle = new Bundle();
    bundle.putString(TYPE,licenseType);
    Utils.showActivity(activity,LicensePreviewActivity.class,bundle);
  }

  @BindView(R.id.llroot)
  protected RelativeLayout llroot;
  @BindView(R.id.pvImg)
  protected PhotoView pvImg;
  private CustomDynamicBox mBox;
  private String licenseType;
  @Override
  protected void iniData() {
    super.iniData();
    // If there is no intent, licenseType stays null.
    if (getIntent() != null){
      licenseType = getIntent().getStringExtra(TYPE);
    }
    setTitle("");
    setBackBtn();
    mBox = new CustomDynamicBox(this, llroot);
    // A retry from the error layout sends the same request again with the same type.
    mBox.setOnErrorListener(new OnDynamicBoxErrorListener() {
      @Override
      public void onClick(View v) {
        loadData();
      }
    });

    loadData();
  }

  @Override
  protected boolean isShowToolbar() {
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_license_preview;
  }
  /**
   * Maps the licence type to the key sent with the config request. For example, "hrLicense" gives
   * "hr_license_url" and "businessLicense" gives "business_license_url". Any other string leaves
   * the result null.
   */
  private String getUrlType(){
     String urlType = null;
    switch (licenseType){
      case LICENSE_HR:
        urlType = "hr_license_url";
        break;
      case LICENSE_BUSINESS:
        urlType = "business_license_url";
        break;
    }
    return urlType;
  }
  private void showImgUrl(ResSysConfigInfo resSysConfigInfo){
    // The config entry's value is used as the image address handed to GlideUtils.
    GlideUtils.loadImage(this,resSysConfigInfo.getValue(),pvImg);
  }
  private void loadData(){
    // The loading layout goes up first; onNext and onError each replace it.
    mBox.showLoadingLayout();
    String urlType = getUrlType();
    // The first argument is fixed to "app"; the second is the key from getUrlType.
    RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getFeedbackApiInterface().configDetail("app",urlType),
        new ProgressSubscriber<ResSysConfigInfo>(new SubscriberOnNextListener<ResSysConfigInfo>() {
      @Override
      protected void onNext(ResSysConfigInfo info) {
        mBox.hideAll();
        showImgUrl(info);
      }
      @Override
      protected void onError(int code, int subCode, String message) {
        mBox.showExceptionLayout(message);
      }
    },getContext()));

  }
}

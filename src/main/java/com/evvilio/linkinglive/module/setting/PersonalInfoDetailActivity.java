/*
 * Lists the personal-information items of one category, chosen by an int in the intent.
 * showPersonalInfoDetail packs one of the four INFO_ codes. iniData reads it into curInfoType and
 * sets the matching title. isTest returns true, and getTestList builds the rows for that category
 * through InformationListHelper. getObservable and getList return null, and taps on items do
 * nothing.
 */
package com.evvilio.linkinglive.module.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.refresh.BaseRecySupportActivity;
import com.evvilio.linkinglive.model.dto.InformationListBean;
import com.evvilio.linkinglive.module.setting.adapter.PersonalInfoDetailAdapter;
import com.evvilio.linkinglive.module.setting.helper.InformationListHelper;
import com.evvilio.linkinglive.request.data.BaseResponse;
import com.evvilio.linkinglive.util.Utils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoDetailActivity extends BaseRecySupportActivity<InformationListBean,List<InformationListBean>> {
  /**
   * Category codes. Each code picks both the screen title and the helper method that supplies the
   * rows.
   */
  public static final int INFO_BASE = 1;
  public static final int INFO_USAGE = 2;
  public static final int INFO_LOCATION = 3;
  public static final int INFO_DEVICE = 4;
  /**
   * Intent extra key for the category code.
   */
  private static final String INFO_TYPE="infoType";

    public static void showPersonalInfoDetail(Activity activity,int type){
    Bundle bundle = new Bundle();
    bundle.putInt(INFO_TYPE,type);
    Utils.showActivity(activity,PersonalInfoDetailActivity.class,bundle);
  }
  private int curInfoType;
  @Override
  protected void iniData() {
    super.iniData();
    if (getIntent() != null){
      // A missing extra gives -1. With no intent at all, the field stays 0. Neither value matches
      // a case, so the title is "" and the list is empty.
      curInfoType = getIntent().getIntExtra(INFO_TYPE,-1);
    }
    setTitle(getInfoTitle());
    setBackBtn();
  }

  /**
   * For example, INFO_LOCATION (3) gives the location_info string. Unknown codes fall through to
   * the empty default.
   */
  private String getInfoTitle(){
    String title = "";
    switch (curInfoType){
      case INFO_BASE:
        title = getString(R.string.user_base_info);
        break;
      case INFO_USAGE:
        title = getString(R.string.user_use_info);
        break;
      case INFO_LOCATION:
        title = getString(R.string.location_info);
        break;
      case INFO_DEVICE:
        title = getString(R.string.device_info);
        break;
    }
    return title;
  }

  @Override
  protected BaseQuickAdapter initAdapter() {
    return new PersonalInfoDetailAdapter(R.layout.item_personal_info_detail,this);
  }

  @Override
  protected List<InformationListBean> getList(List<InformationListBean> informationListBeans) {
    return null;
  }

  @Override
  protected List<InformationListBean> getTestList() {
    // Starts as an empty list, so an unknown code returns an empty list rather than null.
    List<InformationListBean> dataList = new ArrayList<>();
    switch (curInfoType){
      case INFO_BASE:
        dataList = InformationListHelper.getInstance(this).getBaseInfoDetail();
        break;
      case INFO_USAGE:
        dataList = InformationListHelper.getInstance(this).getUsageInfoDetail();
        break;
      case INFO_LOCATION:
        dataList = InformationListHelper.getInstance(this).getLocationInfoDetail();
        break;
      case INFO_DEVICE:
        dataList = InformationListHelper.getInstance(this).getDeviceInfoDetail();
        break;
    }
    return dataList;
  }

  @Override
  public boolean isTest() {
    return true;
  }

  @Override
  public Observable<BaseResponse<List<InformationListBean>>> getObservable() {
    return null;
  }

  @Override
  protected void itemAdapterClick(BaseQuickAdapter adapter, View view, int position) {

  }

  @Override
  protected boolean isShowToolbar() {
    return true;
  }
}

/*
 * Shows a menu of four personal-information categories. A tap on any row reaches widgetClick. It
 * ignores the tap when NoFastClickUtils reports a fast click, and otherwise opens
 * PersonalInfoDetailActivity with the matching INFO_ code. For example, rlLocationInfo passes
 * INFO_LOCATION, which is 3.
 */
package com.evvilio.linkinglive.module.setting;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.Utils;

/**
 * @Title: PersonalInfoListActivity
 * @ProjectName linkinglive
 *@Description: 个人信息清单目录
 */
public class PersonalInfoListActivity extends BaseSupportActivity {

  @OnClick({R.id.llBaseInfo,R.id.rlUseInfo,R.id.rlLocationInfo,R.id.rlDeviceInfo})
  protected void widgetClick(View view) {
    // Returns early on a fast repeat tap, so that tap opens no screen.
    if (NoFastClickUtils.isFastClick()) {
      return;
    }
    // Rows are told apart by view id. The ids listed in @OnClick must match these cases, or a tap
    // falls through to default and does nothing.
    switch (view.getId()) {

      case R.id.llBaseInfo:
        showInfoDetail(PersonalInfoDetailActivity.INFO_BASE);
        break;
      case R.id.rlUseInfo:
        showInfoDetail(PersonalInfoDetailActivity.INFO_USAGE);
        break;
      case R.id.rlLocationInfo:
        showInfoDetail(PersonalInfoDetailActivity.INFO_LOCATION);
        break;
      case R.id.rlDeviceInfo:
        showInfoDetail(PersonalInfoDetailActivity.INFO_DEVICE);
        break;
      default:
        break;
    }
  }

    public static void showPersonalInfoList(Context activity){
    Utils.showActivity(activity,PersonalInfoListActivity.class);
  }
  @Override
  protected void iniData() {
    super.iniData();
    setTitle(getString(R.string.personal_info_list));
    setBackBtn();
  }

  @Override
  protected boolean isShowToolbar() {
    return true;
  }


  @Override
  protected int getLayoutId() {
    return R.layout.activity_personal_info_list;
  }

  /**
   * Passes this activity as the launcher, since showPersonalInfoDetail takes an Activity.
   */
  private void showInfoDetail(int type){
    PersonalInfoDetailActivity.showPersonalInfoDetail(this,type);
  }
}

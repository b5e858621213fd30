/*
 * Settings screen that routes each row tap to one action. The actions open password, agreement,
 * about, permission, personal-info and SDK screens, log out, or cancel the account. Cancelling the
 * account takes two steps: a WarningDialog asks first, and its confirm button sends the writeOff
 * request. Success clears the stored user and goes to login; failure shows a second dialog with
 * the error. onDestroy dismisses any dialog shown through WarningDialog.
 */
package com.evvilio.linkinglive.module.setting;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.module.login.AgreementDetailActivity;
import com.evvilio.linkinglive.module.login.LoginActivity;
import com.evvilio.linkinglive.module.login.RegisterActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.widget.WarningDialog;

/**
 * @Description: 设置
 */
public class SettingActivity extends BaseSupportActivity {

  @OnClick({
      R.id.rlLoginPwd,R.id.rlPayPwd,R.id.rlCancel,R.id.rlPrivacy,R.id.rlAgreement,R.id.rlExit,R.id.rlAboutUs,
      R.id.rlSysPermission,R.id.rlPersonalInfoList,R.id.rlSDKInfoList
  })
  protected void widgetClick(View view) {
    // Returns early on a fast repeat tap, so only the first of several quick taps runs an action.
    if (NoFastClickUtils.isFastClick()) {
      return;
    }
    switch (view.getId()) {
      case R.id.rlLoginPwd:
        goUpdateLoginPwd();
        break;
      case R.id.rlPayPwd:
        goUpdatePayPwd();
        break;
      case R.id.rlCancel:
        goAccountCancel();
        break;
      case R.id.rlPrivacy:
        showPrivacy();
        break;
      case R.id.rlAgreement:
        showAgreement();
        break;
      case R.id.rlExit:
           doExit();
        break;
      case R.id.rlAboutUs:
        showAboutUs();
        break;
      case R.id.rlSysPermission:
        showSysPermission();
        break;
      case R.id.rlPersonalInfoList:
        showPersonalInfoList();
        break;
      case R.id.rlSDKInfoList:
        showSDKInfoList();
        break;
      default:
        break;
    }
  }

    public static void showSetting(Context activity){
    Utils.showActivity(activity,SettingActivity.class);
  }

  @Override
  protected void iniData() {
    super.iniData();
    setTitle(getString(R.string.setting));
    setBackBtn();
  }

  @Override
  protected boolean isShowToolbar() {
    return true;
  }

  private void goUpdatePayPwd() {
    UiUtils.showToast(getString(R.string.coming_soon));
  }

  private void goUpdateLoginPwd() {
    // The login password is changed through the register screen in its UPDATE_PASSWORD mode.
    RegisterActivity.showRegister(this,RegisterActivity.UPDATE_PASSWORD);
  }

  private void goAccountCancel() {
    // This dialog only asks for confirmation. Nothing is sent until the confirm listener runs.
    WarningDialog.getInstance(this).iniDialog()
        .setWarningText(getString(R.string.attention))
        .setTipsVisibility(View.VISIBLE)
        .setTipsText(getString(R.string.account_cancelled_tips))
        .setCancelText(getString(R.string.next_time))
        .setConfirmText(getString(R.string.cancelled_now))
        .setConfirmListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The dialog is dismissed before the request starts, so it does not stay open while
            // the request runs.
            hideDialog();
            doAccountCancelled();
          }
        })
        .showDialog();
  }

  private void showAccountCancelFail(String error) {
    // Hides the confirm button, which leaves only the i_know button. An empty error message falls
    // back to the generic failure tips text.
    WarningDialog.getInstance(this).iniDialog()
        .setWarningText(getString(R.string.account_cancelled_failure))
        .setTipsVisibility(View.VISIBLE)
        .setConfirmVisibility(View.GONE)
        .setTipsText(Utils.isEmpty(error) ? getString(R.string.account_cancelled_failure_tips) : error)
        .setCancelText(getString(R.string.i_know))
        .showDialog();
  }

  private void hideDialog() {
    // Dismisses through the same WarningDialog.getInstance(this) call that showed the dialogs.
    WarningDialog.getInstance(this).dismissDialog();
  }
  private void showAgreement(){
    AgreementDetailActivity.showAgreementDetail(this,AgreementDetailActivity.USER_AGREEMENT);
  }
  private void showPrivacy(){
    AgreementDetailActivity.showAgreementDetail(this,AgreementDetailActivity.PRIVACY_AGREEMENT);
  }
  private void doExit(){
         // The stored user is cleared before the jump to LoginActivity, so no session data carries
         // over.
         UserInfo.getInstance().clearUserInfo();
           Utils.skipSingleTaskActivity(getActivity(), LoginActivity.class);
  }
  private void showAboutUs(){
    AboutUsActivity.showAboutUs(getContext());
  }
  private void showSysPermission(){
    SysPermissionActivity.showSysPermission(getContext());
  }
  private void showPersonalInfoList(){
    PersonalInfoListActivity.showPersonalInfoList(getContext());
  }
  private void showSDKInfoList(){
    PersonalInfoSDKActivity.showPersonalInfoSDK(this);
  }
  private void doAccountCancelled() {
    // The writeOff result body is ignored. onNext does nothing, and the success steps run in
    // onComplete instead.
    RequestBusiness.getInstance()
        .toSubscribe(RequestBusiness.getInstance().getAccountAPI().writeOff(),
            new ProgressSubscriber<Object>(new SubscriberOnNextListener<Object>() {
              @Override
              protected void onNext(Object result) {

              }

              @Override
              protected void onComplete() {
                // The base handling runs first. Then the toast shows, the user info is cleared,
                // and only after that does the screen move to login.
                super.onComplete();
                UiUtils.showToast(getString(R.string.account_cancelled_success));
                UserInfo.getInstance().clearUserInfo();
                LoginActivity.skipLogin(getActivity());
              }

              @Override
              protected void onError(String msg) {
                // The server message goes into the failure dialog, which uses default tips when
                // the message is empty.
                showAccountCancelFail(msg);
              }
            }, getContext()));
  }
  @Override
  protected void onDestroy() {
    // Closes any warning dialog that is still open before the activity is destroyed.
    hideDialog();
    super.onDestroy();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_setting;
  }
}

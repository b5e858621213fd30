/*
 * Shows the app's about screen. iniData sets the toolbar title, the back button and the version
 * line, whose name comes from AppManager. A tap on one of four rows opens the HR licence preview,
 * the business licence preview, the feedback form or the feedback history, and the click handler
 * routes each row by its view id.
 */
package com.evvilio.linkinglive.module.setting;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.component.AppManager;

/**
 * @Description: 关于我们
 * The app's version, the HR and business licences, and the way to feedback and its history.
 */
public class AboutUsActivity extends BaseSupportActivity {

  @BindView(R.id.tvVersion)
  protected TextView tvVersion;

  @OnClick({R.id.rlHrLicense, R.id.rlBusinessLicense, R.id.rlFeedback, R.id.rlFeedbackHistory})
  protected void widgetClick(View view) {
    // When NoFastClickUtils reports the tap as a fast click, it is dropped and no screen opens.
    if (NoFastClickUtils.isFastClick()) {
      return;
    }
    // Both licence rows open the same preview screen, and only the LICENSE_ constant passed in
    // tells it which licence to show.
    switch (view.getId()) {
      case R.id.rlHrLicense:
        LicensePreviewActivity.showLicensePreview(getContext(), LicensePreviewActivity.LICENSE_HR);
        break;
      case R.id.rlBusinessLicense:
        LicensePreviewActivity.showLicensePreview(getContext(), LicensePreviewActivity.LICENSE_BUSINESS);
        break;
      case R.id.rlFeedback:
        FeedbackActivity.showFeedback(getContext());
        break;
      case R.id.rlFeedbackHistory:
        FeedbackHistoryActivity.showFeedbackHistory(getContext());
        break;
      // Only the four ids listed in @OnClick reach this method, so the default branch does
      // nothing.
      default:
        break;
    }
  }

  public static void showAboutUs(Context activity) {
    Utils.showActivity(activity, AboutUsActivity.class);
  }

  @Override
  protected void iniData() {
    super.iniData();
    setTitle(getString(R.string.setting_about_us));
    setBackBtn();
    // The version name fills the placeholder of the setting_version_name string.
    tvVersion.setText(getString(R.string.setting_version_name, AppManager.getVersionName(this)));
  }

  @Override
  protected boolean isShowToolbar() {
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_about_us;
  }
}

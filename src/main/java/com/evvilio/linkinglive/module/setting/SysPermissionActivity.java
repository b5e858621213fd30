/*
 * Shows a system-permission screen that reports whether the camera, external-storage write and
 * audio-recording permissions are granted, and sends the user to the app's system details page to
 * change them. Each time the activity resumes, iniWidget rebuilds a privacy notice with a tappable
 * link and rechecks each permission. This updates the statuses after the user returns from system
 * settings. Taps on any of the three rows or the permission link go through widgetClick, which
 * ignores rapid repeats and opens the app details screen.
 */
package com.evvilio.linkinglive.module.setting;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.module.login.AgreementDetailActivity;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.component.AppManager;

/**
 * @描述：权限管理
 */
public class SysPermissionActivity extends BaseSupportActivity {

  @BindView(R.id.tvPrivacyTips)
  protected TextView tvPrivacyTips;
  @BindView(R.id.tvCameraStatus)
  protected TextView tvCameraStatus;
  @BindView(R.id.tvCameraDesc)
  protected TextView tvCameraDesc;
  @BindView(R.id.tvStorageStatus)
  protected TextView tvStorageStatus;
  @BindView(R.id.tvStorageDesc)
  protected TextView tvStorageDesc;
  @BindView(R.id.tvAudioStatus)
  protected TextView tvAudioStatus;
  @BindView(R.id.tvAudioDesc)
  protected TextView tvAudioDesc;

  /**
   * Results of the last permission check; they are overwritten on every resume and read only to
   * choose each status label.
   */
  private boolean isCameraOpen = false;
  private boolean isStorageOpen = false;
  private boolean isAudioOpen = false;

  /**
   * 点击事件操作
   *
   * @param view
   */
  @OnClick({R.id.llCamera, R.id.llStorage, R.id.llAudio, R.id.tvAPPPermission})
  protected void widgetClick(View view) {
    // Returns early when NoFastClickUtils reports the tap as coming too soon after a previous one.
    if (NoFastClickUtils.isFastClick()) {
      return;
    }

    switch (view.getId()) {
      // All four ids share one action, because every permission is changed on the same system
      // page.
      case R.id.llCamera:
      case R.id.llStorage:
      case R.id.llAudio:
      case R.id.tvAPPPermission:
        openAPPPermission();
        break;
      default:
        break;
    }
  }

  /**
   * Static entry point so that callers can open this screen with only a Context.
   */
  public static void showSysPermission(Context context) {
    Utils.showActivity(context, SysPermissionActivity.class);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_sys_permission;
  }

  @Override protected boolean isShowToolbar() {
    return true;
  }

  @Override protected void iniData() {
    super.iniData();

    setTitle(getString(R.string.system_permission));
    setBackBtn();
  }

  /**
   * Refreshing here rather than in iniData picks up permissions the user changed in system
   * settings while away.
   */
  @Override protected void onResume() {
    super.onResume();

    iniWidget();
  }

  private void iniWidget() {
    String tips = getString(R.string.permission_with_privacy);
    // The indices are taken before the brackets are stripped. The "[" index becomes the link
    // start, and the "]" index minus one becomes its exclusive end, because removing "[" shifts
    // later characters left by one. For "See [Privacy] now", "[" is 4 and "]" is 12, so after
    // stripping the span runs from 4 up to 11 exclusive, which is exactly "Privacy".
    int startIndex = tips.indexOf("[");
    int endIndex = tips.indexOf("]") - 1;
    tips = tips.replaceAll("[\\[\\]]", "");
    final SpannableStringBuilder builder = new SpannableStringBuilder(tips);
    // With no "[" startIndex is -1, and with no "]" endIndex is -2, so either case skips the span
    // and shows plain text.
    if (startIndex >= 0 && startIndex < tips.length() - 1 && endIndex > 0
        && endIndex <= tips.length()) {
      ClickableSpan clickableSpan = new ClickableSpan() {
        @Override public void onClick(View view) {
          showPrivacy();
        }

        // Draws the link in the blue colour resource without the default underline.
        @Override public void updateDrawState(TextPaint ds) {
          ds.setColor(getResources().getColor(R.color.blue));
          ds.setUnderlineText(false);
        }
      };
      builder.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // LinkMovementMethod is what delivers taps to the ClickableSpan; without it onClick would not
    // fire.
    tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
    tvPrivacyTips.setText(builder);

    isCameraOpen = checkPermission(Manifest.permission.CAMERA);
    isStorageOpen = checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    isAudioOpen = checkPermission(Manifest.permission.RECORD_AUDIO);

    // A granted permission shows has_open, and anything else shows go_setting.
    tvCameraStatus.setText(isCameraOpen ? R.string.has_open : R.string.go_setting);
    tvStorageStatus.setText(isStorageOpen ? R.string.has_open : R.string.go_setting);
    tvAudioStatus.setText(isAudioOpen ? R.string.has_open : R.string.go_setting);
  }

  /**
   * True only when the platform reports PERMISSION_GRANTED for this package.
   */
  private boolean checkPermission(String permission) {
    return ContextCompat.checkSelfPermission(SysPermissionActivity.this, permission)
        == PackageManager.PERMISSION_GRANTED;
  }

  private void openAPPPermission() {
    AppManager.showInstalledAppDetails(SysPermissionActivity.this, getPackageName(), 0);
  }

  private void showPrivacy() {
    AgreementDetailActivity.showAgreementDetail(this, AgreementDetailActivity.PRIVACY_AGREEMENT);
  }
}

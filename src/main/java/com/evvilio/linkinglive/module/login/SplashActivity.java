/*
 * Splash screen that decides where the app starts. On a run where consent has not been recorded in
 * shared preferences, it shows a non-cancelable consent dialog whose message holds two clickable
 * links. Once the user agrees, it saves the flag, runs the application's post-agreement setup and
 * tries an automatic login with the stored credentials. That login, or the lack of credentials,
 * routes to the main or login screen. The route is always taken through delayToChooseAct, which
 * keeps the splash visible for at least def_time after onCreate.
 */
package com.evvilio.linkinglive.module.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.MyApplication;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.response.ResLoginInfo;
import com.evvilio.linkinglive.model.response.ResVersionInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.DialogHelper;
import com.evvilio.linkinglive.util.SharedUtils;
import com.evvilio.linkinglive.util.ThreadPoolUtil;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.ViewFindUtils;
import com.evvilio.linkinglive.util.update.VersionUpdateListener;
import com.evvilio.linkinglive.util.update.VersionUpdateUtil;

public class SplashActivity extends BaseSupportActivity {

    /**
     * Kept as a field so hideDialog, and through it onDestroy, can dismiss the dialog after the
     * click handler that created it has returned.
     */
    private AlertDialog permissionDialog;
    /**
     * Minimum time in milliseconds the splash stays on screen, counted from firstTime.
     */
    private static final long def_time = 2000;
    /**
     * Timestamp from elapsedRealtime taken in onCreate; it is monotonic, so changing the wall
     * clock cannot stretch or shorten the splash delay.
     */
    private long firstTime;
    /**
     * Preference key that is true once the user has accepted the statement; read in onCreate and
     * written by the dialog's confirm button.
     */
    public static String SHOW_STATEMENT = "showPermStatement";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * Empty body, so pressing back does nothing while the splash or the consent dialog is showing.
     */
    @Override
    public void onBackPressedSupport() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before either branch, so time spent reading the consent dialog also counts toward
        // def_time; after agreeing, navigation is usually immediate.
        firstTime = SystemClock.elapsedRealtime();
        boolean isShow = false;
        // If the read throws, isShow stays false and the consent dialog is shown again.
        try {
            isShow = SharedUtils.getInstance().getBooleanFromXml(SHOW_STATEMENT, false);
        } catch (Exception ignored) {
        }
        if (isShow) {
            iniSDK();
            nextAct();
        } else {
            showPermissionDialog();
        }
    }

    private void showPermissionDialog() {
        //权限申请弹框
        View view = View.inflate(SplashActivity.this, R.layout.dialog_permission_statement, null);
        TextView tvOk = ViewFindUtils.find(view, R.id.tvOk);
        TextView tvCancel = ViewFindUtils.find(view, R.id.tvCancel);
        TextView tvMessage = ViewFindUtils.find(view, R.id.tv_message);
        CheckBox cbBox = ViewFindUtils.find(view, R.id.cbBox);
        String registerTips = getString(R.string.register_tips);
        // Indices are taken on the bracketed string and shifted for the brackets removed below.
        // For "Read [Terms] and [Privacy]": "[" is at 5 and "]" at 11, giving a span of 5 to 10.
        // The last "[" is at 17 and the last "]" at 25, giving 15 to 22. These match "Terms" and
        // "Privacy" in "Read Terms and Privacy". The offsets assume exactly two bracket pairs.
        int userAgreementStart = registerTips.indexOf("[");
        int userAgreementEnd = registerTips.indexOf("]") - 1;

        int privacyStart = registerTips.lastIndexOf("[") - 2;
        int privacyEnd = registerTips.lastIndexOf("]") - 3;
        // Brackets are stripped only after every index has been read, because the offsets above
        // refer to the unstripped text.
        registerTips = registerTips.replaceAll("[\\[\\]]", "");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(registerTips);

        // A missing "[" makes indexOf return -1, which fails the start check. Out-of-range indices
        // are rejected the same way, leaving plain, non-clickable text instead of letting setSpan
        // throw.
        if (userAgreementStart >= 0 && registerTips.length() - 1 > userAgreementStart && userAgreementEnd > 0 && userAgreementEnd <= registerTips.length()) {
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showUserAgreement();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Link drawn in red without the default underline; the privacy span below uses
                    // the same style.
                    ds.setColor(getResources().getColor(R.color.red));
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickSpan, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (privacyStart >= 0 && registerTips.length() - 1 > privacyStart && privacyEnd > 0 && privacyEnd <= registerTips.length()) {
            ClickableSpan clickPrivacy = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    showPrivacy();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.red));
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickPrivacy, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // handlers.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvMessage.setText(spannableString);

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming requires the checkbox; otherwise only a toast is shown and the dialog
                // stays open.
                if (!cbBox.isChecked()) {
                    UiUtils.showToast(getString(R.string.please_agree_privacy_statement));
                } else {
                    hideDialog();
                    // Persisted before setup and login, so later launches skip the dialog and go
                    // straight to iniSDK and nextAct in onCreate.
                    SharedUtils.getInstance().putBooleanToXml(SplashActivity.SHOW_STATEMENT, true);
                    iniSDK();
                    nextAct();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Not cancelable, so the dialog can be left only through the two buttons.
        permissionDialog = new AlertDialog.Builder(SplashActivity.this, R.style.CusDialogStyle)
                .setView(view)
                .setCancelable(false)
                .create();
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible, not the
        // default dialog window background.
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        permissionDialog.show();
    }

    private void showPrivacy() {
        AgreementDetailActivity.showAgreementDetail(this, AgreementDetailActivity.PRIVACY_AGREEMENT);
    }

    private void showUserAgreement() {
        AgreementDetailActivity.showAgreementDetail(this, AgreementDetailActivity.USER_AGREEMENT);
    }

    //在点击同意隐私条款之后 创建该app的时候 才会初始化三方SDK
    private void iniSDK(){
        ((MyApplication)getApplication()).iniAfterAgreement();
    }

    private ResVersionInfo mResVersionInfo;

    /**
     * Asks for version info. A null result continues to login, and a non-null result is only
     * stored. A failure opens a dialog whose button calls update again, so retries repeat until
     * another callback fires.
     */
    private void update() {
        VersionUpdateUtil.getInstance().requestVersionInfo(getContext(), new VersionUpdateListener<ResVersionInfo>() {
            @Override
            public void versionInfo(ResVersionInfo versionInfo) {
                if (versionInfo == null) {
                    nextAct();
                } else {
                    mResVersionInfo = versionInfo;
                }
            }

            @Override
            public void noVersionInfo(String e) {
                DialogHelper.showDialog(getContext(), getString(R.string.try_again), getString(R.string.version_info_title),
                        getString(R.string.version_info_content) + ":" + e, new DialogHelper.OnOkClickListener() {
                    @Override
                    public void onOkClick() {
                        update();
                    }
                }, false);
            }

            @Override
            public void noStart(int netStatus) {

            }

            @Override
            public void userclickCancle() {
                // Declining the update and already being on the latest version both continue to
                // the login attempt.
                nextAct();
            }

            @Override
            public void lastVersion() {
                nextAct();
            }
        }, true);
    }

    private void nextAct() {
        loginTry();
    }

    /**
     * Without both a stored username and password, it goes straight to the login screen; otherwise
     * it sends a login request and routes based on the outcome.
     */
    private void loginTry() {
        String phone = UserInfo.getInstance().getUsername();
        String password = UserInfo.getInstance().getPassword();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            delayToChooseAct(LoginActivity.class);
        } else {
            ProgressSubscriber<ResLoginInfo> subscriber = new ProgressSubscriber<>(
                    new SubscriberOnNextListener<ResLoginInfo>() {
                        @Override
                        protected void onNext(ResLoginInfo resLoginInfo) {
                            // The stored password is copied onto the response before it is handed
                            // to setUserInfo.
                            resLoginInfo.setPassword(UserInfo.getInstance().getPassword());
                            UserInfo.getInstance().setUserInfo(resLoginInfo);
                            delayToChooseAct(MainActivity.class);
                        }

                        @Override
                        protected void onError(String message) {
                            super.onError(message);
                            // Any login error falls back to the login screen after the base
                            // handler has run.
                            delayToChooseAct(LoginActivity.class);
                        }
                    }, getContext(), true);
            RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI().login(phone, password), subscriber);
        }
    }

    private void delayToChooseAct(Class cls) {
        delayToChooseAct(firstTime, cls, null);
    }

    private void delayToChooseAct(Class cls, Bundle bundle) {
        delayToChooseAct(firstTime, cls, bundle);
    }

    /**
     * Elapsed time since firstTime decides whether to wait. For example, a login finishing at 700
     * ms waits 2000 - 700 = 1300 ms more; at 2500 ms it navigates at once. A non-null bundle is
     * passed along to skipActivity.
     */
    private void delayToChooseAct(long firstTime, Class cls, final Bundle bundle) {
        long delay = SystemClock.elapsedRealtime() - firstTime;
        if (delay < def_time) {
            sleeptimeToAct(def_time - delay, cls, bundle);
        } else {
            if (bundle != null) {
                Utils.skipActivity(SplashActivity.this, cls, bundle);
            } else {
                Utils.skipActivity(SplashActivity.this, cls);
            }
        }
    }

    private void sleeptimeToAct(final long time, final Class<?> cls, final Bundle bundle) {
        // The sleep runs on a pool thread so the UI thread is not blocked, and navigation is
        // posted back with runOnUiThread.
        ThreadPoolUtil.getInstance().getProcessorsPools().execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(time);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bundle != null) {
                            Utils.skipActivity(SplashActivity.this, cls, bundle);
                        } else {
                            Utils.skipActivity(SplashActivity.this, cls);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 16:
                // For request code 16 with RESULT_OK, the version check starts; the return keeps
                // this code from reaching super.
                if (resultCode == RESULT_OK) {
                    update();
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideDialog() {
        // The dialog exists only on the consent path, so both a null check and an isShowing check
        // are needed before dismissing.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        super.onDestroy();
    }
}

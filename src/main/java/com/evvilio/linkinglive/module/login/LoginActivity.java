package com.evvilio.linkinglive.module.login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.response.ResLoginInfo;
import com.evvilio.linkinglive.module.main.MainActivity;
import com.evvilio.linkinglive.request.base.RequestBusiness;
import com.evvilio.linkinglive.request.retrofit.subscriber.ProgressSubscriber;
import com.evvilio.linkinglive.request.retrofit.subscriber.SubscriberOnNextListener;
import com.evvilio.linkinglive.util.AreaCodeUtil;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.component.ActivityManager;
import com.evvilio.linkinglive.widget.CusEditText;

/**
 * Logs in with phone and password. Registration, the forgotten-password flow and the SMS-code login
 * start from here.
 */
public class LoginActivity extends BaseSupportActivity {

    private static int LENGTH_MIN = 6;
    private static int LENGTH_MAX = 16;

    @BindView(R.id.cetPhone)
    protected CusEditText cetPhone;
    @BindView(R.id.cetPwd)
    protected CusEditText cetPwd;
    @BindView(R.id.tvLogin)
    protected TextView tvLogin;

    /**
     * The stored username last put into cetPhone, so a phone the user typed is not overwritten on
     * every return to this screen.
     */
    private String shownUsername;

    /**
     * Opens the login screen in place of every open screen, the caller included, so back from it
     * cannot return to a screen of the ended session.
     */
    public static void skipLogin(Activity activity) {
        Utils.showActivity(activity, LoginActivity.class);
        ActivityManager.getInstance().finishAllActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void iniData() {
        super.iniData();
        // Each watcher gets the partner field, so the login button is enabled only when both are
        // filled.
        cetPhone.addTextChangedListener(Utils.getTextWatcher(cetPwd, tvLogin));
        cetPwd.addTextChangedListener(Utils.getTextWatcher(cetPhone, tvLogin));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration stores the new phone as the username and closes, which lands here again.
        showUsername();
    }

    private void showUsername() {
        String username = UserInfo.getInstance().getUsername();
        if (!Utils.isEmpty(username) && !username.equals(shownUsername)) {
            shownUsername = username;
            cetPhone.setText(username);
        }
    }

    @OnClick({R.id.tvLogin, R.id.tvRegister, R.id.tvForget, R.id.tvLoginSms})
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                if (isLegal()) {
                    doLogin();
                }
                break;
            // Register and forget are opened over this screen, because both only close when they
            // succeed.
            case R.id.tvRegister:
                RegisterActivity.showRegister(this, RegisterActivity.REGISTER);
                break;
            case R.id.tvForget:
                RegisterActivity.showRegister(this, RegisterActivity.FORGET);
                break;
            case R.id.tvLoginSms:
                LoginSmsActivity.showLoginSms(this);
                break;
        }
    }

    /**
     * The phone follows RegisterActivity's check, and the password the 6 to 16 characters a
     * password is set with.
     */
    private boolean isLegal() {
        boolean isLegal = AreaCodeUtil.checkPhone(this, UiUtils.getEditTextContent(cetPhone), AreaCodeUtil.CHINA);
        if (isLegal) {
            String pwd = UiUtils.getEditTextContent(cetPwd);
            if (Utils.isEmpty(pwd) || pwd.length() < LENGTH_MIN || pwd.length() > LENGTH_MAX) {
                isLegal = false;
                UiUtils.showToast(getString(R.string.input_6_16_password));
            }
        }
        return isLegal;
    }

    private void doLogin() {
        final String password = UiUtils.getEditTextContent(cetPwd);
        RequestBusiness.getInstance().toSubscribe(RequestBusiness.getInstance().getAccountAPI().login(
                UiUtils.getEditTextContent(cetPhone), password),
                new ProgressSubscriber<>(new SubscriberOnNextListener<ResLoginInfo>() {
                    @Override
                    protected void onNext(ResLoginInfo resLoginInfo) {
                        // The typed password is stored with the login, so the splash screen can
                        // log in again on the next launch.
                        resLoginInfo.setPassword(password);
                        UserInfo.getInstance().setUserInfo(resLoginInfo);
                        MainActivity.skipMain(getActivity());
                    }
                }, this));
    }
}

package com.evvilio.linkinglive.util;

import android.app.Activity;
import android.view.View;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.module.login.LoginActivity;
import com.evvilio.linkinglive.widget.WarningDialog;

/**
 * Tells a visitor that an action needs an account, and offers the login screen.
 */
public class LoginWarningUtils {

    private final Activity mActivity;

    private LoginWarningUtils(Activity activity) {
        mActivity = activity;
    }

    /**
     * A helper for this screen. None is kept between calls, so no screen outlives its use here.
     */
    public static LoginWarningUtils getInstance(Activity activity) {
        return new LoginWarningUtils(activity);
    }

    /**
     * Cancel only closes the dialog; confirm closes it and opens the login screen.
     */
    public void showLoginDialog() {
        WarningDialog.getInstance(mActivity).iniDialog()
                .setWarningText(mActivity.getString(R.string.core_login_first))
                .setCancelText(mActivity.getString(R.string.cancel))
                .setConfirmText(mActivity.getString(R.string.login_now))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WarningDialog.getInstance(mActivity).dismissDialog();
                        LoginActivity.skipLogin(mActivity);
                    }
                })
                .showDialog();
    }
}

/*
 * Opens a help screen whose content comes entirely from the activity_questions layout. iniData
 * only sets the help title and the toolbar back button, and showQuestions passes no extras.
 */
package com.evvilio.linkinglive.module.merchant;

import android.content.Context;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.util.Utils;

public class QuestionsActivity extends BaseSupportActivity {

    public static void showQuestions(Context context){
        Utils.showActivity(context, QuestionsActivity.class);
    }

    @Override
    protected void iniData() {
        super.iniData();
        setTitle(getString(R.string.help));
        setBackBtn();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questions;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }
}

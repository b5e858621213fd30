/*
 * Displays the user's profile and opens the avatar editor. iniData clears the views to
 * placeholders, then PersonalInfoHelper loads user info asynchronously and dealwithData fills in
 * name, gender, phone and avatar. Tapping the avatar row starts AvatarActivity for a result. When
 * it returns RESULT_OK under REQUEST_AVATAR, the profile is fetched again so the new picture
 * shows.
 */
package com.evvilio.linkinglive.module.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.app.G;
import com.evvilio.linkinglive.base.BaseSupportActivity;
import com.evvilio.linkinglive.model.response.ResUserInfo;
import com.evvilio.linkinglive.module.usercenter.helper.PersonalInfoHelper;
import com.evvilio.linkinglive.util.NoFastClickUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;
import com.evvilio.linkinglive.util.glide.GlideUtils;

public class PersonalInfoActivity extends BaseSupportActivity {

    @BindView(R.id.rivAvatar)
    protected RoundedImageView rivAvatar;
    @BindView(R.id.tvName)
    protected TextView tvName;
    @BindView(R.id.tvGender)
    protected TextView tvGender;
    @BindView(R.id.tvPhone)
    protected TextView tvPhone;
    /**
     * Last data from getUserInfo; null until the first successful load, and updateAvatar does
     * nothing while it is null.
     */
    private ResUserInfo userData;

    @OnClick({R.id.llAvatar})
    protected void widgetClick(View v) {
        // Rapid repeat taps are dropped before any navigation starts.
        if (NoFastClickUtils.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.llAvatar:
                updateAvatar();
                break;
        }
    }

    /**
     * description:activity入口
     *
     * @param context 上下文
     */
    public static void showPersonalInfo(Context context) {
        Utils.showActivity(context, PersonalInfoActivity.class);
    }


    @Override
    protected void iniData() {
        super.iniData();
        setTitle(getString(R.string.personal_info));
        setBackBtn();
        // The views start blank with the default head while the request is pending.
        reset();
        loadData();
    }

    private void updateAvatar() {
        if (userData == null) {
            return;
        }

        // Passes the current avatar URL, which may be empty; AvatarActivity then shows its
        // placeholder.
        AvatarActivity.showAvatarForResult(this, userData.getHead_pic());
    }

    private void changePhone() {
        // The text shown in tvPhone is passed as the old number, with area code 86.
        PhoneChangeActivity.showPhoneChange(this, UiUtils.getTextViewContent(tvPhone),"86");
    }

    private void dealwithData(ResUserInfo data) {
        // A null response still clears userData, which blocks avatar taps, but leaves the views as
        // they were.
        userData = data;
        if (data != null) {
            tvName.setText(data.getName());
            tvGender.setText(data.getSex());
            tvPhone.setText(data.getMobile());
            // An empty avatar URL falls back to the default head drawable instead of a Glide load.
            if (!Utils.isEmpty(data.getHead_pic())) {
                GlideUtils.loadAvatar(this, data.getHead_pic(), rivAvatar);
            } else {
                rivAvatar.setImageResource(R.drawable.ic_def_head);
            }
        }
    }

    private void loadData() {
        // On error the message is toasted and the views keep their current contents.
        PersonalInfoHelper.getInstance(getContext())
                .setUserInfoGetListener(new PersonalInfoHelper.GetUserInfoListener() {
                    @Override
                    public void onNext(ResUserInfo resUserInfo) {
                        dealwithData(resUserInfo);
                    }

                    @Override
                    public void onError(int status, int code, String message) {
                        UiUtils.showToast(message);
                    }
                })
                .getUserInfo();
    }

    private void reset() {
        rivAvatar.setImageResource(R.drawable.ic_def_head);
        tvName.setText(null);
        tvGender.setText(null);
        tvPhone.setText(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Handled here without calling super; every other request code goes to the base class.
            case G.RequestForResultCode.REQUEST_AVATAR:
                // A cancelled avatar change leaves the shown data unchanged and makes no request.
                if (resultCode == Activity.RESULT_OK) {
                    loadData();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected boolean isShowToolbar() {
        return true;
    }
}

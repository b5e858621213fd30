/*
 * Builds the row lists for a personal-information screen. The rows are InformationListBeans
 * grouped as basic profile data, usage records, location and device identifiers. Basic rows read
 * the current login info, mask the phone and ID-card numbers, and mark each item collected or
 * uncollected. Click listeners attached to some rows open the profile, password-change or task
 * screens. All text and every navigation go through the static activity that the latest
 * `getInstance` call set, so `getInstance` must run before any builder.
 */
package com.evvilio.linkinglive.module.setting.helper;

import android.app.Activity;
import android.view.View;

import com.evvilio.linkinglive.R;
import com.evvilio.linkinglive.model.dto.InformationListBean;
import com.evvilio.linkinglive.model.dto.UserInfo;
import com.evvilio.linkinglive.model.response.ResLoginInfo;
import com.evvilio.linkinglive.module.login.RegisterActivity;
import com.evvilio.linkinglive.module.task.MyTaskActivity;
import com.evvilio.linkinglive.module.usercenter.PersonalInfoActivity;
import com.evvilio.linkinglive.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class InformationListHelper {
    /**
     * Static and replaced on every getInstance call, so it always holds the most recently passed
     * activity; the singleton itself carries no other state.
     */
    private static Activity mActivity;
    private static InformationListHelper instance;

    public static InformationListHelper getInstance(Activity activity) {

        // The activity is assigned outside the null check, so every call updates it even after the
        // instance exists.
        mActivity = activity;
        if (instance == null) {
            synchronized (InformationListHelper.class) {
                if (instance == null) {
                    instance = new InformationListHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a flag to the localized "collected" or "uncollected" label used in each row's status
     * column.
     */
    private String getNormalStatus(boolean bCollect) {
        return bCollect ? mActivity.getString(R.string.collected) : mActivity.getString(R.string.uncollected);
    }

    public List<InformationListBean> getBaseInfoDetail() {
        List<InformationListBean> itemList = new ArrayList<>();

        //需要判断现在的用户信息是否存在值
        ResLoginInfo userInfo = UserInfo.getInstance().getUserinfoByObj();
        // The login info or its member may be absent, for example when not logged in; each field
        // read is guarded, falling back to null, which the status check treats as uncollected.
        String headPic = (userInfo != null && userInfo.getMember() != null) ? userInfo.getMember().getHead_pic() : null;
        InformationListBean item1 = new InformationListBean(mActivity.getString(R.string.personal_info_avatar),
                mActivity.getString(R.string.personal_info_avatar_purpose),
                mActivity.getString(R.string.personal_info_avatar_usage),
                getNormalStatus(!Utils.isEmpty(headPic)), mActivity.getString(R.string.show_detail));
        // The listener reads the static mActivity when clicked, not when built, so it navigates
        // from whatever activity was last given to getInstance.
        item1.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalInfoActivity.showPersonalInfo(mActivity);
            }
        });

        //需要判断是否已经登录，并拿到用户信息
        String showName = (userInfo != null && userInfo.getMember() != null) ? userInfo.getMember().getName() : null;
        InformationListBean item2 = new InformationListBean(mActivity.getString(R.string.personal_info_name),
                mActivity.getString(R.string.personal_info_name_purpose),
                mActivity.getString(R.string.personal_info_name_usage),
                getNormalStatus(!Utils.isEmpty(showName)), showName);
        item2.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalInfoActivity.showPersonalInfo(mActivity);
            }
        });

        //判断是否有性别
        String sex = (userInfo != null && userInfo.getMember() != null) ? userInfo.getMember().getSex() : null;
        InformationListBean item3 = new InformationListBean(mActivity.getString(R.string.personal_info_sex),
                mActivity.getString(R.string.personal_info_sex_purpose),
                mActivity.getString(R.string.personal_info_sex_usage),
                getNormalStatus(!Utils.isEmpty(sex)), sex);
        item3.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalInfoActivity.showPersonalInfo(mActivity);
            }
        });

        // Starts as the raw mobile, or null; it is replaced below by a masked copy only when a
        // non-empty number exists.
        String phone = (userInfo != null && userInfo.getMember() != null) ? userInfo.getMember().getMobile() : null;
        if (userInfo != null && userInfo.getMember() != null
                && !Utils.isEmpty(userInfo.getMember().getMobile())) {
            String oldPhone = userInfo.getMember().getMobile();
            StringBuilder phoneSb = new StringBuilder();
            for (int i = 0; i < oldPhone.length(); i++) {
                // Keeps the first three and last four characters and stars the rest. For example,
                // "12345678901" (length 11) masks indices 3 to 6, giving "123****8901". A number
                // of seven characters or fewer shows in full, since no index is both at least 3
                // and below length minus 4.
                if (i >= 3 && i < oldPhone.length() - 4) {
                    phoneSb.append("*");
                } else {
                    phoneSb.append(oldPhone.charAt(i));
                }
            }
            phone = phoneSb.toString();
        }
        InformationListBean item4 = new InformationListBean(mActivity.getString(R.string.personal_info_phone),
                mActivity.getString(R.string.personal_info_phone_purpose),
                mActivity.getString(R.string.personal_info_phone_usage),
                getNormalStatus(!Utils.isEmpty(phone)), phone);
        item4.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalInfoActivity.showPersonalInfo(mActivity);
            }
        });

        String pwd = (userInfo != null && userInfo.getMember() != null) ? userInfo.getMember().getPassword_hash() : null;
        // The password row is always marked collected, and its content is a fixed "update
        // password" label, not account data.
        InformationListBean item5 = new InformationListBean(mActivity.getString(R.string.personal_info_pwd),
                mActivity.getString(R.string.personal_info_pwd_purpose),
                mActivity.getString(R.string.personal_info_pwd_usage),
                getNormalStatus(true), mActivity.getString(R.string.update_password));
        item5.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the register screen in its password-update mode instead of the profile
                // screen.
                RegisterActivity.showRegister(mActivity, RegisterActivity.UPDATE_PASSWORD);
            }
        });

        // Stays null when there is no ID number, so the status below reads uncollected and the
        // content is empty.
        String idCardNum = null;
        if (userInfo != null && userInfo.getMember() != null && !Utils.isEmpty(userInfo.getMember().getId_card_number())) {
            String oldIdCardNum = userInfo.getMember().getId_card_number();
            StringBuilder idSb = new StringBuilder();
            for (int i = 0; i < oldIdCardNum.length(); i++) {
                // Keeps the first two and last four characters. An 18-character number becomes two
                // characters, twelve stars, then four characters; six or fewer characters show
                // unmasked.
                if (i >= 2 && i < oldIdCardNum.length() - 4) {
                    idSb.append("*");
                } else {
                    idSb.append(oldIdCardNum.charAt(i));
                }
            }
            idCardNum = idSb.toString();
        }

        // No listener is set on this row, so the adapter shows its content in black and it does
        // not respond to clicks.
        InformationListBean item6 = new InformationListBean(mActivity.getString(R.string.personal_info_idcard),
                mActivity.getString(R.string.personal_info_idcard_purpose),
                mActivity.getString(R.string.personal_info_idcard_usage),
                getNormalStatus(!Utils.isEmpty(idCardNum)), idCardNum);
        // The insertion order below is the display order: avatar, name, sex, phone, password, ID
        // card.
        itemList.add(item1);
        itemList.add(item2);
        itemList.add(item3);
        itemList.add(item4);
        itemList.add(item5);
        itemList.add(item6);
        return itemList;
    }

    public List<InformationListBean> getUsageInfoDetail() {
        List<InformationListBean> itemList = new ArrayList<>();
        // One row for task records; its content is the "my task" label, and clicking it opens the
        // task list.
        InformationListBean item1 = new InformationListBean(mActivity.getString(R.string.personal_info_task),
                mActivity.getString(R.string.personal_info_task_purpose),
                mActivity.getString(R.string.personal_info_task_usage),
                mActivity.getString(R.string.personal_info_task_status), mActivity.getString(R.string.my_task));
        item1.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyTaskActivity.showMyTask(mActivity);
            }
        });
        itemList.add(item1);
        return itemList;
    }

    public List<InformationListBean> getLocationInfoDetail() {
        List<InformationListBean> itemList = new ArrayList<>();
        // Status and content here are fixed text; no value is read and no listener is attached, so
        // the row is not clickable.
        InformationListBean item1 = new InformationListBean(mActivity.getString(R.string.location_info),
                mActivity.getString(R.string.personal_info_location_purpose),
                mActivity.getString(R.string.personal_info_location_usage),
                mActivity.getString(R.string.personal_info_location_status), "-");
        itemList.add(item1);
        return itemList;
    }

    public List<InformationListBean> getDeviceInfoDetail() {
        List<InformationListBean> itemList = new ArrayList<>();
        // Each of the five device-identifier rows is fixed: marked uncollected, content "-", and
        // no listener. The titles are literal strings, not resources.
        InformationListBean item1 = new InformationListBean("AndroidID",
                mActivity.getString(R.string.personal_info_androidid_purpose),
                mActivity.getString(R.string.personal_info_androidid_usage),
                getNormalStatus(false), "-");
        InformationListBean item2 = new InformationListBean("OAID",
                mActivity.getString(R.string.personal_info_oaid_purpose),
                mActivity.getString(R.string.personal_info_androidid_usage),
                getNormalStatus(false), "-");
        InformationListBean item3 = new InformationListBean("IMEI",
                mActivity.getString(R.string.personal_info_androidid_purpose),
                mActivity.getString(R.string.personal_info_androidid_usage),
                getNormalStatus(false), "-");
        InformationListBean item4 = new InformationListBean("IMSI",
                mActivity.getString(R.string.personal_info_androidid_purpose),
                mActivity.getString(R.string.personal_info_androidid_usage),
                getNormalStatus(false), "-");

        InformationListBean item5 = new InformationListBean("Mac地址",
                mActivity.getString(R.string.personal_info_androidid_purpose),
                mActivity.getString(R.string.personal_info_androidid_usage),
                getNormalStatus(false), "-");
        itemList.add(item1);
        itemList.add(item2);
        itemList.add(item3);
        itemList.add(item4);
        itemList.add(item5);

        return itemList;
    }
}

/*
 * Keeps the signed-in user's session in a key-value store reached through SharedUtils. Each
 * constant names one key, the getters read the stored string and the setters write it, and the
 * ByObj methods parse a stored JSON string with fastjson into VersionEnterInfo, Language or
 * ResLoginInfo. setUserInfo spreads one ResLoginInfo over the JSON copy, token, username and
 * password keys, then sets the member's mobile number as an alias through TagAliasOperatorHelper.
 * clearUserInfo sets those values to null except the username, and deletes the alias. Per-user
 * first options sit in one JSON map keyed by the stored username, so that key has to be set before
 * they are added.
 */
package com.evvilio.linkinglive.model.dto;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvilio.linkinglive.jpush.TagAliasOperatorHelper;
import com.evvilio.linkinglive.model.response.ResLoginInfo;
import com.evvilio.linkinglive.util.LogUtils;
import com.evvilio.linkinglive.util.SharedUtils;
import com.evvilio.linkinglive.util.UiUtils;
import com.evvilio.linkinglive.util.Utils;

public class UserInfo {

    //单例
    private volatile static UserInfo singleton;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static UserInfo getInstance() {
        if (singleton == null) {
            singleton = new UserInfo();
        }
        return singleton;
    }

    private UserInfo() {

    }

    //数据标志
    public final static String VERSION_ENTER = "version_enter";
    private String getVersionEnter() {
        return SharedUtils.getInstance().getStringFromXml(VERSION_ENTER);
    }

    /**
     * Returns null both when nothing is stored and when the stored text fails to parse; both cases
     * are only logged, so a caller cannot tell them apart.
     */
    public VersionEnterInfo getVersionEnterByObj() {
        String versionEnter = getVersionEnter();
        if (!TextUtils.isEmpty(versionEnter)) {
            VersionEnterInfo fromJson = null;
            try {
                fromJson = JSONObject.parseObject(versionEnter, VersionEnterInfo.class);
            } catch (Exception e) {
                LogUtils.mvp_frame_e("解析错误");
            }
            return fromJson;
        } else {
            LogUtils.mvp_frame_e("shared里面没有数据");
            return null;
        }
    }

    public void setVersionEnter(String versionEnter) {
        SharedUtils.getInstance().putStringToXml(VERSION_ENTER,versionEnter);
    }

    //数据标志
    public final static String LANGUAGE = "language";
    public String getLanguage() {
        return SharedUtils.getInstance().getStringFromXml(LANGUAGE);
    }
    public void setLanguage(String language) {
        SharedUtils.getInstance().putStringToXml(LANGUAGE,language);
    }
    /**
     * Same flow as getVersionEnterByObj but for the language key: empty or unparsable text yields
     * null.
     */
    public Language getLanguageByObj() {
        String language = getLanguage();
        if (!TextUtils.isEmpty(language)) {
            Language fromJson = null;
            try {
                fromJson = JSONObject.parseObject(language, Language.class);
            } catch (Exception e) {
                LogUtils.mvp_frame_e("解析错误");
            }
            return fromJson;
        } else {
            LogUtils.mvp_frame_e("shared里面没有数据");
            return null;
        }
    }

    //数据标志
    public final static String USERINFO = "userinfo";
    private String getUserinfo() {
        return SharedUtils.getInstance().getStringFromXml(USERINFO);
    }

    /**
     * Rebuilds the login response that setUserInfo saved as JSON; returns null if it was never
     * saved, has been cleared, or fails to parse.
     */
    public ResLoginInfo getUserinfoByObj() {
        String userinfo = getUserinfo();
        if (!TextUtils.isEmpty(userinfo)) {
            ResLoginInfo fromJson=null;
            try {
                 fromJson = JSONObject.parseObject(userinfo, ResLoginInfo.class);
            } catch (Exception e) {
                LogUtils.mvp_frame_e("解析错误");
            }

            return fromJson;
        } else {
            LogUtils.mvp_frame_e("shared里面沒有数据");
            return null;
        }
    }

    public void setUserinfo(String userinfo) {
        SharedUtils.getInstance().putStringToXml(USERINFO,userinfo);
    }

    //数据标志
    public final static String USERNAME = "username";
    public String getUsername() {
        return SharedUtils.getInstance().getStringFromXml(USERNAME);
    }

    public void setUsername(String username) {
        SharedUtils.getInstance().putStringToXml(USERNAME,username);
    }

    //数据标志
    public final static String PASSWORD = "password";
    public String getPassword() {
        return SharedUtils.getInstance().getStringFromXml(PASSWORD);
    }

    public void setPassword(String password) {
        SharedUtils.getInstance().putStringToXml(PASSWORD, password);
    }

    //数据标志
    public final static String TOKEN = "token";

    public String getToken() {
        return SharedUtils.getInstance().getStringFromXml(TOKEN);

    }

    public void setToken(String token) {
        SharedUtils.getInstance().putStringToXml(TOKEN, token);

    }

    //数据标志
    private final static String CURRENT_PROJECT_ID = "currentProjectId";
    public String getCurrentProjectId() {
        return SharedUtils.getInstance().getStringFromXml(CURRENT_PROJECT_ID);

    }

    public void setCurrentProjectId(String projectId) {
        SharedUtils.getInstance().putStringToXml(CURRENT_PROJECT_ID, projectId);

    }

    //用户存在的标识
    public boolean isUserInfo() {
        // Only the token and the username are checked; the JSON copy under USERINFO and the
        // password play no part in the result.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getToken())
                && !TextUtils.isEmpty(UserInfo.getInstance().getUsername())) {
            return true;
        } else {
            return false;
        }
    }

    public static final String FIRST_OPTIONS = "firstOptions";

    /**
     * Read-modify-write of a single JSON object holding every user's options, keyed by the current
     * username. For example, stored {"u1":{...}} with current user u2 becomes
     * {"u1":{...},"u2":{...}}, while calling again as u1 replaces only u1's entry. Parse errors in
     * the stored text are not caught here.
     */
    public void addFirstOptions(UserFirstOption userFirstOption) {
        String options = SharedUtils.getInstance().getStringFromXml(FIRST_OPTIONS);
        JSONObject optionsJson;
        if (!Utils.isEmpty(options))
            optionsJson = JSONObject.parseObject(options);
        else
            optionsJson = new JSONObject();
        optionsJson.put(getUsername(), userFirstOption);
        SharedUtils.getInstance().putStringToXml(FIRST_OPTIONS, JSONObject.toJSONString(optionsJson));
    }

    /**
     * Returns null when no options are stored, the text parses to null, or no username is stored;
     * otherwise it converts the current user's entry to UserFirstOption. Malformed stored text
     * throws, because parseObject is not wrapped in a try.
     */
    public UserFirstOption getUserOptions() {
        String options = SharedUtils.getInstance().getStringFromXml(FIRST_OPTIONS);
        if (Utils.isEmpty(options))
            return null;
        JSONObject optionsJson = JSONObject.parseObject(options);
        if (optionsJson == null || Utils.isEmpty(getUsername()))
            return null;
        else
            return optionsJson.getObject(getUsername(), UserFirstOption.class);
    }

    /********************************组合****************************************/
    public void setUserInfo(ResLoginInfo userInfo) {
        setUserinfo(JSONObject.toJSONString(userInfo));
        setToken(userInfo.getToken());
        setUsername(userInfo.getLogin_name());
        setPassword(userInfo.getPassword());
        // getMember() is dereferenced last, so a null member throws only after the JSON copy,
        // token, username and password have already been saved.
        setAlias(userInfo.getMember().getMobile());
    }

    /**
     * Static, so it needs no instance. sequence++ reads the shared counter and then increments it,
     * giving each request its own number: for example 5 for this call and 6 for the next.
     */
    public static void setAlias(String alias) {
        LogUtils.jpush("设置的别名为：" + alias);
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        tagAliasBean.isAliasAction = true;
        tagAliasBean.alias = alias;
        TagAliasOperatorHelper.getInstance().handleAction(UiUtils.getContext(), TagAliasOperatorHelper.sequence++, tagAliasBean);
    }

    /**
     * The username is left in place, so getUsername still returns it after this call; the
     * language, version and first-option keys are also left untouched.
     */
    public void clearUserInfo() {
        setUserinfo(null);
        setToken(null);
        setPassword(null);
        deleteAlias();
    }

    /**
     * Builds the same request shape as setAlias but with ACTION_DELETE and no alias value, and
     * takes the next number from the same shared sequence counter.
     */
    private void deleteAlias() {
        LogUtils.jpush("清除别名");
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(UiUtils.getContext(), TagAliasOperatorHelper.sequence++, tagAliasBean);
    }
}

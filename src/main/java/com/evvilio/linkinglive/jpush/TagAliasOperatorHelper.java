package com.evvilio.linkinglive.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.evvilio.linkinglive.util.LogUtils;

/**
 * 推送别名操作：设置或清除当前设备的推送别名
 */
public class TagAliasOperatorHelper {

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    /**
     * Sequence number handed to the push SDK with each operation. Callers pass it and then
     * increment it, so every operation gets its own number.
     */
    public static int sequence = 1;

    private static TagAliasOperatorHelper instance;

    private TagAliasOperatorHelper() {
    }

    public synchronized static TagAliasOperatorHelper getInstance() {
        if (instance == null) instance = new TagAliasOperatorHelper();
        return instance;
    }

    /**
     * Runs one alias operation through the push SDK. Only alias actions are handled; a bean
     * without isAliasAction, or with an unknown action, is only logged.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (!tagAliasBean.isAliasAction) {
            LogUtils.jpush("别名操作被忽略");
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                LogUtils.jpush("设置别名：" + tagAliasBean.alias + "，序号：" + sequence);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                LogUtils.jpush("清除别名，序号：" + sequence);
                break;
            default:
                LogUtils.jpush("未知的别名操作：" + tagAliasBean.action);
                break;
        }
    }

    /**
     * 一次别名操作的参数
     */
    public static class TagAliasBean {
        public int action;
        public boolean isAliasAction;
        public String alias;
    }
}

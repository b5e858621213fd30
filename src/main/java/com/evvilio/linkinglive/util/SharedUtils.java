/*
 * Wraps one private SharedPreferences file, "normal_config", behind a lazily created singleton
 * with typed get and put helpers for strings, booleans and ints. Each put commits before
 * returning, and each one-argument get falls back to null, false or 0.
 */
package com.evvilio.linkinglive.util;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 封装sharedPreferences（保存较小的数据：配置文件等小文件）
 */
public class SharedUtils {
    private static SharedUtils mInstance;
    // 顾名思义 这个是存放配置信息的文件名
    private final String CONFIG_NAME = "normal_config";
    // 声明sharedPreferences 组件
    private SharedPreferences sp;
    // 私有化构造方法
    private SharedUtils() {
        // The file is opened through UiUtils.getContext(), so no caller's Context is kept.
        sp = UiUtils.getContext().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static SharedUtils getInstance() {
        // The first call creates the instance; later calls return the same one.
        if (mInstance == null) {
            mInstance = new SharedUtils();
        }
        return mInstance;
    }
    /**
     * Gives direct access for types the helpers do not cover.
     */
    public SharedPreferences getSharedPreferences() {
        return sp;
    }
    public void putStringToXml(String key, String value) {
        // commit() writes synchronously; its success flag is ignored.
        sp.edit().putString(key, value).commit();
    }
    public String getStringFromXml(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }
    public String getStringFromXml(String key) {
        return getStringFromXml(key, null);
    }
    public void putBooleanToXml(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }
    public boolean getBooleanFromXml(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
    public boolean getBooleanFromXml(String key) {
        return getBooleanFromXml(key, false);
    }
    public void putIntegerToXml(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }
    public int getIntegerFromXml(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }
    public int getIntegerFromXml(String key) {
        return getIntegerFromXml(key, 0);
    }

}

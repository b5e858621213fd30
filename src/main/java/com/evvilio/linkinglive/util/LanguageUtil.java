package com.evvilio.linkinglive.util;

import com.evvilio.linkinglive.app.Constant;
import com.evvilio.linkinglive.model.dto.Language;
import com.evvilio.linkinglive.model.dto.UserInfo;

import java.util.Locale;

/**
 * @describe 当前语言标识（请求头 language）
 */
public class LanguageUtil {

    /**
     * The stored language when it names one of Constant.LanguageLabel, otherwise the device
     * locale: Chinese gives "zh-CN", Portuguese "pt", anything else "en".
     */
    public static String getCountryLabel() {
        Language language = UserInfo.getInstance().getLanguageByObj();
        if (language != null && isLabel(language.getName())) {
            return language.getName();
        }
        String deviceLanguage = Locale.getDefault().getLanguage();
        if ("zh".equals(deviceLanguage)) {
            return Constant.LanguageLabel.Country_CN;
        } else if ("pt".equals(deviceLanguage)) {
            return Constant.LanguageLabel.Country_PT;
        }
        return Constant.LanguageLabel.Country_US;
    }

    private static boolean isLabel(String name) {
        return Constant.LanguageLabel.Country_CN.equals(name)
                || Constant.LanguageLabel.Country_PT.equals(name)
                || Constant.LanguageLabel.Country_US.equals(name);
    }
}

/*
 * Wraps one value, needSms, which is kept as a String rather than a boolean.
 */
package com.evvilio.linkinglive.model.response;

public class ResNeedSMSInfo {

    private String needSms;

    public String getNeedSms() {
        return needSms;
    }

    public void setNeedSms(String needSms) {
        this.needSms = needSms;
    }
}

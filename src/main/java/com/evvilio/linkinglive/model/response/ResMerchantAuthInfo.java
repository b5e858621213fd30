/*
 * Holds a url and a msg String from one response; both are null until set and neither is checked.
 */
package com.evvilio.linkinglive.model.response;

public class ResMerchantAuthInfo {

    private String url;
    private String msg;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

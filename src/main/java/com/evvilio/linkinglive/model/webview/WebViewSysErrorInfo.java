package com.evvilio.linkinglive.model.webview;

/**
 * Data of the page's systemError action.
 */
public class WebViewSysErrorInfo {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

package com.evvilio.linkinglive.model.webview;

/**
 * Data of the page's finishPage action.
 */
public class WebViewFinishPageInfo {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

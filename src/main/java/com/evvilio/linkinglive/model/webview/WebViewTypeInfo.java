package com.evvilio.linkinglive.model.webview;

/**
 * A message from the page's submitFromWeb bridge: the action type and its data (a String or a JSONObject).
 */
public class WebViewTypeInfo {

    private String type;
    private Object data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}

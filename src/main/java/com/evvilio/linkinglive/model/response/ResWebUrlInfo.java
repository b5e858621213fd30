/*
 * Response holder of one url string, with a getter and a setter.
 */
package com.evvilio.linkinglive.model.response;

public class ResWebUrlInfo {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

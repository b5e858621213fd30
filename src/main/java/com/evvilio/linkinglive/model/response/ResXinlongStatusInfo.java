/*
 * Response holder of two address strings, url and file_url, and an integer sign_status, each read
 * and written through its getter and setter. sign_status stays 0 until it is set.
 */
package com.evvilio.linkinglive.model.response;

public class ResXinlongStatusInfo {

    private String url;
    private String file_url;
    private int sign_status;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public int getSign_status() {
        return sign_status;
    }

    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }
}

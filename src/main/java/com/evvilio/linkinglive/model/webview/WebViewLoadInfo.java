/*
 * Plain holder of an int time, a boolean mask flag and a text string, each with a getter and
 * setter and no other logic.
 */
package com.evvilio.linkinglive.model.webview;

public class WebViewLoadInfo {

    private int time;
    private boolean mask;
    private String txt;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isMask() {
        return mask;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}

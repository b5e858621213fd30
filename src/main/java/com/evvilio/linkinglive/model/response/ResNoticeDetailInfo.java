/*
 * Holds the content String of one notice, null until setContent is called.
 */
package com.evvilio.linkinglive.model.response;

public class ResNoticeDetailInfo {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

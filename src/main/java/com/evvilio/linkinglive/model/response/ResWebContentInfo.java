/*
 * Response holder of one text value, content, read and written through its getter and setter.
 */
package com.evvilio.linkinglive.model.response;

public class ResWebContentInfo {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

/*
 * Holds one message's content, composer_name and create_time as Strings, the same three fields a
 * ResMsgListInfo row carries, but with no id, title or read flag.
 */
package com.evvilio.linkinglive.model.response;

public class ResMsgDetailInfo {

    private String content;
    private String composer_name;
    private String create_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComposer_name() {
        return composer_name;
    }

    public void setComposer_name(String composer_name) {
        this.composer_name = composer_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}

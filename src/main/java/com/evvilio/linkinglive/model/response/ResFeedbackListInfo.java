/*
 * Holds one feedback entry: its content and creation time, a reply with its update time, and a
 * list of attachment Strings. Each value is stored and returned as given.
 */
package com.evvilio.linkinglive.model.response;

import java.util.List;

public class ResFeedbackListInfo {

    private String content;
    private String create_time;
    /**
     * reply_content and update_time are separate from content and create_time, and each stays null
     * until its own setter runs.
     */
    private String reply_content;
    private String update_time;
    /**
     * getAttach returns the stored list itself, so callers share it, and it is null when no list
     * was set.
     */
    private List<String> attach;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public List<String> getAttach() {
        return attach;
    }

    public void setAttach(List<String> attach) {
        this.attach = attach;
    }
}

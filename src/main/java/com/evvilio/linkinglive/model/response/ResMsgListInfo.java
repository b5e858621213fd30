/*
 * Holds one row of a message list: id, title, content, composer name, creation time and an int
 * read flag. Every String is null and is_read is 0 until set, so an unset flag looks the same as
 * an unread one.
 */
package com.evvilio.linkinglive.model.response;

/**
 * A row of the message list (member-msg/index). is_read is 0 until the message's detail has been
 * read.
 */
public class ResMsgListInfo {

    /**
     * id is a String here, while ResIndustryListInfo and ResProjectListInfo use an int id.
     */
    private String id;
    private String title;
    private String content;
    private String composer_name;
    private String create_time;
    /**
     * is_read is an int, not a boolean, so any value other than 0 is stored and returned
     * unchanged.
     */
    private int is_read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }
}

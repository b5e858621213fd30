package com.evvilio.linkinglive.model.response;

import java.util.List;

/**
 * The home page (index/index): the platform notices shown on the home tab.
 */
public class ResHomeInfo {

    private List<NoticeBean> notice_list;

    public List<NoticeBean> getNotice_list() {
        return notice_list;
    }

    public void setNotice_list(List<NoticeBean> notice_list) {
        this.notice_list = notice_list;
    }

    /**
     * One notice; its id opens the notice's detail (index/notice-detail).
     */
    public static class NoticeBean {

        private int id;
        private String title;
        private String create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}

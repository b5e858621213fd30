/*
 * Holds a type String and a nested DataBean with reason, err_msg, elesign_url and video Strings.
 * The class does not tie the type to which DataBean fields are filled, so any of them may be null.
 */
package com.evvilio.linkinglive.model.response;

public class ResMerchantStatusInfo {

    /**
     * type is plain text; nothing here restricts it to a fixed set of values.
     */
    private String type;
    private DataBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All four fields are independent Strings with no checks, and getData returns null when no
     * data was set.
     */
    public static class DataBean {

        private String reason;
        private String err_msg;
        private String elesign_url;
        private String video;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getErr_msg() {
            return err_msg;
        }

        public void setErr_msg(String err_msg) {
            this.err_msg = err_msg;
        }

        public String getElesign_url() {
            return elesign_url;
        }

        public void setElesign_url(String elesign_url) {
            this.elesign_url = elesign_url;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}

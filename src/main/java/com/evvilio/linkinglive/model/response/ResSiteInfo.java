/*
 * Wraps one nested SiteparamsBean that holds a String id; getSiteparams returns null until it is
 * set, so callers must check it before reading the id.
 */
package com.evvilio.linkinglive.model.response;

public class ResSiteInfo {

    private SiteparamsBean siteparams;

    public SiteparamsBean getSiteparams() {
        return siteparams;
    }

    public void setSiteparams(SiteparamsBean siteparams) {
        this.siteparams = siteparams;
    }

    /**
     * Holds only an id, as a String, which is null until set.
     */
    public static class SiteparamsBean {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}

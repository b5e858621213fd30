/*
 * Holds a flow_id and an auth_url string side by side, reached only through plain accessors that
 * do no checking or conversion.
 */
package com.evvilio.linkinglive.model.response;

public class ResFaceDiscernInfo {

    private String flow_id;

    private String auth_url;

    public String getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }

    public String getAuth_url() {
        return auth_url;
    }

    public void setAuth_url(String auth_url) {
        this.auth_url = auth_url;
    }
}

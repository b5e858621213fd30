/*
 * Holds the single flow_id string, with plain get and set accessors.
 */
package com.evvilio.linkinglive.model.response;

public class ResSetRealInfo {

    private String flow_id;

    public String getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }
}

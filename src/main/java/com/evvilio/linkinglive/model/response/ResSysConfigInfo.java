/*
 * Holds one config value as a String, null until setValue runs.
 */
package com.evvilio.linkinglive.model.response;

public class ResSysConfigInfo {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

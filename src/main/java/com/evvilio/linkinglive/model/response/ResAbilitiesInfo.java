/*
 * An ability by name with a choose flag, which stays false until setChoose is called.
 */
package com.evvilio.linkinglive.model.response;

public class ResAbilitiesInfo {

    private String name;
    private boolean choose;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}

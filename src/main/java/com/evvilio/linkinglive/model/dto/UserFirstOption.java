/*
 * Holds one per-user flag, showAbilities, which UserInfo stores under each username in its
 * FIRST_OPTIONS JSON map.
 */
package com.evvilio.linkinglive.model.dto;

public class UserFirstOption {

    private boolean showAbilities;

    public boolean isShowAbilities() {
        return showAbilities;
    }

    public void setShowAbilities(boolean showAbilities) {
        this.showAbilities = showAbilities;
    }
}

/*
 * Pairs an int version code with a boolean entered flag; UserInfo stores it as JSON under
 * VERSION_ENTER and parses it back into this type.
 */
package com.evvilio.linkinglive.model.dto;

public class VersionEnterInfo {
    /**
     * The no-argument constructor leaves versionCode at 0 and isEnter at false until the setters
     * run.
     */
    public VersionEnterInfo() {
    }

    public VersionEnterInfo(int versionCode, boolean isEnter) {
        this.versionCode = versionCode;
        this.isEnter = isEnter;
    }
    private int versionCode;
    private boolean isEnter;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isEnter() {
        return isEnter;
    }

    public void setEnter(boolean enter) {
        isEnter = enter;
    }
}

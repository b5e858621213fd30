/*
 * Holds one version record: type, version number and name, a description, a download URL and an
 * is_force flag. All of them are Strings, stored without checks.
 */
package com.evvilio.linkinglive.model.response;

public class ResVersionInfo {

    private String type;
    /**
     * version_num is a String, so comparing two versions needs parsing; plain String order would
     * rank "10" before "9".
     */
    private String version_num;
    private String version_name;
    private String desc;
    private String down_url;
    /**
     * is_force is text, not a boolean, so the caller decides which of its values count as set.
     */
    private String is_force;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion_num() {
        return version_num;
    }

    public void setVersion_num(String version_num) {
        this.version_num = version_num;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getIs_force() {
        return is_force;
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }
}

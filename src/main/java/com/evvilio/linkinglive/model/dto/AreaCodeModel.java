/*
 * Holds an area code string together with an int thumb id; nothing here checks either value.
 */
package com.evvilio.linkinglive.model.dto;

public class AreaCodeModel {

    private String areaCode;

    private int areaThumbId;

    public AreaCodeModel(String areaCode, int areaThumbId) {
        this.areaCode = areaCode;
        this.areaThumbId = areaThumbId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * The accessor names drop the Id suffix: getAreaThumb and setAreaThumb read and write the
     * areaThumbId field.
     */
    public int getAreaThumb() {
        return areaThumbId;
    }

    public void setAreaThumb(int areaThumbId) {
        this.areaThumbId = areaThumbId;
    }
}

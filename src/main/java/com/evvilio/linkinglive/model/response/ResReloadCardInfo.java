/*
 * Holds the same nine ID card fields as ResOcrInfo plus id_card_front and id_card_back Strings.
 * The two classes share no base type, so a field added to one must be added to the other by hand
 * if both are to match. Each value is stored and returned unchanged, and all are null until set.
 */
package com.evvilio.linkinglive.model.response;

public class ResReloadCardInfo {

    private String name;
    private String sex;
    private String birthday;
    private String nation;
    private String address;
    /**
     * id_card_number is a String, so any leading zeros or letters in it survive unchanged.
     */
    private String id_card_number;
    private String issued_by;
    private String validity_period;
    private String verify_id;
    /**
     * id_card_front and id_card_back are plain Strings; this class does not load, check or hold
     * any image data beyond them.
     */
    private String id_card_front;
    private String id_card_back;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public String getIssued_by() {
        return issued_by;
    }

    public void setIssued_by(String issued_by) {
        this.issued_by = issued_by;
    }

    public String getValidity_period() {
        return validity_period;
    }

    public void setValidity_period(String validity_period) {
        this.validity_period = validity_period;
    }

    public String getVerify_id() {
        return verify_id;
    }

    public void setVerify_id(String verify_id) {
        this.verify_id = verify_id;
    }

    public String getId_card_front() {
        return id_card_front;
    }

    public void setId_card_front(String id_card_front) {
        this.id_card_front = id_card_front;
    }

    public String getId_card_back() {
        return id_card_back;
    }

    public void setId_card_back(String id_card_back) {
        this.id_card_back = id_card_back;
    }
}

/*
 * Holds the details of one bill as plain text fields, plus a list of key/value rows kept in the
 * nested ContentArrBean type. Nothing is computed or checked here: each getter returns what the
 * matching setter stored, and every field is null until it is set.
 */
package com.evvilio.linkinglive.model.response;

import java.util.List;

public class ResBillsDetailInfo {

    private String type;
    private String type_value;
    /**
     * amount is kept as a String, so any sum or comparison must parse it first; an empty or
     * non-numeric value passes through unchanged.
     */
    private String amount;
    private String create_time;
    private String business_name;
    private String bank_name;
    private String bank_code;
    /**
     * The getter returns this same list reference, not a copy, so changes a caller makes to the
     * list show up here; it is null when never set.
     */
    private List<ContentArrBean> content_arr;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_value() {
        return type_value;
    }

    public void setType_value(String type_value) {
        this.type_value = type_value;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public List<ContentArrBean> getContent_arr() {
        return content_arr;
    }

    public void setContent_arr(List<ContentArrBean> content_arr) {
        this.content_arr = content_arr;
    }

    /**
     * Each entry pairs a String key with a String value; nothing here checks the keys, so a list
     * may hold repeated or null keys.
     */
    public static class ContentArrBean {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

/*
 * One bank card entry: its id, default marker, bank code, name and url, all held as strings with
 * plain getters and setters.
 */
package com.evvilio.linkinglive.model.response;

public class ResBankCardListInfo {

    private String id;
    /**
     * A String rather than a boolean, so callers compare its text instead of testing a flag.
     */
    private String is_default;
    private String bank_code;
    private String bank_name;
    private String bank_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_url() {
        return bank_url;
    }

    public void setBank_url(String bank_url) {
        this.bank_url = bank_url;
    }
}

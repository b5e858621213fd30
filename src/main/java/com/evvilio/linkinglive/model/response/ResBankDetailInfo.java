/*
 * Holds a bank name and a bank_stores_code string. Accessors named like getBank_name give bean
 * property names equal to the snake_case field names.
 */
package com.evvilio.linkinglive.model.response;

public class ResBankDetailInfo {

    private String bank_name;

    private String bank_stores_code;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_stores_code() {
        return bank_stores_code;
    }

    public void setBank_stores_code(String bank_stores_code) {
        this.bank_stores_code = bank_stores_code;
    }
}

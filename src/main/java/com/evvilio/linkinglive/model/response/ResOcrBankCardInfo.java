/*
 * Holds two Strings for one bank card result, bank_code and bank_card_type. Neither is checked or
 * parsed here, and both are null until set.
 */
package com.evvilio.linkinglive.model.response;

public class ResOcrBankCardInfo {

    private String bank_code;
    private String bank_card_type;

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBank_card_type() {
        return bank_card_type;
    }

    public void setBank_card_type(String bank_card_type) {
        this.bank_card_type = bank_card_type;
    }
}

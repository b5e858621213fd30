/*
 * Holds a user's profile and account state: identity fields, an all_amount total, an int auth
 * status with a text form, two StatusBean objects, a cp_count, a list of ZiYingStatusBean entries
 * and several URL Strings. It is a plain holder with no logic, and the nested objects and the list
 * are returned as the stored references. Many profile fields repeat those of
 * ResLoginInfo.MemberBean, but the two types are separate.
 */
package com.evvilio.linkinglive.model.response;

import java.util.List;

public class ResUserInfo {

    private String name;
    /**
     * all_amount is a String, so totals must be parsed before any arithmetic; an empty value is
     * kept as is.
     */
    private String all_amount;
    private String head_pic;
    private String mobile;
    private String sex;
    private String id_card_number;
    /**
     * pay_hash and password_hash are held as given; no hashing or comparison happens in this
     * class.
     */
    private String pay_hash;
    private String password_hash;
    private String skill;
    private String source;
    /**
     * auth_status holds the code and auth_status_value holds a text form of it. The setters do not
     * keep them in step, so updating one leaves the other as it was.
     */
    private int auth_status;
    private String auth_status_value;
    /**
     * merchant_status and xinlong_status share the StatusBean type but are separate objects, and
     * either is null when absent.
     */
    private StatusBean merchant_status;
    private StatusBean xinlong_status;
    private String process_status_value;
    /**
     * cp_count is an int and reads 0 when not set.
     */
    private int cp_count;
    /**
     * ziying_status is returned as the same list, so edits by a caller change this object; it may
     * be null.
     */
    private List<ZiYingStatusBean> ziying_status;
    /**
     * isShowTaxMenu is a String rather than a boolean, so callers have to compare its text. Its
     * camel-case name differs from the underscored fields around it.
     */
    private String isShowTaxMenu;
    /**
     * newest_contract_url and tax_qrCode_url are plain Strings; nothing checks that they are
     * well-formed URLs.
     */
    private String newest_contract_url;
    private String tax_qrCode_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAll_amount() {
        return all_amount;
    }

    public void setAll_amount(String all_amount) {
        this.all_amount = all_amount;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public String getPay_hash() {
        return pay_hash;
    }

    public void setPay_hash(String pay_hash) {
        this.pay_hash = pay_hash;
    }

    public String getPassword_hash() {
        return password_hash;
    }

    public void setPassword_hash(String password_hash) {
        this.password_hash = password_hash;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public String getAuth_status_value() {
        return auth_status_value;
    }

    public void setAuth_status_value(String auth_status_value) {
        this.auth_status_value = auth_status_value;
    }

    public StatusBean getMerchant_status() {
        return merchant_status;
    }

    public void setMerchant_status(StatusBean merchant_status) {
        this.merchant_status = merchant_status;
    }

    public StatusBean getXinlong_status() {
        return xinlong_status;
    }

    public void setXinlong_status(StatusBean xinlong_status) {
        this.xinlong_status = xinlong_status;
    }

    public String getProcess_status_value() {
        return process_status_value;
    }

    public void setProcess_status_value(String process_status_value) {
        this.process_status_value = process_status_value;
    }

    public int getCp_count() {
        return cp_count;
    }

    public void setCp_count(int cp_count) {
        this.cp_count = cp_count;
    }

    public List<ZiYingStatusBean> getZiying_status() {
        return ziying_status;
    }

    public void setZiying_status(List<ZiYingStatusBean> ziying_status) {
        this.ziying_status = ziying_status;
    }

    public String getIsShowTaxMenu() {
        return isShowTaxMenu;
    }

    public void setIsShowTaxMenu(String isShowTaxMenu) {
        this.isShowTaxMenu = isShowTaxMenu;
    }

    public String getNewest_contract_url() {
        return newest_contract_url;
    }

    public void setNewest_contract_url(String newest_contract_url) {
        this.newest_contract_url = newest_contract_url;
    }

    public String getTax_qrCode_url() {
        return tax_qrCode_url;
    }

    public void setTax_qrCode_url(String tax_qrCode_url) {
        this.tax_qrCode_url = tax_qrCode_url;
    }

    /**
     * A status with its code and display text; used for merchant_status and xinlong_status.
     */
    public static class StatusBean {

        /**
         * text is not derived from value here, so both must be set; value reads 0 when unset.
         */
        private int value;
        private String text;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Each entry pairs a title with an int sign_status, which reads 0 when not set.
     */
    public static class ZiYingStatusBean {

        private String title;
        private int sign_status;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSign_status() {
            return sign_status;
        }

        public void setSign_status(int sign_status) {
            this.sign_status = sign_status;
        }
    }
}

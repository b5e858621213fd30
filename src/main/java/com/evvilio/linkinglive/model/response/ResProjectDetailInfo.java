/*
 * Flat holder for one project's details: identity, enterprise and industry, task text, settlement
 * and assessment standards, dates, location, contact and contract status, membership flags, show_
 * int flags, and signing, platform and partner settings. It contains no logic. Each accessor reads
 * or writes exactly one field with no validation or conversion, so whatever values are put in come
 * back out unchanged.
 */
package com.evvilio.linkinglive.model.response;

public class ResProjectDetailInfo {

    /**
     * An int, so an absent id leaves the Java default 0, which cannot be told apart from a real id
     * of 0.
     */
    private int id;
    private String project_industry_name;
    private String enterprise_name;
    /**
     * A single String; nothing in this class splits it into separate images.
     */
    private String business_scene_images;
    private String task_description;
    private String settle_standard;
    private String assess_standard;
    /**
     * Both dates are plain text and nothing here parses them, so ordering or range checks require
     * the caller to parse them first.
     */
    private String start_date;
    private String end_date;
    private String province;
    private String city;
    private String area;
    private String address;
    private String contract_name;
    private String contract_mobile;
    /**
     * The contract_status code and its contract_status_text label are set independently, and
     * nothing keeps the two in step.
     */
    private String contract_status;
    private String contract_status_text;
    private String project_name;
    /**
     * The same code and label pairing as the contract fields: status and status_text change only
     * through their own setters.
     */
    private String status;
    private String status_text;
    /**
     * Booleans default to false when they are never set, so a missing value reads the same as an
     * explicit false.
     */
    private boolean is_project_member;
    private boolean is_merchant;

    /**
     * The show_ flags are ints, not booleans, and each one is independent; this class does not
     * turn them into visibility. Note show_contact_mobile and show_contact_name say "contact",
     * while the fields they sit beside are named contract_name and contract_mobile.
     */
    private int show_address;
    private int show_assess_standard;
    private int show_contact_mobile;
    private int show_contact_name;
    private int show_enterprise_name;
    private int show_settle_standard;
    private int show_project_industry;

    private String platform;
    /**
     * Two int flags sit side by side; no code here links them to protocol_url_ziying or
     * title_ziying.
     */
    private int sign_xinlong;
    private int sign_ziying;
    private String protocol_url_ziying;
    private String partner_id;

    private String title_ziying;
    /**
     * is_subcontract is an int while is_project_member is a boolean, so its getter is
     * getIs_subcontract and not isIs_subcontract.
     */
    private int is_subcontract;
    private int personnel_contract_type;
    private int personnel_signature_type;

    /**
     * The accessors for protocol_url_ziying and partner_id come before id's even though their
     * fields are declared later; method order has no effect on behaviour.
     */
    public String getProtocol_url_ziying() {
        return protocol_url_ziying;
    }

    public void setProtocol_url_ziying(String protocol_url_ziying) {
        this.protocol_url_ziying = protocol_url_ziying;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public void setPartner_id(String partner_id) {
        this.partner_id = partner_id;
    }

    /**
     * Returns 0 if no id was ever set.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProject_industry_name() {
        return project_industry_name;
    }

    public void setProject_industry_name(String project_industry_name) {
        this.project_industry_name = project_industry_name;
    }

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public void setEnterprise_name(String enterprise_name) {
        this.enterprise_name = enterprise_name;
    }

    /**
     * Returns the stored image text unchanged.
     */
    public String getBusiness_scene_images() {
        return business_scene_images;
    }

    public void setBusiness_scene_images(String business_scene_images) {
        this.business_scene_images = business_scene_images;
    }

    public String getTask_description() {
        return task_description;
    }

    public void setTask_description(String task_description) {
        this.task_description = task_description;
    }

    public String getSettle_standard() {
        return settle_standard;
    }

    public void setSettle_standard(String settle_standard) {
        this.settle_standard = settle_standard;
    }

    public String getAssess_standard() {
        return assess_standard;
    }

    public void setAssess_standard(String assess_standard) {
        this.assess_standard = assess_standard;
    }

    /**
     * Returns the raw date text.
     */
    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContract_name() {
        return contract_name;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public String getContract_mobile() {
        return contract_mobile;
    }

    public void setContract_mobile(String contract_mobile) {
        this.contract_mobile = contract_mobile;
    }

    public String getContract_status() {
        return contract_status;
    }

    public void setContract_status(String contract_status) {
        this.contract_status = contract_status;
    }

    public String getContract_status_text() {
        return contract_status_text;
    }

    public void setContract_status_text(String contract_status_text) {
        this.contract_status_text = contract_status_text;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    /**
     * Bean naming strips one "is" from a boolean getter, so isIs_project_member maps to the
     * property is_project_member, the same as the field name.
     */
    public boolean isIs_project_member() {
        return is_project_member;
    }

    public void setIs_project_member(boolean is_project_member) {
        this.is_project_member = is_project_member;
    }

    /**
     * Follows the same naming rule: isIs_merchant maps to the property is_merchant.
     */
    public boolean isIs_merchant() {
        return is_merchant;
    }

    public void setIs_merchant(boolean is_merchant) {
        this.is_merchant = is_merchant;
    }


    /**
     * Returns the raw int; an unset flag gives 0.
     */
    public int getShow_address() {
        return show_address;
    }

    public void setShow_address(int show_address) {
        this.show_address = show_address;
    }

    public int getShow_assess_standard() {
        return show_assess_standard;
    }

    public void setShow_assess_standard(int show_assess_standard) {
        this.show_assess_standard = show_assess_standard;
    }

    public int getShow_contact_mobile() {
        return show_contact_mobile;
    }

    public void setShow_contact_mobile(int show_contact_mobile) {
        this.show_contact_mobile = show_contact_mobile;
    }

    public int getShow_contact_name() {
        return show_contact_name;
    }

    public void setShow_contact_name(int show_contact_name) {
        this.show_contact_name = show_contact_name;
    }

    public int getShow_enterprise_name() {
        return show_enterprise_name;
    }

    public void setShow_enterprise_name(int show_enterprise_name) {
        this.show_enterprise_name = show_enterprise_name;
    }

    public int getShow_settle_standard() {
        return show_settle_standard;
    }

    public void setShow_settle_standard(int show_settle_standard) {
        this.show_settle_standard = show_settle_standard;
    }

    public int getShow_project_industry() {
        return show_project_industry;
    }

    public void setShow_project_industry(int show_project_industry) {
        this.show_project_industry = show_project_industry;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Returns the raw int with no mapping to a meaning.
     */
    public int getSign_xinlong() {
        return sign_xinlong;
    }

    public void setSign_xinlong(int sign_xinlong) {
        this.sign_xinlong = sign_xinlong;
    }

    public int getSign_ziying() {
        return sign_ziying;
    }

    public void setSign_ziying(int sign_ziying) {
        this.sign_ziying = sign_ziying;
    }

    public String getTitle_ziying() {
        return title_ziying;
    }

    public void setTitle_ziying(String title_ziying) {
        this.title_ziying = title_ziying;
    }

    public int getIs_subcontract() {
        return is_subcontract;
    }

    public void setIs_subcontract(int is_subcontract) {
        this.is_subcontract = is_subcontract;
    }

    /**
     * Any int is accepted; this class defines no valid range for it.
     */
    public int getPersonnel_contract_type() {
        return personnel_contract_type;
    }

    public void setPersonnel_contract_type(int personnel_contract_type) {
        this.personnel_contract_type = personnel_contract_type;
    }

    /**
     * Any int is accepted; this class defines no valid range for it.
     */
    public int getPersonnel_signature_type() {
        return personnel_signature_type;
    }

    public void setPersonnel_signature_type(int personnel_signature_type) {
        this.personnel_signature_type = personnel_signature_type;
    }
}

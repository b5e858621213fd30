/*
 * Holds a site's details: the id of its project, the site name, province, city, area and address
 * Strings, and a boolean is_cm. Nothing is checked: the Strings are null, project_id is 0 and
 * is_cm is false until set.
 */
package com.evvilio.linkinglive.model.response;

public class ResSiteDetailInfo {

    /**
     * project_id is an int, like the int id of ResProjectListInfo.
     */
    private int project_id;
    private String site_name;
    private String province;
    private String city;
    private String area;
    private String address;
    private boolean is_cm;

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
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

    /**
     * The boolean getter adds the is prefix to the field name, giving isIs_cm; renaming it changes
     * the property name that JavaBeans-based tools derive.
     */
    public boolean isIs_cm() {
        return is_cm;
    }

    public void setIs_cm(boolean is_cm) {
        this.is_cm = is_cm;
    }
}

/*
 * Holds one row of a bill list: an id, type, type_value, amount, project name and creation time,
 * all as Strings. It only stores and returns values, and every field is null until its setter
 * runs.
 */
package com.evvilio.linkinglive.model.response;

public class ResBillsListInfo {

    private String id;
    private String type;
    private String type_value;
    /**
     * amount and create_time stay unparsed text; no format or range is enforced on them here.
     */
    private String amount;
    private String project_name;
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}

/*
 * Holds one project row: id, name, industry name, task description, settlement and assessment
 * standards, start and end dates, a status with its text, and three int show flags. It only stores
 * values. The show_ ints sit beside the matching text fields, but nothing here links them, so the
 * code that reads them decides what each value means.
 */
package com.evvilio.linkinglive.model.response;

public class ResProjectListInfo {

    private int id;
    private String project_name;
    private String project_industry_name;
    private String task_description;
    private String settle_standard;
    private String assess_standard;
    /**
     * start_date and end_date are Strings, so ordering or range checks must parse them; nothing
     * here ensures that start comes before end.
     */
    private String start_date;
    private String end_date;
    /**
     * status and status_text are set separately and not kept in step, so setting one leaves the
     * other unchanged.
     */
    private String status;
    private String status_text;
    /**
     * The three show_ flags are ints that read 0 when not set, so an absent flag and an explicit 0
     * look the same.
     */
    private int show_project_industry;
    private int show_settle_standard;
    private int show_assess_standard;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_industry_name() {
        return project_industry_name;
    }

    public void setProject_industry_name(String project_industry_name) {
        this.project_industry_name = project_industry_name;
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

    public int getShow_project_industry() {
        return show_project_industry;
    }

    public void setShow_project_industry(int show_project_industry) {
        this.show_project_industry = show_project_industry;
    }

    public int getShow_settle_standard() {
        return show_settle_standard;
    }

    public void setShow_settle_standard(int show_settle_standard) {
        this.show_settle_standard = show_settle_standard;
    }

    public int getShow_assess_standard() {
        return show_assess_standard;
    }

    public void setShow_assess_standard(int show_assess_standard) {
        this.show_assess_standard = show_assess_standard;
    }
}

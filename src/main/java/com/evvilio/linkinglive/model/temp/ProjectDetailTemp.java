/*
 * Holds one project's detail: the listing fields plus address, contact, employer, a photo list and
 * a status. getData supplies one fixed sample. It fills the text fields through the constructor,
 * then sets photos and status with setters, since the constructor takes neither. An instance built
 * any other way keeps photos null and status 0 until those setters run.
 */
package com.evvilio.linkinglive.model.temp;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailTemp {

    private String name;
    private String type;
    private String description;
    private String settlement;
    private String assessment;
    private String validPeriod;
    private String address;
    private String contact;
    private String employer;
    /**
     * This stays null until setPhotos is called. The setter stores the given list itself, so later
     * changes to that list show through getPhotos.
     */
    private List<String> photos;
    /**
     * Defaults to 0; getData sets it to -1.
     */
    private int status;

    public ProjectDetailTemp(String name, String type, String description, String settlement, String assessment, String validPeriod,
                             String address, String contact, String employer) {
        this.name = name;
        this.type = type;
        this.description = description;
        this.settlement = settlement;
        this.assessment = assessment;
        this.validPeriod = validPeriod;
        this.address = address;
        this.contact = contact;
        this.employer = employer;
    }

    /**
     * Builds a new instance on each call, so callers may change the result without affecting later
     * calls. Its photo list holds two image URLs, in the order added.
     */
    public static ProjectDetailTemp getData(){
        ProjectDetailTemp temp = new ProjectDetailTemp("项目名称1",
                "配送拣取服务",
                "批量拣取是将多张订单集合成一批，按照商品品种类别加总后再进行拣货，依据不同客户或 不同订单分类集中拣货。",
                "底薪3000，每超1单给1块",
                "考核标准描述",
                "2021/07/17-2022/07/17",
                "示例省示例市示例路1号",
                "李女士",
                "示例科技公司");
        // A fresh ArrayList is made for each call, so the photo list is never shared between
        // returned objects.
        List<String> list = new ArrayList<>();
        list.add("https://cdn.example/uploads/banner2.png");
        list.add("https://cdn.example/uploads/banner.png");
        temp.setPhotos(list);
        // Status has no constructor parameter, so it must be set here to differ from the default
        // 0.
        temp.setStatus(-1);
        return temp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSettlement() {
        return settlement;
    }

    public void setSettlement(String settlement) {
        this.settlement = settlement;
    }

    public String getAssessment() {
        return assessment;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

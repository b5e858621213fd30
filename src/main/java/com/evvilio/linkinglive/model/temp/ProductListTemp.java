/*
 * Holds one product-list entry and builds a fixed sample list of them. getList creates each entry
 * through the constructor, then sets its id and adds it to the list. Callers read the values back
 * through the getters, and no state is shared between instances.
 */
package com.evvilio.linkinglive.model.temp;

import java.util.ArrayList;
import java.util.List;

public class ProductListTemp {

    /**
     * The constructor does not set this, so it stays 0 until setId is called.
     */
    private int id;
    private String name;
    private String type;
    private String description;
    private String settlement;
    private String assessment;
    private String validPeriod;
    /**
     * In getList this is true for the first entry only.
     */
    private boolean hot;

    public ProductListTemp(String name, String type, String description, String settlement, String assessment, String validPeriod, boolean hot) {
        this.name = name;
        this.type = type;
        this.description = description;
        this.settlement = settlement;
        this.assessment = assessment;
        this.validPeriod = validPeriod;
        this.hot = hot;
    }

    /**
     * Returns a new list of ten entries with identical text. Only the entry built at i = 0 has hot
     * set to true, and every entry gets id 1, so the id does not tell entries apart.
     */
    public static List<ProductListTemp> getList(){
        List<ProductListTemp> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ProductListTemp temp = new ProductListTemp("项目名称",
                    "配送拣取服务",
                    "批量拣取是将多张订单集合成一批，按照商品品种类别加总后再进行拣货，依据不同客户或 不同订单分类集中拣货。",
                    "底薪3000，每超1单给1块",
                    "考核标准描述",
                    "2021/07/17-2022/07/17",
                    (i==0));
            // The id is set after construction because the constructor has no id parameter.
            temp.setId(1);
            list.add(temp);
        }
        return list;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }
}

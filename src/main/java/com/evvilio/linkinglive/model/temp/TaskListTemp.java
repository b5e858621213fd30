/*
 * Builds sample task entries, each carrying listing text plus a numeric status and its display
 * label. getDatas chooses a status for each of ten entries, either the caller's value or a random
 * pick from statusArr. It maps that number to its label through a switch and passes both to the
 * constructor.
 */
package com.evvilio.linkinglive.model.temp;

import java.util.ArrayList;
import java.util.List;

public class TaskListTemp {

    /**
     * This is the pool sampled when no status is requested. Statuses 1 and 3 each fill two of the
     * five slots and status 2 fills one, so random entries come out as 1 or 3 about twice as often
     * as 2.
     */
    static int[] statusArr = {3, 1, 1, 2, 3};

    private int id;
    private String name;
    private String type;
    private String description;
    private String settlement;
    private String assessment;
    private String validPeriod;
    private int status; //1进行中 2未签约 3已结束
    /**
     * Left null when the status is not 1, 2 or 3.
     */
    private String statusTxt; //1进行中 2未签约 3已结束

    public TaskListTemp(String name, String type, String description, String settlement, String assessment, String validPeriod, int status, String statusTxt) {
        this.name = name;
        this.type = type;
        this.description = description;
        this.settlement = settlement;
        this.assessment = assessment;
        this.validPeriod = validPeriod;
        this.status = status;
        this.statusTxt = statusTxt;
    }

    /**
     * Returns ten entries, all with id 1. A status of 0 or below makes each entry's status random.
     * A positive status is used for all ten as given, and a value other than 1, 2 or 3 leaves
     * statusTxt null.
     */
    public static List<TaskListTemp> getDatas(int status){
        List<TaskListTemp> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Math.random() * 10 truncates to 0–9, and % 5 folds that to 0–4, a valid index into
            // the five-slot array. For example, 0.73 gives 7.3, then 7, then index 2, which holds
            // status 1.
            int index = (int) (Math.random() * 10) % 5;
            String statusTxt = null;
            // 未指定状态时每条随机取一个状态
            int taskStatus;
            if(status <= 0){
                taskStatus = statusArr[index];
            } else {
                taskStatus = status;
            }
            switch (taskStatus){
                case 1:
                    statusTxt = "进行中";
                    break;
                case 2:
                    statusTxt = "未签约";
                    break;
                case 3:
                    statusTxt = "已结束";
                    break;
            }
            TaskListTemp temp = new TaskListTemp("项目名称",
                    "配送拣取服务",
                    "批量拣取是将多张订单集合成一批，按照商品品种类别加总后再进行拣货，依据不同客户或 不同订单分类集中拣货。",
                    "底薪3000，每超1单给1块",
                    "考核标准描述",
                    "2021/07/17-2022/07/17",
                    taskStatus,
                    statusTxt
                    );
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusTxt() {
        return statusTxt;
    }

    public void setStatusTxt(String statusTxt) {
        this.statusTxt = statusTxt;
    }

}

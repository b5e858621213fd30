package com.evvilio.linkinglive.model.temp;

/**
 * Local wage bill detail. The date is a time value for TimeConvertUtil.format.
 */
public class WageDetailsTemp {

    private String typeName;
    private long date;
    private double amount;
    private String billsName;
    private String orderSn;

    public WageDetailsTemp(String typeName, long date, double amount, String billsName, String orderSn) {
        this.typeName = typeName;
        this.date = date;
        this.amount = amount;
        this.billsName = billsName;
        this.orderSn = orderSn;
    }

    public String getTypeName() {
        return typeName;
    }

    public long getDate() {
        return date;
    }

    public double getAmount() {
        return amount;
    }

    public String getBillsName() {
        return billsName;
    }

    public String getOrderSn() {
        return orderSn;
    }

    /**
     * One row of a bill detail: a label, its value, and whether the value is highlighted.
     */
    public static class WageBean {

        private String name;
        private String value;
        private boolean lightV;

        public WageBean(String name, String value, boolean lightV) {
            this.name = name;
            this.value = value;
            this.lightV = lightV;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public boolean isLightV() {
            return lightV;
        }
    }
}

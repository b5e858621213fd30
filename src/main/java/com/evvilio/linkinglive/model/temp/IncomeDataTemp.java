package com.evvilio.linkinglive.model.temp;

import java.util.List;

/**
 * Local income figures for the income page: the balance, this month's income and the chart points.
 */
public class IncomeDataTemp {

    private double balance;
    private double monthAmount;
    private List<ChartBean> chartBeans;

    public IncomeDataTemp(double balance, double monthAmount) {
        this.balance = balance;
        this.monthAmount = monthAmount;
    }

    public double getBalance() {
        return balance;
    }

    public double getMonthAmount() {
        return monthAmount;
    }

    public List<ChartBean> getChartBeans() {
        return chartBeans;
    }

    public void setChartBeans(List<ChartBean> chartBeans) {
        this.chartBeans = chartBeans;
    }

    /**
     * One chart point: the axis label and the amount.
     */
    public static class ChartBean {

        private String key;
        private double amount;

        public ChartBean(String key, double amount) {
            this.key = key;
            this.amount = amount;
        }

        public String getKey() {
            return key;
        }

        public double getAmount() {
            return amount;
        }
    }
}

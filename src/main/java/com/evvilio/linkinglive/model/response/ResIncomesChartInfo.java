package com.evvilio.linkinglive.model.response;

import com.evvilio.linkinglive.model.temp.IncomeDataTemp;

import java.util.List;

/**
 * wages/get-data: the balance, this month's income and the points of the asked range.
 */
public class ResIncomesChartInfo {

    private double balance;
    private double month_amount;
    private List<IncomeDataTemp.ChartBean> chart;

    public double getBalance() {
        return balance;
    }

    public double getMonth_amount() {
        return month_amount;
    }

    public List<IncomeDataTemp.ChartBean> getChart() {
        return chart;
    }
}

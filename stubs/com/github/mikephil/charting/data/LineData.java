/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting): LineData, written for this project from its
 * callers. The chart is a renderer; this stand-in keeps what it is given and draws a plain line.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Nothing is cached from the entries here (the chart reads them as it draws). */
    public void notifyDataChanged() {
    }
}

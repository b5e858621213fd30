/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting): ILineDataSet, written for this project from its
 * callers. The chart is a renderer; this stand-in keeps what it is given and draws a plain line.
 */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    float getLineWidth();

    int getCircleColor();

    float getCircleRadius();

    DashPathEffect getDashPathEffect();
}

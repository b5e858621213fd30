/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting): MPPointF, written for this project from its
 * callers. The chart is a renderer; this stand-in keeps what it is given and draws a plain line.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting): YAxis, written for this project from its
 * callers. The chart is a renderer; this stand-in keeps what it is given and draws a plain line.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}

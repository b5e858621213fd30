/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting): ComponentBase, written for this project from its
 * callers. The chart is a renderer; this stand-in keeps what it is given and draws a plain line.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize): CancelAdapt, written for this project from its
 * callers. A marker: an activity that implements it keeps the system's own density (AutoSize's
 * screen adaptation is not rebuilt here, so nothing reads it).
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}

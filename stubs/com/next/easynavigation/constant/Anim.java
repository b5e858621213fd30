/*
 * Stand-in for EasyNavigationBar (com.next.easynavigation): Anim, written for this project from its
 * callers. How a tab's icon moves when the tab is selected.
 */
package com.next.easynavigation.constant;

public enum Anim {
    /** The icon grows from smaller to its full size. */
    ZoomIn
}

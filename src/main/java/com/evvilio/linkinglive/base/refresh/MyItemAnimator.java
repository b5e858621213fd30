package com.evvilio.linkinglive.base.refresh;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The default item animations without the change animation, so a row refreshed with
 * notifyItemChanged (a tick set or cleared) is redrawn in place instead of cross-fading.
 */
public class MyItemAnimator extends DefaultItemAnimator {

    public MyItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}

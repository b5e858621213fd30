/*
 * Callback for a click on the empty-data state view.
 */
package com.evvilio.linkinglive.base.listeners;

import android.view.View;

/**
 * description :  空数据界面点击监听
 **/
public interface OnDynamicBoxEmptyListener {
    void onClick(View view);
}

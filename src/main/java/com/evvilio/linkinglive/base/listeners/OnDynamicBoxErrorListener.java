/*
 * Callback for a click on the error state view.
 */
package com.evvilio.linkinglive.base.listeners;

import android.view.View;

/**
 * description :  错误界面点击监听
 **/
public interface OnDynamicBoxErrorListener {
    void onClick(View view);
}

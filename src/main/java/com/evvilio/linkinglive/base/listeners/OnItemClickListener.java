/*
 * Callback that receives the clicked view and its item position.
 */
package com.evvilio.linkinglive.base.listeners;

import android.view.View;

/**
 * description : OnItemClick的监听类
 **/
public interface OnItemClickListener {
    void onItemClick(View v, int position);
}

package com.evvilio.linkinglive.request.progress;

/**
 * @desc 回调接口
 */
public interface ProgressCancelListener {
    /**
     *  取消相关操作回调
     */
    void onCancelProgress();
}

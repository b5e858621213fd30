/*
 * Receives TakePhoto's success, failure or cancel results as relayed by the take-photo base
 * screens.
 */
package com.evvilio.linkinglive.base.takephoto;

import com.jph.takephoto.model.TResult;

public interface ITResultListener {
    void takeSuccess(TResult result);

    void takeFail(TResult result, String msg);

    void takeCancel();
}

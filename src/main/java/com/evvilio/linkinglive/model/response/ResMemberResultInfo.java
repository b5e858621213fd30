/*
 * Carries a single int status, which reads 0 until setStatus is called.
 */
package com.evvilio.linkinglive.model.response;

public class ResMemberResultInfo {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

package com.evvilio.linkinglive.model.event;

/**
 * Result of a project sign-up, posted to the project detail screen.
 */
public class SignUpResultEvent {

    private boolean success;

    public SignUpResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}

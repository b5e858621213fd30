package com.evvilio.linkinglive.model.event;

/**
 * Posted when the app is opened through its scheme, once for each open screen that should refresh.
 * Receivers compare getmClass() with their own class.
 */
public class SchemeEvent {

    private Class<?> mClass;

    public SchemeEvent(Class<?> mClass) {
        this.mClass = mClass;
    }

    public Class<?> getmClass() {
        return mClass;
    }
}

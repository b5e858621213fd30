package com.evvilio.linkinglive.model.event;

/**
 * Asks the screen whose class is carried here to reload its data. Receivers compare getmClass()
 * with their own class.
 */
public class DataRefreshEvent {

    private Class<?> mClass;

    public DataRefreshEvent(Class<?> mClass) {
        this.mClass = mClass;
    }

    public Class<?> getmClass() {
        return mClass;
    }
}

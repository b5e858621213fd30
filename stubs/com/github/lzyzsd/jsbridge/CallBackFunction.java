/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge): CallBackFunction, written for this project
 * from its callers. Carries an answer across the bridge.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}

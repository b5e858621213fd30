/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge): BridgeWebView, written for this project from
 * its callers. The native side of the page bridge: the page calls
 * window.WebViewJavascriptBridge.callHandler(name, data, callback) to reach a handler registered
 * here, and registerHandler(name, fn(data, respond)) to be reached by callHandler from here. The
 * page side is a short script put into each page when it has loaded (BridgeWebViewClient); it talks
 * to this class through a JavascriptInterface, and answers go back by evaluateJavascript.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    private static final String NATIVE = "WebViewJavascriptBridgeNative";
    private static final String PAGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},handlers={},seq=0;"
            + "function str(d){return d==null?'':(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){handlers['']=h;},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='js_'+(++seq);callbacks[id]=cb;}"
            + NATIVE + ".callNative(name,str(data),id);},"
            + "_respond:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
            + "_handle:function(name,data,id){var h=handlers[name]||handlers[''];if(!h){return;}"
            + "h(data,function(r){" + NATIVE + ".respondNative(id,str(r));});}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    /** Calls made before the page side is in place; sent once it is. */
    private List<String> startupCalls = new ArrayList<>();
    private long callbackSeq;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Calls the handler the page registered under this name; its answer goes to callback. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        String id = "";
        if (callback != null) {
            id = "native_" + (++callbackSeq);
            callbacks.put(id, callback);
        }
        String script = "WebViewJavascriptBridge._handle(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data == null ? "" : data) + "," + JSONObject.quote(id) + ");";
        if (startupCalls != null) {
            startupCalls.add(script);
        } else {
            evaluateJavascript(script, null);
        }
    }

    /** Puts the page side into the loaded page and sends the calls that waited for it. */
    void injectBridge() {
        evaluateJavascript(PAGE_SCRIPT, null);
        List<String> waiting = startupCalls;
        startupCalls = null;
        if (waiting != null) {
            for (String script : waiting) {
                evaluateJavascript(script, null);
            }
        }
    }

    /** Runs the page's call to a native handler on the main thread. */
    private void onPageCall(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                evaluateJavascript("WebViewJavascriptBridge._respond(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(answer == null ? "" : answer) + ");", null);
            }
        });
    }

    /** What the page side calls; runs on the WebView's bridge thread, so each call is posted. */
    private class NativeSide {
        @JavascriptInterface
        public void callNative(final String handlerName, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    onPageCall(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void respondNative(final String callbackId, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callback = callbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                }
            });
        }
    }
}

/*
 * Turns a URL's query into a decoded key/value map. URLRequest cuts out the text between the first
 * '?' and the next '#', and URLParam splits that on '&' and on each pair's first '='.
 */
package com.evvilio.linkinglive.util.digest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe 解析请求地址中的参数（纯Java，后台替身也用它验签）
 */
public class CRequestUtils {

    /**
     * The query parameters of a URL, decoded; a repeated key keeps its last value.
     */
    public static Map<String, String> URLRequest(String url) {
        int start = url.indexOf('?');
        if (start < 0) {
            return new HashMap<>();
        }
        // Example: "a?x=1&y=%20b#top" gives "x=1&y=%20b#top", cut at '#' to "x=1&y=%20b", mapping
        // x to "1" and y to " b".
        String query = url.substring(start + 1);
        int fragment = query.indexOf('#');
        return URLParam(fragment < 0 ? query : query.substring(0, fragment));
    }

    /**
     * The pairs of a "k=v&k=v" string, decoded.
     */
    public static Map<String, String> URLParam(String params) {
        Map<String, String> map = new HashMap<>();
        for (String pair : params.split("&")) {
            // Empty pieces from "&&" or a trailing '&' are skipped.
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // Only the first '=' splits, so "k=a=b" keeps "a=b" as the value. A pair with no '='
            // maps its key to "".
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}

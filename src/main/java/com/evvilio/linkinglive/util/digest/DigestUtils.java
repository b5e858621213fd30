/*
 * Builds the text a request signature is computed over, then hashes it. getAsciiResult orders the
 * parameters by key and joins them, and md5HexUpper turns the joined string into a 32-character
 * upper-case hex MD5.
 */
package com.evvilio.linkinglive.util.digest;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @describe 签名用的排序及摘要（纯Java，后台替身也用它验签）
 */
public class DigestUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * ASCLL码排序：keys in ASCII order, joined as k=v&k=v (empty values kept as "k=").
     */
    public static String getAsciiResult(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Natural String order compares UTF-16 code units, so upper-case keys come before
        // lower-case ones: "B" sorts before "a".
        Collections.sort(keys);
        StringBuilder result = new StringBuilder();
        for (String key : keys) {
            if (result.length() > 0) {
                result.append('&');
            }
            // A null value is appended as the text "null".
            result.append(key).append('=').append(params.get(key));
        }
        return result.toString();
    }

    /**
     * MD5 of the UTF-8 bytes, as upper-case hex.
     */
    public static String md5HexUpper(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Each byte gives two hex digits, high nibble first. The & 0xF drops the sign bits
                // that >> copies in for a negative byte, so byte 0xA5 gives "A5".
                out[i * 2] = HEX[(digest[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[digest[i] & 0xF];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }
}

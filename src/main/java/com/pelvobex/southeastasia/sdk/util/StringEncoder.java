package com.pelvobex.southeastasia.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringEncoder {

    /**
     * URL-encodes a query value as UTF-8; null gives "".
     */
    public static String encode(String value) {
        try {
            // Form encoding, so a space becomes "+", and null gives "".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so in practice this branch does not run.
            return value;
        }
    }
}

/*
 * Two helpers over an Apache HttpResponse. Success means a status of exactly 200, so other 2xx
 * codes count as failures. The body is read as UTF-8 text.
 */
package com.pelvobex.southeastasia.sdk.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class ResponseUtil {

    public static boolean isSuccess(HttpResponse response) {
        return response.getStatusLine().getStatusCode() == 200;
    }

    public static String getContent(HttpResponse response) throws IOException {
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }
}

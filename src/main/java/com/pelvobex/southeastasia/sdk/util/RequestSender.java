package com.pelvobex.southeastasia.sdk.util;

import org.json.JSONObject;

public class RequestSender {
    private static final String TAG = RequestSender.class.getSimpleName();

    /**
     * The built query goes on as the request's query string.
     */
    public static String sendRequest(String query) {
        // Logged only while show-log is on; the query comes back unchanged.
        Logger.debug(TAG, query);
        return query;
    }

    /**
     * The reply body as JSON, or null when it is not JSON.
     */
    public static JSONObject decodeResponse(String serviceCode, int serviceType, String body) {
        try {
            // Only a JSON object parses; a top-level array, an empty body or null all end in the
            // catch and give null.
            return new JSONObject(body);
        } catch (Exception e) {
            // Failures are always logged with the service code and type.
            Logger.error(TAG, serviceCode + "/" + serviceType + ": " + e.getMessage());
            return null;
        }
    }
}

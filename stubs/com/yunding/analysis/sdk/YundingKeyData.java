/*
 * Stand-in for the KeyData analytics SDK, which cannot be had here: it keeps the channel given to
 * init and logs, under "YundingKeyData", what it receives.
 */
package com.yunding.analysis.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class YundingKeyData {
    private static final String TAG = "YundingKeyData";
    private static String channel = "";

    public static void init(Context context, String appId, String appKey, String channelName, boolean debugMode) {
        channel = channelName;
        Log.i(TAG, "init " + appId + " " + appKey + " " + channelName + " debug=" + debugMode);
    }

    /** The channel given to init, "" before it. */
    public static String getChannel() {
        return channel;
    }

    public static void onEvent(String event, Map<String, Object> values) {
        Log.i(TAG, "onEvent " + event + " " + values);
    }
}

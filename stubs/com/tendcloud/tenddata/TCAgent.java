/*
 * Stand-in for the TalkingData SDK, which cannot be had here: it logs, under "TCAgent", what it
 * receives.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init " + appId + " " + channelId);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> values) {
        Log.i(TAG, "onEvent " + eventId + " " + label + " " + values);
    }
}

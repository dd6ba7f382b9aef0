/*
 * A thin wrapper over android.util.Log. debug output only appears while PelvoBexData's show-log
 * flag is on, while error and log always write. String.valueOf turns a null message into "null".
 */
package com.pelvobex.southeastasia.sdk.util;

import android.util.Log;

import com.pelvobex.southeastasia.sdk.entity.PelvoBexData;

public class Logger {

    /**
     * Written only while PelvoBexData's show-log is on.
     */
    public static void debug(String tag, String msg) {
        if (PelvoBexData.getInstance().isShowLog()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}

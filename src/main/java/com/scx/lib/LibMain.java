/*
 * Static lifecycle entry points for the game activity, each forwarding the call to every
 * registered SDK through SDKCenter.each, in registration order. initForUnity stores the activity
 * and onCreate stores the saved state and the created flag. SDKCenter uses these so that an SDK
 * registered later still gets onCreate; onDestroy clears the flag.
 */
package com.scx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game activity's lifecycle, handed to every registered SDK.
 */
public class LibMain {

    /**
     * onCreate does not store the activity, so SDKs registered after creation get the activity
     * stored here.
     */
    public static void initForUnity(Bundle savedInstanceState, Activity act) {
        SDKCenter.getInstance().mGameActivity = act;
    }

    public static void onCreate(Bundle savedInstanceState, Activity act) {
        SDKCenter center = SDKCenter.getInstance();
        center.mSavedInstanceState = savedInstanceState;
        // The flag is set before the loop, so an SDK registered during another SDK's onCreate is
        // created at once.
        center.mCreated = true;
        SDKCenter.each(sdk -> sdk.onCreate(savedInstanceState, act));
    }

    public static void onStart(Activity act) {
        SDKCenter.each(sdk -> sdk.onStart(act));
    }

    public static void onRestart(Activity act) {
        SDKCenter.each(sdk -> sdk.onRestart(act));
    }

    public static void onResume(Activity act) {
        SDKCenter.each(sdk -> sdk.onResume(act));
    }

    public static void onPause(Activity act) {
        SDKCenter.each(sdk -> sdk.onPause(act));
    }

    public static void onStop(Activity act) {
        SDKCenter.each(sdk -> sdk.onStop(act));
    }

    public static void onDestroy(Activity act) {
        // The flag is cleared first, so nothing registered from now on receives onCreate.
        SDKCenter.getInstance().mCreated = false;
        SDKCenter.each(sdk -> sdk.onDestroy(act));
    }

    public static void finish(Activity act) {
        SDKCenter.each(sdk -> sdk.finish(act));
    }

    public static void onNewIntent(Intent intent) {
        SDKCenter.each(sdk -> sdk.onNewIntent(intent));
    }
}

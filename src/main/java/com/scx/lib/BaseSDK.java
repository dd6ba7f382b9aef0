package com.scx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The lifecycle that LibMain and SDKCenter hand to every registered SDK; each step does nothing
 * unless an SDK overrides it.
 */
public abstract class BaseSDK {

    /**
     * Every step does nothing by default, so an SDK overrides only the ones it needs.
     */
    public void onCreate(Bundle savedInstanceState, Activity act) {
    }

    public void onStart(Activity act) {
    }

    public void onRestart(Activity act) {
    }

    public void onResume(Activity act) {
    }

    public void onPause(Activity act) {
    }

    public void onStop(Activity act) {
    }

    public void onDestroy(Activity act) {
    }

    public void finish(Activity act) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
    }

    public void onWindowFocusChanged(boolean hasFocus, Activity act) {
    }

    /**
     * Read from SDKCenter on each call, not kept here, so it always follows the activity SDKCenter
     * currently holds.
     */
    public Activity getGameActivity() {
        return SDKCenter.getInstance().mGameActivity;
    }
}

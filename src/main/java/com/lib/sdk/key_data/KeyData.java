/*
 * Forwards the game's events to YundingKeyData. onCreate passes the app id, key, channel name and
 * debug flag from the setters to YundingKeyData.init, so the setters must run before onCreate.
 * Later commits send the base class's current event name with its values. A successful purchase
 * sends a "purchase" event with purchaseValues.
 */
package com.lib.sdk.key_data;

import android.app.Activity;
import android.os.Bundle;

import com.scx.lib.GameAnalysisSDK;
import com.yunding.analysis.sdk.YundingKeyData;

/**
 * Sends the game's level-up, login, register and purchase events to the KeyData analytics SDK.
 */
public class KeyData extends GameAnalysisSDK {
    private String mAppId = "";
    private String mAppKey = "";
    private String mChannelName = "";
    private boolean mDebugMode;

    @Override
    public void onCreate(Bundle savedInstanceState, Activity act) {
        YundingKeyData.init(act, mAppId, mAppKey, mChannelName, mDebugMode);
    }

    @Override
    public void commitInMainThread() {
        String event = eventName();
        // A null event name means there is nothing to report, so no event is sent.
        if (event != null) {
            YundingKeyData.onEvent(event, eventValues());
        }
    }

    @Override
    public void commitPurchaseOk(Bundle bundle) {
        // The bundle is not read here; every value of the event comes from purchaseValues.
        YundingKeyData.onEvent("purchase", purchaseValues());
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }
}

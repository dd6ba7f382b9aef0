/*
 * Forwards the game's events to TCAgent in the same way. onCreate passes the key and channel from
 * the setters to TCAgent.init, so the setters must run first. Ordinary events are tagged with
 * m_accountName, and a purchase is tagged with the order id from getOtherInfo.
 */
package com.lib.sdk.talking_data;

import android.app.Activity;
import android.os.Bundle;

import com.scx.lib.GameAnalysisSDK;
import com.tendcloud.tenddata.TCAgent;

/**
 * Sends the game's level-up, login, register and purchase events to TalkingData.
 */
public class TalkingData extends GameAnalysisSDK {
    private String mAppKey = "";
    private String mChannelId = "";

    @Override
    public void onCreate(Bundle savedInstanceState, Activity act) {
        TCAgent.init(act, mAppKey, mChannelId);
    }

    @Override
    public void commitInMainThread() {
        String event = eventName();
        // A null event name means there is nothing to report, so nothing is sent.
        if (event != null) {
            TCAgent.onEvent(getGameActivity(), event, m_accountName, eventValues());
        }
    }

    @Override
    public void commitPurchaseOk(Bundle bundle) {
        TCAgent.onEvent(getGameActivity(), "purchase", getOtherInfo(OrderId), purchaseValues());
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }
}

package com.scx.lib;

import com.unity3d.player.UnityPlayer;

/**
 * A purchase started by the game through SDKCenter.purchase, which fills the product, user, server
 * and pay URL.
 */
public abstract class PurchaseSDK extends BaseSDK {
    /**
     * No joined value may contain this, or the order no longer splits back into four parts.
     */
    public static final String CP_ORDER_SEPARATOR = "|";

    /**
     * Empty until SDKCenter.purchase fills them, just before startPurchase.
     */
    protected String mProductId = "";
    protected String mGameUserId = "";
    protected String mGameUserServer = "";
    protected String mPayUrl = "";

    public abstract void startPurchase();

    public String getPayUrl() {
        return mPayUrl;
    }

    public void notifyPurchaseFinish(String purchaseId) {
        UnityPlayer.UnitySendMessage(SDKCenter.UNITY_OBJECT, "OnPurchaseFinished", purchaseId);
    }

    /**
     * The four values joined by CP_ORDER_SEPARATOR, in this order, so the order can be split back.
     */
    public String getCpOrder(String userId, String server, String chanId, String keyDataChannel) {
        // getCpOrder("u7", "s1", "10002055", "keydata-google") gives
        // "u7|s1|10002055|keydata-google".
        return userId + CP_ORDER_SEPARATOR + server + CP_ORDER_SEPARATOR + chanId + CP_ORDER_SEPARATOR + keyDataChannel;
    }
}

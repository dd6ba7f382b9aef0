/* Stand-in for Samsung in-app purchase's paid purchase (see IapHelper). */
package com.samsung.android.sdk.iap.lib.vo;

public class PurchaseVo {
    private final String purchaseId;
    private final String itemId;
    private final String passThroughParam;

    /**
     * Samsung's PurchaseVo is built from the store's JSON reply, not three strings.
     */
    public PurchaseVo(String purchaseId, String itemId, String passThroughParam) {
        this.purchaseId = purchaseId;
        this.itemId = itemId;
        this.passThroughParam = passThroughParam;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getPassThroughParam() {
        return passThroughParam;
    }

    public String dump() {
        return "PurchaseId: " + purchaseId + " ItemId: " + itemId + " PassThroughParam: " + passThroughParam;
    }
}

/*
 * Robolectric tests of the purchase flow from SDKCenter.purchase to the game's OnPurchaseFinished.
 * The default purchase SDK starts the Google Play intent for a result, and the test feeds results
 * back into the activity. A SamsungPurchase then replaces the default; it pays through IapHelper
 * in test mode, delivers to the pay URL and consumes the item only after delivery succeeds.
 */
package com.lib.sdk.pelvobex_middle_east;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mivevo.npc.GameTestBase;
import com.pelvobex.southeastasia.sdk.PelvoBex;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.scx.lib.SDKCenter;

import org.junit.Test;

public class PurchaseTest extends GameTestBase {

    /**
     * Checks that the store intent carries the cp order, built from the user and server passed to
     * purchase and joined by "|".
     */
    private Intent buyOnGooglePlay() {
        launch();
        SDKCenter.purchase("gem_100", "u7", "s1", "");
        Intent store = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PelvoBex.GOOGLE_PAY_ACTION, store.getAction());
        assertEquals("u7|s1|10002055|keydata-google", store.getStringExtra("DEVELOPER_PAYLOAD"));
        return store;
    }

    @Test
    public void aPaidGooglePurchaseDeliversKeyTypeAndOrderCodeToTheGame() throws Exception {
        Intent store = buyOnGooglePlay();
        // RESPONSE_CODE 0 with purchase data and a signature is the paid case; 620 then expects
        // the cp order Base64-encoded as extras in the server request.
        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"gem_100\"}").putExtra("INAPP_DATA_SIGNATURE", "sig");
        shadowOf(activity).receiveResult(store, Activity.RESULT_OK, paid);

        await("purchase finished", () -> gameGot("OnPurchaseFinished", "2A1"));
        assertTrue(serverGot("extras=" + java.util.Base64.getEncoder().encodeToString("u7|s1|10002055|keydata-google".getBytes())));
    }

    @Test
    public void aCancelledOrUnpaidGooglePurchaseGivesTheGameNothing() throws Exception {
        Intent store = buyOnGooglePlay();
        shadowOf(activity).receiveResult(store, Activity.RESULT_CANCELED, null);
        shadowOf(activity).receiveResult(store, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 1));
        // Waits so that any background request would have reached the server before the test
        // asserts that none did.
        Thread.sleep(300);
        idle();
        assertFalse(logged("Unity", "OnPurchaseFinished"));
        assertTrue(server.requests.isEmpty());
    }

    private void buyOnSamsung(boolean paid, String payUrl) {
        launch();
        // Registered after launch, so it replaces the default purchase SDK and is created
        // immediately.
        SDKCenter.setDefaultPurchaseSDK(new SamsungPurchase());
        // Chooses whether the test payment succeeds, which lets the same helper cover the paid and
        // the unpaid paths.
        IapHelper.getInstance(activity).setTestPayment(paid);
        SDKCenter.purchase("gem_100", "u7", "s1", payUrl);
    }

    @Test
    public void aPaidSamsungPurchaseIsDeliveredThenConsumed() throws Exception {
        buyOnSamsung(true, serverUrl() + "pay");
        assertTrue(logged("IapHelper", "startPayment gem_100 u7|s1|10002055|keydata-google"));
        await("consume", () -> logged("IapHelper", "consumePurchasedItems"));
        // Extracts the purchaseID from the JSON body of the first recorded request, so the consume
        // check can match the exact item.
        String purchaseId = server.requests.get(0).replaceAll(".*\"purchaseID\":\"([^\"]+)\".*", "$1");
        assertTrue(logged("IapHelper", "consumePurchasedItems " + purchaseId));
    }

    @Test
    public void anUnpaidOrUndeliveredSamsungPurchaseIsNotConsumed() throws Exception {
        buyOnSamsung(false, serverUrl() + "pay");
        Thread.sleep(300);
        assertTrue(server.requests.isEmpty());

        IapHelper.getInstance(activity).setTestPayment(true);
        // Nothing listens on port 1, so delivery fails through HttpDataTask's error path and the
        // item must not be consumed.
        SDKCenter.purchase("gem_100", "u7", "s1", "http://127.0.0.1:1/pay");
        await("refused delivery", () -> logged("SamsungPurchase", "didComlection error"));
        assertFalse(logged("IapHelper", "consumePurchasedItems"));
    }
}

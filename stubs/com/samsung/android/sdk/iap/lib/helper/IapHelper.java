/*
 * Stand-in for Samsung in-app purchase, whose store cannot run here. Every payment answers unpaid
 * (an ErrorVo with a non-zero code); only a test's own setTestPayment(true) makes it pay, with a new
 * purchase id and the passThroughParam it was given. It logs what it receives under "IapHelper".
 */
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;
import android.util.Log;

import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.UUID;

public class IapHelper {
    private static final String TAG = "IapHelper";
    public static final int ERROR_PAYMENT_IS_CANCELED = 1;

    private static IapHelper instance;
    private boolean testPayment;

    public static IapHelper getInstance(Context context) {
        if (instance == null) {
            instance = new IapHelper();
        }
        return instance;
    }

    public void setOperationMode(HelperDefine.OperationMode mode) {
        Log.i(TAG, "setOperationMode " + mode);
    }

    /** For tests only: whether the next payments are paid. */
    public void setTestPayment(boolean paid) {
        testPayment = paid;
    }

    public void startPayment(String itemId, String passThroughParam, boolean showSuccessDialog, OnPaymentListener listener) {
        Log.i(TAG, "startPayment " + itemId + " " + passThroughParam);
        // Answers at once on the caller's thread, before startPayment returns; Samsung's store
        // answers later, after its payment screen.
        if (testPayment) {
            listener.onPayment(new ErrorVo(0, ""), new PurchaseVo(UUID.randomUUID().toString(), itemId, passThroughParam));
        } else {
            listener.onPayment(new ErrorVo(ERROR_PAYMENT_IS_CANCELED, "unpaid"), null);
        }
    }

    public boolean consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener listener) {
        Log.i(TAG, "consumePurchasedItems " + purchaseIds);
        ArrayList<ConsumeVo> consumed = new ArrayList<>();
        for (String id : purchaseIds.split(",")) {
            consumed.add(new ConsumeVo(id));
        }
        listener.onConsumePurchasedItems(new ErrorVo(0, ""), consumed);
        return true;
    }
}

/*
 * Sells items through Samsung IAP. onCreate must run before startPurchase, because it creates
 * mIapHelper and startPurchase dereferences it. startPurchase saves the pay URL and starts payment
 * with a CP order. On success, the payment listener posts the purchase id to that URL, and the
 * item is consumed only when the server replies with result 1. payUrl links the two steps and
 * holds the URL from the latest startPurchase.
 */
package com.lib.sdk.pelvobex_middle_east;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;
import com.scx.lib.AccountSDK;
import com.scx.lib.HttpDataTask;
import com.scx.lib.HttpError;
import com.scx.lib.HttpRequest;
import com.scx.lib.HttpResponse;
import com.scx.lib.PurchaseSDK;
import com.scx.lib.SDKCenter;
import com.yunding.analysis.sdk.YundingKeyData;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungPurchase extends PurchaseSDK {

	private final String TAG = SamsungPurchase.class.getSimpleName();
	private IapHelper mIapHelper = null;

	/**
	 * Stored here because the payment listener runs later and has no other way to reach the URL.
	 */
	private String payUrl = "";
	private OnPaymentListener mOnPayment = new OnPaymentListener() {
		@Override
		public void onPayment(ErrorVo _errorVO, PurchaseVo _purchaseVO) {
			// Only a non-null error object with code 0 counts as success; a null error object
			// skips both the post and the log.
			if (_errorVO != null && _errorVO.getErrorCode() == 0) {
				if (_purchaseVO != null) {
					Log.d(TAG, _purchaseVO.dump());

					// Purchases whose pass-through parameter is null are not posted, so they are
					// never consumed.
					if (_purchaseVO.getPassThroughParam() != null) {
						String purchaseId = _purchaseVO.getPurchaseId();

						doPost(payUrl,purchaseId);
					}
				} else {
					Log.e(TAG, "_purchaseVo: null");
				}
			}

			// Also runs on success, so every non-null error object is dumped.
			if (_errorVO != null) {
				Log.e(TAG, _errorVO.dump());
			}
		}
	};

	private OnConsumePurchasedItemsListener mOnConsumePurchasedItemsListener = new OnConsumePurchasedItemsListener() {
		@Override
		public void onConsumePurchasedItems(ErrorVo _errorVO, ArrayList<ConsumeVo> _consumeList) {}
	};

	@Override
	public void onCreate(Bundle savedInstanceState, Activity act) {
		super.onCreate(savedInstanceState, act);

		mIapHelper = IapHelper.getInstance(getGameActivity());
		// Production mode makes payments real rather than test transactions.
		mIapHelper.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION);
	}

	@Override
	public void startPurchase() {
		Log.e(TAG, "startPurchase: " + getPayUrl());
		payUrl = getPayUrl();

		AccountSDK account = SDKCenter.account();
		String chanId = account.getChannelId();
		String cpOrder = getCpOrder(mGameUserId, mGameUserServer, chanId,YundingKeyData.getChannel());
		mIapHelper.startPayment(mProductId, cpOrder, true, mOnPayment);
	}

	/**
	 * Sends {"purchaseID": id} as a POST body. The reply comes back later in the callback, so the
	 * item is consumed only when the server's JSON has result 1, and any other code leaves it
	 * unconsumed.
	 */
	public void doPost(String url, String purchaseID) {
		JSONObject postJson = new JSONObject();

		try {
			postJson.put("purchaseID",purchaseID);
			HttpRequest httpRequest = new HttpRequest(url);
			httpRequest.setHttpMethod("POST");
			httpRequest.setJsonHttpBody(postJson.toString().getBytes());

			HttpDataTask httpTask = new HttpDataTask();
			httpTask.setCallback(new HttpDataTask.Callback() {

				@Override
				public void didComlection(HttpDataTask task, byte[] data, HttpResponse fromResponse, HttpError fromError) {
					if (fromResponse != null) {
						try {
							// A null body, bad JSON or a missing result key throws into the catch
							// below, and the item stays unconsumed.
							String tempString = new String(data);
							Log.e(TAG, "didComlection tempString:" + tempString);
							JSONObject obj = new JSONObject(tempString);
							int code = obj.getInt("result");
							if (1 == code) {
								// 第三方平台发货成功
								mIapHelper.consumePurchasedItems(purchaseID,
										mOnConsumePurchasedItemsListener);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Checked separately from the response, so both branches can run for one
					// reply.
					if (fromError != null) {
						Log.e(TAG, "didComlection error:" + fromError.toString());
					}
				}
			});
			httpTask.start(httpRequest);
		} catch (JSONException e) {
			// Only building the JSON body can raise this; the request is then never sent.
			return;
		}
	}

}

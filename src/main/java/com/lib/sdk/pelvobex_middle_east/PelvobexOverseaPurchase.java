/*
 * Starts a Google Play purchase through PelvoBex. startPurchase builds a CP order string from the
 * game user, server and channel ids, hands it to the SDK as extras, then enters the payment flow.
 * Result 51 in payResponse becomes a purchase id reported with notifyPurchaseFinish.
 * onActivityResult must receive Google Play results for that callback to fire.
 */
package com.lib.sdk.pelvobex_middle_east;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelvobex.southeastasia.sdk.PelvoBex;
import com.pelvobex.southeastasia.sdk.listener.OnProcessListener;
import com.scx.lib.AccountSDK;
import com.scx.lib.PurchaseSDK;
import com.scx.lib.SDKCenter;
import com.yunding.analysis.sdk.YundingKeyData;

public class PelvobexOverseaPurchase extends PurchaseSDK {

	private OnProcessListener payResponse = new OnProcessListener() {
		@Override
		public void finishProcess(int resultCode, Bundle bundle) {
			if (51 == resultCode) {
				// An int plus a String concatenates, so key_type 2 and ordercode "A1" give "2A1".
				String purchaseID = bundle.getInt("key_type") + bundle.getString("ordercode");
				notifyPurchaseFinish(purchaseID);
				Log.d("appframe_oversea", "SDK 通知客服端支付操作已经完成");
			}

		}
	};

	@Override
	public void startPurchase() {

		AccountSDK account = SDKCenter.account();
		String chanId = account.getChannelId();
		String cpOrder = getCpOrder(mGameUserId, mGameUserServer, chanId,YundingKeyData.getChannel());

		// Set right before entryGooglePay, since that call takes only the activity, product id and
		// listener.
		PelvoBex.getInstance().setExtrasparams(cpOrder);

		// 进入第三方支付SDK
		PelvoBex.getInstance().entryGooglePay(getGameActivity(), mProductId, payResponse);
	}

	/**
	 * Google payment callback interface
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
		// Google Play results must be passed to PelvoBex, or the purchase callback never fires.
		super.onActivityResult(requestCode, resultCode, data, act);

		PelvoBex.getInstance().handleGooglePayResult(requestCode, resultCode, data);
	}
}

/*
 * Wraps the SDK's server calls and local state behind one lazily created instance. init loads the
 * stored user into PelvoBexData. Login, the player report and the order go through post, which
 * runs a PostRequest and hands the outcome to the caller's listener as a result code on the main
 * thread. The logged-in user is kept both in PelvoBexData and, encrypted, in a file under the
 * app's files folder, so it outlives a restart. A Google Play purchase takes two calls:
 * entryGooglePay keeps the product id and listener in fields, and handleGooglePayResult reads them
 * back when the activity result arrives.
 */
package com.pelvobex.southeastasia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelvobex.southeastasia.sdk.b.AsyncHttpRequest;
import com.pelvobex.southeastasia.sdk.b.PostRequest;
import com.pelvobex.southeastasia.sdk.c.DialogManager;
import com.pelvobex.southeastasia.sdk.c.PrivacyPolicyDialog;
import com.pelvobex.southeastasia.sdk.entity.PelvoBexData;
import com.pelvobex.southeastasia.sdk.entity.UserInfo;
import com.pelvobex.southeastasia.sdk.extra.PelvoBexInfo;
import com.pelvobex.southeastasia.sdk.extra.PelvoBexUserInfo;
import com.pelvobex.southeastasia.sdk.listener.OnProcessListener;
import com.pelvobex.southeastasia.sdk.util.ApiRequestHelper;
import com.pelvobex.southeastasia.sdk.util.AppEnv;
import com.pelvobex.southeastasia.sdk.util.CryptoUtil;
import com.pelvobex.southeastasia.sdk.util.FileStore;
import com.pelvobex.southeastasia.sdk.util.Logger;
import com.pelvobex.southeastasia.sdk.util.ObjectUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.Function;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The SDK's way in. Results reach the listeners on the main thread with these codes: 39 init done,
 * 3 failure, 35 logged in, 6 logged out, 2 not logged in, 33 back to the game, 51 paid.
 */
public class PelvoBex {
    private static final String TAG = PelvoBex.class.getSimpleName();
    private static final String USER_FILE = "pelvobex_ua_user";
    public static final int GOOGLE_PAY_REQUEST = 10001;
    public static final String GOOGLE_PAY_ACTION = "com.android.vending.billing.PURCHASE";

    /**
     * Created on the first getInstance without locking, so the first call has to come from a
     * single thread.
     */
    private static PelvoBex instance;
    /**
     * Bound to the main looper, so answer delivers each async result on the UI thread whichever
     * thread the HTTP callback ran on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by entryGooglePay and read by handleGooglePayResult; a second entryGooglePay replaces
     * this field and payListener before the earlier result comes back.
     */
    private String payProductId;
    private OnProcessListener payListener;

    public static PelvoBex getInstance() {
        if (instance == null) {
            instance = new PelvoBex();
        }
        return instance;
    }

    public static String getPackageName() {
        return AppEnv.getAppContext().getPackageName();
    }

    /**
     * Posting instead of calling directly keeps these listeners on the main thread. init, loginOut
     * and showUserCenter call their listeners directly, on the caller's thread.
     */
    private void answer(final OnProcessListener listener, final int code, final Bundle bundle) {
        mainHandler.post(() -> listener.finishProcess(code, bundle));
    }

    private static String serverUrl(String path) {
        // The base URL is the string resource named pelvobex_url_server, with path appended
        // unchanged: serverUrl("login?") gives base + "login?", and the query string follows it.
        return AppEnv.getString(AppEnv.getStringId("pelvobex_url_server")) + path;
    }

    /**
     * Posts to the SDK server: a reply with result 1 answers code with the bundle that onReply
     * makes of it; any other reply, or none, answers 3.
     */
    private void post(String url, ArrayList<NameValuePair> params, final OnProcessListener listener, final int code,
                      final Function<JSONObject, Bundle> onReply) {
        new PostRequest(url, params, new AsyncHttpRequest.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject responses) {
                // optInt gives 0 when result is missing, so a reply without it also answers 3.
                if (responses.optInt("result") == 1) {
                    // onReply may return null, as the login and player callbacks do, so a success
                    // code can arrive with a null bundle.
                    answer(listener, code, onReply.apply(responses));
                } else {
                    answer(listener, 3, null);
                }
            }

            @Override
            public void onError() {
                answer(listener, 3, null);
            }
        }).execute();
    }

    /**
     * Takes the app info and reads back the user that the last login stored.
     */
    public void init(PelvoBexInfo info, OnProcessListener listener) {
        try {
            AppEnv.init(info.getCtx());
            PelvoBexData.getInstance().setAppinfo(info);
            // FileStore.read gives "" for a missing file and decrypt gives "" for broken text, so
            // on a first run stored is empty and there is no user.
            String stored = CryptoUtil.decrypt(FileStore.read(FileStore.getDefaultDir() + USER_FILE));
            UserInfo user = ObjectUtil.isEmpty(stored) ? null : new UserInfo(stored);
            // A stored user that isSuccess rejects is dropped, which leaves no user.
            PelvoBexData.getInstance().setUserInfo(user != null && user.isSuccess() ? user : null);
        } catch (Exception e) {
            // Any exception here, for example from AppEnv.init, answers 3, and 39 is not sent.
            Logger.error(TAG, "init: " + e);
            listener.finishProcess(3, null);
            return;
        }
        Logger.debug(TAG, "init answers 39");
        listener.finishProcess(39, null);
    }

    private void storeUser(UserInfo user) {
        try {
            // Logging out writes "" instead of deleting the file, and init later reads that as no
            // user. Write failures are only logged, so the user in memory and the user on disk can
            // differ.
            FileStore.write(user == null ? "" : CryptoUtil.encrypt(user.toString()), FileStore.getDefaultDir(), USER_FILE);
        } catch (IOException e) {
            Logger.error(TAG, "store user: " + e);
        }
    }

    /**
     * Logs the device in on the SDK server: a reply with result 1 becomes the logged-in user.
     */
    public void openLoginCenter(Activity activity, boolean canceledOnTouchOutside, final OnProcessListener listener) {
        // buildQueryString(null) supplies the whole query, and the POST body is an empty form.
        String url = serverUrl("login?") + ApiRequestHelper.buildQueryString(null);
        post(url, new ArrayList<NameValuePair>(), listener, 35, reply -> {
            UserInfo user = new UserInfo(reply);
            // The user is set in memory first, then written to disk; the listener receives 35 with
            // a null bundle.
            PelvoBexData.getInstance().setUserInfo(user);
            storeUser(user);
            return null;
        });
    }

    public PelvoBexUserInfo getUserInfo() {
        UserInfo user = PelvoBexData.getInstance().getUserInfo();
        // Null when nobody is logged in; showUserCenter depends on this.
        return user == null ? null : new PelvoBexUserInfo(user.getUid(), user.getToken());
    }

    public void loginOut(Activity activity, OnProcessListener listener) {
        // Clears the user in memory and on disk, then answers 6 at once with no server call.
        // PelvoBexData's last user id stays, because setUserInfo(null) leaves it unchanged.
        PelvoBexData.getInstance().setUserInfo(null);
        storeUser(null);
        listener.finishProcess(6, null);
    }

    public void showUserCenter(Activity activity, boolean canceledOnTouchOutside, OnProcessListener listener) {
        if (getUserInfo() == null) {
            // With no user, the listener gets 2 and no dialog opens.
            listener.finishProcess(2, null);
        } else {
            PrivacyPolicyDialog.getInstance().show(activity, canceledOnTouchOutside, listener);
        }
    }

    /**
     * Keeps the game's player and server and reports them to the SDK server.
     */
    public void setPlayerAndServerInfo(String accountId, String accountName, String server, String serverName) {
        // Only the account id and server id are kept locally; the two names go only into the
        // report.
        PelvoBexData.getInstance().setPlayerAndServerInfo(accountId, server);
        ArrayList<NameValuePair> params = ApiRequestHelper.buildUserParams(accountId, accountName, server, serverName);
        // This listener only logs. Code 1 is passed for success, and a failed report is answered
        // 3, which is also just logged.
        post(serverUrl("player"), params, (code, bundle) -> Logger.debug(TAG, "player report answers " + code), 1, reply -> null);
    }

    public void setExtrasparams(String extrasparams) {
        PelvoBexData.getInstance().setExtrasparams(extrasparams);
    }

    /**
     * Opens Google Play's purchase for a result, which comes back through handleGooglePayResult.
     */
    public void entryGooglePay(Activity activity, String productId, OnProcessListener listener) {
        // Stored before the purchase activity starts, because its result only arrives later
        // through handleGooglePayResult.
        payProductId = productId;
        payListener = listener;
        Intent intent = new Intent(GOOGLE_PAY_ACTION)
                .putExtra("ITEM_ID", productId)
                .putExtra("DEVELOPER_PAYLOAD", PelvoBexData.getInstance().getExtrasparams());
        activity.startActivityForResult(intent, GOOGLE_PAY_REQUEST);
    }

    /**
     * A paid result (RESULT_OK with RESPONSE_CODE 0) goes with the extras to the SDK server, whose
     * order gives 51 with key_type and ordercode; anything else is not a purchase.
     */
    public void handleGooglePayResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results that come before any entryGooglePay, are
        // ignored.
        if (requestCode != GOOGLE_PAY_REQUEST || payListener == null) {
            return;
        }
        // A missing RESPONSE_CODE counts as 1, so only RESULT_OK with an explicit 0 goes on. A
        // cancel or failure returns without calling the listener.
        if (resultCode != Activity.RESULT_OK || data == null || data.getIntExtra("RESPONSE_CODE", 1) != 0) {
            Logger.debug(TAG, "google pay not paid: " + resultCode);
            return;
        }
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("productid", payProductId));
        // The purchase data, signature and extras are Base64-encoded through CryptoUtil.encode,
        // which turns null into "".
        params.add(new BasicNameValuePair("purchasedata", CryptoUtil.encode(data.getStringExtra("INAPP_PURCHASE_DATA"))));
        params.add(new BasicNameValuePair("signature", CryptoUtil.encode(data.getStringExtra("INAPP_DATA_SIGNATURE"))));
        params.add(new BasicNameValuePair("extras", CryptoUtil.encode(PelvoBexData.getInstance().getExtrasparams())));
        // getUserId gives "" when nobody is logged in, so the order is still posted in that case.
        params.add(new BasicNameValuePair("uid", PelvoBexData.getInstance().getUserId()));
        post(serverUrl("order"), params, payListener, 51, reply -> {
            Bundle bundle = new Bundle();
            // optInt and optString give 0 and "" when the reply lacks these keys.
            bundle.putInt("key_type", reply.optInt("key_type"));
            bundle.putString("ordercode", reply.optString("ordercode"));
            return bundle;
        });
    }

    public void setLanguage(Context context, int language) {
        // context is not used; the language is set on the app info that init received.
        PelvoBexData.getInstance().getAppinfo().setLanguage(language);
    }

    /**
     * Closes what the SDK shows.
     */
    public void finish(Activity activity) {
        // Closes every dialog that DialogManager tracks, then the progress dialog.
        DialogManager.getInstance().dismissAll();
        AppEnv.dismissProgressDialog();
    }
}

/*
 * Holds one account, one purchase and one push SDK plus any number of analysis SDKs, and routes
 * the game's calls to them. Registration stores an SDK and, once LibMain.onCreate has run, creates
 * it immediately. Lifecycle and activity callbacks reach every SDK through each, while purchase,
 * account and analysis calls go to their own slot. commitAnalysis fills every analysis SDK's event
 * fields on the caller's thread and posts the commits to the main thread; commitPurchaseOk runs at
 * once on the caller's thread.
 */
package com.scx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Keeps the registered SDKs and is the game's way to them.
 */
public class SDKCenter {
    /** The Unity object that receives the SDKs' results. */
    public static final String UNITY_OBJECT = "SDKCenter";

    /**
     * Created lazily by the first getInstance call, which any static method here triggers.
     */
    private static SDKCenter instance;

    /**
     * Package-private so that LibMain can write the activity, saved state and created flag.
     */
    Activity mGameActivity;
    Bundle mSavedInstanceState;
    boolean mCreated;
    private boolean mIsPortrait;
    private AccountSDK mAccount;
    private PurchaseSDK mPurchase;
    /**
     * Setting any of the single slots replaces the previous SDK, whereas analysis SDKs accumulate
     * in this list.
     */
    private final List<GameAnalysisSDK> mAnalysis = new ArrayList<>();
    private PushSDK mPush;
    /**
     * Bound to the main looper, so posted analysis commits run on the main thread in posting
     * order.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static SDKCenter getInstance() {
        if (instance == null) {
            instance = new SDKCenter();
        }
        return instance;
    }

    public static void setIsPortrait(boolean isPortrait) {
        getInstance().mIsPortrait = isPortrait;
    }

    /**
     * Every registered SDK: account, purchase, the analysis SDKs in the order added, push.
     */
    private static List<BaseSDK> all() {
        SDKCenter center = getInstance();
        List<BaseSDK> all = new ArrayList<>();
        all.add(center.mAccount);
        all.add(center.mPurchase);
        all.addAll(center.mAnalysis);
        all.add(center.mPush);
        // Slots that were never set are null and are dropped here, so each and hasThisSDK skip
        // them.
        all.removeIf(sdk -> sdk == null);
        return all;
    }

    static void each(Consumer<BaseSDK> step) {
        all().forEach(step);
    }

    public static boolean hasThisSDK(String className) {
        // Matches the exact runtime class name, so a subclass instance does not count for its
        // parent's name.
        return all().stream().anyMatch(sdk -> sdk.getClass().getName().equals(className));
    }

    /**
     * Logs the registration; an SDK registered after LibMain.onCreate is created at once.
     */
    private static void created(BaseSDK sdk) {
        Log.i(UNITY_OBJECT, "registered " + sdk.getClass().getName());
        SDKCenter center = getInstance();
        // Before LibMain.onCreate this is false, and the SDK instead gets onCreate from the
        // lifecycle loop, so either way it is created once.
        if (center.mCreated) {
            sdk.onCreate(center.mSavedInstanceState, center.mGameActivity);
        }
    }

    public static void setDefaultAccountSDK(AccountSDK sdk) {
        getInstance().mAccount = sdk;
        created(sdk);
    }

    public static void setDefaultPurchaseSDK(PurchaseSDK sdk) {
        getInstance().mPurchase = sdk;
        created(sdk);
    }

    public static void addGameAnalysisSDK(GameAnalysisSDK sdk) {
        getInstance().mAnalysis.add(sdk);
        created(sdk);
    }

    public static void setDefaultPushSDK(PushSDK sdk) {
        getInstance().mPush = sdk;
        created(sdk);
    }

    public static AccountSDK account() {
        return getInstance().mAccount;
    }

    /**
     * The game's purchase call, on the default purchase SDK.
     */
    public static void purchase(String productId, String gameUserId, String gameServer, String payUrl) {
        // The fields are written before startPurchase because the SDK reads them from there; the
        // payload in the tests, "u7|s1|...", begins with the user and server set here.
        PurchaseSDK purchase = getInstance().mPurchase;
        purchase.mProductId = productId;
        purchase.mGameUserId = gameUserId;
        purchase.mGameUserServer = gameServer;
        purchase.mPayUrl = payUrl;
        purchase.startPurchase();
    }

    /**
     * The game's analysis event (a GameAnalysisSDK.ANALYSIS_ type), committed to every analysis
     * SDK on the main thread.
     */
    public static void commitAnalysis(int type, String accountId, String accountName, int level,
                                      String server, String serverName, Bundle otherInfo) {
        SDKCenter center = getInstance();
        for (final GameAnalysisSDK sdk : center.mAnalysis) {
            sdk.m_type = type;
            sdk.m_accountId = accountId;
            sdk.m_accountName = accountName;
            sdk.m_level = level;
            sdk.m_server = server;
            sdk.m_serverName = serverName;
            // The bundle may be null; getOtherInfo then returns null for every key.
            sdk.m_otherInfo = otherInfo;
            // Only the commit is deferred; the fields are already set when the post returns, and
            // the commit reads whatever they hold when it runs.
            center.mMainHandler.post(sdk::commitInMainThread);
        }
    }

    /**
     * A finished purchase with its other info (CurrencyAmount, OrderId, PayType), to every analysis SDK.
     */
    public static void commitPurchaseOk(Bundle otherInfo) {
        for (GameAnalysisSDK sdk : getInstance().mAnalysis) {
            // Stored as well as passed, so purchaseValues and getOtherInfo see the same bundle
            // during the synchronous commitPurchaseOk call.
            sdk.m_otherInfo = otherInfo;
            sdk.commitPurchaseOk(otherInfo);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
        each(sdk -> sdk.onActivityResult(requestCode, resultCode, data, act));
    }

    public static void onWindowFocusChanged(boolean hasFocus, Activity act) {
        each(sdk -> sdk.onWindowFocusChanged(hasFocus, act));
    }
}

/*
 * Hosts the Unity player and registers the SDKs used by the scx framework. onCreate adds each
 * account, purchase, analysis and push SDK only if SDKCenter has none of that class name yet. This
 * happens after LibMain.initForUnity and before LibMain.onCreate, and the Unity view is created
 * last. Lifecycle calls go to Unity and LibMain, input goes to Unity, and activity results and
 * focus changes also go to SDKCenter.
 */
package com.mivevo.npc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.lib.scx.local_push.LocalPush;
import com.lib.sdk.pelvobex_middle_east.PelvobexOverseaAccount;
import com.lib.sdk.pelvobex_middle_east.PelvobexOverseaAnalysis;
import com.lib.sdk.pelvobex_middle_east.PelvobexOverseaPurchase;
import com.lib.sdk.appsflyer.Appsflyer;
import com.lib.sdk.key_data.KeyData;
import com.lib.sdk.talking_data.TalkingData;
import com.scx.lib.LibMain;
import com.scx.lib.SDKCenter;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LibMain.initForUnity(savedInstanceState, this);
        // setScreenOrientation is never called on the account below, so PelvoBex init gets that
        // class's default orientation of 2.
        SDKCenter.setIsPortrait(true);

        if (!SDKCenter.hasThisSDK(PelvobexOverseaAccount.class.getName())) {
            PelvobexOverseaAccount account = new PelvobexOverseaAccount();
            account.setChannelId(getString(R.string.npc_game_key));
            account.setChannelName(getString(R.string.npc_channel_name));
            account.setAppId(getString(R.string.npc_app_id));
            account.setAppKey(getString(R.string.npc_app_key));
            // PelvobexOverseaAccount.onCreate reads these two values into its init info, so they
            // are set here during registration.
            account.setFacebookId(getString(R.string.npc_facebook_id));
            account.setGooglePayEncode(getString(R.string.npc_google_endcode_id));
            // Made the default account SDK, which the purchase classes and onKeyDown reach through
            // SDKCenter.account().
            SDKCenter.setDefaultAccountSDK(account);
        }

        if (!SDKCenter.hasThisSDK(PelvobexOverseaPurchase.class.getName())) {
            PelvobexOverseaPurchase purchase = new PelvobexOverseaPurchase();
            // Needs no configuration; it gets its user, server and channel ids from the account
            // SDK and YundingKeyData at purchase time.
            SDKCenter.setDefaultPurchaseSDK(purchase);
        }

        if (!SDKCenter.hasThisSDK(PelvobexOverseaAnalysis.class.getName())) {
            PelvobexOverseaAnalysis analysis = new PelvobexOverseaAnalysis();
            // Analysis SDKs are added, not set as a default, so this one, KeyData, Appsflyer and
            // TalkingData are all registered.
            SDKCenter.addGameAnalysisSDK(analysis);
        }

        if (!SDKCenter.hasThisSDK(KeyData.class.getName())) {
            // Uses the same app id and key resources as the account SDK, with its own channel
            // resource and debug mode off.
            KeyData analysis = new KeyData();
            analysis.setAppId(getString(R.string.npc_app_id));
            analysis.setAppKey(getString(R.string.npc_app_key));
            analysis.setChannelName(getString(R.string.npc_keydata_chan_id));
            analysis.setDebugMode(false);
            SDKCenter.addGameAnalysisSDK(analysis);
        }

        if (!SDKCenter.hasThisSDK(Appsflyer.class.getName())) {
            Appsflyer analysis = new Appsflyer();
            // Appsflyer is started with the Application object before it is registered.
            analysis.initAppsflyer(getApplication(), getString(R.string.npc_appsflyer_id));
            SDKCenter.addGameAnalysisSDK(analysis);
        }

        if (!SDKCenter.hasThisSDK(LocalPush.class.getName())) {
            LocalPush push = new LocalPush();
            SDKCenter.setDefaultPushSDK(push);
        }

        if (!SDKCenter.hasThisSDK(TalkingData.class.getName())) {
            TalkingData analysis = new TalkingData();
            analysis.setAppKey(getString(R.string.npc_talkingdata_id));
            // Takes its channel from npc_channel_name2, not the account's npc_channel_name.
            analysis.setChannelId(getString(R.string.npc_channel_name2));
            SDKCenter.addGameAnalysisSDK(analysis);
        }
        // Runs after every registration above.
        LibMain.onCreate(savedInstanceState, this);
        // The pixel format is set before the Unity player view is created.
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // Unity quits before the activity and LibMain tear down.
        mUnityPlayer.quit();
        super.onDestroy();
        LibMain.onDestroy(this);
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        LibMain.onPause(this);
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        LibMain.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LibMain.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LibMain.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LibMain.onStop(this);
    }

    @Override
    public void finish() {
        super.finish();
        LibMain.finish(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LibMain.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SDKCenter.onActivityResult takes the same four arguments that
        // PelvobexOverseaPurchase.onActivityResult overrides to pass Google Play results on.
        SDKCenter.onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        SDKCenter.onWindowFocusChanged(hasFocus, this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events skip normal dispatch; other key events reach onKeyDown and
        // onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // super.onKeyUp is never called; Unity's result is returned.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // The Back key calls defaultSDKExitWindow on the account SDK, and Unity still gets the
            // event below.
            SDKCenter.account().defaultSDKExitWindow();
        }

        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch and generic motion events go only to Unity.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
}

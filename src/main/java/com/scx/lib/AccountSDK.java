/*
 * Base for account SDKs. Subclasses provide login, logout, the user center and the forum, and
 * report back through the notify methods, which send messages to the Unity object
 * SDKCenter.UNITY_OBJECT through UnityPlayer.UnitySendMessage. The channel, app credentials,
 * account id and session id are held here and stay "" until set.
 */
package com.scx.lib;

import android.app.AlertDialog;

import com.unity3d.player.UnityPlayer;

/**
 * The game's account: login and logout results go back to the game through UnityPlayer.
 */
public abstract class AccountSDK extends BaseSDK {
    /**
     * The values of mLogoutFrom, which notifyLogout sends as the text "0" or "1".
     */
    public static final int LogoutByGame = 0;
    public static final int LogoutAuto = 1;

    protected String mChannelId = "";
    protected String mChannelName = "";
    protected String mAppId = "";
    protected String mAppKey = "";
    protected String mAccountId = "";
    protected String mSessionId = "";
    /**
     * Read by notifyLogout; it stays LogoutByGame unless a subclass changes it.
     */
    protected int mLogoutFrom = LogoutByGame;

    public abstract void login();

    public abstract void logout();

    public abstract void gotoUserCetner();

    public abstract void gotoBBS();

    /**
     * A null error is a successful login, sent to the game as "".
     */
    public void notifLoginFinished(String error) {
        // Any non-null string is passed through as the error text.
        UnityPlayer.UnitySendMessage(SDKCenter.UNITY_OBJECT, "OnLoginFinished", error == null ? "" : error);
    }

    public void notifyLogout() {
        // LogoutAuto, for example, is sent as "1".
        UnityPlayer.UnitySendMessage(SDKCenter.UNITY_OBJECT, "OnLogout", String.valueOf(mLogoutFrom));
    }

    public void notifyLogoutFinished() {
        UnityPlayer.UnitySendMessage(SDKCenter.UNITY_OBJECT, "OnLogoutFinished", "");
    }

    /**
     * The Back key's window: yes finishes the game activity, no closes the window.
     */
    public void defaultSDKExitWindow() {
        // Built on the game activity that SDKCenter holds, so that activity must be set and the
        // call must come from its UI thread for the dialog to show.
        new AlertDialog.Builder(getGameActivity())
                .setMessage("Quit the game?")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> getGameActivity().finish())
                .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public String getChannelId() {
        return mChannelId;
    }

    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }
}

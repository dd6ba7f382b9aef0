/*
 * Holds the SDK's shared state in one lazily created instance, filled by PelvoBex's init, login,
 * logout and player report. The user getters read through user(), which stands in an empty
 * UserInfo when nobody is logged in, and through text(), which maps null to "". Callers therefore
 * get "" and never null.
 */
package com.pelvobex.southeastasia.sdk.entity;

import com.pelvobex.southeastasia.sdk.extra.PelvoBexInfo;

/**
 * The SDK's state: the app info from init, the logged-in user, the game's player and server.
 * Missing text reads as "".
 */
public class PelvoBexData {

    private static PelvoBexData instance;

    /**
     * Starts as a default PelvoBexInfo, so reads made before init still have an object.
     */
    private PelvoBexInfo appinfo = new PelvoBexInfo();
    private UserInfo userInfo;
    /**
     * Stays after logout, because setUserInfo(null) does not touch it.
     */
    private String lastUserId = "";
    private String playerId = "";
    private String servId = "";
    private String extrasparams = "";
    private boolean showLog;

    public static PelvoBexData getInstance() {
        if (instance == null) {
            instance = new PelvoBexData();
        }
        return instance;
    }

    /**
     * Maps null to "", so setPlayerAndServerInfo(null, "s1") stores "" and "s1".
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    public PelvoBexInfo getAppinfo() {
        return appinfo;
    }

    public void setAppinfo(PelvoBexInfo appinfo) {
        this.appinfo = appinfo;
    }

    public int getAppId() {
        return appinfo.getAppId();
    }

    public String getAppKey() {
        return text(appinfo.getAppKey());
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Null forgets the user; a user is also kept as the last user id.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            lastUserId = text(userInfo.getUid());
        }
    }

    private UserInfo user() {
        // Builds a new empty UserInfo on each call while logged out; it is not stored.
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public String getUserId() {
        return text(user().getUid());
    }

    public String getToken() {
        return text(user().getToken());
    }

    public String getLoginKey() {
        return text(user().getLoginKey());
    }

    public String getNickName() {
        return text(user().getNickname());
    }

    public String getUsercode() {
        return text(user().getUserCode());
    }

    public String getLoginType() {
        return text(user().getLoginType());
    }

    public String getFBid() {
        return text(user().getFacebookId());
    }

    public String getGGid() {
        return text(user().getGoogleId());
    }

    public String getAndroidId() {
        return text(user().getAndroidId());
    }

    public String getSerialNumber() {
        return text(user().getSerialNumber());
    }

    public String getLastUserId() {
        return lastUserId;
    }

    public void setPlayerAndServerInfo(String playerId, String servId) {
        this.playerId = text(playerId);
        this.servId = text(servId);
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getServId() {
        return servId;
    }

    public String getExtrasparams() {
        return extrasparams;
    }

    public void setExtrasparams(String extrasparams) {
        this.extrasparams = text(extrasparams);
    }

    public boolean isShowLog() {
        return showLog;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }
}

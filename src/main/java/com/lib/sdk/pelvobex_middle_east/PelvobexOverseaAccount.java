/*
 * Adapts the PelvoBex SDK to the AccountSDK base class. onCreate builds a PelvoBexInfo from fields
 * set beforehand and starts SDK init. login, logout and the user center open SDK screens, and each
 * has a listener that turns PelvoBex result codes into account id, session id and login or logout
 * notifications. The listeners share the mHasInit, mHasLoginTaskBeforeInit and mIsLogin flags, and
 * init must report success before login can open the SDK's login screen.
 */
package com.lib.sdk.pelvobex_middle_east;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.pelvobex.southeastasia.sdk.PelvoBex;
import com.pelvobex.southeastasia.sdk.entity.PelvoBexData;
import com.pelvobex.southeastasia.sdk.extra.PelvoBexInfo;
import com.pelvobex.southeastasia.sdk.extra.PelvoBexUserInfo;
import com.pelvobex.southeastasia.sdk.listener.OnProcessListener;
import com.scx.lib.AccountSDK;

/**
 * Account SDK over PelvoBex; login requested before init is flagged and opened once init ends.
 */
public class PelvobexOverseaAccount extends AccountSDK {
    public static final String TAG = "PelvobexOverseaAccount";

    /**
     * Read only by onCreate into the init info, so setFacebookId and setGooglePayEncode must be
     * called before onCreate; if they are never set, empty strings are passed.
     */
    private String mFacebookId = "";
    private String mGooglePayEncode = "";

    private String mKochava = "";

    /**
     * Passed to PelvoBex at init and defaults to 2; setScreenOrientation has effect only if it is
     * called before onCreate.
     */
    public int mScreenOrientation = 2;

    /**
     * Set by login() while init is pending and cleared by the init listener just before it calls
     * login(), so the deferred login runs once.
     */
    protected boolean mHasLoginTaskBeforeInit = false;
    /**
     * Becomes true after a login success or a restored session, and false after a logout result
     * from either the logout or the user-center listener.
     */
    protected boolean mIsLogin = false;

    /**
     * Set only when the init listener sees result 39; until then login() just records the request.
     */
    private boolean mHasInit = false;

    protected OnProcessListener mLogoutResponse = new OnProcessListener() {
        @Override
        public void finishProcess(int resultCode, Bundle bundle) {

            // Result codes are the PelvoBex SDK's; only 6 changes login state here.
            if (36 == resultCode) {
                Log.d(TAG, "SWITCHACCOUNT");
            } else if (6 == resultCode) {
                Log.d(TAG, "LOGOUTSUCCESS");

                // mIsLogin is cleared and the logout source is set before notifyLogout and
                // notifyLogoutFinished run, in that order.
                mIsLogin = false;
                mLogoutFrom = LogoutAuto;
                notifyLogout();
                notifyLogoutFinished();
            } else if (33 == resultCode) {
                Log.d(TAG, "BACK TO GAME");
            }
        }
    };

    /**
     * Receives the init outcome; result 3 is reported through the login-finished callback with an
     * error message, so a pending login hears of the failure.
     */
    private OnProcessListener mInitResponse = new OnProcessListener() {
        @Override
        public void finishProcess(int resultCode, Bundle bundle) {

            if (39 == resultCode) {
                Log.d(TAG, "初始化完成");
                // Set before the deferred login() below, so that call passes the init check and
                // opens the login center instead of setting the flag again.
                mHasInit = true;
                PelvoBexUserInfo userInfo = PelvoBex.getInstance().getUserInfo();
                // A null user means no cached session; a login asked for before init opens now.
                if (userInfo != null) {
                    Log.d(TAG, "login_with_last 登录成功");
                    mIsLogin = true;
                    String accountId = userInfo.getUserId();
                    String sessionId = userInfo.getUserToken();
                    setAccountId(accountId);
                    setSessionId(sessionId);
                    notifLoginFinished(null);
                } else if (mHasLoginTaskBeforeInit) {
                    mHasLoginTaskBeforeInit = false;
                    login();
                }
            } else if (3 == resultCode) {
                notifLoginFinished("Something Error");
            }
        }
    };

    /**
     * notifLoginFinished(null) marks success, and every other branch passes a message; result 33
     * also reports a non-null message, so the caller treats leaving the screen as a failed login.
     */
    private OnProcessListener mLoginResponse = new OnProcessListener() {
        @Override
        public void finishProcess(int resultCode, Bundle bundle) {

            if (35 == resultCode) {
                // Account and session ids come from the SDK singleton, not the callback bundle;
                // success without user info is reported as an error.
                PelvoBexUserInfo userInfo = PelvoBex.getInstance().getUserInfo();
                if (userInfo == null) {
                    notifLoginFinished("Can't Find User Info");
                } else {
                    Log.d(TAG, "登录成功");
                    mIsLogin = true;
                    String accountId = userInfo.getUserId();
                    String sessionId = userInfo.getUserToken();
                    setAccountId(accountId);
                    setSessionId(sessionId);
                    notifLoginFinished(null);
                }
            } else if (3 == resultCode) {
                notifLoginFinished("Login Failed");
            } else if (33 == resultCode) {
                notifLoginFinished("BACK TO GAME");
            }
        }
    };

    /**
     * Only result 6 changes state, and it runs the same logout sequence as mLogoutResponse; every
     * other code is only logged.
     */
    private OnProcessListener mUserCetnerResponse = new OnProcessListener() {
        @Override
        public void finishProcess(int resultCode, Bundle bundle) {

            if (50 == resultCode) {
                Log.d(TAG, "绑定 Google 成功");
            } else if (49 == resultCode) {
                Log.d(TAG, "绑定 Google 成功");
            } else if (37 == resultCode) {
                Log.d(TAG, "已经存在绑定关系");
            } else if (3 == resultCode) {
                Log.d(TAG, "绑定失败");
            } else if (2 == resultCode) {
                Log.d(TAG, "需要先登录");
            } else if (6 == resultCode) {
                Log.d(TAG, "账号注销");

                mIsLogin = false;
                mLogoutFrom = LogoutAuto;
                notifyLogout();
                notifyLogoutFinished();
            } else if (33 == resultCode) {
                Log.d(TAG, "回到游戏");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState, Activity act) {
        PelvoBexData.getInstance().setShowLog(true);

        PelvoBexInfo info = new PelvoBexInfo(getGameActivity());

        // Integer.parseInt throws NumberFormatException if mAppId is null or not a decimal
        // integer, and onCreate then stops before init starts.
        info.setAppId(Integer.parseInt(mAppId));
        info.setAppKey(mAppKey);
        info.setFacebookId(mFacebookId);
        info.setBase64EncodedPublicKey(mGooglePayEncode);
        info.setScreenOrientation(mScreenOrientation);

        // The outcome arrives in mInitResponse; login() depends on it.
        PelvoBex.getInstance().init(info, mInitResponse);
    }

    @Override
    public void gotoUserCetner() {
        PelvoBex.getInstance().showUserCenter(getGameActivity(), true, mUserCetnerResponse);
    }

    @Override
    public void login() {
        // Before init completes, only the flag is set; init opens the login UI when it ends.
        if (!mHasInit) {
            mHasLoginTaskBeforeInit = true;
        } else {
            PelvoBex.getInstance().openLoginCenter(getGameActivity(), true, mLoginResponse);
        }
    }

    @Override
    public void gotoBBS() {
        logout();
    }

    @Override
    public void logout() {
        // Login state changes only if the SDK answers with result 6 in mLogoutResponse.
        PelvoBex.getInstance().loginOut(getGameActivity(), mLogoutResponse);
    }

    @Override
    public void onDestroy(Activity act) {
        PelvoBex.getInstance().finish(act);
    }

    public void setScreenOrientation(int orientation) {
        mScreenOrientation = orientation;
    }

    public void setFacebookId(String facebookId) {
        mFacebookId = facebookId;
    }

    public void setGooglePayEncode(String googlePayEncode) {
        mGooglePayEncode = googlePayEncode;
    }

    public void setKochava(String kochava) {
        mKochava = kochava;
    }
}

/*
 * An unchanging pair of user id and token that PelvoBex.getUserInfo builds fresh on each call, so
 * a later login does not alter one already handed out.
 */
package com.pelvobex.southeastasia.sdk.extra;

/**
 * The logged-in user as the game sees it.
 */
public class PelvoBexUserInfo {
    private final String userId;
    private final String userToken;

    public PelvoBexUserInfo(String userId, String userToken) {
        this.userId = userId;
        this.userToken = userToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }
}

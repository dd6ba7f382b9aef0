/*
 * Robolectric tests of the account SDK as the game reaches it through SDKCenter.account(), using
 * GameTestBase's launched activity, local test server and captured logs. Each test launches the
 * game and then checks the messages Unity receives, the queries the server records and the stored
 * user file. They cover a login stored in one process and restored in the next, a login requested
 * before init, refused or failed logins, logout, and the user-center pages.
 */
package com.lib.sdk.pelvobex_middle_east;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.webkit.WebView;

import com.mivevo.npc.GameTestBase;
import com.mivevo.npc.R;
import com.pelvobex.southeastasia.sdk.PelvoBex;
import com.pelvobex.southeastasia.sdk.util.ApiRequestHelper;
import com.pelvobex.southeastasia.sdk.util.AppEnv;
import com.pelvobex.southeastasia.sdk.util.FileStore;
import com.scx.lib.SDKCenter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AccountTest extends GameTestBase {
    private static final String ACCOUNT_TAG = PelvobexOverseaAccount.TAG;

    /**
     * Waits on the Unity log rather than on a return value, because login completes asynchronously
     * and reports success and failure through the same OnLoginFinished message.
     */
    private void login() throws InterruptedException {
        SDKCenter.account().login();
        await("login finished", () -> logged("Unity", "OnLoginFinished"));
    }

    @Test
    public void initLogsInTheUserThatAnEarlierLoginStored() throws Exception {
        launch();
        assertFalse(gameGot("OnLoginFinished", ""));
        login();
        String uid = SDKCenter.account().getAccountId();

        // Starts a new process and launches again, so the account id can only match if init reads
        // the user the first login stored.
        newProcess();
        launch();
        assertTrue(logged("PelvoBex", "init answers 39"));
        assertEquals(uid, SDKCenter.account().getAccountId());
        assertTrue(gameGot("OnLoginFinished", ""));
    }

    @Test
    public void loginSendsTheDevicesSignedQueryAndSetsTheAccount() throws Exception {
        launch();
        activity.getApplication().onConfigurationChanged(new Configuration());
        // Taken after the configuration change and before login, so it is the signature the login
        // query is expected to carry as md5.
        String sign = ApiRequestHelper.getSignature();
        login();

        assertTrue(gameGot("OnLoginFinished", ""));
        assertEquals("100001", SDKCenter.account().getAccountId());
        assertEquals(PelvoBex.getInstance().getUserInfo().getUserToken(), SDKCenter.account().getSessionId());
        // The login query is the first request the test server records.
        String query = server.requests.get(0);
        for (String part : new String[]{"sid=" + ApiRequestHelper.getDeviceId(), "md5=" + sign, "pid=1001", "ch-lang=ar"}) {
            assertTrue(part + " in " + query, query.contains(part));
        }
    }

    @Test
    public void aLoginBeforeInitOpensWhenInitEnds() throws Exception {
        launch();
        PelvobexOverseaAccount account = new PelvobexOverseaAccount();
        account.setAppId("1001");
        account.login();
        // The login is not performed before onCreate; it completes only after onCreate runs init.
        assertFalse(account.mIsLogin);
        account.onCreate(null, activity);
        await("login after init", () -> account.mIsLogin);
    }

    @Test
    public void aRefusedOrFailedLoginTellsTheGameLoginFailed() throws Exception {
        launch();
        // With the server stopped the request fails, which gives the game the first "Login
        // Failed".
        server.stop();
        login();
        assertTrue(gameGot("OnLoginFinished", "Login Failed"));

        // Listens on the test server's port and answers every request with a result of 0, so the
        // second login gets an answer yet still fails.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(serverUrl()).getPort()), 0);
        refusing.createContext("/", exchange -> {
            byte[] reply = "{\"result\":0,\"desc\":\"refused\"}".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        refusing.start();
        try {
            SDKCenter.account().login();
            // Counts the Unity messages, since the first failure's message is already in the log
            // and a plain presence check would pass at once.
            await("second failure", () -> ShadowLog.getLogsForTag("Unity").stream().filter(item -> item.msg.contains("Login Failed")).count() == 2);
        } finally {
            refusing.stop(0);
        }
        assertEquals("", SDKCenter.account().getAccountId());
    }

    @Test
    public void logoutForgetsTheStoredUser() throws Exception {
        launch();
        login();
        SDKCenter.account().logout();

        assertTrue(gameGot("OnLogout", "1"));
        assertTrue(gameGot("OnLogoutFinished", ""));
        // Logout empties the stored user file, so the next process starts with no user info.
        assertEquals("", FileStore.read(FileStore.getDefaultDir() + "pelvobex_ua_user"));
        newProcess();
        launch();
        assertNull(PelvoBex.getInstance().getUserInfo());
    }

    @Test
    public void userCenterShowsThePrivacyPageWhenLoggedIn() throws Exception {
        launch();
        // Not logged in yet, so the call only logs under the account tag and opens no page.
        SDKCenter.account().gotoUserCetner();
        assertTrue(logged(ACCOUNT_TAG, "需要先登录"));

        login();
        SDKCenter.account().gotoUserCetner();
        Dialog page = ShadowDialog.getLatestDialog();
        WebView web = page.findViewById(AppEnv.getViewId("wv_privacy_webview"));
        assertEquals(activity.getString(R.string.pelvobex_url_data_privacypolicy), shadowOf(web).getLastLoadedUrl());
        // Closing the privacy page dismisses the dialog and logs the return message.
        page.findViewById(AppEnv.getViewId("iv_privacy_close")).performClick();
        assertFalse(page.isShowing());
        assertTrue(logged(ACCOUNT_TAG, "回到游戏"));

        // gotoBBS ends with the game receiving OnLogoutFinished.
        SDKCenter.account().gotoBBS();
        assertTrue(gameGot("OnLogoutFinished", ""));
    }
}

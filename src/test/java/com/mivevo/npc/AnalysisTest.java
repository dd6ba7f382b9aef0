/*
 * Robolectric tests of the analysis SDKs registered at launch, driven through
 * SDKCenter.commitAnalysis and commitPurchaseOk. Each test commits an event, runs the main looper
 * so the posted commits execute, and checks what each service logged, stored or sent to the test
 * server. Purchase commits run synchronously, so their results can be checked without waiting.
 */
package com.mivevo.npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.pelvobex.southeastasia.sdk.entity.PelvoBexData;
import com.scx.lib.GameAnalysisSDK;
import com.scx.lib.SDKCenter;
import com.yunding.analysis.sdk.YundingKeyData;

import org.junit.Test;

public class AnalysisTest extends GameTestBase {
    private static final String APPSFLYER_LOG = "AppsFlyer_4.8.13";

    /**
     * The idle call is needed because commitAnalysis only posts commitInMainThread to the main
     * thread.
     */
    private void commit(int type) {
        launch();
        SDKCenter.commitAnalysis(type, "acc1", "Hero", 12, "s1", "Server One", new Bundle());
        idle();
    }

    /** AppsFlyer's own debug log, one message a request with the event's name and values. */
    @Test
    public void appsflyerTracksTheLevelUpTheLoginAndThePurchase() throws Exception {
        AppsFlyerLib.getInstance().setDebugLog(true);
        launch();
        // A null bundle is allowed, because getOtherInfo returns null when the other info is null.
        SDKCenter.commitAnalysis(GameAnalysisSDK.ANALYSIS_LEVEL_UP, "acc1", "Hero", 31, "s1", "Server One", null);
        idle();
        // The event values appear as a JSON string inside the logged JSON, so their quotes are
        // escaped once more.
        await("level event", () -> logged(APPSFLYER_LOG, "\"eventName\":\"af_level_achieved\"", "\\\"af_level\\\":31"));

        // The login event is expected to carry the account SDK's id, "af-account", rather than the
        // "acc1" committed here.
        SDKCenter.account().setAccountId("af-account");
        SDKCenter.commitAnalysis(GameAnalysisSDK.ANALYSIS_LOGIN, "acc1", "Hero", 31, "s1", "Server One", null);
        idle();
        await("login event", () -> logged(APPSFLYER_LOG, "\"eventName\":\"af_login\"", "af-account"));

        Bundle order = new Bundle();
        order.putString(GameAnalysisSDK.OrderId, "AF1");
        SDKCenter.commitPurchaseOk(order);
        // With no CurrencyAmount in the bundle the revenue is expected as "0", while the order id
        // comes through as the content id.
        await("purchase event", () -> logged(APPSFLYER_LOG, "\"eventName\":\"af_purchase\"",
                "\\\"af_revenue\\\":\\\"0\\\"", "\\\"af_content_id\\\":\\\"AF1\\\"",
                "\\\"af_currency\\\":\\\"USD\\\""));
    }

    @Test
    public void pelvobexAnalysisReportsThePlayerAndServerOnLogin() throws Exception {
        commit(GameAnalysisSDK.ANALYSIS_LOGIN);
        assertEquals("acc1", PelvoBexData.getInstance().getPlayerId());
        assertEquals("s1", PelvoBexData.getInstance().getServId());
        await("player report", () -> serverGot("appuserid=acc1 appnickname=Hero appservercode=s1 appservername=Server One -> {\"result\":1}"));
    }

    @Test
    public void keyDataGetsItsChannelAndTheEvents() throws Exception {
        commit(GameAnalysisSDK.ANALYSIS_LEVEL_UP);
        assertEquals("keydata-google", YundingKeyData.getChannel());
        assertTrue(logged("YundingKeyData", "onEvent level_up", "level=12"));
        Bundle order = new Bundle();
        order.putString(GameAnalysisSDK.CurrencyAmount, "4.99");
        SDKCenter.commitPurchaseOk(order);
        // No wait is needed because commitPurchaseOk calls each SDK on this thread.
        assertTrue(logged("YundingKeyData", "onEvent purchase", "amount=4.99"));
    }

    @Test
    public void talkingDataGetsItsKeyAndTheEvents() throws Exception {
        commit(GameAnalysisSDK.ANALYSIS_REGISTER);
        assertTrue(logged("TCAgent", "init npc-talkingdata-key google_play"));
        assertTrue(logged("TCAgent", "onEvent register Hero"));
        // A register commit must not also produce a login event.
        assertFalse(logged("TCAgent", "onEvent login"));
    }
}

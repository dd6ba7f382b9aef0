/*
 * Robolectric tests of the shared framework: registration of the default SDKs at launch, delivery
 * of lifecycle, focus and activity results to both Unity and the SDKs, the back-key exit dialog,
 * configuration changes and HttpDataTask. RecordingSDK sits in the purchase slot and lists every
 * callback it receives, so the order in which LibMain and SDKCenter deliver them can be compared
 * step by step. fetch bridges HttpDataTask's background callback to the test thread with a latch.
 */
package com.mivevo.npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.lib.scx.local_push.LocalPush;
import com.lib.sdk.appsflyer.Appsflyer;
import com.lib.sdk.key_data.KeyData;
import com.lib.sdk.pelvobex_middle_east.PelvobexOverseaAccount;
import com.lib.sdk.pelvobex_middle_east.PelvobexOverseaAnalysis;
import com.lib.sdk.pelvobex_middle_east.PelvobexOverseaPurchase;
import com.lib.sdk.talking_data.TalkingData;
import com.pelvobex.southeastasia.sdk.c.NoticeDialog;
import com.pelvobex.southeastasia.sdk.entity.PelvoBexData;
import com.scx.lib.HttpDataTask;
import com.scx.lib.HttpError;
import com.scx.lib.HttpRequest;
import com.scx.lib.HttpResponse;
import com.scx.lib.PurchaseSDK;
import com.scx.lib.SDKCenter;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class FrameworkTest extends GameTestBase {

    /** A purchase SDK that records each lifecycle step it is given. */
    static class RecordingSDK extends PurchaseSDK {
        /**
         * Callbacks it does not override, such as onStart, leave no step, which is why the
         * expected list has no "start".
         */
        final List<String> steps = new ArrayList<>();

        @Override public void startPurchase() { }
        @Override public void onCreate(Bundle state, Activity act) { steps.add("create"); }
        @Override public void onPause(Activity act) { steps.add("pause"); }
        @Override public void onResume(Activity act) { steps.add("resume"); }
        @Override public void onStop(Activity act) { steps.add("stop"); }
        @Override public void onRestart(Activity act) { steps.add("restart"); }
        @Override public void onDestroy(Activity act) { steps.add("destroy"); }
        @Override public void onActivityResult(int request, int result, Intent data, Activity act) { steps.add("result " + request); }
        @Override public void onWindowFocusChanged(boolean hasFocus, Activity act) { steps.add("focus " + hasFocus); }
    }

    @Test
    public void launchRegistersTheSevenDefaultsOnceAndKeepsOneRegisteredBefore() {
        // Registered before launch, so the check at 807 shows that launch keeps it instead of
        // replacing it, and 815 sees its app id 7.
        PelvobexOverseaAccount own = new PelvobexOverseaAccount();
        own.setAppId("7");
        SDKCenter.setDefaultAccountSDK(own);
        launch();

        assertSame(own, SDKCenter.account());
        Class<?>[] defaults = {PelvobexOverseaAccount.class, PelvobexOverseaPurchase.class, PelvobexOverseaAnalysis.class,
                KeyData.class, Appsflyer.class, LocalPush.class, TalkingData.class};
        for (Class<?> type : defaults) {
            assertTrue(type.getName(), SDKCenter.hasThisSDK(type.getName()));
            // Each default must log its registration exactly once, which also shows that launch
            // does not register it twice.
            assertEquals(type.getName(), 1, ShadowLog.getLogsForTag(SDKCenter.UNITY_OBJECT).stream()
                    .filter(item -> item.msg.equals("registered " + type.getName())).count());
        }
        assertEquals(7, PelvoBexData.getInstance().getAppId());
        // The activity's content view must hold the UnityPlayer as its first child.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void lifecycleFocusAndResultsReachUnityAndEverySdk() {
        launch();
        RecordingSDK sdk = new RecordingSDK();
        // Registered after launch while the created flag is set, so "create" is the first step it
        // records.
        SDKCenter.setDefaultPurchaseSDK(sdk);
        NoticeDialog.getInstance().show(activity, () -> { });

        // Starting from the resumed state this runs pause, stop, restart, start and resume; the
        // SDK records all of them except start.
        controller.pause().stop().restart().start().resume();
        activity.onWindowFocusChanged(true);
        activity.startActivityForResult(new Intent("pick"), 7);
        // Delivers the result for request code 7, which reaches the SDK as "result 7" through
        // SDKCenter.onActivityResult.
        shadowOf(activity).receiveResult(new Intent("pick"), Activity.RESULT_OK, null);
        controller.pause().stop().destroy();

        assertEquals(List.of("create", "pause", "stop", "restart", "resume", "focus true", "result 7", "pause", "stop", "destroy"), sdk.steps);
        for (String step : new String[]{"pause", "resume", "windowFocusChanged true", "quit"}) {
            assertTrue(step, logged("Unity", step));
        }
        // The notice dialog opened at 824 must have been closed by the end of the destroy.
        assertTrue("account's onDestroy closes the SDK's dialogs", !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backKeyOpensTheExitWindowAndYesFinishes() {
        launch();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        // The back key is also passed on to Unity, which logs "injectEvent".
        assertTrue(logged("Unity", "injectEvent"));
        // The negative button closes the dialog and leaves the activity running; only the positive
        // one at 852 finishes it.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(!exit.isShowing() && !activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configurationChangeReachesUnityAndAppReappliesTheLanguage() {
        launch();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Sent to both the activity and the application: Unity must log the landscape orientation
        // and the language must still be "ar" afterwards.
        controller.configurationChange(landscape);
        RuntimeEnvironment.getApplication().onConfigurationChanged(landscape);

        assertTrue(logged("Unity", "configurationChanged " + Configuration.ORIENTATION_LANDSCAPE));
        assertEquals("ar", PelvoBexData.getInstance().getAppinfo().getLanguageCur());
    }

    private Object[] fetch(String url, byte[] body) throws InterruptedException {
        // Slot 0 holds either the error or "body status"; slot 1 holds the response, which is null
        // on failure.
        Object[] got = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        HttpRequest request = new HttpRequest(url);
        request.setHttpMethod("POST");
        request.setJsonHttpBody(body);
        HttpDataTask task = new HttpDataTask();
        // The callback runs on HttpDataTask's worker thread, so results go into the array and the
        // latch releases the test thread.
        task.setCallback((t, data, response, error) -> {
            got[0] = response == null ? error : new String(data) + " " + response.getStatusCode();
            got[1] = response;
            done.countDown();
        });
        task.start(request);
        // Fails the test if no callback arrives within 10 seconds, rather than hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return got;
    }

    @Test
    public void httpDataTaskPostsJsonAndReportsARefusedConnection() throws Exception {
        // A successful POST yields the server's JSON reply followed by status 200, and the server
        // records the path and the body.
        assertEquals("{\"result\":1} 200", fetch(serverUrl() + "pay", "{\"purchaseID\":\"p1\"}".getBytes())[0]);
        assertTrue(serverGot("/pay {\"purchaseID\":\"p1\"}"));

        // Port 1 refuses the connection, so the callback receives an HttpError and no response; an
        // empty body is still sent as a POST.
        Object[] refused = fetch("http://127.0.0.1:1/pay", new byte[0]);
        assertTrue(refused[0] instanceof HttpError);
        assertNull(refused[1]);
    }
}

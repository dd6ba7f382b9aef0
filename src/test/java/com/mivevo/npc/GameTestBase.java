/*
 * Runs the game's activity under Robolectric against a LocalServer, with fresh SDK statics each
 * test. Set-up nulls the static singletons and AppEnv's cached views by reflection, then binds the
 * server to the port of the app's server URL resource; tear-down stops it. Tests call launch to
 * build the activity, then await conditions read from Robolectric's captured log (logged, gameGot)
 * or from the server's request lines (serverGot). The main looper is idled as they go.
 */
package com.mivevo.npc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvobex.southeastasia.sdk.PelvoBex;
import com.pelvobex.southeastasia.sdk.c.DialogManager;
import com.pelvobex.southeastasia.sdk.c.NoticeDialog;
import com.pelvobex.southeastasia.sdk.c.PrivacyPolicyDialog;
import com.pelvobex.southeastasia.sdk.entity.PelvoBexData;
import com.pelvobex.southeastasia.sdk.util.AppEnv;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.scx.lib.SDKCenter;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.LocalServer;

/**
 * Each test is a fresh process: the SDKs' singletons are dropped and the server stand-in listens at
 * the settings' address.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected LocalServer server;
    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    @Before
    public void startServer() throws Exception {
        // Statics are cleared before anything is built, so an instance left by an earlier test in
        // the same Robolectric sandbox is not reused.
        newProcess();
        // The constructor throws IOException if the port is still taken, which fails set-up.
        server = new LocalServer(serverUrl());
    }

    @After
    public void stopServer() {
        // Stopping frees the port so the next test's server can bind it again.
        server.stop();
    }

    protected static void newProcess() throws Exception {
        Class<?>[] singletons = {SDKCenter.class, PelvoBex.class, PelvoBexData.class, DialogManager.class,
                NoticeDialog.class, PrivacyPolicyDialog.class, IapHelper.class};
        for (Class<?> type : singletons) {
            // Each listed class must declare a static field named exactly "instance"; otherwise
            // getDeclaredField throws NoSuchFieldException and set-up fails.
            clear(type, "instance");
        }
        clear(AppEnv.class, "toast");
        clear(AppEnv.class, "progressDialog");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null receiver works only for static fields; an instance field would throw
        // NullPointerException.
        field.set(null, null);
    }

    protected UnityPlayerActivity launch() {
        // setup() drives create, start, postCreate, resume and visible; idle then runs what those
        // posted to the main thread.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static String serverUrl() {
        return RuntimeEnvironment.getApplication().getString(R.string.pelvobex_url_server);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for thirty seconds at most. */
    protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // 1500 rounds of at least 20 ms give the thirty seconds. The condition is tested after
        // each idle, so callbacks posted from background threads have run.
        for (int i = 0; i < 1500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws AssertionError, ending the test with this text.
        fail("timed out waiting for " + what);
    }

    /** Whether one message under tag holds every part. */
    protected static boolean logged(String tag, String... parts) {
        // All parts must sit in one message; parts spread over several messages do not match. With
        // no parts, allMatch is true, so any message under the tag matches.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> java.util.Arrays.stream(parts).allMatch(item.msg::contains));
    }

    /** Whether the game's object received method(message). */
    protected static boolean gameGot(String method, String message) {
        // Builds the exact line the UnityPlayer class logs, such as "UnitySendMessage
        // obj.method(message)".
        return logged("Unity", "UnitySendMessage " + SDKCenter.UNITY_OBJECT + "." + method + "(" + message + ")");
    }

    protected boolean serverGot(String text) {
        // Each request line holds the path, its parameters and the reply, so text can match any of
        // them.
        return server.requests.stream().anyMatch(line -> line.contains(text));
    }
}

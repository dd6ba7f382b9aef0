package com.mivevo.npc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.LocalServer;

/**
 * The app's start under Robolectric, its host here: the server stand-in at the settings' address,
 * then UnityPlayerActivity with App through create, start and resume, printing the log, then closed.
 * Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        // Sends the log to standard output so the start can be read.
        ShadowLog.stream = System.out;
        LocalServer server = new LocalServer(RuntimeEnvironment.getApplication().getString(R.string.pelvobex_url_server));
        try {
            ActivityController<UnityPlayerActivity> app = Robolectric.buildActivity(UnityPlayerActivity.class);
            // Nothing is idled between these steps, so work posted during create runs only after
            // resume.
            app.create().start().resume().visible();
            shadowOf(Looper.getMainLooper()).idle();
            app.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}

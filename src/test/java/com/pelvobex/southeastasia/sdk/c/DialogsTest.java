/*
 * Shows two SDK dialogs on a launched activity. NoticeDialog runs its confirm callback once and
 * ignores a repeat show within a second. PrivacyPolicyDialog loads the privacy URL and reports
 * code 33 however it is closed.
 */
package com.pelvobex.southeastasia.sdk.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivevo.npc.GameTestBase;
import com.mivevo.npc.R;
import com.pelvobex.southeastasia.sdk.util.AppEnv;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DialogsTest extends GameTestBase {

    private static void aSecondLater() throws InterruptedException {
        // One millisecond over a second, so the next show falls past the window in which repeated
        // shows are dropped.
        Thread.sleep(1001);
    }

    @Test
    public void noticeDialogConfirmsAndDropsASecondShowWithinASecond() throws Exception {
        launch();
        List<String> confirmed = new ArrayList<>();
        NoticeDialog.getInstance().show(activity, () -> confirmed.add("first"));
        Dialog notice = ShadowDialog.getLatestDialog();
        NoticeDialog.getInstance().show(activity, () -> confirmed.add("dropped"));
        // An unchanged latest dialog means the repeat show built nothing, and its "dropped"
        // callback never runs.
        assertSame(notice, ShadowDialog.getLatestDialog());

        notice.findViewById(AppEnv.getViewId("tv_notice_btnsure")).performClick();
        assertFalse(notice.isShowing());
        assertEquals(List.of("first"), confirmed);

        aSecondLater();
        NoticeDialog.getInstance().show(activity, () -> confirmed.add("later"));
        assertNotSame(notice, ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyDialogLoadsThePageAndEachWayOutReports33() throws Exception {
        launch();
        List<Integer> codes = new ArrayList<>();
        Dialog last = null;
        // Three exits: the close icon, the confirm text, and cancel, as from the back key.
        for (String way : new String[]{"iv_privacy_close", "tv_privacy_sure", "cancel"}) {
            PrivacyPolicyDialog.getInstance().show(activity, true, (code, bundle) -> codes.add(code));
            Dialog page = ShadowDialog.getLatestDialog();
            // Each round must build a new dialog rather than reuse the last one.
            assertNotSame(last, page);
            last = page;
            assertEquals("اتفاقية المستخدم", ((TextView) page.findViewById(AppEnv.getViewId("tv_privacy_title"))).getText().toString());
            WebView web = page.findViewById(AppEnv.getViewId("wv_privacy_webview"));
            assertEquals(activity.getString(R.string.pelvobex_url_data_privacypolicy), shadowOf(web).getLastLoadedUrl());
            if (way.equals("cancel")) {
                page.cancel();
            } else {
                page.findViewById(AppEnv.getViewId(way)).performClick();
            }
            // Idling lets dismissal work posted to the main looper finish before isShowing is
            // read.
            idle();
            assertFalse(way, page.isShowing());
            // Waits past the one-second window so the next round's show is not dropped.
            aSecondLater();
        }
        assertEquals(List.of(33, 33, 33), codes);
    }
}

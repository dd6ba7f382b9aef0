/*
 * Tests the SDK's helpers directly under Robolectric, without GameTestBase or a server. Covered
 * are the device id and BSSID read from a shadowed WifiInfo, MD5 signing and query building, and
 * JSON round trips. AppEnv's toasts, progress dialog, broadcasts and resources are checked, along
 * with the locale and app-info codes. setUp initialises AppEnv and installs a fresh WifiInfo as
 * the WifiManager's connection info, which each test then edits.
 */
package com.pelvobex.southeastasia.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.pelvobex.southeastasia.sdk.entity.JsonResponse;
import com.pelvobex.southeastasia.sdk.entity.PelvoBexData;
import com.pelvobex.southeastasia.sdk.entity.UserInfo;
import com.pelvobex.southeastasia.sdk.extra.PelvoBexInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private Application app;
    private WifiInfo wifi;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppEnv.init(app);
        wifi = ShadowWifiInfo.newInstance();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    @Test
    public void deviceIdFallsBackFromTheMacToTheStoredUuid() {
        // Android reports this MAC when the real one is hidden, so the id is expected to fall back
        // to a stored UUID.
        shadowOf(wifi).setMacAddress("02:00:00:00:00:00");
        String uuid = ApiRequestHelper.getDeviceId();
        // 36 is the length of a UUID's text: 32 hex digits and 4 dashes.
        assertEquals(36, uuid.length());
        assertEquals(uuid, ApiRequestHelper.getDeviceId());
        // The file holds the UUID encrypted, as the next two checks show: the text differs, but it
        // decrypts to the id.
        String stored = FileStore.read(FileStore.getDefaultDir() + "pelvobex_ua_uuid_ul");
        assertNotEquals(uuid, stored);
        assertEquals(uuid, CryptoUtil.decrypt(stored));

        shadowOf(wifi).setMacAddress("a4:5e:60:00:11:22");
        // A real MAC wins over the stored UUID and comes back URL-encoded, each colon as %3A.
        assertEquals("a4%3A5e%3A60%3A00%3A11%3A22", ApiRequestHelper.getDeviceId());
    }

    @Test
    public void theFirstBssidSeenIsKept() {
        shadowOf(wifi).setBSSID("11:22:33:44:55:66");
        assertEquals("11:22:33:44:55:66", ApiRequestHelper.getBssid());
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:ff");
        assertEquals("aa:bb:cc:dd:ee:ff", ApiRequestHelper.getBssid());
        // getBssid follows the current value, while getLastBssid keeps the first one seen.
        assertEquals("11:22:33:44:55:66", ApiRequestHelper.getLastBssid());
    }

    @Test
    public void aSignParameterSignsTheQueryWithTheToken() {
        // The standard MD5 of "abc", which shows md5 returns lower-case hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtil.md5("abc"));
        PelvoBexInfo info = new PelvoBexInfo();
        info.setAppId(1001);
        info.setAppKey("key");
        PelvoBexData.getInstance().setAppinfo(info);
        PelvoBexData.getInstance().setPlayerAndServerInfo("acc1", "s1");
        String sign = ApiRequestHelper.getTokenSign("vc");
        // The sign is the MD5 of appId, account, server code, argument and appKey joined with no
        // separator: "1001" + "acc1" + "s1" + "vc" + "key".
        assertEquals(CryptoUtil.md5("1001acc1s1vckey"), sign);
        UserInfo user = new UserInfo();
        user.setNickname("a b&c");
        PelvoBexData.getInstance().setUserInfo(user);
        String query = ApiRequestHelper.buildQueryString("vc");
        // The & on both sides shows md5 is neither the first nor the last parameter.
        assertTrue(query.contains("&md5=" + sign + "&"));
        // The nickname is form-encoded: the space becomes + and & becomes %26.
        assertTrue(query, query.contains("&nickname=a+b%26c&"));
    }

    @Test
    public void userInfoAndJsonResponseKeepEveryFieldThroughJson() throws Exception {
        // updatetime is beyond int range, so a field narrowed to int would fail the comparison.
        JSONObject json = new JSONObject().put("result", 1).put("desc", "ok").put("updatetime", 1765500000000L).put("type", 2);
        for (String key : new String[]{"uid", "usercode", "userdesc", "token", "nickname", "avatarurl", "loginkey", "logintype",
                "clearPasswordFlg", "verify", "isdelete", "isAutoAssign", "password", "flag_updatepassword", "flag_updateemail",
                "fabebook_id", "google_id", "android_id", "serial_number"}) {
            // Each key gets its own value, so a dropped or swapped field shows up below.
            json.put(key, key + "-value");
        }
        UserInfo user = new UserInfo(json.toString());
        // The data makes two trips through toJson and the JSON constructor. Values are compared as
        // strings so Integer against Long does not matter.
        JSONObject back = new UserInfo(user.toJson()).toJson();
        for (String key : json.keySet()) {
            assertEquals(key, json.get(key).toString(), back.get(key).toString());
        }
        assertTrue(user.isSuccess());

        // Unparsable text gives default values instead of an exception: result 0, a null uid, not
        // successful.
        UserInfo broken = new UserInfo("not json");
        assertEquals(0, broken.getResult());
        assertNull(broken.getUid());
        assertFalse(broken.isSuccess());
        // Only result 1 counts as success.
        assertFalse(new JsonResponse(2, "two").isSuccess());
        JsonResponse response = new JsonResponse(new JsonResponse(1, "one").toJson().toString());
        assertTrue(response.isSuccess());
        assertEquals("one", response.getDesc());
    }

    @Test
    public void appEnvShowsToastsProgressAndSendsBroadcasts() throws Exception {
        AppEnv.showToastMessage("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppEnv.showProgressDialog(activity, "", "loading", false, true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A dialog whose show throws is planted in AppEnv's shared field; showProgressDialog is
        // expected to recover by building and showing a new one.
        ProgressDialog broken = new ProgressDialog(activity) {
            @Override
            public void show() {
                throw new IllegalStateException("window gone");
            }
        };
        Field shared = AppEnv.class.getDeclaredField("progressDialog");
        shared.setAccessible(true);
        shared.set(null, broken);
        AppEnv.showProgressDialog(activity, "", "again", false, true);
        ProgressDialog rebuilt = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertNotSame(broken, rebuilt);
        assertTrue(rebuilt.isShowing());
        AppEnv.dismissProgressDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Bundle extras = new Bundle();
        extras.putInt("APPAAME_CODE", 9);
        // The code goes under extra "APPAAME_CODE". When the extras already hold that key, their 9
        // is expected to win over the code 5.
        AppEnv.sendBroadcast("npc.RESULT", 5, app);
        AppEnv.sendBroadcastWithExtras("npc.RESULT", 5, app, extras);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(5, sent.get(0).getIntExtra("APPAAME_CODE", 0));
        assertEquals(9, sent.get(1).getIntExtra("APPAAME_CODE", 0));

        AppEnv.openAppSettings(activity);
        // openAppSettings is expected to start an intent whose data is "package:" plus the app's
        // id.
        assertEquals("package:com.mivevo.npc", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNotNull(AppEnv.getDrawable("pelvobex_close"));
        // An unknown drawable name gives null rather than an exception.
        assertNull(AppEnv.getDrawable("no_such_art"));
        assertEquals("1.0", AppEnv.getVersionName());
    }

    @Test
    public void localeAndAppInfoCodes() {
        Locale before = Locale.getDefault();
        try {
            // Taiwan and China keep their country (zh-tw, zh-cn), while France gives the language
            // alone.
            Locale.setDefault(Locale.TAIWAN);
            assertEquals("zh-tw", LocaleHelper.getLocaleCode());
            Locale.setDefault(Locale.CHINA);
            assertEquals("zh-cn", LocaleHelper.getLocaleCode());
            Locale.setDefault(Locale.FRANCE);
            assertEquals("fr", LocaleHelper.getLocaleCode());
        } finally {
            // The default locale is JVM-wide and would leak into later tests if left changed.
            Locale.setDefault(before);
        }
        assertTrue(LocaleHelper.isPackageInstalled(app, "com.mivevo.npc"));
        assertFalse(LocaleHelper.isPackageInstalled(app, "com.example.absent"));
        assertFalse(LocaleHelper.isPackageInstalled(app, ""));

        PelvoBexInfo info = new PelvoBexInfo();
        // The defaults are "en" and orientation 1; language 10 maps to "indo".
        assertEquals("en", info.getLanguageCur());
        info.setLanguage(10);
        assertEquals("indo", info.getLanguageCur());
        assertEquals(1, info.getScreenOrientation());
        info.setScreenOrientation(3);
        assertEquals(3, info.getScreenOrientation());
    }
}

/*
 * Builds the query string that describes the device, app and logged-in user, signs it with an MD5
 * digest, and passes it to RequestSender, returning whatever that call gives back. Device identity
 * comes from a fallback chain: the MAC, then a UUID kept encrypted in a file, then the system
 * serial property, then an ID built from Build field lengths. Session values are read from the
 * PelvoBexData singleton at call time. getBssid seeds a stored BSSID file that getLastBssid reads
 * back, so the two share on-disk state.
 */
package com.pelvobex.southeastasia.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;

import com.pelvobex.southeastasia.sdk.config.AppConstants;
import com.pelvobex.southeastasia.sdk.entity.PelvoBexData;

import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApiRequestHelper {
    private static final String tag = ApiRequestHelper.class.getSimpleName();

    /**
     * Overwritten with the sender's result on every buildQueryString call.
     */
    private static String signedParams;

    /**
     * Returns the manifest versionCode, or 0 when the package lookup throws NameNotFoundException;
     * the error is logged, not rethrown.
     */
    public static int getVersionCode(Context context) {
        int verCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);
            verCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(tag, e.toString());
        }
        return verCode;
    }
    /**
     * Used as the md5 field when buildQueryString gets a null sign_param. The six values are
     * joined with no separators, so changing their order changes the digest.
     */
    public static String getSignature() {

        String format = "%s%s%s%s%s%s";
        String sign = String.format(format,
                AppEnv.getMacAddress(),
                getDeviceId(),
                String.valueOf(PelvoBexData.getInstance().getAppId()),
                PelvoBexData.getInstance().getUserId(),
                PelvoBexData.getInstance().getLoginType(),
                PelvoBexData.getInstance().getAppKey());
        return CryptoUtil.md5(sign);
    }

    /**
     * Appends every field in a fixed order, signs the result, then returns what
     * RequestSender.sendRequest gives back rather than the query itself. Only nickname, device ID
     * and boot time go through StringEncoder.encode; the other values are appended raw, and a null
     * getter result appears as the text "null".
     */
    public static String buildQueryString(String sign_param) {
        ConnectivityManager conManager  = (ConnectivityManager)AppEnv.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo can return null when there is no connection; the net field below
        // then stays empty.
        NetworkInfo activeNetwork = conManager.getActiveNetworkInfo();

        StringBuilder result = new StringBuilder();
        // 设备ID
        result.append("sid=");
        result.append(getDeviceId());
        result.append("&dt=");
        result.append("50");
        // 设备制造商
        result.append("&mtype=");
        result.append(Build.MANUFACTURER);
        // 语言
        result.append("&lang=");
        result.append(LocaleHelper.getLocaleCode());
        // 网络环境
        result.append("&net=");
        // The type name is compared case-insensitively with "wifi": WIFI gives 1, MOBILE gives 2,
        // and no active network gives an empty value.
        result.append(activeNetwork != null ?
                // 1：WiFi；2：其他网络；无网络时为空
                "wifi".equalsIgnoreCase(activeNetwork.getTypeName()) ? "1" : "2" : "");
         // 设备识别码
        result.append("&mac=");
        result.append(AppEnv.getMacAddress());
        // 操作系统版本
        result.append("&osver=");
        result.append(Build.VERSION.RELEASE);
        // SDK版本
        result.append("&sdkver=");
        result.append("1.1.1.3");
        // SDK类型
        result.append("&sdktype=");
        result.append("4");
        result.append("&adtid=");
        result.append("");
        result.append("&token=");
        result.append(PelvoBexData.getInstance().getToken());
        result.append("&openid=");
        result.append("");

        // 游戏ID
        result.append("&pid=");
        result.append(PelvoBexData.getInstance().getAppId());
        result.append("&pt=");
        result.append("11");
        result.append("&ch=");
        result.append("10002055");
        // 客户端版本（即应用版本）
        result.append("&ver=");
        result.append(AppEnv.getVersionName());
        result.append("&uno=");
        result.append("");
        // 登录UserId
        result.append("&login=");
        result.append(PelvoBexData.getInstance().getUserId());
        result.append("&loginkey=");
        result.append(PelvoBexData.getInstance().getLoginKey());
        // 登录用户昵称
        result.append("&nickname=");
        result.append(StringEncoder.encode(PelvoBexData.getInstance().getNickName()));
        // 登录方式
        result.append("&mode=");
        result.append(PelvoBexData.getInstance().getLoginType());
        result.append("&isbbsbind=");
        result.append("");
        result.append("&usercode=");
        result.append(PelvoBexData.getInstance().getUsercode());
        // 登录用户token
        result.append("&usertoken=");
        result.append(PelvoBexData.getInstance().getToken());
        // 开机时间
        result.append("&sd=");
        result.append(StringEncoder.encode(getBootTime()));
        // uuid
        result.append("&uuid=");
        // getUuid creates and stores a UUID only when none is stored, so uuid and sq normally
        // carry the same value.
        result.append(getUuid());
        result.append("&sq=");
        result.append(getUuid());
        // bssid
        result.append("&bssid=");
        // getBssid must run before getLastBssid. On a first run it writes the current BSSID to
        // storage, so lbssid then returns that same value instead of an empty one.
        result.append(getBssid());
        // last bssid
        result.append("&lbssid=");
        result.append(getLastBssid());
        result.append("&logintype=");
        result.append(PelvoBexData.getInstance().getLoginType());

        result.append("&system=");
        result.append("Android");
        result.append("&fb_id=");
        result.append(PelvoBexData.getInstance().getFBid());
        result.append("&gg_id=");
        result.append(PelvoBexData.getInstance().getGGid());
        result.append("&android_id=");
        result.append(PelvoBexData.getInstance().getAndroidId());
        result.append("&versioncode=");
        result.append(getVersionCode(AppEnv.getAppContext()));
        result.append("&serial_number=");
        result.append(PelvoBexData.getInstance().getSerialNumber());

        // A null sign_param selects the device-based signature. Any non-null value, even an empty
        // one, selects getTokenSign, which mixes sign_param into the digest.
        if (sign_param == null) {
            result.append("&md5=" + getSignature());
        } else {
            result.append("&md5=" + getTokenSign(sign_param));
        }

        result.append("&ch-lang=");
        result.append(PelvoBexData.getInstance().getAppinfo().getLanguageCur());

        signedParams = RequestSender.sendRequest(result.toString());

        return signedParams;
    }

    /**
     * Each value is wrapped with CryptoUtil.encode. The list order is user id, server code,
     * nickname, server name, which differs from the argument order.
     */
    public static ArrayList<NameValuePair> buildUserParams(String appUserId, String appNickName, String appServerCode, String appServerName) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        // 用户ID
        params.add(new BasicNameValuePair("appuserid", CryptoUtil.encode(appUserId)));
        // 服务器code
        params.add(new BasicNameValuePair("appservercode", CryptoUtil.encode(appServerCode)));
        // 用户名
        params.add(new BasicNameValuePair("appnickname", CryptoUtil.encode(appNickName)));
        // 服务器名
        params.add(new BasicNameValuePair("appservername", CryptoUtil.encode(appServerName)));
        return params;
    }


    /**
     * Each step runs only while the current candidate is empty. The two placeholder MAC strings
     * also count as unusable for the first two steps. The chosen value is passed through
     * StringEncoder.encode before it is returned.
     */
    public static String getDeviceId() {
        String deviceId = AppEnv.getMacAddress();
        if (ObjectUtil.isEmpty(deviceId) || isInvalidMac(deviceId)) {
            deviceId = getUuid();
        }
        if (ObjectUtil.isEmpty(deviceId) || isInvalidMac(deviceId)) {
            deviceId = getSystemSerialNumber();
        }
        if (ObjectUtil.isEmpty(deviceId)) {
            deviceId = getPseudoDeviceId();
        }
        return StringEncoder.encode(deviceId);
    }

    /**
     * MD5 of app id, player id, server id, last user id, token, sign_param and app key, joined
     * with no separators. String.valueOf turns a null value into the text "null".
     */
    public static String getTokenSign(String sign_param) {
        String appId = String.valueOf(PelvoBexData.getInstance().getAppId());
        String lastId = String.valueOf(PelvoBexData.getInstance().getPlayerId());
        String lastServId = String.valueOf(PelvoBexData.getInstance().getServId());
        String lastUserId = String.valueOf(PelvoBexData.getInstance().getLastUserId());
        String token = String.valueOf(PelvoBexData.getInstance().getToken());
        String appKey = String.valueOf(PelvoBexData.getInstance().getAppKey());

        String format = "%s%s%s%s%s%s%s";
        String sign = String.format(format, appId, lastId, lastServId, lastUserId, token, sign_param, appKey);
        return CryptoUtil.md5(sign);
    }

    /**
     * Calls the static android.os.SystemProperties.get("ro.serialno") through reflection. Any
     * exception is swallowed and null is returned.
     */
    public static String getSystemSerialNumber() {
        String serialNumber = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            serialNumber = (String) get.invoke(systemProperties, "ro.serialno");
        } catch (Exception e) {
        }
        return serialNumber;
    }

    /**
     * Always holds two pairs in this order: v=3, then the given type.
     */
    public static ArrayList<NameValuePair> buildTypeParams(String type) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("v", "3"));
        params.add(new BasicNameValuePair("type", type));
        return params;
    }

    // 由设备构建信息各字段长度拼出的伪设备ID
    public static String getPseudoDeviceId() {
        // The string concatenation runs left to right, so the 13 single-digit remainders are
        // appended and never summed. The result is always 15 characters, for example "35" followed
        // by 7 when BOARD is "msm8998". Devices whose fields have the same lengths get the same
        // ID.
        return "35"
                + (Build.BOARD.length() % 10) + Build.BRAND.length() % 10
                + (Build.CPU_ABI.length() % 10) + Build.DEVICE.length() % 10
                + (Build.DISPLAY.length() % 10) + Build.HOST.length() % 10
                + (Build.ID.length() % 10) + Build.MANUFACTURER.length() % 10
                + (Build.MODEL.length() % 10) + Build.PRODUCT.length() % 10
                + (Build.TAGS.length() % 10) + Build.TYPE.length() % 10
                + (Build.USER.length() % 10);
    }

    /**
     * Matches only these exact strings. The first is the fixed value newer Android versions report
     * when the real MAC is hidden.
     */
    private static boolean isInvalidMac(String deviceId) {
        return deviceId.equals("02:00:00:00:00:00") || deviceId.equals("00:00:00:00:00:00");
    }

    /**
     * Boot time is the current wall clock minus elapsedRealtime, formatted in the default time
     * zone. For example, 12:00:00 with 3,600,000 ms since boot gives 11:00:00. Changing the device
     * clock shifts the result.
     */
    public static String getBootTime() {
        long ut = SystemClock.elapsedRealtime();
        Date time = new Date(System.currentTimeMillis() - ut);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        return formatter.format(time);
    }

    /**
     * Decrypts the stored UUID from the default directory. If it is missing or empty, createUuid
     * makes and stores a new one. Never returns null.
     */
    public static String getUuid() {
        String filePath = FileStore.getDefaultDir().concat("pelvobex_ua_uuid_ul");
        // 先读取文件内容
        String uuid = CryptoUtil.decrypt(FileStore.read(filePath));
        if (ObjectUtil.isEmpty(uuid)) {
            uuid = createUuid();
        }

        if (ObjectUtil.isEmpty(uuid)) {
            uuid = "";
        }

        return uuid;
    }

    /**
     * Returns the plain UUID even when the encrypted write fails. In that case the next getUuid
     * call finds nothing stored and creates a different UUID.
     */
    public static String createUuid() {
        String uuid = UUID.randomUUID().toString();
        String encryptedUuid = CryptoUtil.encrypt(uuid);
        try {
            FileStore.write(encryptedUuid, FileStore.getDefaultDir(), "pelvobex_ua_uuid_ul");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uuid;
    }

    /**
     * Returns the current Wi-Fi BSSID, or "" if it cannot be read. As a side effect it writes the
     * BSSID to storage only when nothing is stored yet, so the stored value stays the first one
     * recorded.
     */
    public static String getBssid() {
        String bssid = "";
        try {
            WifiManager wifi = (WifiManager)AppEnv.getAppContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            bssid = info.getBSSID();
        } catch (Exception e) {
        }

        // getBSSID can return null when Wi-Fi is not connected; the value is normalised to ""
        // here.
        if (ObjectUtil.isEmpty(bssid)) {
            bssid = "";
        }

        try {
            // 获取本地值
            String filePath1 = FileStore.getDefaultDir().concat("pelvobex_ua_ul");

            String bssidLocal1 = CryptoUtil.decrypt(FileStore.read(filePath1));
            // In dual mode both copies are written only when both are empty. If either copy holds
            // a value, neither file is touched.
            if (AppEnv.isDualMode()) {
                String filePath2 = FileStore.getSecondaryDir().concat(AppConstants.SUFFIX).concat("pelvobex_ua_ul");
                String bssidLocal2 = CryptoUtil.decrypt(FileStore.read(filePath2));

                if (ObjectUtil.isEmpty(bssidLocal1) && ObjectUtil.isEmpty(bssidLocal2)) {
                    String encryptedBssid = CryptoUtil.encrypt(bssid);
                    FileStore.write(encryptedBssid, FileStore.getDefaultDir(), "pelvobex_ua_ul");
                    FileStore.write(encryptedBssid, FileStore.getSecondaryDir().concat(AppConstants.SUFFIX), "pelvobex_ua_ul");
                }
            } else {
                if (ObjectUtil.isEmpty(bssidLocal1)) {
                    String encryptedBssid = CryptoUtil.encrypt(bssid);
                    FileStore.write(encryptedBssid, FileStore.getDefaultDir(), "pelvobex_ua_ul");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bssid;
    }
    /**
     * The default-directory value wins when it is non-empty. Otherwise the secondary copy is used
     * (dual mode only), and otherwise "". Exceptions from FileStore or CryptoUtil propagate to the
     * caller here, unlike in getBssid.
     */
    public static String getLastBssid() {
        // 获取本地值
        String filePath1 = FileStore.getDefaultDir().concat("pelvobex_ua_ul");

        String lastBssid = CryptoUtil.decrypt(FileStore.read(filePath1));
        String lastBssid2 = "";
        if (AppEnv.isDualMode()) {
            String filePath2 = FileStore.getSecondaryDir().concat(AppConstants.SUFFIX).concat("pelvobex_ua_ul");
            lastBssid2 = CryptoUtil.decrypt(FileStore.read(filePath2));
        }

        if (ObjectUtil.isNotEmpty(lastBssid)) {
            lastBssid2 = lastBssid;
        } else if (ObjectUtil.isEmpty(lastBssid2)) {
            lastBssid2 = "";
        }

        return lastBssid2;
    }
}

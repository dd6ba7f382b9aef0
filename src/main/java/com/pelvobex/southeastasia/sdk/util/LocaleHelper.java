/*
 * Produces the language code sent as lang. It takes the default locale's language and may add a
 * regional suffix from a lookup table that is built on first use; only Chinese has an entry. Also
 * checks whether a package is installed.
 */
package com.pelvobex.southeastasia.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Locale;

public class LocaleHelper {
    private static final String tag = LocaleHelper.class.getSimpleName();
    /**
     * Maps a language to its suffix table, keyed by country or "default". Stays null until
     * getLocaleCode first builds it.
     */
    private static HashMap<String, HashMap<String, String>> localeMap = null;

    /**
     * The country is looked up first, then "default". For example zh_TW gives "zh-tw", zh_CN has
     * no CN key and gives "zh-cn", and en_US has no table and stays "en".
     */
    public static String getLocaleCode() {
        if (ObjectUtil.isEmpty(localeMap)) {
            initLocaleMap();
        }

        String lang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        // 为部分语言补充地区后缀
        HashMap<String, String> languageList = localeMap.get(lang);
        if (ObjectUtil.isNotEmpty(languageList)) {
            if (languageList.containsKey(country)) {
                lang += "-" + languageList.get(country);
            } else if (languageList.containsKey("default")) {
                lang += "-" + languageList.get("default");
            }
        }

        return lang;
    }

    /**
     * A null or empty name returns false. GET_UNINSTALLED_PACKAGES also matches apps that were
     * uninstalled but kept their data.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)){
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e){
            return false;
        }
    }

    /**
     * Replaces the whole table, so a repeated call rebuilds the same contents.
     */
    public static void initLocaleMap() {
        localeMap = new HashMap<String, HashMap<String, String>>();

        //中文：台湾地区传递zh-tw，未匹配的地区默认传递zh-cn
        HashMap<String, String> zhLanguage = new HashMap<String, String>();
        zhLanguage.put("default", "cn");
        zhLanguage.put("HANS", "cn");

        zhLanguage.put("HANT", "tw");
        zhLanguage.put("TW", "tw");
        localeMap.put("zh", zhLanguage);
    }
}

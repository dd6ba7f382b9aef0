/*
 * Static helpers for emptiness and null tests across common container types, and for resource id
 * lookups by name. Each lookup passes a fixed resource type to Resources.getIdentifier within the
 * given package, which returns 0 when no such resource exists.
 */
package com.pelvobex.southeastasia.sdk.util;

import android.content.Context;

import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;

/**
 * Emptiness checks and resource ids looked up by name.
 */
public class ObjectUtil {

    /**
     * Null, an empty String, JSONObject, Map or Collection count as empty; any other object does not.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof String) {
            // Only the length counts, so " " is not empty.
            return ((String) obj).length() == 0;
        } else if (obj instanceof JSONObject) {
            // Counts keys, so {} is empty.
            return ((JSONObject) obj).length() == 0;
        } else if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        } else if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        // Every other type, arrays included, is never empty, even an array of length zero.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Always 0.
     */
    public static int getDefaultInt() {
        return 0;
    }

    private static int getIdentifier(Context context, String packageName, String name, String type) {
        // Reorders the arguments into getIdentifier's order of name, type and package.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static int getRawId(Context context, String packageName, String name) {
        // For example, getRawId(ctx, pkg, "intro") looks up pkg:raw/intro.
        return getIdentifier(context, packageName, name, "raw");
    }

    public static int getDrawableId(Context context, String packageName, String name) {
        return getIdentifier(context, packageName, name, "drawable");
    }

    public static int getStringId(Context context, String packageName, String name) {
        return getIdentifier(context, packageName, name, "string");
    }

    public static int getStyleId(Context context, String packageName, String name) {
        return getIdentifier(context, packageName, name, "style");
    }

    public static int getAnimId(Context context, String packageName, String name) {
        return getIdentifier(context, packageName, name, "anim");
    }

    public static int getColorId(Context context, String packageName, String name) {
        return getIdentifier(context, packageName, name, "color");
    }

    public static int getIdId(Context context, String packageName, String name) {
        return getIdentifier(context, packageName, name, "id");
    }

    public static int getLayoutId(Context context, String packageName, String name) {
        return getIdentifier(context, packageName, name, "layout");
    }
}

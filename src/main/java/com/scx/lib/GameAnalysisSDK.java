package com.scx.lib;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * An analysis service: SDKCenter.commitAnalysis fills the event and runs commitInMainThread;
 * SDKCenter.commitPurchaseOk reports a finished purchase.
 */
public abstract class GameAnalysisSDK extends BaseSDK {
    /**
     * The event type SDKCenter.commitAnalysis stores in m_type; a value other than these three
     * makes eventName return null and every isXAnalysis false.
     */
    public static final int ANALYSIS_LOGIN = 1;
    public static final int ANALYSIS_REGISTER = 2;
    public static final int ANALYSIS_LEVEL_UP = 3;

    public static final String CurrencyAmount = "CurrencyAmount";
    public static final String OrderId = "OrderId";
    public static final String PayType = "PayType";

    protected int m_type;
    protected int m_level;
    protected String m_accountId;
    protected String m_accountName;
    protected String m_server;
    protected String m_serverName;
    /**
     * SDKCenter.commitAnalysis and commitPurchaseOk replace this with the caller's Bundle, which
     * may be null, so readers must go through getOtherInfo.
     */
    protected Bundle m_otherInfo = new Bundle();

    /**
     * Runs later on the main thread, posted by SDKCenter.commitAnalysis after it has set the
     * fields.
     */
    public abstract void commitInMainThread();

    public abstract void commitPurchaseOk(Bundle bundle);

    public boolean isLoginAnalysis() {
        return m_type == ANALYSIS_LOGIN;
    }

    public boolean isRegisterAnalysis() {
        return m_type == ANALYSIS_REGISTER;
    }

    public boolean isLevelUpAnalysis() {
        return m_type == ANALYSIS_LEVEL_UP;
    }

    /**
     * The event's name by precedence: "level_up", then "login", then "register"; null for none.
     */
    protected String eventName() {
        return isLevelUpAnalysis() ? "level_up" : isLoginAnalysis() ? "login" : isRegisterAnalysis() ? "register" : null;
    }

    /**
     * The event's account, server and level, as the analysis services take them.
     */
    protected Map<String, Object> eventValues() {
        Map<String, Object> values = new HashMap<>();
        values.put("account_id", m_accountId);
        values.put("server", m_server);
        // Level goes in as an Integer, while the other values are Strings or null.
        values.put("level", m_level);
        return values;
    }

    /**
     * A finished purchase's amount and order id, as the analysis services take them.
     */
    protected Map<String, Object> purchaseValues() {
        Map<String, Object> values = new HashMap<>();
        // Both keys are always present; a missing entry or a null bundle maps to null.
        values.put("amount", getOtherInfo(CurrencyAmount));
        values.put("order_id", getOtherInfo(OrderId));
        return values;
    }

    /**
     * The event's other info under key, or null.
     */
    public String getOtherInfo(String key) {
        return m_otherInfo == null ? null : m_otherInfo.getString(key);
    }
}

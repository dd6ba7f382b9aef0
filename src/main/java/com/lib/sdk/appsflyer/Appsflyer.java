/*
 * Reports game analytics to AppsFlyer as named events, each with a map of values: level-ups,
 * logins, registrations and completed purchases. commitInMainThread asks inherited predicates
 * which kind of analysis is pending and sends one matching event. commitPurchaseOk builds a
 * purchase event from order details read through getOtherInfo. initAppsflyer starts the library's
 * tracking for the application with a given key.
 */
package com.lib.sdk.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.scx.lib.GameAnalysisSDK;
import com.scx.lib.SDKCenter;

import java.util.HashMap;
import java.util.Map;

public class Appsflyer extends GameAnalysisSDK
{

    /**
     * Left empty; startup happens through initAppsflyer instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, final Activity act)
    {
    }

    @Override
    public void commitInMainThread()
    {
        // Checked in order level-up, login, register; at most one event is sent per call, and none
        // if no predicate holds.
        if (isLevelUpAnalysis())
        {
            String accountId = SDKCenter.account().getAccountId();
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_level", m_level);
            // The account id string is sent under af_score, next to the level from m_level.
            eventValue.put("af_score", accountId);
            AppsFlyerLib.getInstance().trackEvent(getGameActivity(), "af_level_achieved", eventValue);
        } else if (isLoginAnalysis())
        {
            String accountId = SDKCenter.account().getAccountId();
            // The customer user id is set before the event is tracked, so the login is tied to
            // this account.
            AppsFlyerLib.getInstance().setCustomerUserId(accountId);
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_login", "af_login");
            AppsFlyerLib.getInstance().trackEvent(getGameActivity(), "af_login", eventValue);
        } else if (isRegisterAnalysis())
        {
            String accountId = SDKCenter.account().getAccountId();
            AppsFlyerLib.getInstance().setCustomerUserId(accountId);
            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_registration_method", "af_registration_method");
            AppsFlyerLib.getInstance().trackEvent(getGameActivity(), "af_complete_registration", eventValue);
        }
    }

    @Override
    public void commitPurchaseOk(Bundle bundle)
    {
        Map<String, Object> eventValue = new HashMap<>();
        //1. The revenue (help the app measure revenue)
        String price = getOtherInfo(CurrencyAmount);
        // A missing amount becomes "0", so af_revenue is always present as a string.
        if (price == null)
            price = "0";
        eventValue.put("af_revenue", price);
        //2. Content type of the purchase
        String payType = getOtherInfo(PayType);
        if (payType == null)
            payType = "1";
        eventValue.put("af_content_type", payType);
        // The order id is stored as returned; a HashMap accepts null.
        eventValue.put("af_content_id", getOtherInfo(OrderId));
        // The currency is fixed to USD whatever the amount's source.
        eventValue.put("af_currency", "USD");
        AppsFlyerLib.getInstance().trackEvent(getGameActivity(), "af_purchase", eventValue);
    }

    /*\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/
             *                                  public function extern
             \^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^/\^*/
    public void initAppsflyer(Application application, String key)
    {
        AppsFlyerLib.getInstance().startTracking(application, key);
    }

}

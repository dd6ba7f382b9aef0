/*
 * Each time the configuration changes, the application calls PelvoBex setLanguage again with the
 * fixed value 13.
 */
package com.mivevo.npc;

import android.app.Application;
import android.content.res.Configuration;

import com.pelvobex.southeastasia.sdk.PelvoBex;

public class App extends Application {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PelvoBex.getInstance().setLanguage(getApplicationContext(), 13);
    }
}

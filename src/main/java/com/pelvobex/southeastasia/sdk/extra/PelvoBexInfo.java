/*
 * Holds the host app's SDK settings: the launching activity with its application context, plus
 * IDs, keys and display options set through setters. Two getters turn stored numbers into usable
 * values. getLanguageCur maps a language code to a short tag, and getScreenOrientation limits the
 * orientation to 1 through 4.
 */
package com.pelvobex.southeastasia.sdk.extra;

import android.app.Activity;
import android.content.Context;

public class PelvoBexInfo {

	private Activity activity;
	
	private Context ctx;

	private String appGuid;

	private String appKey = "";
	
	private int appId = 0;

	private String flurry;

	private String base64EncodedPublicKey;
	
	private int language = 0;
	
	private int screenOrientation = 0;
	
	private String facebookId;// 	Facebook appId
	
	public PelvoBexInfo() {
		
	}

	/**
	 * Keeps the application context as well as the activity. A null activity throws here.
	 */
	public PelvoBexInfo(Activity activity) {
		this.activity = activity;
		this.ctx = activity.getApplicationContext();
	}

	public Activity getActivity() {
		return activity;
	}

	public String getAppGuid() {
		return appGuid;
	}

	public int getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getBase64EncodedPublicKey() {
		return base64EncodedPublicKey;
	}

	public Context getCtx() {
		return ctx;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public String getFlurry() {
		return flurry;
	}

	public int getLanguage() {
		return language;
	}
	
	/**
	 * Codes 5 to 13 each map to one tag. Any other value, including the default 0, falls back to
	 * "en", the same tag as code 5.
	 */
	public String getLanguageCur() {
		int lan = getLanguage();
		if (lan == 5) {
			return "en";
		} else if (lan == 6) {
			return "ja";
		} else if (lan == 7) {
			return "kr";
		} else if (lan == 8) {
			return "tw";
		} else if (lan == 9) {
			return "zh";
		} else if (lan == 10) {
			return "indo";
		} else if (lan == 11) {
			return "dai";
		} else if (lan == 12) {
			return "vie";
		} else if (lan == 13) {
			return "ar";
		} else {
			return "en";
		}
	}

	public int getScreenOrientation() {
		// Only 1 through 4 pass through unchanged. The default 0 or any other value returns 1, so
		// an unset orientation reads as 1.
		if (screenOrientation == 1 || screenOrientation == 2 || screenOrientation == 3 || screenOrientation == 4) {
			return screenOrientation;
		}
		return 1;
	}

	public void setAppGuid(String appGuid) {
		this.appGuid = appGuid;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setBase64EncodedPublicKey(String base64EncodedPublicKey) {
		this.base64EncodedPublicKey = base64EncodedPublicKey;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public void setFlurry(String flurry) {
		this.flurry = flurry;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}
	
}

/*
 * Offers static helpers that all work against one application Context stored by init. They cover
 * resource lookups by name, formatted strings, a shared toast, a shared progress dialog,
 * broadcasts, the app settings screen, the version name, the Wi-Fi MAC address and a storage
 * check. init must run before any helper that reaches getAppContext, because those helpers
 * dereference the stored context. The toast and the progress dialog are each created once, kept in
 * static fields and reused, so a later call replaces what an earlier one showed.
 */
package com.pelvobex.southeastasia.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.pelvobex.southeastasia.sdk.PelvoBex;

import java.io.File;

public class AppEnv {

	private static final String logTag = AppEnv.class.getSimpleName();

	private static Context appContext;

	private static Toast toast;

	private static ProgressDialog progressDialog;

	/**
	 * 通过字符串获取资源ID（在res/raw下的文件）
	 * 
	 * @param p_sName
	 * @return
	 */
	public static int getRawId(String p_sName) {
		// This and the other by-name lookups pass the application context's own package name to
		// ObjectUtil.
		return ObjectUtil.getRawId(AppEnv.getAppContext(), AppEnv.getAppContext().getPackageName(), p_sName);
	}

	public static Context getAppContext() {
		// A missing init is only logged. Null is still returned, and callers that use it at once
		// throw NullPointerException.
		if (ObjectUtil.isNull(appContext)) {
			String warning = "MUST BE CALL 'AppEnv.init(Context)' IN YOUR ACTIVITY BEFORE USE 'AppEnv.getAppContext()'";
			Logger.log(logTag, warning);
		}
		return appContext;
	}

	public static String getString(int resid) {
		return getAppContext().getString(resid);
		
	}

	/**
	 * Formatting failures, such as an unknown resource id, are printed, and the toast is skipped.
	 */
	private static void showToastWithDuration(int duration, int resid, Object... args) {
		try {
			String toastMsg = getFormattedString(resid, args);
			showToastText(duration, toastMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void showToast(int resid, Object... args) {
		showToastWithDuration(Toast.LENGTH_SHORT, resid, args);
	}

	private static int cachedInt = ObjectUtil.getDefaultInt();

	public static void init(Context context) {
		// A null context is accepted and only logged.
		appContext = context;
		if (appContext == null) {
			Log.d(logTag,"sApplicationContext======为空");
		}else {
			Log.d(logTag,appContext.toString()+"======不为空");
		}
	}

	public static void showProgressDialogById(Context context,int resId) {
		
		// Shows a dialog with no title and a fixed, not spinning, progress state that the user can
		// cancel.
		showProgressDialog(context,"", getString(resId), false, true);
	}
	public static void showProgressDialog(Context context,String title, String message, boolean indeterminate, boolean cancelable) {
		showProgressDialogInternal(context,title, message, indeterminate, cancelable, true);
	}

	private static float density = -1;

	// 显示失败时重建对话框并重试一次
	private static void showProgressDialogInternal(Context context, String title, String message, boolean indeterminate, boolean cancelable,
			boolean reCreate) {
		// A null context makes the whole call do nothing.
		if(ObjectUtil.isNotNull(context)){
			try {
				// The shared dialog is dismissed before it is reconfigured and shown again. It
				// stays bound to the context it was first created with, so a later call with
				// another context reuses it until a failure sets it to null.
				getProgressDialog(context).dismiss();
				getProgressDialog(context).setTitle(title);
				getProgressDialog(context).setMessage(message);
				getProgressDialog(context).setIndeterminate(indeterminate);
				getProgressDialog(context).setCancelable(cancelable);
				getProgressDialog(context).show();
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressDialog();
				progressDialog = null;
				// The retry passes false, so a second failure is printed and stops there instead
				// of recursing.
				if (reCreate) {
					showProgressDialogInternal(context,title, message, indeterminate, cancelable, false);
				}
			}
		}
		
	}

	public static void showToastMessage(CharSequence toastMsg) {
		showToastText(Toast.LENGTH_SHORT, toastMsg);
	}

	private static void showToastText(int duration, CharSequence toastMsg) {
		try {
			// One Toast is reused, so a new message replaces the text of one still on screen
			// instead of queueing behind it.
			Toast toast = getToast();

			if (ObjectUtil.isNotNull(toast)) {
				toast.setText(toastMsg);
				toast.setDuration(duration);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendBroadcast(String action, int code, Context context) {

		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("APPAAME_CODE", code);
		context.sendBroadcast(intent);
	}
	/**
	 * 发射结果数据回去，取得数据根据由broadcast发送过去的code来处理
	 * 
	 * @param action
	 */
	public static final void sendBroadcastWithExtras(String action, int code, Context context, Bundle bundle) {

		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("APPAAME_CODE", code);
		// The bundle is copied in after the code, so a bundle entry named APPAAME_CODE would
		// replace it.
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

	public static Drawable getDrawable(String drawableName) {
		Drawable drawable = null;
		try {
			int id = getDrawableId(drawableName);
			// Only positive ids are loaded. Otherwise, or on any exception, null is returned.
			if (id > 0) {
				drawable = getAppContext().getResources().getDrawable(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return drawable;

	}

	public static String getFormattedString(int resid, Object... args) {

		return getAppContext().getString(resid, args);

	}

	public static void dismissProgressDialog() {
		try {
			if (ObjectUtil.isNotNull(progressDialog)) {
				// Clearing the field makes the next show create a fresh dialog.
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getEmptyString() {

		return "";
	}

	/**
	 * 转到系统应用程序设置界面
	 * 
	 * @param context
	 */
	public static void openAppSettings(Context context) {
		int currentapiVersion = Build.VERSION.SDK_INT;
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		String key = "com.android.settings.ApplicationPkgName";
		// From API 9 on, the details screen is opened by action with a package: URI. Older
		// releases open the settings InstalledAppDetails activity directly, passing the package
		// under "pkg" on API 8 and under the longer key otherwise.
		if (currentapiVersion >= Build.VERSION_CODES.GINGERBREAD) {
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.fromParts("package", PelvoBex.getPackageName(), null);
			intent.setData(uri);
		} else {
			if (currentapiVersion == Build.VERSION_CODES.FROYO) {
				key = "pkg";
			}
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra(key, PelvoBex.getPackageName());
		}

		context.startActivity(intent);
	}

	/**
	 * 通过字符串获取drawable资源ID
	 * 
	 * @param p_sName
	 * @return
	 */
	public static int getDrawableId(String p_sName) {
		return ObjectUtil.getDrawableId(AppEnv.getAppContext(), AppEnv.getAppContext().getPackageName(), p_sName);
	}

	/**
	 * 通过字符串获取string资源ID
	 * 
	 * @param p_sName
	 * @return
	 */
	public static int getStringId(String p_sName) {
		return ObjectUtil.getStringId(AppEnv.getAppContext(), AppEnv.getAppContext().getPackageName(), p_sName);
	}

	private static ProgressDialog getProgressDialog(Context context){
		if(progressDialog == null){
			// ProgressDialog.show displays the new dialog at once with empty text. The caller then
			// dismisses and refills it.
			progressDialog = ProgressDialog.show(context, "", "",false, true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		return progressDialog;
	}
	
	/**
	 * 通过字符串获取资源ID（在res/styles下的文件）
	 * 
	 * @param p_sName
	 * @return
	 */
	public static int getStyleId(String p_sName) {

		return ObjectUtil.getStyleId(AppEnv.getAppContext(), AppEnv.getAppContext().getPackageName(), p_sName);
	}

	private static int[] cachedIntArray = null;
	
	private static Paint paint = null;
	
	/**
	 * 获取程序版本号
	 * 
	 * @return String
	 */
	public static String getVersionName() {
		String versionName = "";
		try {
			PackageManager manager = getAppContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(AppEnv.getAppContext().getPackageName(), 0);
			// Returns "" when the package lookup throws.
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}
	/**
	 * 是否为Debug模式，总是返回false
	 * @return
	 */
	public static boolean isDebugMode() {
		return false;
	}

	public static int getAnimId(String p_sName) {
		return ObjectUtil.getAnimId(AppEnv.getAppContext(), AppEnv.getAppContext().getPackageName(), p_sName);
	}

	public static int getColorId(String p_sName) {
		return ObjectUtil.getColorId(AppEnv.getAppContext(), AppEnv.getAppContext().getPackageName(),p_sName);
	}

	private static Toast getToast() {
		if (toast == null) {
			toast = Toast.makeText(getAppContext(), "", Toast.LENGTH_SHORT);
		}
		return toast;
	}

	public static int getViewId(String p_sName) {
		return ObjectUtil.getIdId(AppEnv.getAppContext(), AppEnv.getAppContext().getPackageName(), p_sName);
	}

	public static int getLayoutId(String p_sName) {
		return ObjectUtil.getLayoutId(AppEnv.getAppContext(), AppEnv.getAppContext().getPackageName(), p_sName);
	}

	/**
	 * The Wi-Fi MAC address, or "" when it cannot be read.
	 */
	public static String getMacAddress() {
		try {
			WifiManager wifi = (WifiManager) getAppContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Whether the secondary store is mounted and writable, so values are kept there too.
	 */
	public static boolean isDualMode() {
		// The && short-circuits, so the secondary directory is only checked when external storage
		// reports MEDIA_MOUNTED. Both must hold for the result to be true.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& new File(FileStore.getSecondaryDir()).canWrite();
	}
}

/*
 * Shows a popup with a title and a WebView that loads the privacy policy URL from a string
 * resource, and tells an OnProcessListener when the user leaves it. A shared instance keeps the
 * current dialog, the listener and the views found in createView. show() builds the view first and
 * only then fills titleView and webView, which depend on it. Calls within minInterval of the last
 * accepted show are dropped, and the close icon and the confirm button both report code 33 before
 * dismissing.
 */
package com.pelvobex.southeastasia.sdk.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.southeastasia.sdk.listener.OnProcessListener;
import com.pelvobex.southeastasia.sdk.util.AppEnv;
import com.pelvobex.southeastasia.sdk.util.ObjectUtil;

public class PrivacyPolicyDialog implements View.OnClickListener {

    public static PrivacyPolicyDialog instance;

    private PopupDialog dialog;
    private OnProcessListener processListener;

    private long lastShowTime;
    private long minInterval = 1000;

    public static PrivacyPolicyDialog getInstance() {
        if (instance == null) {
            instance = new PrivacyPolicyDialog();
        }
        return instance;
    }

    private TextView titleView;
    private WebView webView;

    public void show(Context context, boolean canceledOnTouchOutside, OnProcessListener listener) {
        long current = ObjectUtil.currentTimeMillis();
        // This is the same 1000 ms throttle as NoticeDialog, and a dropped call keeps the previous
        // listener and dialog.
        if (current - lastShowTime > minInterval) {
            lastShowTime = current;

            dialog = new PopupDialog(context, listener);
            // When true, an outside touch can close the dialog without passing through onClick, so
            // this class sends no finishProcess in that case.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            this.processListener = listener;

            View view = createView(context);
            DialogManager.getInstance().show(view, dialog);

            titleView.setText("اتفاقية المستخدم");
            webView.loadUrl(AppEnv.getString(AppEnv.getStringId("pelvobex_url_data_privacypolicy")));
        }
    }

    private void dismissDialog() {
        DialogManager.getInstance().dismiss(dialog);
    }

    private View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = inflater.inflate(AppEnv.getLayoutId("layout_privacypolicy_dialog"), null);

        ImageView iv_back = layoutView.findViewById(AppEnv.getViewId("iv_privacy_close"));
        TextView tv_sure = layoutView.findViewById(AppEnv.getViewId("tv_privacy_sure"));
        titleView = layoutView.findViewById(AppEnv.getViewId("tv_privacy_title"));
        webView = layoutView.findViewById(AppEnv.getViewId("wv_privacy_webview"));

        iv_back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        return layoutView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The close icon and confirm button are handled identically, and the listener is told
        // before the dialog is dismissed, the reverse of NoticeDialog's order.
        if (id == AppEnv.getViewId("iv_privacy_close")) {
            if (processListener != null) {
                processListener.finishProcess(33, null);
            }
            dismissDialog();
        } else if (id == AppEnv.getViewId("tv_privacy_sure")) {
            if (processListener != null) {
                processListener.finishProcess(33, null);
            }
            dismissDialog();
        }
    }
}

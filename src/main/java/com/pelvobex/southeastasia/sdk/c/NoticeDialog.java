/*
 * Shows a single-button notice popup through DialogManager and reports the button press to a
 * ConfirmListener. One shared instance holds the current dialog and listener. show() ignores calls
 * that arrive within minInterval of the last accepted one, and onClick dismisses the dialog before
 * calling onConfirm.
 */
package com.pelvobex.southeastasia.sdk.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvobex.southeastasia.sdk.util.AppEnv;
import com.pelvobex.southeastasia.sdk.util.ObjectUtil;

public class NoticeDialog implements View.OnClickListener {

    public static NoticeDialog instance;
    private ConfirmListener listener;
    private PopupDialog dialog;
    private long lastShowTime;
    private long minInterval = 1000;

    public static NoticeDialog getInstance() {
        if (instance == null) {
            instance = new NoticeDialog();
        }
        return instance;
    }

    public void show(Context context, ConfirmListener listener) {
        long current = ObjectUtil.currentTimeMillis();
        // With lastShowTime at 5000, a call at 5800 is dropped because 800 is not over 1000, and
        // it leaves the old listener in place, while a call at 6001 is shown.
        if (current - lastShowTime > minInterval) {
            lastShowTime = current;

            // A new PopupDialog replaces the field on each accepted call, so dismissDialog only
            // closes the latest one.
            dialog = new PopupDialog(context);

            View view = createView(context);
            DialogManager.getInstance().show(view, dialog);

            this.listener = listener;
        }
    }

    private void dismissDialog() {
        DialogManager.getInstance().dismiss(dialog);
    }

    private View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutView = inflater.inflate(AppEnv.getLayoutId("layout_notice_dialog"), null);

        TextView tv_noticesure = layoutView.findViewById(AppEnv.getViewId("tv_notice_btnsure"));
        tv_noticesure.setOnClickListener(this);

        return layoutView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppEnv.getViewId("tv_notice_btnsure")) {
            dismissDialog();
            listener.onConfirm();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}

/*
 * Keeps a list of the dialogs shown through show so that dismissAll, called from PelvoBex.finish,
 * can close them. The instance is created lazily, without locking.
 */
package com.pelvobex.southeastasia.sdk.c;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the SDK's dialogs and keeps those on screen, so that they can all be closed.
 */
public class DialogManager {

    private static DialogManager instance;
    private final List<Dialog> showing = new ArrayList<>();

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void show(View view, Dialog dialog) {
        dialog.setContentView(view);
        dialog.show();
        // Added after showing. A dialog shown twice is listed twice, and each dismiss removes only
        // its first entry.
        showing.add(dialog);
    }

    public void dismiss(Dialog dialog) {
        showing.remove(dialog);
        // Only a dialog still on screen is dismissed, so closing one twice does no harm.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissAll() {
        // Loops over a copy, because dismiss removes entries from showing.
        for (Dialog dialog : new ArrayList<>(showing)) {
            dismiss(dialog);
        }
    }
}

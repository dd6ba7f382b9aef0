package com.pelvobex.southeastasia.sdk.c;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.pelvobex.southeastasia.sdk.listener.OnProcessListener;

/**
 * The SDK's untitled dialog; a cancel reports 33 to the listener it was given.
 */
public class PopupDialog extends Dialog {

    public PopupDialog(Context context) {
        this(context, null);
    }

    public PopupDialog(Context context, final OnProcessListener listener) {
        super(context);
        // Must run before any content is set; DialogManager.show sets the view later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (listener != null) {
            // Only a cancel, such as Back, reports 33; a plain dismiss reports nothing.
            setOnCancelListener(dialog -> listener.finishProcess(33, null));
        }
    }
}

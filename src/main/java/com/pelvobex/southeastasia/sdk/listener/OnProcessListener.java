/*
 * The callback through which PelvoBex operations report a result code and a bundle, which is often
 * null.
 */
package com.pelvobex.southeastasia.sdk.listener;

import android.os.Bundle;

public interface OnProcessListener {
    void finishProcess(int resultCode, Bundle bundle);
}

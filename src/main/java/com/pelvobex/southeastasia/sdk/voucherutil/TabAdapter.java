/*
 * Contract the tab strips rebuild from: getCount tabs, each created by getView.
 */
package com.pelvobex.southeastasia.sdk.voucherutil;

import android.view.View;

public abstract class TabAdapter {
	public abstract View getView(int index);	
	public abstract int getCount();
	
}

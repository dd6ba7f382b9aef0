package com.lib.sdk.pelvobex_middle_east;

import android.os.Bundle;

import com.pelvobex.southeastasia.sdk.PelvoBex;
import com.scx.lib.GameAnalysisSDK;

public class PelvobexOverseaAnalysis extends GameAnalysisSDK {

	@Override
	public void commitPurchaseOk(Bundle data) {
	}

	@Override
	public void commitInMainThread() {
		// Player and server info go to PelvoBex only for login-analysis commits.
		if (isLoginAnalysis()) {
			PelvoBex.getInstance().setPlayerAndServerInfo(m_accountId,m_accountName, m_server, m_serverName);
		}
	}
}

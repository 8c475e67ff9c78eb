// Stand-in for the Cyvenor Exchanger SDK's listener of its full-screen and finish-screen ads.
package com.cyvenor;

import android.app.Activity;

public interface ExchangerListener {
	public void onStartWaiting(Activity activity);

	public void onShow(Activity activity);

	public void onShowNotPossible(Activity activity, int errorCode);

	public void onDismiss(Activity activity, int type);
}

// Stand-in for the Cyvenor Exchanger ad SDK: there is never an ad to show, so each request ends
// in onShowNotPossible, and the finish screen just finishes the activity.
package com.cyvenor;

import android.app.Activity;

public class Exchanger {

	/** The error code passed to onShowNotPossible: no ad is available. */
	public static final int NO_AD = 1;

	public static void start(Activity activity, String applicationCode, boolean testMode) {
	}

	public static void showFullScreen(Activity activity, ExchangerListener listener) {
		if (listener != null) {
			listener.onStartWaiting(activity);
			listener.onShowNotPossible(activity, NO_AD);
		}
	}

	public static void showFinishScreen(Activity activity, ExchangerListener listener) {
		if (listener != null) {
			listener.onShowNotPossible(activity, NO_AD);
		}
		activity.finish();
	}
}

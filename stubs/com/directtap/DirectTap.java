// Stand-in for the DirectTap icon-ad SDK: the overlay request is only logged, no icons are shown.
package com.directtap;

import android.app.Activity;
import android.util.Log;

/**
 * Each setter stores its value and returns the same Icon, so the calls chain before showOverlay.
 */
public class DirectTap {

	public static class Icon {
		private final Activity activity;
		private int size, number, orientation, position;

		public Icon(Activity activity) {
			this.activity = activity;
		}

		public Icon setIconSize(int size) {
			this.size = size;
			return this;
		}

		public Icon setIconNumber(int number) {
			this.number = number;
			return this;
		}

		public Icon setIconOrientation(int orientation) {
			this.orientation = orientation;
			return this;
		}

		public Icon setIconPosition(int position) {
			this.position = position;
			return this;
		}

		public void showOverlay() {
			Log.d("DirectTap", "overlay on " + activity.getLocalClassName() + ": size=" + size
					+ " number=" + number + " orientation=" + orientation + " position=" + position);
		}
	}
}

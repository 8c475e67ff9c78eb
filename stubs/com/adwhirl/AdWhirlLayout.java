// Stand-in for the AdWhirl ad mediation SDK's layout: a plain layout that mediates no ads.
package com.adwhirl;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {

	private int maxHeight;

	public AdWhirlLayout(Context context) {
		super(context);
	}

	public void setMaxHeight(int height) {
		maxHeight = height;
	}

	/** The mediation's callback for a generic custom event. */
	public interface AdWhirlInterface {
		public void adWhirlGeneric();
	}
}

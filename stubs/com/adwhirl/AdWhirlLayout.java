// Stand-in for the AdWhirl ad mediation SDK's layout: a plain layout that mediates no ads.
package com.adwhirl;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {

	public AdWhirlLayout(Context context) {
		super(context);
	}

	/** No ad is ever placed, so there is no height to cap. */
	public void setMaxHeight(int height) {
	}

	/** The mediation's callback for a generic custom event. */
	public interface AdWhirlInterface {
		public void adWhirlGeneric();
	}
}

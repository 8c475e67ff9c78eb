// Stand-in for the MicroAd banner SDK: a plain, empty view that shows no ad.
package jp.co.microad.smartphone.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class MicroAdLayout extends FrameLayout {

	public MicroAdLayout(Context context) {
		super(context);
	}

	public void init(Activity activity) {
	}
}

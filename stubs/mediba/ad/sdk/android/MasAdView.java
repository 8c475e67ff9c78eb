// Stand-in for the mediba ad SDK's banner: a plain, empty view that shows no ad.
package mediba.ad.sdk.android;

import android.content.Context;
import android.view.View;

public class MasAdView extends View {

	public MasAdView(Context context) {
		super(context);
	}
}

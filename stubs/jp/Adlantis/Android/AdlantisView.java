// Stand-in for the AdLantis banner SDK: a plain, empty view that shows no ad.
package jp.Adlantis.Android;

import android.content.Context;
import android.view.View;

public class AdlantisView extends View {

	public AdlantisView(Context context) {
		super(context);
	}
}

// Stand-in for the Cyvenor offer-wall SDK's entry point: the offer wall is a web page at the
// stand-in's own example address, opened with the SDK's common request parameters.
package net.cyvenor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class CyvenorFactory {

	private static final String OFFER_WALL_URL = "http://offerwall.example/wall";

	/** The activity that opened the offer wall last; AppRequest reads the Wi-Fi MAC through it. */
	public static Activity activeActivity;

	public static Intent getIntent(Activity activity) {
		activeActivity = activity;
		AppRequest request = new AppRequest(new AppInformation(activity));
		String url = request.createGetUrl(OFFER_WALL_URL, new ArrayList<NameValuePair>());
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	}
}

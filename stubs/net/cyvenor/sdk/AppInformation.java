// Stand-in for the Cyvenor offer-wall SDK's collector of the app and device facts that go with
// every request. Each value is what the context gives, or an empty string; never null.
package net.cyvenor.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

public class AppInformation {

	/** The application's meta-data entry that holds its offer-wall key. */
	static final String APP_KEY = "net.cyvenor.sdk.APP_KEY";

	private final Context context;

	public AppInformation(Context context) {
		this.context = context;
	}

	public String getOsString() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public String getImei() {
		return orEmpty(Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID));
	}

	public String getClientId() {
		return getImei();
	}

	public String getApplicationId() {
		return context.getPackageName();
	}

	public String getApplicationKey() {
		Bundle metaData = context.getApplicationInfo().metaData;
		return metaData == null ? "" : orEmpty(metaData.getString(APP_KEY));
	}

	public String getPromotionId() {
		return "";
	}

	public String getMarket() {
		return orEmpty(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
	}

	public int getListType() {
		return 0;
	}

	public String getMarketId() {
		return "";
	}

	public String getImsi() {
		return "";
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}

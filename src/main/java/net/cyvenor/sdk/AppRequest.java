package net.cyvenor.sdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import net.cyvenor.util.Encode;
import net.cyvenor.util.HttpRequest;
import net.cyvenor.util.ServerMaintenanceException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Manage request of Application.
 */
public class AppRequest {

	/**
	 * Keep translated request parameter from context.
	 */
	private AppInformation appInformation;

	protected AppRequest(AppInformation appInformation) {
		this.appInformation = appInformation;
	}

	/**
	 * Request "POST" application information to the server url.
	 *
	 * @param postUrl The url where is the sent application information.
	 * @param postParams The parameter of application information.
	 * @return The data is from the server.
	 *
	 * @throws Exception
	 * @throws ServerMaintenanceException
	 */
	public String post(String postUrl, List<NameValuePair> postParams)
			throws Exception, ServerMaintenanceException {

		// The caller's list is modified in place. Passing the same list twice adds every common
		// parameter again.
		appendUniqueParams(postParams);

		if (postParams.size() > 0) {
			Iterator<NameValuePair> pIterator = postParams.iterator();
			while (pIterator.hasNext()) {
				NameValuePair elm = pIterator.next();
				// keep the application key out of the log
				if ("akey".equals(elm.getName())) {
					Log.d("CyvenorSDK", elm.getName() + "=***");
				} else {
					Log.d("CyvenorSDK", elm.getName() + "=" + elm.getValue());
				}
			}
		}

		Log.d("CyvenorSDK", "postUrl=" + postUrl);

		String html = HttpRequest.post(postUrl, postParams);

		return html;
	}

	/**
	 * Request "GET" application information to the server url.
	 *
	 * @param getUrl The url where is the sent application information.
	 * @param postParams The parameter of application information.
	 * @return The data is from the server.
	 *
	 * @throws Exception
	 * @throws ServerMaintenanceException
	 */
	public String get(String getUrl, List<NameValuePair> postParams)
			throws Exception, ServerMaintenanceException {

		// createGetUrl adds the common parameters itself, so the list isn't touched here first.
		String url = createGetUrl(getUrl, postParams);

		String html = HttpRequest.get(url);

		return html;
	}

	/**
	 * Create the URL for GET request.
	 *
	 * @param getUrl The entire url.
	 * @param postParams The POST url parameter.
	 * @return The url that include urlencode parameter.
	 */
	protected String createGetUrl(String getUrl, List<NameValuePair> postParams) {

		appendUniqueParams(postParams);

		StringBuffer buf = new StringBuffer(getUrl);
		// Always true here, since the common parameters were just added. Every pair ends with "&",
		// giving "url?uid=..&cid=..&...&".
		if (postParams.size() > 0) {
			buf.append("?");
			Iterator<NameValuePair> pIterator = postParams.iterator();
			while (pIterator.hasNext()) {
				NameValuePair elm = pIterator.next();
				// Uses the platform default charset. A null name or value throws
				// NullPointerException.
				buf.append(URLEncoder.encode(elm.getName()))
						.append("=")
						.append(URLEncoder.encode(elm.getValue()))
						.append("&");
			}
		}

		return buf.toString();
	}

	/**
	 * Add "Unique ID" and common parameter at time of ad request. 
	 * 
	 * @param paramList
	 */
	protected void appendUniqueParams(List<NameValuePair> paramList) {

		Log.d("CyvenorSDK", this.appInformation.getOsString());
		// IMEI and WifiManager
		String virtualImei = this.appInformation.getImei();

		/* Create Unique Key MAID or IMEID */
		try {
			// Needs CyvenorFactory.activeActivity to be set. Any failure in this block, including a
			// null activity or missing Wi-Fi info, falls to the outer catch and keeps the IMEI.
			WifiManager manager = (WifiManager) CyvenorFactory.activeActivity.getSystemService(
					Context.WIFI_SERVICE);
			WifiInfo wifiInfo = manager.getConnectionInfo();

			// Virtual IMEI  -> MAC Address
			virtualImei = wifiInfo.getMacAddress();
			try {
				// The MAC address plus ":end0" is encrypted. If the algorithm is unavailable, the
				// DES variant with its own key is tried. Any other encryption error only leaves
				// out "maid".
				String publicId = Encode.encrypt(Const.getEncKey(), virtualImei
						+ ":end0");
				paramList.add(new BasicNameValuePair("maid", publicId));

			} catch (NoSuchAlgorithmException e) {
				Log.d("CyvenorSDK",
						"Blowfish failed to encrypt parameters. (try to use DES) : "
								+ e.getMessage());

				try {
					String publicId = Encode.encryptDES(Const.getEncKeyDES(), virtualImei
							+ ":end0");
					paramList.add(new BasicNameValuePair("maid", publicId));

				} catch (Exception e1) {
					Log.e("CyvenorSDK", "DES Encryption failed to encrypt parameters. : "
							+ e1.getMessage());
				}

			} catch (InvalidKeyException e) {
				Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
			} catch (IllegalBlockSizeException e) {
				Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
			} catch (UnsupportedEncodingException e) {
				Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
			} catch (BadPaddingException e) {
				Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
			} catch (NoSuchPaddingException e) {
				Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
			}

		} catch (Exception e) {
			Log.d("CyvenorSDK", "Wifi state is not avairable." + e.getMessage());
			// "maid" is not sent in this case; the remaining parameters still are.
			virtualImei = appInformation.getImei();
		}

		if( virtualImei == null || virtualImei.length() == 0){
			virtualImei = this.appInformation.getImei();
		}
		// "maid" may be absent, but these are always added. uid and cid both carry the client id,
		// and srl sends the IMEI whether or not the MAC lookup succeeded.
		paramList.add(new BasicNameValuePair("uid", appInformation.getClientId()));
		paramList.add(new BasicNameValuePair("cid", appInformation.getClientId()));
		paramList.add(new BasicNameValuePair("said", appInformation.getApplicationId()));
		// post masks this value when it logs the parameters.
		paramList.add(new BasicNameValuePair("akey", appInformation.getApplicationKey()));
		paramList.add(new BasicNameValuePair("pid", appInformation.getPromotionId()));
		paramList.add(new BasicNameValuePair("mkt", appInformation.getMarket()));
		paramList.add(new BasicNameValuePair("lt", String.valueOf(appInformation.getListType())));
		paramList.add(new BasicNameValuePair("lcl", Locale.getDefault().toString()));
		paramList.add(new BasicNameValuePair("srl", this.appInformation.getImei()));
		paramList.add(new BasicNameValuePair("mid", this.appInformation.getMarketId()));
		paramList.add(new BasicNameValuePair("imsi", appInformation.getImsi()));
		paramList.add(new BasicNameValuePair("os", appInformation.getOsString()));
		paramList.add(new BasicNameValuePair("sdkv", "1.0.12"));
		// request time in seconds
		paramList.add(new BasicNameValuePair("t", new StringBuffer().append(
				System.currentTimeMillis() / 1000).toString()));

		// Test Mode
		if(1 == Const.getMode() || 11 == Const.getMode()){

			// Sent only when non-empty.
			if( Const.getSponsorUserId() != null &&
					Const.getSponsorUserId().length() > 0){
				paramList.add(new BasicNameValuePair("sponserUserId", Const.getSponsorUserId()));
			}

			String publicId;
			// The application id is encrypted with the same key and DES fallback as "maid". On
			// failure, "cyvenorTestMode" is left out.
			try {
				publicId = Encode.encrypt(Const.getEncKey(), appInformation.getApplicationId()
						+ ":end0");
				paramList.add(new BasicNameValuePair("cyvenorTestMode", publicId));

			} catch (NoSuchAlgorithmException e) {
				Log.d("CyvenorSDK",
						"Blowfish failed to encrypt parameters. (try to use DES) : "
								+ e.getMessage());

				try {
					publicId = Encode.encryptDES(Const.getEncKeyDES(),
							appInformation.getApplicationId() + ":end0");
					paramList.add(new BasicNameValuePair("cyvenorTestMode", publicId));

				} catch (Exception e1) {
					Log.e("CyvenorSDK", "DES Encryption failed to encrypt parameters. : "
							+ e1.getMessage());
				}

			} catch (InvalidKeyException e) {
				Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
			} catch (IllegalBlockSizeException e) {
				Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
			} catch (UnsupportedEncodingException e) {
				Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
			} catch (BadPaddingException e) {
				Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
			} catch (NoSuchPaddingException e) {
				Log.e("CyvenorSDK", "failed to encrypt parameters. : " + e.getMessage());
			}
		}

		return;
	}
}

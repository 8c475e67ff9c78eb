// Stand-in for the Cyvenor offer-wall SDK's HTTP helper: plain HttpURLConnection requests that
// return the body, and a 503 answer as ServerMaintenanceException.
package net.cyvenor.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * post joins the UTF-8 form-encoded pairs with & and writes them as the body. Both methods then
 * use read, which checks for 503 before reading and disconnects even when it throws.
 */
public class HttpRequest {

	private static final int SERVICE_UNAVAILABLE = 503;

	/** Sends the pairs form-encoded in a POST. */
	public static String post(String url, List<NameValuePair> params)
			throws IOException, ServerMaintenanceException {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return read(connection);
	}

	public static String get(String url) throws IOException, ServerMaintenanceException {
		return read((HttpURLConnection) new URL(url).openConnection());
	}

	private static String read(HttpURLConnection connection)
			throws IOException, ServerMaintenanceException {
		try {
			if (connection.getResponseCode() == SERVICE_UNAVAILABLE) {
				throw new ServerMaintenanceException("server under maintenance: " + connection.getURL());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}

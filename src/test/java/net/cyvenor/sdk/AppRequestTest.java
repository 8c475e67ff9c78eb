/*
 * Tests AppRequest against a local JDK HttpServer. The server records the method, raw query and
 * body of each request and answers "answer" with a status that the test can set. The tests decode
 * the sent pairs and check the common fields, that the key is masked in the log, and that the
 * encrypted Wi-Fi MAC is sent only when CyvenorFactory.activeActivity is set. They also check the
 * test-mode fields driven by Const.mode and Const.sponsorUserId, and that a 503 answer becomes
 * ServerMaintenanceException. The static settings are reset after each test so that one test
 * cannot change the next.
 */
package net.cyvenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.cyvenor.util.Encode;
import net.cyvenor.util.ServerMaintenanceException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppRequestTest {

	/**
	 * Every request, whether POST or GET, must carry each of these names.
	 */
	private static final String[] COMMON = {"uid", "cid", "said", "akey", "pid", "mkt", "lt", "lcl", "srl", "mid", "imsi", "os", "sdkv", "t"};
	/**
	 * This key is stored in the application meta-data, and the log is then searched to prove that
	 * it never appears there in plain form.
	 */
	private static final String KEY = "secret-app-key";

	private final Context context = RuntimeEnvironment.getApplication();
	private HttpServer server;
	private String url;
	/**
	 * The status is read when each request is handled, so a test can change it before sending.
	 * JUnit makes a new instance for each test, so the status starts at 200 every time.
	 */
	private int status = 200;
	/**
	 * Each handled request overwrites these fields, so only the most recent request can be
	 * checked.
	 */
	private String method, query, body;

	@Before
	public void startServer() throws Exception {
		Bundle metaData = new Bundle();
		metaData.putString(AppInformation.APP_KEY, KEY);
		// The key is placed in the meta-data under the name AppInformation reads it from, before
		// any request is built.
		context.getApplicationInfo().metaData = metaData;

		// Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api", exchange -> {
			method = exchange.getRequestMethod();
			// The raw query keeps its percent-encoding, so the GET test can compare the exact
			// encoded text.
			query = exchange.getRequestURI().getRawQuery();
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream received = new ByteArrayOutputStream();
			in.transferTo(received);
			body = received.toString("UTF-8");
			byte[] answer = "answer".getBytes("UTF-8");
			exchange.sendResponseHeaders(status, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		// The URL is built from the port the server actually bound.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}

	@After
	public void stopServer() {
		server.stop(0);
		// These are static, so leaving them set would pass an activity or a test mode on to the
		// next test.
		CyvenorFactory.activeActivity = null;
		Const.mode = 0;
		Const.sponsorUserId = null;
	}

	private AppRequest request() {
		return new AppRequest(new AppInformation(context));
	}

	/**
	 * Each piece is split at its first '=' only, so a value that contains '=' stays whole.
	 * String.split drops trailing empty strings, so a query ending in '&' still parses.
	 */
	private static Map<String, String> pairs(String encoded) throws Exception {
		Map<String, String> pairs = new LinkedHashMap<>();
		for (String pair : encoded.split("&")) {
			String[] nameValue = pair.split("=", 2);
			pairs.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
		}
		return pairs;
	}

	private static List<NameValuePair> params() {
		List<NameValuePair> params = new ArrayList<>();
		// This value contains a space, '&' and '=', so each request must escape all three; for
		// GET, that gives a+b%26c%3Dd.
		params.add(new BasicNameValuePair("note", "a b&c=d"));
		return params;
	}

	private static void assertCommonPairs(Map<String, String> sent) {
		for (String name : COMMON) {
			assertTrue(name, sent.containsKey(name));
		}
		assertEquals("com.Prinovia", sent.get("said"));
		assertEquals(KEY, sent.get("akey"));
		assertEquals("1.0.12", sent.get("sdkv"));
		// The test requires cid to be the same value as uid.
		assertEquals(sent.get("uid"), sent.get("cid"));
		long now = System.currentTimeMillis() / 1000;
		// t is in seconds since the epoch and must be within 5 seconds of the test's own clock.
		assertTrue(Math.abs(now - Long.parseLong(sent.get("t"))) < 5);
		assertEquals("a b&c=d", sent.get("note"));
	}

	@Test
	public void postSendsTheCommonPairsFormEncodedAndHidesTheKeyInTheLog() throws Exception {
		assertEquals("answer", request().post(url, params()));

		assertEquals("POST", method);
		assertCommonPairs(pairs(body));
		boolean masked = false;
		// ShadowLog keeps every message logged under this tag. No message may contain the key, and
		// at least one must read exactly "akey=***".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CyvenorSDK")) {
			assertFalse(item.msg, item.msg.contains(KEY));
			masked |= item.msg.equals("akey=***");
		}
		assertTrue(masked);
	}

	@Test
	public void getSendsTheCommonPairsInTheQueryString() throws Exception {
		assertEquals("answer", request().get(url, params()));

		assertEquals("GET", method);
		// The caller's pairs come before the common ones, and every pair is followed by '&', so
		// the query both starts with the note pair and ends with '&'.
		assertTrue(query, query.startsWith("note=a+b%26c%3Dd&"));
		assertTrue(query, query.endsWith("&"));
		assertCommonPairs(pairs(query));
	}

	@Test
	public void theWifiMacIsSentEncryptedOnlyWithAnActiveActivity() throws Exception {
		request().post(url, params());
		// With no active activity, maid is left out entirely.
		assertFalse(pairs(body).containsKey("maid"));
		assertCommonPairs(pairs(body));

		Activity activity = Robolectric.setupActivity(Activity.class);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("12:34:56:78:9a:bc");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		CyvenorFactory.activeActivity = activity;

		request().post(url, params());
		// The expected value is built with the same Encode call, using the MAC followed by
		// ":end0". This checks the text and key that AppRequest encrypts, not the cipher itself.
		assertEquals(Encode.encrypt(Const.getEncKey(), "12:34:56:78:9a:bc:end0"), pairs(body).get("maid"));
	}

	@Test
	public void testModesAddTheTestMarkAndTheSponsor() throws Exception {
		request().post(url, params());
		assertFalse(pairs(body).containsKey("cyvenorTestMode"));
		assertFalse(pairs(body).containsKey("sponserUserId"));

		String mark = Encode.encrypt(Const.getEncKey(), "com.Prinovia:end0");
		Const.mode = 1;
		// With test mode 1 and an empty sponsor id, only the test mark is added.
		Const.sponsorUserId = "";
		request().post(url, params());
		assertEquals(mark, pairs(body).get("cyvenorTestMode"));
		assertFalse(pairs(body).containsKey("sponserUserId"));

		// With mode 11 and a non-empty id, the id is sent as well, under the name sponserUserId.
		Const.mode = 11;
		Const.sponsorUserId = "sponsor-7";
		request().post(url, params());
		assertEquals(mark, pairs(body).get("cyvenorTestMode"));
		assertEquals("sponsor-7", pairs(body).get("sponserUserId"));
	}

	@Test
	public void aServerUnderMaintenanceIsReported() throws Exception {
		// A 503 answer must make both post and get throw, and fail() is reached only if a call
		// returns normally instead.
		status = 503;
		try {
			request().post(url, params());
			fail();
		} catch (ServerMaintenanceException expected) {
		}
		try {
			request().get(url, params());
			fail();
		} catch (ServerMaintenanceException expected) {
		}
	}
}

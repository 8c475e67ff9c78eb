// Stand-in for the Cyvenor offer-wall SDK's settings: the stand-in's own encryption keys, the
// test mode (0 is off; 1 and 11 are test modes) and the sponsor user id of a test mode.
package net.cyvenor.sdk;

public class Const {

	static int mode = 0;
	static String sponsorUserId = null;

	public static String getEncKey() {
		return "stand-in blowfish key";
	}

	public static String getEncKeyDES() {
		return "standin8";
	}

	public static int getMode() {
		return mode;
	}

	public static String getSponsorUserId() {
		return sponsorUserId;
	}
}

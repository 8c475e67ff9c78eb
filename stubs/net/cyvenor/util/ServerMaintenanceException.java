// Stand-in for the Cyvenor offer-wall SDK's exception for a server under maintenance (HTTP 503).
package net.cyvenor.util;

public class ServerMaintenanceException extends Exception {

	public ServerMaintenanceException(String message) {
		super(message);
	}
}

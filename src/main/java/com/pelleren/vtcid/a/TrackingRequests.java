/*
 * Builds the relative URL of a tracking request: the path plus a query string carrying the
 * partner, service, OS, request type, private key, account and device details. TrackingTask later
 * joins it to the server's scheme, host and port.
 */
package com.pelleren.vtcid.a;

import android.net.Uri;

/** Builds the tracking request that tells VTC's server of the device and the signed-in account. */
public final class TrackingRequests {
	/**
	 * A private constructor, so the class only offers its static builder.
	 */
	private TrackingRequests() {
	}

	public static String tracking(String partnerId, int serviceId, String os, int type, String privateKey,
			int accountId, String accountName, String deviceId, String screen, String device) {
		// No scheme or authority is set, so the result starts with the path; Uri.Builder
		// percent-encodes each value, and the ints go in as decimal text.
		return new Uri.Builder().path("/api/tracking")
				.appendQueryParameter("partnerId", partnerId)
				.appendQueryParameter("serviceId", String.valueOf(serviceId))
				.appendQueryParameter("os", os)
				.appendQueryParameter("type", String.valueOf(type))
				.appendQueryParameter("privateKey", privateKey)
				.appendQueryParameter("accountId", String.valueOf(accountId))
				.appendQueryParameter("accountName", accountName)
				.appendQueryParameter("deviceId", deviceId)
				.appendQueryParameter("screen", screen)
				.appendQueryParameter("device", device)
				.build().toString();
	}
}

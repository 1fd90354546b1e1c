package com.pelleren.vtcid.lib.openid;

import android.net.Uri;

/** VTC server's settings and its account check for an open id (Facebook or Google). */
public final class FacebookRequests {
	/** VTC's server. */
	public static String host = "localhost";
	public static int port = 80;
	/** Google's user-info address, followed by the access token. */
	public static String googleUserInfo = "https://www.googleapis.com/oauth2/v1/userinfo?access_token=";

	private FacebookRequests() {
	}

	public static String checkActiveFacebook(String partnerId, int serviceId, String os, int type,
			String openId, String email, String facebookId, String accessToken, String privateKey) {
		return new Uri.Builder().path("/api/checkactive")
				.appendQueryParameter("partnerId", partnerId)
				.appendQueryParameter("serviceId", String.valueOf(serviceId))
				.appendQueryParameter("os", os)
				.appendQueryParameter("type", String.valueOf(type))
				.appendQueryParameter("openId", openId)
				.appendQueryParameter("email", email)
				.appendQueryParameter("facebookId", facebookId)
				.appendQueryParameter("accessToken", accessToken)
				.appendQueryParameter("privateKey", privateKey)
				.build().toString();
	}
}

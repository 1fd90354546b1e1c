// Stand-in for the Wandoujia account and payment SDK: the app's id and secret.
package com.wandoujia.sdk.plugin.paysdkimpl;

import android.content.Context;

public final class PayConfig {
	static String appId;
	static String secretKey;

	private PayConfig() {
	}

	public static void init(Context context, String appId, String secretKey) {
		PayConfig.appId = appId;
		PayConfig.secretKey = secretKey;
	}

	public static String getAppId() {
		return appId;
	}
}

package com.pelleren.vtcid.lib.f;

import android.content.Context;
import android.os.AsyncTask;

import com.pelleren.vtcid.lib.common.a;
import com.pelleren.vtcid.lib.openid.FacebookRequests;

/** Sends a tracking request, built by com.pelleren.vtcid.a.a, to VTC's server. */
public class f extends AsyncTask<String, Void, String> {
	private final Context context;

	public f(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... url) {
		return new a(context, FacebookRequests.host, FacebookRequests.port, true, false, 60000).a(url[0]);
	}
}

/*
 * Runs one GET off the main thread to FacebookRequests' host and port, over HTTP with a 60 s
 * timeout. The task's result is the body, or "" on failure.
 */
package com.pelleren.vtcid.lib.f;

import android.content.Context;
import android.os.AsyncTask;

import com.pelleren.vtcid.lib.common.HttpHelper;
import com.pelleren.vtcid.lib.openid.FacebookRequests;

/** Sends a tracking request, built by TrackingRequests, to VTC's server. */
public class TrackingTask extends AsyncTask<String, Void, String> {
	private final Context context;

	public TrackingTask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... url) {
		// Only the first URL is sent.
		return new HttpHelper(context, FacebookRequests.host, FacebookRequests.port, true, false, 60000).request(url[0]);
	}
}

// Stand-in for Facebook's app invite dialog: no friends are picked, and the result, built from what the
// dialog was given, is handed back as JSON at once.
package com.facebook;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class InviteDialog {
	public interface Listener {
		void onComplete(String resultJson);
	}

	private InviteDialog() {
	}

	public static void show(Activity activity, int maxRecipients, boolean frictionless, Listener listener) {
		try {
			listener.onComplete(new JSONObject()
					.put("request", UUID.randomUUID().toString())
					.put("to", new JSONArray())
					.put("maxRecipients", maxRecipients)
					.put("frictionless", frictionless)
					.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}

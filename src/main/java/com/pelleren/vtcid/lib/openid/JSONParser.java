/*
 * Splits a full URL into host, port, scheme and file, then fetches it with a GET through
 * HttpHelper.
 */
package com.pelleren.vtcid.lib.openid;

import android.accounts.NetworkErrorException;

import com.pelleren.vtcid.lib.common.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;

/** Gets a URL's JSON object. */
public class JSONParser {
	public JSONObject makeHttpRequest(String url) throws NetworkErrorException {
		try {
			URL u = new URL(url);
			// A URL without an explicit port gets its scheme's default, 80 for http or 443 for
			// https.
			String body = new HttpHelper(null, u.getHost(), u.getPort() < 0 ? u.getDefaultPort() : u.getPort(), true,
					"https".equals(u.getProtocol()), 60000).request(u.getFile());
			// A failed request gives "", which JSONObject rejects, so network failures also end as
			// NetworkErrorException.
			return new JSONObject(body);
		} catch (MalformedURLException | JSONException e) {
			throw new NetworkErrorException(e);
		}
	}
}

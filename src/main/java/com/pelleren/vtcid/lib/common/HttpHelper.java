/*
 * Makes one HttpURLConnection request per call to a base URL fixed at construction, and reads the
 * whole answer as UTF-8 text. The method, scheme and timeout are chosen once per instance.
 */
package com.pelleren.vtcid.lib.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP client for one host and port of VTC's server. */
public class HttpHelper {
	private final String base;
	private final String method;
	private final int timeout;

	public HttpHelper(Context context, String host, int port, boolean get, boolean https, int timeout) {
		this.base = (https ? "https://" : "http://") + host + ":" + port;
		this.method = get ? "GET" : "POST";
		this.timeout = timeout;
	}

	/** The body of the answer to that path, or "" when the request fails. */
	public String request(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(base + url).openConnection();
			connection.setRequestMethod(method);
			// One value in milliseconds bounds both connecting and each read.
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			// For an error status such as 404, getInputStream throws an IOException, and the catch
			// turns it into "".
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Copies the body in 4 KB chunks until read returns -1.
				for (int n; (n = in.read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			} finally {
				// Runs whether the body was read or reading failed.
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Callers can't tell a failure or timeout from an empty body.
			return "";
		}
	}
}

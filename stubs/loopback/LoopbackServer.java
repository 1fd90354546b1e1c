// Stand-in for VTC's account and tracking server and Google's user-info service: a small HTTP server on
// this machine's loopback address that answers from each request's parameters.
package loopback;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LoopbackServer {
	private final HttpServer server;
	/** Account ids by e-mail, given in order from 100001. */
	private final Map<String, Integer> accounts = new HashMap<>();
	/** ResponseStatus for an e-mail whose account is blocked (-24) or locked (-48). */
	private final Map<String, Integer> refused = new HashMap<>();
	/** The parameters of each tracking request. */
	public final List<Map<String, String>> tracked = new ArrayList<>();

	public LoopbackServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/checkactive", exchange -> answer(exchange, checkActive(query(exchange))));
		server.createContext("/api/tracking", exchange -> {
			synchronized (this) {
				tracked.add(query(exchange));
			}
			answer(exchange, "{\"ResponseStatus\":1}");
		});
		// Any access token is accepted and gives only an id, a name-based UUID of the token that
		// stays the same for that token; Google's service checks the token and answers 401 when it
		// is missing or invalid, not 400.
		server.createContext("/oauth2/v1/userinfo", exchange -> {
			String token = query(exchange).get("access_token");
			answer(exchange, token == null ? null : "{\"id\":\"" + UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)) + "\"}");
		});
		server.start();
	}

	public String host() {
		return server.getAddress().getHostString();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public synchronized void refuse(String email, int responseStatus) {
		refused.put(email, responseStatus);
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String checkActive(Map<String, String> query) {
		String email = query.get("email");
		if (email == null || email.isEmpty()) {
			return "{\"ResponseStatus\":-1}";
		}
		if (refused.containsKey(email)) {
			return "{\"ResponseStatus\":" + refused.get(email) + "}";
		}
		Integer id = accounts.get(email);
		if (id == null) {
			id = 100001 + accounts.size();
			accounts.put(email, id);
		}
		String name = email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'));
		String token = UUID.nameUUIDFromBytes((id + ":" + email + ":" + query.get("partnerId")).getBytes(StandardCharsets.UTF_8)).toString();
		return "{\"ResponseStatus\":1,\"#result-set-1\":[{\"AccountID\":" + id + ",\"AccountName\":\"" + name
				+ "\"}],\"VcoinPayment\":0,\"VcoinGame\":0,\"AccessToken\":\"" + token + "\"}";
	}

	private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return query;
	}

	/** Answers 200 with that JSON, or 400 when there is none. */
	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = (json == null ? "{}" : json).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(json == null ? 400 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

// Stands in for Twitter's API servers, which can't be reached here. It runs on loopback and
// twitter4j is pointed at it with system properties; no address in the app's code changes.
package com.drarefen.laligaquiz.twitterstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Answers the OAuth handshake and two REST calls from in-memory maps; unlike Twitter, it checks no
 * signature, consumer key or timestamp, so a request passes on its oauth_token value alone.
 */
public class TwitterStubServer {

	private final HttpServer server;
	private final AtomicLong counter = new AtomicLong(1000);
	private final Map<String, String> callbacks = new ConcurrentHashMap<String, String>();
	private final Map<String, String> verifiers = new ConcurrentHashMap<String, String>();
	private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
	private final List<String> statuses = new CopyOnWriteArrayList<String>();

	/** Starts the server on an ephemeral loopback port and points twitter4j at it. */
	public static TwitterStubServer start() throws IOException {
		return start(0);
	}

	/**
	 * new TwitterFactory() reads the properties only once per process, so a later server must
	 * reuse the first one's port to be reached through it.
	 */
	public static TwitterStubServer start(int port) throws IOException {
		TwitterStubServer stub = new TwitterStubServer(port);
		String base = "http://127.0.0.1:" + stub.getPort();
		System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
		System.setProperty("twitter4j.oauth.authorizationURL", stub.getAuthorizationBase());
		System.setProperty("twitter4j.oauth.authenticationURL", base + "/oauth/authenticate");
		System.setProperty("twitter4j.http.connectionTimeout", "5000");
		System.setProperty("twitter4j.http.readTimeout", "5000");
		return stub;
	}

	private TwitterStubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getAuthorizationBase() {
		return "http://127.0.0.1:" + getPort() + "/oauth/authorize";
	}

	/** The texts of the tweets sent so far, oldest first. */
	public List<String> getStatuses() {
		return new ArrayList<String>(statuses);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params(ex);
		String token = p.get("oauth_token");
		String id = "" + counter.incrementAndGet();
		if (path.equals("/oauth/request_token")) {
			callbacks.put("req" + id, p.containsKey("oauth_callback") ? p.get("oauth_callback") : "oob");
			send(ex, 200, "oauth_token=req" + id + "&oauth_token_secret=rsec" + id + "&oauth_callback_confirmed=true");
		} else if ((path.equals("/oauth/authorize") || path.equals("/oauth/authenticate")) && callbacks.containsKey(token)) {
			// Unlike Twitter's authorization page, which asks the user to sign in and approve,
			// this redirects at once to the stored callback with a fresh verifier.
			verifiers.put("ver" + id, token);
			ex.getResponseHeaders().add("Location", callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=ver" + id);
			send(ex, 302, "");
		} else if (path.equals("/oauth/access_token") && token != null && token.equals(verifiers.remove("" + p.get("oauth_verifier")))) {
			accessTokens.add("acc" + id);
			send(ex, 200, "oauth_token=acc" + id + "&oauth_token_secret=asec" + id + "&user_id=" + id + "&screen_name=jugador");
		} else if (!path.startsWith("/1.1/") || !accessTokens.contains(token)) {
			send(ex, 401, "{\"errors\":[{\"message\":\"Could not authenticate you\",\"code\":32}]}");
		} else if (path.equals("/1.1/account/settings.json")) {
			send(ex, 200, "{\"sleep_time\":{\"enabled\":false,\"end_time\":null,\"start_time\":null},"
					+ "\"language\":\"es\",\"screen_name\":\"jugador\",\"time_zone\":null,\"trend_location\":[]}");
		} else if (path.equals("/1.1/statuses/update.json") && p.containsKey("status")) {
			statuses.add(p.get("status"));
			SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			String text = p.get("status").replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
			send(ex, 200, "{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"text\":\"" + text + "\",\"created_at\":\""
					+ format.format(new Date()) + "\",\"user\":{\"id\":1,\"screen_name\":\"jugador\",\"name\":\"Jugador\"}}");
		} else {
			send(ex, 404, "{\"errors\":[{\"message\":\"Sorry, that page does not exist\",\"code\":34}]}");
		}
	}

	/** Parameters from the query, the form body and the OAuth Authorization header. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(p, ex.getRequestURI().getRawQuery(), "&");
		parse(p, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "&");
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth != null && auth.startsWith("OAuth ")) {
			parse(p, auth.substring(6).replace("\"", ""), ",");
		}
		return p;
	}

	private static void parse(Map<String, String> p, String s, String separator) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split(separator)) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq).trim(), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void send(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().add("Content-Type", body.startsWith("{") ? "application/json;charset=utf-8" : "text/plain;charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}

/*
 * Stand-in for Twitter's OAuth 1.0a sign-in and status endpoints (a sign-in service that is not
 * rebuilt here), served by StubServer on https://api.twitter.com, the addresses twitter4j uses by
 * default. Signatures are not checked. It gives request tokens, a plain sign-in page that sends
 * the browser to the app's callback with a verifier, access tokens for verifiers it gave, and
 * keeps each status posted with a known access token; user_timeline.json lists them, newest first.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterApi implements HttpHandler {

	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final AtomicInteger counter = new AtomicInteger();
	/** request token -> callback URL */
	private final Map<String, String> callbacks = new ConcurrentHashMap<>();
	/** verifier -> request token it was given for */
	private final Map<String, String> verifiers = new ConcurrentHashMap<>();
	/** access tokens given */
	private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
	private final List<String> statuses = new ArrayList<>();

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = StubServer.params(exchange.getRequestURI().getRawQuery());
		params.putAll(StubServer.params(StubServer.body(exchange)));
		params.putAll(oauthParams(exchange));
		switch (path) {
		case "/oauth/request_token": {
			int n = counter.incrementAndGet();
			String token = "request-" + n;
			callbacks.put(token, params.getOrDefault("oauth_callback", "oob"));
			text(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=request-secret-" + n
					+ "&oauth_callback_confirmed=true");
			return;
		}
		case "/oauth/authenticate":
		case "/oauth/authorize": {
			String token = params.get("oauth_token");
			if (token == null || !callbacks.containsKey(token)) {
				text(exchange, 401, "unknown request token");
				return;
			}
			String verifier = "verifier-" + counter.incrementAndGet();
			verifiers.put(verifier, token);
			String callback = callbacks.get(token) + (callbacks.get(token).contains("?") ? "&" : "?")
					+ "oauth_token=" + token + "&oauth_verifier=" + verifier;
			StubServer.send(exchange, 200, "text/html; charset=utf-8", ("<html><body><p>Sign in to share</p>"
					+ "<a href=\"" + callback + "\">Authorize app</a></body></html>").getBytes(StandardCharsets.UTF_8));
			return;
		}
		case "/oauth/access_token": {
			String token = verifiers.remove(params.getOrDefault("oauth_verifier", ""));
			if (token == null || !token.equals(params.get("oauth_token"))) {
				text(exchange, 401, "invalid verifier");
				return;
			}
			int n = counter.incrementAndGet();
			String accessToken = n + "-access";
			accessTokens.put(accessToken, "access-secret-" + n);
			text(exchange, 200, "oauth_token=" + accessToken + "&oauth_token_secret=access-secret-" + n
					+ "&user_id=" + n + "&screen_name=member" + n);
			return;
		}
		case "/1.1/statuses/update.json": {
			String status = params.get("status");
			if (!accessTokens.containsKey(params.getOrDefault("oauth_token", "")) || status == null) {
				json(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
				return;
			}
			int id;
			synchronized (statuses) {
				statuses.add(0, status);
				id = statuses.size();
			}
			json(exchange, 200, status(id, status));
			return;
		}
		case "/1.1/statuses/user_timeline.json": {
			StringBuilder out = new StringBuilder("[");
			synchronized (statuses) {
				for (int i = 0; i < statuses.size(); i++) {
					out.append(i > 0 ? "," : "").append(status(statuses.size() - i, statuses.get(i)));
				}
			}
			json(exchange, 200, out.append("]").toString());
			return;
		}
		default:
			text(exchange, 404, "not found");
		}
	}

	private static String status(int id, String text) {
		String created = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date());
		return "{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"created_at\":\"" + created + "\",\"text\":\""
				+ text.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"source\":\"app\","
				+ "\"user\":{\"id\":1,\"screen_name\":\"member\",\"name\":\"Member\"}}";
	}

	/** The oauth_* values of the Authorization header, decoded. */
	private static Map<String, String> oauthParams(HttpExchange exchange) {
		Map<String, String> values = new ConcurrentHashMap<>();
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header != null) {
			Matcher m = OAUTH_PARAM.matcher(header);
			while (m.find()) {
				values.putAll(StubServer.params(m.group(1) + "=" + m.group(2)));
			}
		}
		return values;
	}

	private static void text(HttpExchange exchange, int status, String body) throws IOException {
		StubServer.send(exchange, status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void json(HttpExchange exchange, int status, String body) throws IOException {
		StubServer.send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}
}

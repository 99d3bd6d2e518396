/*
 * Stub server: a small working replacement, for the app's tests and runs, of the servers the app
 * talks to, which are not to be had here. JDK only. stubs/hosts sends every hostname the app
 * fetches from to 127.0.0.1, where this program answers on port 80 (HTTP) and 443 (HTTPS, with the
 * self-signed certificate in stubs/stubserver.p12, trusted by the test JVM through
 * stubs/truststore.p12).
 *
 * A request is answered by the first route whose host and path prefix match it; any other request
 * gets the file data/<host><path> (the query string left aside), or 404.
 *
 * Usage: java -cp <classes> StubServer <data folder> [address, 127.0.0.1 unless given]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer implements HttpHandler {

	private static final char[] KEYSTORE_PASSWORD = "stubserver".toCharArray();

	private final File data;
	private final List<String[]> routeKeys = new ArrayList<>();
	private final List<HttpHandler> routeHandlers = new ArrayList<>();

	StubServer(File data) {
		this.data = data;
	}

	void route(String host, String pathPrefix, HttpHandler handler) {
		routeKeys.add(new String[] { host, pathPrefix });
		routeHandlers.add(handler);
	}

	public static void main(String[] args) throws Exception {
		File data = new File(args.length > 0 ? args[0] : "stubs/data");
		String address = args.length > 1 ? args[1] : "127.0.0.1";
		StubServer stub = new StubServer(data);
		stub.route("api.twitter.com", "/", new TwitterApi());
		stub.route("membership.example", "/user-mgt/api/user/", new Membership(new File(data, "membership.example/members.txt")));
		stub.route("www.store.example", "/advanced_search_result_rest.php", new ProductSearch(new File(data, "search/products.tsv")));

		HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
		http.createContext("/", stub);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();

		HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext(new File(data.getParentFile(), "stubserver.p12"))));
		https.createContext("/", stub);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
		System.out.println("stub server: " + data + " on " + address + " ports 80 and 443");
	}

	private static SSLContext sslContext(File keyStoreFile) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStoreFile)) {
			keyStore.load(in, KEYSTORE_PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, KEYSTORE_PASSWORD);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		return context;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String host = host(exchange);
			String path = exchange.getRequestURI().getPath();
			System.out.println(exchange.getRequestMethod() + " " + host + exchange.getRequestURI());
			for (int i = 0; i < routeKeys.size(); i++) {
				if (routeKeys.get(i)[0].equals(host) && path.startsWith(routeKeys.get(i)[1])) {
					routeHandlers.get(i).handle(exchange);
					return;
				}
			}
			File file = new File(new File(data, host), path);
			if (!file.getCanonicalPath().startsWith(data.getCanonicalPath()) || !file.isFile()) {
				send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	static String host(HttpExchange exchange) {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) {
			return "localhost";
		}
		int colon = host.indexOf(':');
		return (colon < 0 ? host : host.substring(0, colon)).toLowerCase();
	}

	static String contentType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".xml")) return "text/xml; charset=utf-8";
		if (lower.endsWith(".html")) return "text/html; charset=utf-8";
		if (lower.endsWith(".json")) return "application/json; charset=utf-8";
		if (lower.endsWith(".csv")) return "text/csv; charset=utf-8";
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
		if (lower.endsWith(".png")) return "image/png";
		if (lower.endsWith(".pdf")) return "application/pdf";
		return "application/octet-stream";
	}

	static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	/** The query string, or a form-encoded request body, as name/value pairs. */
	static Map<String, String> params(String encoded) {
		Map<String, String> params = new LinkedHashMap<>();
		if (encoded == null || encoded.isEmpty()) {
			return params;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	static String body(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}

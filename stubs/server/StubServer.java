package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's three servers, plain http on localhost (default port 8089, the one
 * strings.xml names):
 * GET /currency: a JSON array whose first element maps currency codes to rates per USD, read from
 * rates.json beside this file; GET /moreapps: {"data":[{"url","androidImg"}]}, one entry being the
 * app itself; GET /img/NAME.png: the pictures beside this file; POST /support: stores the posted
 * form and answers with a thank-you text.
 * Run: java stubs/server/StubServer.java [port]
 */
public class StubServer {
	/** Where rates.json and the pictures are: this folder, seen from the project root. */
	static final Path DATA = Paths.get("stubs", "server");
	static final String[] APPS = { "com.oblavio.convertr", "com.example.metronome", "com.example.tides" };
	/** The support forms received, oldest first. */
	public static final List<Map<String, String>> SUPPORT = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Stand-in server on http://localhost:" + (args.length > 0 ? args[0] : "8089"));
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/currency", exchange ->
				send(exchange, 200, "application/json", ("[" + read("rates.json") + "]").getBytes(StandardCharsets.UTF_8)));
		server.createContext("/moreapps", exchange -> {
			String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
			StringBuilder json = new StringBuilder("{\"data\":[");
			for (int i = 0; i < APPS.length; i++)
				json.append(i > 0 ? "," : "").append("{\"url\":\"market://details?id=").append(APPS[i])
						.append("\",\"androidImg\":\"").append(host).append("/img/app").append(i).append(".png\"}");
			send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/img/", exchange -> {
			Path file = DATA.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
			if (Files.isRegularFile(file))
				send(exchange, 200, "image/png", Files.readAllBytes(file));
			else
				send(exchange, 404, "text/plain", "no such picture".getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/support", exchange -> {
			if (!"POST".equals(exchange.getRequestMethod())) {
				send(exchange, 405, "text/plain", "POST a form".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> form = new LinkedHashMap<>();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2)
					form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
			synchronized (SUPPORT) {
				SUPPORT.add(form);
			}
			String reply = "Thank you " + form.getOrDefault("name", "") + ", we have received your message.";
			send(exchange, 200, "text/plain", reply.getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		return server;
	}

	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8).trim();
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}

/*
 * Stand-in for the news portal at http://www.newsportal.example/ that the app reads: it serves the
 * files of a data folder, the request path lowercased being the file's path under it.
 */
package newsportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.Executors;

public final class NewsPortal {

	public static HttpServer start(int port, File dataFolder) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> answer(exchange, dataFolder));
		// Daemon threads, so that a stopped portal leaves none behind.
		server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
			Thread thread = new Thread(runnable);
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, File dataFolder) throws IOException {
		try (exchange) {
			// The path of a proxy request leaves out its scheme and host.
			String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT).replaceFirst("^/", "");
			File file = new File(dataFolder, path);
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] content = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, content.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(content);
			}
		}
	}
}

// Stand-in for the news portal at http://www.newsportal.example/ that the app reads,
// serving files from a data folder (request path, lowercased, = file path under it).
package newsportal;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.Executors;

public class NewsPortal {
    public static HttpServer start(int port, File dataDir) throws Exception {
        File root = dataDir.getCanonicalFile();
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", ex -> {
            try (ex) {
                // getPath() is decoded and ignores scheme/host of absolute (proxy) URIs
                String p = ex.getRequestURI().getPath().toLowerCase(Locale.ROOT).replaceFirst("^/", "");
                File f = new File(root, p).getCanonicalFile();
                if (p.isEmpty() || !f.toPath().startsWith(root.toPath()) || !f.isFile()) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] b = Files.readAllBytes(f.toPath());
                ex.getResponseHeaders().set("Content-Type", p.endsWith(".png") ? "image/png"
                        : p.endsWith(".jpg") ? "image/jpeg" : "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, b.length);
                try (OutputStream o = ex.getResponseBody()) { o.write(b); }
            }
        });
        s.setExecutor(Executors.newFixedThreadPool(4, r -> { // daemon: stop() leaves no threads
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        s.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        HttpServer s = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("portal listening on 127.0.0.1:" + s.getAddress().getPort());
    }
}

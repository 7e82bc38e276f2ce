// Local stand-in for the game's pack server (not rebuilt): an HTTP server on the loopback address
// that answers a pack request (the query PackDownloader sends: productId, packId, purchaseToken)
// with the file <packId>.txt of its folder when the request carries a purchase token, and with 403
// when it carries none. The game is pointed at it with -Dapp.packServer=<url()>; tests start it.
package app.desktop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class LocalPackServer {

    private final HttpServer server;
    private final Path folder;

    /** When not 0, every request is answered with this status and no file (a server fault). */
    public volatile int answer;

    /** Port 0 takes a free port. */
    public LocalPackServer(int port, Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/packrequest";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String token = query.getOrDefault("purchaseToken", "");
        Path file = folder.resolve(query.getOrDefault("packId", "") + ".txt");
        int status = answer != 0 ? answer : token.isEmpty() ? 403 : Files.isRegularFile(file) ? 200 : 404;
        byte[] body = status == 200 ? Files.readAllBytes(file) : new byte[0];
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

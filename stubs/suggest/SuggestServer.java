/*
 * Stand-in for the suggestion server that MainActivity asks, which can't be reached here. A small
 * HTTP server on 127.0.0.1 answers GET /complete/search?...&q=<q> with ["<q>", [...]], the words of
 * words.txt beside this file that start with q. MainActivity keeps its own URL: start() points the
 * JVM's HTTP proxy settings at this server, so its requests come here with the absolute URL.
 */
package suggest;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class SuggestServer {
    private SuggestServer() {
    }

    /** Starts the server on a free loopback port and sends the JVM's HTTP requests through it. */
    public static HttpServer start() throws IOException {
        List<String> words;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                SuggestServer.class.getResourceAsStream("words.txt"), StandardCharsets.UTF_8))) {
            words = reader.lines().map(String::trim).filter(w -> !w.isEmpty()).collect(Collectors.toList());
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/complete/search", exchange -> {
            String q = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("q=")) {
                    q = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
                }
            }
            List<String> found = new ArrayList<>();
            for (String word : words) {
                if (!q.isEmpty() && word.startsWith(q)) {
                    found.add(quote(word));
                }
            }
            byte[] body = ("[" + quote(q) + ",[" + String.join(",", found) + "]]").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
        return server;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

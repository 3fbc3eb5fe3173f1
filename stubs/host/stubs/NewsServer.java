/*
 * Stand-in for the four news networks' servers, which can't be reached from here: an HTTP server on
 * 127.0.0.1 port 80 that answers GET http://HOST/PATH?QUERY with the file HOST/PATH?QUERY under
 * the folder that it is given, and 404 where there is none. stubs/hosts, given to the JVM as
 * jdk.net.hosts.file, points the networks' hosts at it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public final class NewsServer {

    private final HttpServer server;

    public NewsServer(final File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/", exchange -> serve(folder, exchange));
        server.start();
    }

    private static void serve(File folder, HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        File file = new File(folder, host + uri.getRawPath() + query);
        if (file.isFile()) {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }
}

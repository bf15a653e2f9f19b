/* Stand-in for the plug-in's update web site: a local HTTP server that the proxy settings point at. */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpServer;

/**
 * Answers every path with the stable version, and a path ending in dversion.txt with the
 * developer version, on a loopback port. The JVM's http.proxyHost and http.proxyPort are set to
 * it, so the fixed addresses of the update check reach it and nothing reaches the network.
 */
public final class UpdateSite {
    private final HttpServer http;

    public UpdateSite(String stable, String developer) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = ((path.endsWith("dversion.txt") ? developer : stable) + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", Integer.toString(port()));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }
}

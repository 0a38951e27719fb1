// Stand-in for the release host that the update check asks: it answers every ".../releases/latest"
// request on this machine with the version given on its command line as the latest release's tag.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class ReleaseServer {

    private ReleaseServer() {
    }

    /**
     * Usage: ReleaseServer <version> [port]. The port defaults to 8765.
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.out.println("usage: ReleaseServer <version> [port]");
            return;
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        HttpServer server = start(port, args[0]);
        System.out.println("Serving latest release v" + args[0] + " at http://localhost:"
                + server.getAddress().getPort() + "/repos/<user>/<repository>/releases/latest");
    }

    /**
     * Starts on loopback; port 0 takes a free port, read back through getAddress().
     */
    public static HttpServer start(int port, String version) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            boolean latest = exchange.getRequestURI().getPath().endsWith("/releases/latest");
            byte[] body = (latest
                    ? "{\"tag_name\":\"v" + version + "\",\"name\":\"v" + version + "\"}"
                    : "{\"message\":\"Not Found\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(latest ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}

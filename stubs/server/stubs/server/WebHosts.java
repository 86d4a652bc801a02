// Stand-in web hosts: the names the app calls (stubs/hosts points them at 127.0.0.1) share one HTTP server per port,
// which hands each request to the handler registered for its Host.
package stubs.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public final class WebHosts {
    private static final Map<Integer, HttpServer> SERVERS = new HashMap<>();
    private static final Map<String, HttpHandler> HOSTS = new HashMap<>();

    private WebHosts() {
    }

    public static synchronized void serve(String host, int port, HttpHandler handler) throws IOException {
        HOSTS.put(host + ":" + port, handler);
        if (SERVERS.containsKey(port)) return;
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> {
            String name = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            HttpHandler h;
            synchronized (WebHosts.class) {
                h = HOSTS.get(name + ":" + port);
            }
            if (h != null) {
                h.handle(ex);
            } else {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        });
        http.start();
        SERVERS.put(port, http);
    }

    public static synchronized void stop(String host, int port) {
        HOSTS.remove(host + ":" + port);
        if (HOSTS.keySet().stream().noneMatch(k -> k.endsWith(":" + port))) {
            HttpServer http = SERVERS.remove(port);
            if (http != null) http.stop(0);
        }
    }
}

// Stand-in for the vendor's notice web site (support.vendor.example, pointed at 127.0.0.1 by stubs/hosts):
// serves the pages SystemNotice shows from stubs/data/web on the classpath; 404 for anything else.
package stubs.server;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class NoticeWebServer {
    private final HttpServer http;

    /** Port 0 picks a free one; the app's URLs name none, so it asks for 80. */
    public NoticeWebServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] page = null;
            if (path.matches("/[A-Za-z0-9_]+\\.html")) {
                try (InputStream in = NoticeWebServer.class.getResourceAsStream("/web" + path)) {
                    if (in != null) page = in.readAllBytes();
                }
            }
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : page.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (page != null) out.write(page);
            }
        });
    }

    public NoticeWebServer start() {
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }
}

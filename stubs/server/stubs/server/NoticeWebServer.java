// Stand-in for the vendor's notice web site (support.vendor.example, pointed at 127.0.0.1 by stubs/hosts):
// serves the pages SystemNotice shows from stubs/data/web on the classpath; 404 for anything else.
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class NoticeWebServer {
    private static final String HOST = "support.vendor.example";
    private final int port;

    /** The app's URLs name no port, so it is 80. */
    public NoticeWebServer(int port) throws IOException {
        this.port = port;
        WebHosts.serve(HOST, port, ex -> {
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
        return this;
    }

    public void stop() {
        WebHosts.stop(HOST, port);
    }
}

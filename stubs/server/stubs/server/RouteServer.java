// Stand-in for the route/distance web service BackTask asks (http://quick.api.dispatch.example/api/etc/navigation/
// from OrderDetail, http://route-service.example/etc/navigation/ from CarOrderDetail, reached through
// stubs/hosts): answers [{"distance":"<metres>"}] for s_lon, s_lat, e_lon, e_lat in 1/360000 degree.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class RouteServer {
    private static final String[] HOSTS = {"quick.api.dispatch.example", "route-service.example"};
    private final int port;

    /** Port 80 is the one the app's URL implies. */
    public RouteServer(int port) throws IOException {
        this.port = port;
        for (String host : HOSTS) WebHosts.serve(host, port, this::navigation);
    }

    public RouteServer start() {
        return this;
    }

    public void stop() {
        for (String host : HOSTS) WebHosts.stop(host, port);
    }

    private void navigation(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String kv : query == null ? new String[0] : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        int status = 200;
        String body;
        try {
            double m = Orders.meters(Double.parseDouble(q.get("s_lon")), Double.parseDouble(q.get("s_lat")),
                    Double.parseDouble(q.get("e_lon")), Double.parseDouble(q.get("e_lat")));
            body = "[{\"distance\":\"" + Math.round(m) + "\"}]";
        } catch (RuntimeException e) {
            status = 400;
            body = "[]";
        }
        if (!ex.getRequestURI().getPath().endsWith("/navigation/")) {
            status = 404;
            body = "[]";
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}

// Stand-in for the reverse-geocoding web services the app posts its GPS position to (pointed at 127.0.0.1 by
// stubs/hosts): Google's geocode API (maps.googleapis.com, WaitingCar) and the Dawul map server (map1.example:8000,
// NetworkManager). Both answer the address table's neighbourhood nearest to the point.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves both geocode routes on each given loopback port, answering a request with the stored
 * address row nearest its point.
 */
public final class AddressWebServer {
    /** The ports the app's URLs name: Google's (80) and Dawul's (8000). */
    public static final int GOOGLE = 80, DAWUL = 8000;

    private final DispatchStore store;
    private final List<HttpServer> servers = new ArrayList<>();

    /** Listens on each port (0 picks a free one) with both services. */
    public AddressWebServer(DispatchStore store, int... ports) throws IOException {
        this.store = store;
        for (int port : ports) {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/maps/api/geocode/json", this::google);
            http.createContext("/MapAppServer/DWService", this::dawul);
            servers.add(http);
        }
    }

    public AddressWebServer start() {
        servers.forEach(HttpServer::start);
        return this;
    }

    public void stop() {
        servers.forEach(s -> s.stop(0));
    }

    /** ?latlng=lat,lon: results[0].formatted_address "대한민국 province district neighbourhood". */
    private void google(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        String point = "";
        // Only latlng is read here; the key and any other parameters are ignored, whereas Google's
        // geocoding API refuses a request without a valid key.
        for (String p : q == null ? new String[0] : q.split("&"))
            if (p.startsWith("latlng=")) point = URLDecoder.decode(p.substring(7), StandardCharsets.UTF_8);
        String[] a = nearest(point);
        JsonObject out = new JsonObject();
        JsonArray results = new JsonArray();
        if (a != null) {
            JsonObject r = new JsonObject();
            r.addProperty("formatted_address", "대한민국 " + a[0] + " " + a[1] + " " + a[2]);
            JsonArray parts = new JsonArray();
            // Components carry only long_name, neighbourhood first, with no short_name or types,
            // unlike Google's, where each component has all three.
            for (int i = 2; i >= 0; i--) {
                JsonObject part = new JsonObject();
                part.addProperty("long_name", a[i]);
                parts.add(part);
            }
            r.add("address_components", parts);
            results.add(r);
        }
        out.add("results", results);
        out.addProperty("status", a != null ? "OK" : "ZERO_RESULTS");
        send(ex, out);
    }

    /** Form field req = {"body":{"point":"lat,lon",...}}: body.geojson.features[0].properties.pnuname. */
    private void dawul(HttpExchange ex) throws IOException {
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String point = "";
        for (String p : form.split("&")) {
            if (!p.startsWith("req=")) continue;
            try {
                JsonObject req = JsonParser.parseString(URLDecoder.decode(p.substring(4), StandardCharsets.UTF_8)).getAsJsonObject();
                point = req.getAsJsonObject("body").get("point").getAsString();
            } catch (RuntimeException e) {
                point = "";
            }
        }
        String[] a = nearest(point);
        JsonObject body = new JsonObject();
        if (a != null) {
            JsonObject props = new JsonObject();
            props.addProperty("pnuname", a[0] + " " + a[1] + " " + a[2]);
            JsonObject feature = new JsonObject();
            feature.add("properties", props);
            JsonArray features = new JsonArray();
            features.add(feature);
            JsonObject geojson = new JsonObject();
            geojson.add("features", features);
            body.add("geojson", geojson);
        }
        JsonObject out = new JsonObject();
        out.add("body", body);
        send(ex, out);
    }

    /** The table row (province, district, neighbourhood, lon, lat) nearest to "lat,lon"; null if none or unreadable. */
    private String[] nearest(String point) {
        String[] p = point.split(",");
        double lat, lon;
        try {
            lat = Double.parseDouble(p[0]);
            lon = Double.parseDouble(p[1]);
        } catch (RuntimeException e) {
            return null;
        }
        String[] best = null;
        double bestD = Double.MAX_VALUE;
        for (String[] a : store.addresses) {
            double dx = Double.parseDouble(a[3]) - lon, dy = Double.parseDouble(a[4]) - lat, d = dx * dx + dy * dy;
            if (d < bestD) {
                bestD = d;
                best = a;
            }
        }
        return best;
    }

    private static void send(HttpExchange ex, JsonObject json) throws IOException {
        byte[] b = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}

// Stand-in for the company's dispatch server: the order book (seeded from stubs/data/orders.txt, plus orders
// registered later) and the files the app uploads (signatures, receipt photos) by file name.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Orders {
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** Call centres by code (centres.txt): code, name, tel, tel2, regNo, owner, address, item, type, fax, text. */
    public final Map<String, String[]> centres = new ConcurrentHashMap<>();
    /** Uploaded files by name (S/E + orderNo + .jpg signatures, I + orderNo + .jpg receipt photos). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The file name an upload on this connection is sending (400 / 350 until 402 / 352). */
    final Map<Conn, String> uploads = new ConcurrentHashMap<>();

    public synchronized Order get(String seq) {
        return orders.get(seq);
    }

    /** Adds the order; one without a seq gets the next free number. */
    public synchronized Order add(Order o) {
        if (o.seq().isEmpty()) {
            int max = 1000;
            for (String s : orders.keySet()) max = Math.max(max, Integer.parseInt(s));
            o.set("seq", String.valueOf(max + 1));
        }
        orders.put(o.seq(), o);
        return o;
    }

    /** All orders, in the order they were added. */
    public synchronized List<Order> all() {
        return new ArrayList<>(orders.values());
    }

    /** Great-circle distance in metres between two positions given in 1/360000 degree. */
    public static double meters(double lon1, double lat1, double lon2, double lat2) {
        double p1 = Math.toRadians(lat1 / 360000), p2 = Math.toRadians(lat2 / 360000);
        double dp = p2 - p1, dl = Math.toRadians((lon2 - lon1) / 360000);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}

// Stand-in for the company's dispatch server: in-memory drivers, settings, reference data and every request the app sent.
package stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DispatchStore {
    private final Map<String, Driver> drivers = new LinkedHashMap<>();
    private final Map<String, String> settings = new HashMap<>(Map.of(
            "version", "0", "cycle", "30", "runCancelTime", "10", "requestAccount", "N", "imOkTime", "0",
            "group1", "PRIRIMEX", "group2", "WOORI"));
    /** Car types (code, name) for 202. */
    public final List<String[]> carTypes = new ArrayList<>();
    /** Car weight names for 203. */
    public final List<String> weights = new ArrayList<>();
    /** Address rows (province, district, neighbourhood, lon, lat) from addresses.txt. */
    public final List<String[]> addresses = new ArrayList<>();
    /** Orders, centres and uploaded files (orders.txt, centres.txt). */
    public final Orders orders = new Orders();
    /** Notices and drivers' messages (notices.txt, messages.txt). */
    public final Board board = new Board();
    /** Drivers' ledgers, accounts, business details, tax invoices and control history (ledger.txt ... control.txt). */
    public final Money money = new Money();
    private final Map<String, String> sessions = new HashMap<>();
    private final String[] lastDevice = new String[2];
    private final List<Request> requests = new ArrayList<>();

    /** A store seeded from drivers.txt, cartypes.txt, weights.txt, addresses.txt, orders.txt and centres.txt on the classpath (stubs/data). */
    public static DispatchStore seeded() {
        DispatchStore s = new DispatchStore();
        s.money.seed();
        List<String[]> rows = table("/drivers.txt");
        for (String[] row : rows.subList(1, rows.size())) {
            Driver d = new Driver();
            for (int i = 0; i < row.length; i++) d.set(rows.get(0)[i], row[i]);
            s.add(d);
        }
        s.carTypes.addAll(table("/cartypes.txt"));
        for (String[] row : table("/weights.txt")) s.weights.add(row[0]);
        s.addresses.addAll(table("/addresses.txt"));
        List<String[]> orders = table("/orders.txt");
        for (String[] row : orders.subList(1, orders.size())) {
            Order o = new Order();
            for (int i = 0; i < row.length; i++) o.set(orders.get(0)[i], row[i]);
            s.orders.add(o);
        }
        for (String[] row : table("/centres.txt")) s.orders.centres.put(row[0], row);
        s.board.seed();
        return s;
    }

    static List<String[]> table(String resource) {
        List<String[]> rows = new ArrayList<>();
        try (InputStream in = DispatchStore.class.getResourceAsStream(resource)) {
            if (in == null) throw new IOException(resource + " not on the classpath");
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = r.readLine()) != null; )
                if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\\|", -1));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }

    public synchronized Driver driver(String phone) {
        return drivers.get(phone);
    }

    public synchronized Driver add(Driver d) {
        drivers.put(d.phone(), d);
        return d;
    }

    public synchronized int driverCount() {
        return drivers.size();
    }

    public synchronized String setting(String key) {
        return settings.getOrDefault(key, "");
    }

    /** e.g. setting("version", "99") makes the next login ask for an update. */
    public synchronized void setting(String key, String value) {
        settings.put(key, value);
    }

    /** Logins are kept per device (ANDROID_ID): a reconnected socket that sends no new login stays the same driver. */
    synchronized void login(Conn c, String device, String phone) {
        c.device = device;
        sessions.put(device, phone);
        lastDevice[c.group - 1] = device;
    }

    /** The driver logged in on this connection's device, else the last device logged in on its group; null if none. */
    public synchronized Driver driverOf(Conn c) {
        String device = c.device != null ? c.device : lastDevice[c.group - 1];
        return device == null ? null : drivers.get(sessions.get(device));
    }

    synchronized void record(Conn c, Request r) {
        Driver d = driverOf(c);
        if (d != null) {
            r.phone = d.phone();
            if (r.lon != 0 || r.lat != 0) d.set("lon", String.valueOf(r.lon)).set("lat", String.valueOf(r.lat));
        }
        if (requests.size() >= 10000) requests.remove(0);
        requests.add(r);
        notifyAll();
    }

    /** The requests with this SUB_TYPE received so far, oldest first. */
    public synchronized List<Request> requests(int sub) {
        List<Request> l = new ArrayList<>();
        for (Request r : requests) if (r.sub == sub) l.add(r);
        return l;
    }

    /** Waits up to timeoutMs for a request with this SUB_TYPE; the latest one, or null. */
    public synchronized Request await(int sub, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        List<Request> l;
        while ((l = requests(sub)).isEmpty()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
        return l.get(l.size() - 1);
    }
}

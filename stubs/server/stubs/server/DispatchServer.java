// Stand-in for the company's dispatch server: listens on 127.0.0.1 for the app's two sockets
// (group 1 and group 2), one thread per connection, and answers each SISD request by SUB_TYPE.
package stubs.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DispatchServer {
    public static final int PORT1 = 9001, PORT2 = 9002;
    static final Logger LOG = Logger.getLogger("stubs.server");

    /** Answers one request; registered per SUB_TYPE with {@link #on}. */
    public interface Handler {
        void handle(Conn conn, Request req) throws IOException;
    }

    public final DispatchStore store;
    private final int[] ports;
    private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    private final ServerSocket[] listeners = new ServerSocket[2];
    private final Set<Conn> conns = ConcurrentHashMap.newKeySet();
    private ScheduledExecutorService heartbeat;

    /** Ports 0 pick free ones (see {@link #port}). */
    public DispatchServer(DispatchStore store, int port1, int port2) {
        this.store = store;
        this.ports = new int[]{port1, port2};
        LoginHandlers.register(this);
        SettingsHandlers.register(this);
        OrderHandlers.register(this);
        PushHandlers.register(this);
        HopeHandlers.register(this);
        BoardHandlers.register(this);
        VoiceHandlers.register(this);
        ShipperHandlers.register(this);
        MoneyHandlers.register(this);
    }

    public void on(int sub, Handler h) {
        handlers.put(sub, h);
    }

    public synchronized DispatchServer start() throws IOException {
        for (int g = 1; g <= 2; g++) {
            ServerSocket ss = new ServerSocket();
            ss.setReuseAddress(true);
            ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), ports[g - 1]));
            listeners[g - 1] = ss;
            int group = g;
            daemon(() -> accept(ss, group), "dispatch-accept-" + g).start();
        }
        heartbeat = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "dispatch-heartbeat"));
        heartbeat.scheduleAtFixedRate(() -> conns.forEach(Conn::beat), 2, 2, TimeUnit.SECONDS);
        return this;
    }

    /** The port group 1 or 2 listens on. */
    public int port(int group) {
        return listeners[group - 1].getLocalPort();
    }

    public synchronized void stop() {
        if (heartbeat != null) heartbeat.shutdownNow();
        for (ServerSocket ss : listeners) {
            try {
                if (ss != null) ss.close();
            } catch (IOException ignored) {
            }
        }
        conns.forEach(Conn::close);
    }

    private void accept(ServerSocket ss, int group) {
        while (!ss.isClosed()) {
            try {
                Socket s = ss.accept();
                Conn c = new Conn(this, s, group);
                conns.add(c);
                daemon(c, "dispatch-conn-" + group).start();
            } catch (IOException e) {
                if (!ss.isClosed()) LOG.log(Level.WARNING, "accept: " + e.getMessage());
            }
        }
    }

    /** Sends an unsolicited packet to the driver's connections on this group; false when none is open. */
    public boolean push(String phone, int group, Reply r) {
        boolean sent = false;
        for (Conn c : conns) {
            Driver d = store.driverOf(c);
            if (c.group != group || d == null || !d.phone().equals(phone)) continue;
            try {
                c.send(r);
                sent = true;
            } catch (IOException e) {
                c.close();
            }
        }
        return sent;
    }

    void dispatch(Conn c, Request r) throws IOException {
        store.record(c, r);
        Handler h = handlers.get(r.sub);
        if (h == null) {
            LOG.info("no handler, no answer: " + r);
            return;
        }
        try {
            h.handle(c, r);
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "handler failed: " + r, e);
        }
    }

    void closed(Conn c) {
        conns.remove(c);
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** Runs alone: DispatchServer [port1 port2] (defaults 9001 9002), data from the classpath. */
    public static void main(String[] args) throws Exception {
        int p1 = args.length > 0 ? Integer.parseInt(args[0]) : PORT1;
        int p2 = args.length > 1 ? Integer.parseInt(args[1]) : PORT2;
        DispatchServer s = new DispatchServer(DispatchStore.seeded(), p1, p2).start();
        System.out.println("dispatch stand-in on 127.0.0.1:" + s.port(1) + " (group 1) and :" + s.port(2) + " (group 2)");
        Thread.currentThread().join();
    }
}

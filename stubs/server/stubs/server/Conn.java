// Stand-in for the company's dispatch server: one app socket (group 1 = SocketService, group 2 = SocketService2).
package stubs.server;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.logging.Level;

public final class Conn implements Runnable {
    private static final byte[] HEARTBEAT = Reply.ok(102).encode();

    public final int group;
    private final Socket socket;
    private final DispatchServer server;
    private final OutputStream out;
    /** ANDROID_ID of the login made on this connection; null until then. */
    volatile String device;

    Conn(DispatchServer server, Socket socket, int group) throws IOException {
        this.server = server;
        this.socket = socket;
        this.group = group;
        this.out = socket.getOutputStream();
    }

    /** Writes the whole packet with one write call (the app reads the header with a single read). */
    public void send(Reply r) throws IOException {
        write(r.encode());
    }

    private synchronized void write(byte[] packet) throws IOException {
        out.write(packet);
        out.flush();
    }

    void beat() {
        try {
            write(HEARTBEAT);
        } catch (IOException e) {
            close();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            while (true) server.dispatch(this, Request.read(in, group));
        } catch (EOFException | SocketException e) {
            // the app closed or reconnected
        } catch (IOException e) {
            DispatchServer.LOG.log(Level.WARNING, "group " + group + ": " + e.getMessage());
        } finally {
            close();
            server.closed(this);
        }
    }
}

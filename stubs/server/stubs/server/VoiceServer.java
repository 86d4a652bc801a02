// Stand-in for the company's voice server (VoiceSpeakSocket smart radio, VoiceBoradCastSocket broadcast): drivers join
// rooms (101), one driver per room holds the talk key (103 take, 104 give back), 997 keepalive, 998 audio frames relayed
// to the room, 102 voice-file names announced to the room.
package stubs.server;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VoiceServer {
    private final ServerSocket ss = new ServerSocket();
    private final Set<Member> members = ConcurrentHashMap.newKeySet();
    /** Room name -> the member holding its talk key. */
    private final Map<String, Member> keys = new ConcurrentHashMap<>();
    /** Every request received, oldest first. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private final class Member implements Runnable {
        final Socket s;
        final OutputStream out;
        volatile String user = "", room = "";

        Member(Socket s) throws IOException {
            this.s = s;
            this.out = s.getOutputStream();
        }

        synchronized void send(Reply r) {
            try {
                out.write(r.encode());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                while (true) handle(this, Request.read(in, 0));
            } catch (IOException e) {
                // the app closed or reconnected
            } finally {
                close();
                members.remove(this);
                keys.remove(room, this);
            }
        }
    }

    /** Port 0 picks a free one (see {@link #port}). */
    public VoiceServer(int port) throws IOException {
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(this::accept, "voice-accept");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return ss.getLocalPort();
    }

    public void stop() {
        try {
            ss.close();
        } catch (IOException ignored) {
        }
        members.forEach(Member::close);
    }

    /** The user holding the talk key of the room, "" if none. */
    public String keyHolder(String room) {
        Member m = keys.get(room);
        return m == null ? "" : m.user;
    }

    private void accept() {
        while (!ss.isClosed()) {
            try {
                Member m = new Member(ss.accept());
                members.add(m);
                Thread t = new Thread(m, "voice-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void handle(Member m, Request r) {
        requests.add(r);
        switch (r.sub) {
            case 101: // login: user (phone or CID), room, MCode, CCode, Car_Code, TRS_NO
                keys.remove(m.room, m);
                m.user = r.field(0);
                m.room = r.field(1);
                m.send(Reply.ok(101).fields(m.room).endRow());
                break;
            case 103: { // key request: granted (TYPE 102) when free, else the holder's name
                Member holder = keys.putIfAbsent(m.room, m);
                if (holder == null || holder == m) {
                    m.send(Reply.ok(103));
                    toRoom(m, new Reply(102, 105).raw(m.user.getBytes(Reply.KSC)));
                } else {
                    m.send(new Reply(105, 103).raw(holder.user.getBytes(Reply.KSC)));
                }
                break;
            }
            case 104: // key given back
                if (keys.remove(m.room, m)) toRoom(m, new Reply(104, 105));
                break;
            case 102: // a voice file uploaded: announce it to the room; the broadcast is over
                toRoom(m, Reply.ok(102).fields(r.field(0)).endRow());
                keys.remove(m.room, m);
                break;
            case 998: // audio: only the key holder's frames reach the room
                if (keys.get(m.room) == m) toRoom(m, Reply.ok(998).raw(r.body));
                break;
            case 997:
                m.send(Reply.ok(997));
                break;
            default:
                break;
        }
    }

    private void toRoom(Member from, Reply r) {
        for (Member o : members)
            if (o != from && !o.room.isEmpty() && o.room.equals(from.room)) o.send(r);
    }
}

/*
 * Robolectric tests of the packet layer shared by the dispatch socket. SocketServiceTest builds
 * and reads frames by hand: a 4-byte SISD mark, then six big-endian ints starting with the whole
 * size, then a KSC5601 body. The bound-service test runs a real loopback ServerSocket. It lets the
 * service connect, checks the first and second requests it sends, answers with a framed reply, and
 * expects that reply to come back as a broadcast on the action passed with the request. The other
 * two tests check SendPacketItem's byte layout and SocketService.HeaderParsing without any
 * network.
 */
package pririmex.networkq;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.model.socket.ISocketAidl;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {
    /**
     * Charset name passed to getBytes and the String constructor; Java's KSC5601 encoding gives
     * most Hangul syllables two bytes.
     */
    private static final String KSC = "ksc5601";

    @After
    public void tearDown() {
        AppHost.stopServices();
    }

    /**
     * Builds a reply frame as the server sends it: the mark, the size (28 plus the body), type,
     * sub-type, error, a row count of 1, and a trailing 0.
     */
    private static byte[] frame(int type, int subType, int error, String body) throws Exception {
        byte[] b = body.getBytes(KSC);
        // The 28 header bytes are the 4-byte mark plus six 4-byte ints; ByteBuffer writes the ints
        // big-endian by default.
        ByteBuffer buf = ByteBuffer.allocate(28 + b.length);
        buf.put("SISD".getBytes(KSC)).putInt(28 + b.length).putInt(type).putInt(subType).putInt(error).putInt(1).putInt(0).put(b);
        return buf.array();
    }

    /**
     * Reads one request from the service. It fills header with the six ints in wire order, so
     * header[0] is the size and header[1] and header[2] are the type and sub-type, and it returns
     * the body split into fields.
     */
    private static String[] readRequest(DataInputStream in, int[] header) throws Exception {
        byte[] h = new byte[28];
        in.readFully(h);
        ByteBuffer buf = ByteBuffer.wrap(h);
        byte[] head = new byte[4];
        buf.get(head);
        assertEquals("SISD", new String(head, KSC));
        for (int i = 0; i < 6; i++) {
            header[i] = buf.getInt();
        }
        // The body length comes from the size field, so a wrong size would make readFully block or
        // read into the next request.
        byte[] body = new byte[header[0] - 28];
        in.readFully(body);
        return new String(body, KSC).split("\u0018", -1);
    }

    @Test
    public void boundServiceSendsHandshakeAndBroadcastsReplyToTheActionOfDataSend() throws Exception {
        // Lets the test bind SocketService in-process through Robolectric.
        AppHost.hostServices();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<RecvPacketItem> received = new AtomicReference<>();
        // The receiver keeps only the last RecvPacketItem parcelled under the DATA extra.
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.set(intent.getParcelableExtra("DATA"));
            }
        }, new IntentFilter("PRIRIMEX_NetworkQ_TESTREPLY"));

        // Port 0 lets the OS choose a free port on the address the service connects to, with a
        // backlog of one connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName(DEFINE.SERVER_IP))) {
            // The chosen port is written before binding, because the thread started on connect
            // reads it to open its socket.
            DEFINE.SERVER_PORT = server.getLocalPort();
            // accept throws after ten seconds instead of hanging if the service never connects.
            server.setSoTimeout(10000);
            AtomicReference<ISocketAidl> service = new AtomicReference<>();
            activity.bindService(new Intent(activity, SocketService.class), new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    service.set(ISocketAidl.Stub.asInterface(binder));
                    try {
                        // StartThread is called as soon as the binder arrives, which is what makes
                        // the service dial out.
                        service.get().StartThread();
                    } catch (RemoteException e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
            // bindService reports the connection on the main looper, so the wait has to idle it.
            assertTrue(AppHost.idleUntil(() -> service.get() != null, 5000));

            try (Socket s = server.accept()) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                int[] header = new int[6];
                // The first request arrives without the test sending anything: type 101, sub-type
                // 199, with fixed values in fields 2 to 4.
                String[] shield = readRequest(in, header);
                assertEquals(101, header[1]);
                assertEquals(199, header[2]);
                assertEquals("BB", shield[2]);
                assertEquals("지지기이제그만", shield[3]);
                assertEquals("\u0019", shield[4]);

                // AddType, then AddString, then Commit is the order the packet needs before it can
                // be sent.
                SendPacketItem item = new SendPacketItem();
                item.AddType(101, 174);
                item.AddString("모델");
                item.Commit();
                // The action string tells the service where to broadcast the reply to this
                // request.
                service.get().DataSend(item, "PRIRIMEX_NetworkQ_TESTREPLY");
                String[] sent = readRequest(in, header);
                assertEquals(174, header[2]);
                assertEquals("모델", sent[0]);

                // A 102/174 reply with error 0 and a body of one field and a row delimiter, sent
                // raw on the socket.
                new DataOutputStream(s.getOutputStream()).write(frame(102, 174, 0, "저장성공\u0018\u0019"));
                assertTrue(AppHost.idleUntil(() -> received.get() != null, 10000));

                // StopThread closes the connection: the stream ends
                service.get().StopThread();
                // The timeout turns a connection that StopThread failed to close into an
                // exception, instead of a read that never returns.
                s.setSoTimeout(5000);
                // readAllBytes returns only at end of stream, so getting past it shows the service
                // closed its side.
                in.readAllBytes();
            }
        }
        RecvPacketItem reply = received.get();
        assertEquals("SISD", reply.HEAD);
        assertEquals(102, reply.TYPE);
        assertEquals(174, reply.SUB_TYPE);
        // COMMAND keeps the raw body with its delimiters, while GetRecvPacketMsg gives back the
        // first field alone.
        assertEquals("저장성공\u0018\u0019", reply.COMMAND);
        assertEquals("저장성공", reply.GetRecvPacketMsg());
    }

    @Test
    public void sendPacketFramesHeaderAndKsc5601Body() throws Exception {
        // These values are 127 and 37 times 360000. A request header carries them where a reply
        // carries the error and row count.
        DATA.nLon = 45720000;
        DATA.nLat = 13320000;
        SendPacketItem item = new SendPacketItem();
        item.AddType(101, 263);
        item.AddString("서울");
        item.AddInt(7);
        item.AddRowDelimiter();
        item.Commit();

        byte[] body = "서울\u00187\u0018\u0019".getBytes(KSC);
        // 서울 takes 4 bytes in KSC5601, and the digit and three delimiters add 4 more, giving a
        // body of 8 and a packet of 36.
        assertEquals(28 + body.length, item.GetPacketSize());
        // GetData may be longer than the packet, so only GetPacketSize bytes are wrapped.
        ByteBuffer buf = ByteBuffer.wrap(item.GetData(), 0, item.GetPacketSize());
        byte[] head = new byte[4];
        buf.get(head);
        assertEquals("SISD", new String(head, KSC));
        assertEquals(28 + body.length, buf.getInt());
        assertEquals(101, buf.getInt());
        assertEquals(263, buf.getInt());
        assertEquals(45720000, buf.getInt());
        assertEquals(13320000, buf.getInt());
        // The last header int is 0 for a request, as it is in replies.
        assertEquals(0, buf.getInt());
        byte[] sentBody = new byte[body.length];
        buf.get(sentBody);
        assertArrayEquals(body, sentBody);
    }

    @Test
    public void headerParsingReadsSisdHeadersAndRejectsOthers() throws Exception {
        // The service is only created, not bound, so HeaderParsing runs without any socket thread.
        SocketService service = Robolectric.buildService(SocketService.class).create().get();
        RecvPacketItem item = new RecvPacketItem();
        // An empty body gives a 28-byte frame. Each header field, including the error 101 and the
        // row count 1 set by frame, must come back unchanged.
        assertTrue(service.HeaderParsing(frame(105, 186, 101, ""), item));
        assertEquals(28, item.PACKET_SIZE);
        assertEquals(105, item.TYPE);
        assertEquals(186, item.SUB_TYPE);
        assertEquals(101, item.ERROR);
        assertEquals(1, item.NROW);

        // a 40,000-byte reply: header bytes of 0x80 and over keep their value
        assertTrue(service.HeaderParsing(frame(102, 263, 0, "x".repeat(40000 - 28)), item));
        // 40000 is 0x00009C40, whose third byte 0x9C is above 0x7F, so the size only survives if
        // bytes are read unsigned.
        assertEquals(40000, item.PACKET_SIZE);
        assertEquals(263, item.SUB_TYPE);

        byte[] other = frame(102, 186, 0, "");
        // Replacing the mark with another four ASCII letters must make HeaderParsing return false.
        System.arraycopy("HTTP".getBytes(KSC), 0, other, 0, 4);
        assertFalse(service.HeaderParsing(other, new RecvPacketItem()));
    }
}

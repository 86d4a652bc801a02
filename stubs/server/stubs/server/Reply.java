// Stand-in for the company's dispatch server: one SISD reply as the app's SocketService.HeaderParsing reads it.
package stubs.server;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class Reply {
    static final Charset KSC = Charset.forName("ksc5601");

    final int type, sub;
    private int error;
    private final StringBuilder text = new StringBuilder();
    private byte[] raw;

    public Reply(int type, int sub) {
        this.type = type;
        this.sub = sub;
    }

    /** TYPE 102: a normal reply. */
    public static Reply ok(int sub) {
        return new Reply(102, sub);
    }

    /** TYPE 105: an error reply with ERROR code. */
    public static Reply failed(int sub, int error) {
        return new Reply(105, sub).error(error);
    }

    public Reply error(int error) {
        this.error = error;
        return this;
    }

    /** Appends fields, each ended by 0x18. */
    public Reply fields(Object... values) {
        for (Object v : values) text.append(v).append('\u0018');
        return this;
    }

    /** Ends a row with 0x19. */
    public Reply endRow() {
        text.append('\u0019');
        return this;
    }

    /** A binary body in place of the text. */
    public Reply raw(byte[] bytes) {
        raw = bytes;
        return this;
    }

    /** Header "SISD", PACKET_SIZE, TYPE, SUB_TYPE, ERROR, NROW, MSG_TYPE; each int must stay in 0..32767 (the app sign-extends bytes). */
    byte[] encode() {
        byte[] body = raw != null ? raw : text.toString().getBytes(KSC);
        int size = body.length + 28;
        for (int v : new int[]{size, type, sub, error})
            if (v < 0 || v > 32767) throw new IllegalStateException("header int out of 0..32767: " + v + " in SUB " + sub);
        return ByteBuffer.allocate(size).put(new byte[]{'S', 'I', 'S', 'D'})
                .putInt(size).putInt(type).putInt(sub).putInt(error).putInt(0).putInt(0).put(body).array();
    }
}

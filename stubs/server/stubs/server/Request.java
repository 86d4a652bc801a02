// Stand-in for the company's dispatch server: one SISD request as the app's SendPacketItem writes it.
package stubs.server;

import java.io.DataInputStream;
import java.io.IOException;

public final class Request {
    public final int group, type, sub, lon, lat, dong;
    /** The raw body: ksc5601 text (fields end 0x18, rows end 0x19) or binary (signature/image/voice bytes). */
    public final byte[] body;
    /** Phone of the driver the request was attributed to when it arrived ("" if none). */
    public volatile String phone = "";

    private Request(int group, int type, int sub, int lon, int lat, int dong, byte[] body) {
        this.group = group; this.type = type; this.sub = sub;
        this.lon = lon; this.lat = lat; this.dong = dong; this.body = body;
    }

    /** Header: "SISD", PACKET_SIZE, TYPE, SUB_TYPE, LON, LAT, DONG_CODE (big-endian int32). */
    static Request read(DataInputStream in, int group) throws IOException {
        byte[] h = new byte[4];
        in.readFully(h);
        if (h[0] != 'S' || h[1] != 'I' || h[2] != 'S' || h[3] != 'D') throw new IOException("not a SISD header");
        int size = in.readInt(), type = in.readInt(), sub = in.readInt(), lon = in.readInt(), lat = in.readInt(), dong = in.readInt();
        byte[] body = new byte[Math.max(0, size - 28)];
        in.readFully(body);
        return new Request(group, type, sub, lon, lat, dong, body);
    }

    public String text() {
        return new String(body, Reply.KSC);
    }

    /** The fields of the first row. */
    public String[] fields() {
        String t = text();
        int end = t.indexOf('\u0019');
        if (end >= 0) t = t.substring(0, end);
        if (t.isEmpty()) return new String[0];
        if (t.endsWith("\u0018")) t = t.substring(0, t.length() - 1);
        return t.split("\u0018", -1);
    }

    /** Field i of the first row, "" when the app sent fewer. */
    public String field(int i) {
        String[] f = fields();
        return i < f.length ? f[i] : "";
    }

    @Override
    public String toString() {
        return "(" + type + "," + sub + ") g" + group + " " + text().replace('\u0018', '|').replace('\u0019', '/');
    }
}

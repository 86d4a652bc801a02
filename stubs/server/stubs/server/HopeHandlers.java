// Stand-in for the company's dispatch server: hope dispatch (HopeBaechaActivity, OrderDetailAlloc). Entries are kept per
// driver and group in the driver's fields, as 273's rows: hopeSeq, mCode, ccCode, date, riderUcode, receipt, sido,
// gungu, dong, ri, lon, lat, standbyMin, standbyStat (10 waiting, 20 matched), amount, seqNo (the matched order, 0 none).
package stubs.server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class HopeHandlers {
    static final int SEQ = 0, SIDO = 6, GUNGU = 7, DONG = 8, STAT = 13, AMOUNT = 14, ORDER = 15;
    /** The row field each 274 field (2 sido .. 8 amount) is kept in. */
    private static final int[] ROW = {-1, -1, 6, 7, 8, 10, 11, 12, 14};

    private HopeHandlers() {
    }

    static void register(DispatchServer s) {
        DispatchStore st = s.store;
        AtomicInteger next = new AtomicInteger(1);
        // ALL: every entry of the driver | CHECK, "", orderSeq: "Y" when the order is in a waiting entry's area; the
        // entry is then matched with the order
        s.on(273, (c, r) -> {
            Driver d = st.driverOf(c);
            if (d == null) return;
            List<String[]> hopes = hopes(d, c.group);
            Reply rep = Reply.ok(273);
            if (r.field(0).equals("CHECK")) {
                String[] hope = match(st.orders.get(r.field(2)), hopes);
                if (hope != null) {
                    hope[STAT] = "20";
                    hope[ORDER] = r.field(2);
                    save(d, c.group, hopes);
                }
                rep.fields(hope != null ? "Y" : "N", hope != null ? hope[SEQ] : "").endRow();
            } else {
                for (String[] h : hopes) rep.fields((Object[]) h).endRow();
            }
            c.send(rep);
        });
        // jobGbn (I insert, U update, D delete), hopeSeq, sido, gungu, dong, lon, lat, standbyMin, amount, seqNo
        s.on(274, (c, r) -> {
            Driver d = st.driverOf(c);
            if (d == null) return;
            String error = save(d, c.group, r, next);
            c.send((error == null ? Reply.ok(274).fields("OK") : Reply.ok(274).fields("FAIL", error)).endRow());
        });
    }

    /** Applies a 274; the message why it was refused, or null. */
    private static String save(Driver d, int group, Request r, AtomicInteger next) {
        List<String[]> hopes = hopes(d, group);
        String[] hope = null;
        for (String[] h : hopes) {
            if (!r.field(1).isEmpty() && h[SEQ].equals(r.field(1))) hope = h;
            if (r.field(1).isEmpty() && h[ORDER].equals(r.field(9))) hope = h;
        }
        switch (r.field(0)) {
            case "I":
                for (String[] h : hopes)
                    if (h[STAT].equals("10")) return "이미 등록된 희망배차가 있습니다. 취소 후 등록해 주세요.";
                if (r.field(2).isEmpty()) return "지역을 선택해 주세요.";
                if (!r.field(8).matches("[0-9]+")) return "금액을 확인해 주세요.";
                Date now = new Date();
                hopes.add(new String[]{String.valueOf(next.getAndIncrement()), d.get("mCode"), d.get("cCode"),
                        new SimpleDateFormat("yyyyMMddHHmmss").format(now), d.get("uc"),
                        new SimpleDateFormat("yyyyMMdd").format(now), r.field(2), r.field(3), r.field(4), "",
                        r.field(5), r.field(6), r.field(7), "10", r.field(8), "0"});
                break;
            case "U":
                if (hope == null) return "희망배차 정보가 없습니다.";
                // an order declined in the allocation window (124) puts its entry back to waiting
                if (r.field(1).isEmpty()) {
                    hope[STAT] = "10";
                    hope[ORDER] = "0";
                }
                for (int i = 2; i < ROW.length; i++) if (!r.field(i).isEmpty()) hope[ROW[i]] = r.field(i);
                break;
            case "D":
                if (hope == null) return "희망배차 정보가 없습니다.";
                hopes.remove(hope);
                break;
            default:
                return "처리 구분이 올바르지 않습니다.";
        }
        save(d, group, hopes);
        return null;
    }

    /**
     * The entry already matched with the order, else a waiting one whose area (province, and district and
     * neighbourhood when given) holds the order's start and whose amount the fare reaches; null if none.
     */
    private static String[] match(Order o, List<String[]> hopes) {
        if (o == null) return null;
        for (String[] h : hopes) if (h[ORDER].equals(o.seq())) return h;
        for (String[] h : hopes) {
            if (!h[STAT].equals("10") || h[SIDO].isEmpty() || !PushHandlers.shortName(h[SIDO]).equals(o.get("startSido")))
                continue;
            if (!h[GUNGU].isEmpty() && !h[GUNGU].equals(o.get("startGungu"))) continue;
            if (!h[DONG].isEmpty() && !h[DONG].equals(o.get("startDong"))) continue;
            if (o.num("fare") >= Integer.parseInt(h[AMOUNT])) return h;
        }
        return null;
    }

    static List<String[]> hopes(Driver d, int group) {
        List<String[]> l = new ArrayList<>();
        for (String row : d.get("hope" + group).split("\u0019"))
            if (!row.isEmpty()) l.add(row.split("\u0018", -1));
        return l;
    }

    private static void save(Driver d, int group, List<String[]> hopes) {
        StringBuilder b = new StringBuilder();
        for (String[] h : hopes) b.append(String.join("\u0018", h)).append('\u0019');
        d.set("hope" + group, b.toString());
    }
}

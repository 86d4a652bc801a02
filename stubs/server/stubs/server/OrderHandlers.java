// Stand-in for the company's dispatch server: the order board and the dispatch lifecycle (Main.8/Main.9 263,
// Main.7 139, OrderDetail 146/124/227/110/212/150/259/246/400-402/190, CompSuch 289/225/227) and the receipt-photo
// exchange of ImageSocketService (350-353; answered on the image ports by a second DispatchServer).
package stubs.server;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

final class OrderHandlers {
    /** Orders per 263 page. */
    static final int PAGE = 20;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] TRIP = {"", "편도", "", "왕복", "", "경유", "", "긴급"};
    private static final String[] PAY = {"", "선불", "착불", "신용", "송금", "미수", "카드"};

    private OrderHandlers() {
    }

    static void register(DispatchServer s) {
        DispatchStore st = s.store;
        Orders book = st.orders;
        s.on(263, (c, r) -> c.send(board(st, c, r)));
        s.on(139, (c, r) -> {
            synchronized (book) {
                Order o = book.get(r.field(0));
                if (o == null || o.num("group") != c.group) {
                    c.send(Reply.failed(139, 111).fields("존재하지 않는 오더입니다.").endRow());
                } else if (o.open() && !r.phone.isEmpty()) {
                    o.set("state", "배차").set("driver", r.phone).set("allocAt", now());
                    // an order pushed to this driver is dispatched at once: OrderDetail then records the push (259)
                    if (o.get("pushedTo").equals(r.phone)) o.set("state", "운행").set("runAt", now());
                    c.send(detail(Reply.ok(138), st, o));
                } else if (o.get("state").equals("배차") && o.heldBy(r.phone)) {
                    c.send(detail(Reply.ok(138), st, o));
                } else {
                    c.send(Reply.failed(139, 111).fields("이미 다른 기사님께 배차된 오더입니다.").endRow());
                }
            }
        });
        s.on(146, (c, r) -> {
            synchronized (book) {
                Order o = held(book, r, "배차");
                if (o == null) {
                    c.send(Reply.failed(146, 107).fields("오더 상태가 변경 되었습니다.").endRow());
                    return;
                }
                o.set("state", "운행").set("runAt", now());
                c.send(Reply.ok(146).fields("0").endRow());
            }
        });
        s.on(227, (c, r) -> {
            Order o = book.get(r.field(0));
            if (o == null || !(o.heldBy(r.phone) || o.get("driver").isEmpty()))
                c.send(Reply.failed(227, 1).fields("1", "조회할 수 없는 오더입니다.").endRow());
            else
                c.send(detail(Reply.ok(227), st, o));
        });
        s.on(124, (c, r) -> {
            synchronized (book) {
                Order o = held(book, r, "배차");
                if (o == null) {
                    c.send(Reply.failed(124, 107).fields("취소할 수 없는 오더입니다.").endRow());
                    return;
                }
                release(o);
                c.send(Reply.ok(124).fields("0").endRow());
            }
        });
        // 212: f[1] 0 cancelled, 1 refused, 2 the run is older than the RunCancelTime (minutes) the app sends
        s.on(212, (c, r) -> {
            synchronized (book) {
                Order o = held(book, r, "운행");
                String code = "1";
                if (o != null) {
                    LocalDateTime limit = LocalDateTime.parse(o.get("runAt"), TIME).plusMinutes(Math.max(0, num(r.fields(), 1)));
                    code = LocalDateTime.now().isAfter(limit) ? "2" : "0";
                    if (code.equals("0")) release(o);
                }
                c.send((code.equals("0") ? Reply.ok(212) : Reply.failed(212, 107)).fields(r.field(0), code).endRow());
            }
        });
        s.on(110, (c, r) -> {
            synchronized (book) {
                Order o = held(book, r, "운행");
                if (o == null) {
                    c.send(Reply.failed(110, 107).fields("완료할 수 없는 오더입니다.").endRow());
                    return;
                }
                o.set("state", "완료").set("doneAt", now());
                c.send(Reply.ok(110).fields("0").endRow());
            }
        });
        // 150: fewer than 2 fields makes OrderDetail ignore the reply
        s.on(150, (c, r) -> {
            Order o = book.get(r.field(0));
            c.send(o == null || !o.heldBy(r.phone) ? Reply.failed(150, 1) : place(o, r.field(1)));
        });
        s.on(259, (c, r) -> {
            Order o = book.get(r.field(0));
            if (o == null || !o.heldBy(r.phone)) {
                c.send(Reply.failed(259, 1).fields("1").endRow());
                return;
            }
            o.set("pushUCode", r.field(2)).set("acceptedBy", r.field(1));
            c.send(Reply.ok(259).fields("0").endRow());
        });
        s.on(246, (c, r) -> {
            synchronized (book) {
                Order o = book.get(r.field(0));
                if (o == null || !o.get("state").equals("90") || r.phone.isEmpty()) {
                    c.send(Reply.failed(246, 111).fields("배차할 수 없는 오더입니다.").endRow());
                    return;
                }
                o.set("state", "배차").set("driver", r.phone).set("allocAt", now());
                c.send(Reply.ok(246).fields("예약 오더가 배차 되었습니다.").endRow());
            }
        });
        // signature: 400 name -> 401, 401 bytes -> 401, 402 -> 402, 190 [orderNo, S|E, name] -> 190
        s.on(400, (c, r) -> {
            Order o = book.get(r.field(0).replaceAll("^[SE]|\\.jpg$", ""));
            if (o == null || !o.heldBy(r.phone)) {
                c.send(Reply.failed(401, 1).fields("업로드할 수 없습니다.").endRow());
                return;
            }
            book.uploads.put(c, r.field(0));
            c.send(Reply.ok(401).fields("0").endRow());
        });
        s.on(401, (c, r) -> receive(book, c, r, 401));
        s.on(402, (c, r) -> finish(book, c, 402));
        s.on(190, (c, r) -> {
            Order o = book.get(r.field(0));
            if (o == null || !o.heldBy(r.phone) || !book.files.containsKey(r.field(2))) {
                c.send(Reply.failed(190, 1).fields("1").endRow());
                return;
            }
            o.set("sign" + r.field(1), r.field(2));
            c.send(Reply.ok(190).fields("0").endRow());
        });
        // receipt photo on the image socket: 350 name -> 351, 351 bytes -> 351, 352 -> 352, 353 [orderNo, name] -> 353
        s.on(350, (c, r) -> {
            book.uploads.put(c, r.field(0));
            c.send(Reply.ok(351).fields("0").endRow());
        });
        s.on(351, (c, r) -> receive(book, c, r, 351));
        s.on(352, (c, r) -> finish(book, c, 352));
        s.on(353, (c, r) -> {
            Order o = book.get(r.field(0));
            if (o == null || !book.files.containsKey(r.field(1))) {
                c.send(Reply.failed(353, 1).fields("1").endRow());
                return;
            }
            o.set("receiptFile", r.field(1));
            c.send(Reply.ok(353).fields("0").endRow());
        });
        s.on(289, (c, r) -> c.send(history(st, c, r, 289)));
        s.on(225, (c, r) -> c.send(history(st, c, r, 225)));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static Order held(Orders book, Request r, String state) {
        Order o = book.get(r.field(0));
        return o != null && o.heldBy(r.phone) && o.get("state").equals(state) ? o : null;
    }

    private static void release(Order o) {
        o.set("state", "10").set("driver", "").set("allocAt", "").set("runAt", "");
    }

    private static void receive(Orders book, Conn c, Request r, int sub) throws IOException {
        String name = book.uploads.get(c);
        if (name == null || r.body.length == 0) {
            c.send(Reply.failed(sub, 1).fields("1").endRow());
            return;
        }
        book.files.put(name, r.body);
        c.send(Reply.ok(sub).fields("0").endRow());
    }

    private static void finish(Orders book, Conn c, int sub) throws IOException {
        String name = book.uploads.remove(c);
        boolean ok = name != null && book.files.containsKey(name);
        c.send((ok ? Reply.ok(sub) : Reply.failed(sub, 1)).fields(ok ? "0" : "1").endRow());
    }

    static int num(String[] f, int i) {
        try {
            return i < f.length ? Integer.parseInt(f[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double flt(String[] f, int i, double dflt) {
        try {
            return Double.parseDouble(f[i]);
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** Metres from the position in the request header to the order's start; -1 when the header has none. */
    private static double distance(Order o, Request r) {
        if (r.lon == 0 || r.lat == 0) return -1;
        return Orders.meters(r.lon, r.lat, o.num("startLon"), o.num("startLat"));
    }

    /** True when nothing is chosen at these indexes, "전체" is, or one of the values is. */
    private static boolean chosen(String[] f, int[] idx, String... values) {
        List<String> sel = new ArrayList<>();
        for (int i : idx) if (i < f.length && !f[i].trim().isEmpty()) sel.add(f[i].trim());
        if (sel.isEmpty() || sel.stream().anyMatch(x -> x.contains("전체"))) return true;
        return Arrays.stream(values).anyMatch(sel::contains);
    }

    /** 263 body (Main.8 PST_ORDER_SEND): page, distance m, 0, fare from/to (thousand won), "", car types 1-4,
     *  start regions 1-6, dogHon, weights 1-4, dest regions 1-6, car types 5-6, weights 5-6. */
    private static boolean matches(Order o, String[] f, Request r) {
        double d = distance(o, r);
        if (num(f, 2) > 0 && d > num(f, 2)) return false;
        double fare = o.num("fare") / 1000.0;
        if (fare < flt(f, 4, 0) || fare > flt(f, 5, 999)) return false;
        int dogHon = num(f, 17);
        if ((dogHon == 4 || dogHon == 6) && o.num("dogHon") != dogHon) return false;
        boolean damas = o.get("carKind").equals("다") || o.get("carKind").equals("라");
        return chosen(f, new int[]{11, 12, 13, 14, 15, 16}, o.get("startArea"))
                && chosen(f, new int[]{22, 23, 24, 25, 26, 27}, o.get("destSido"))
                && chosen(f, new int[]{18, 19, 20, 21, 30, 31}, o.get("weight"), damas ? "다마스" : o.get("weight"))
                && chosen(f, new int[]{7, 8, 9, 10, 28, 29}, o.get("carType"));
    }

    /** Main.9 PST_ORDER_RECV: "T"+cycle, records of 26 fields each followed by one more field (the next record's
     *  lead, or after the last the page trailer: page, total pages, 0, group balance); no orders = 5 fields. */
    private static Reply board(DispatchStore st, Conn c, Request r) {
        String[] f = r.fields();
        List<Order> hits = new ArrayList<>();
        for (Order o : st.orders.all())
            if (o.num("group") == c.group && o.open() && matches(o, f, r)) hits.add(o);
        int pages = Math.max(1, (hits.size() + PAGE - 1) / PAGE);
        int page = Math.min(Math.max(1, num(f, 1)), pages);
        String lead = "T" + st.setting("cycle");
        Reply rep = Reply.ok(263).fields(lead);
        List<Order> shown = hits.subList((page - 1) * PAGE, Math.min(page * PAGE, hits.size()));
        for (int i = 0; i < shown.size(); i++) {
            if (i > 0) rep.fields(lead);
            Order o = shown.get(i);
            double d = distance(o, r);
            rep.fields(d < 0 ? "--" : String.format(Locale.ROOT, "%.1f", d / 1000), o.startText(), o.destText(),
                    o.get("carKind"), thousands(o.num("fare")), o.seq(), o.get("state"), o.get("wf"),
                    o.get("startGungu"), o.get("destGungu"), "N", o.get("tax"), "0", o.get("goods"), o.get("orderTime"),
                    o.get("fee"), o.get("weight"), o.get("carType"), o.get("pay"), o.get("startSido"), o.get("startGungu"),
                    o.get("destSido"), o.get("ccode"), "0", "N", "");
        }
        Driver d = st.driverOf(c);
        String balance = d == null || d.get("balance").isEmpty() ? "0" : d.get("balance");
        return rep.fields(page, pages, 0, balance);
    }

    private static String thousands(int won) {
        return new BigDecimal(won).movePointLeft(3).stripTrailingZeros().toPlainString();
    }

    private static String pick(String[] names, int i) {
        return i > 0 && i < names.length ? names[i] : "";
    }

    /** The 69-field record OrderDetail.SetContent and CompInfo read (138 / 227). */
    static Reply detail(Reply rep, DispatchStore st, Order o) {
        String[] c = st.orders.centres.getOrDefault(o.get("ccode"), new String[11]);
        String[] f = new String[69];
        Arrays.fill(f, "");
        String state = o.get("state");
        f[0] = o.seq();
        f[2] = o.open() ? "접수" : state.equals("90") ? "예약" : state;
        f[4] = c[2];
        f[5] = o.get("weight");
        f[6] = o.get("carKind");
        f[7] = o.get("carType");
        f[8] = o.get("count");
        f[11] = pick(TRIP, o.num("wf") / 10);
        f[12] = pick(PAY, o.num("pay"));
        f[13] = o.get("fare");
        f[14] = o.get("fee");
        f[15] = o.seq();
        f[17] = o.get("startTel");
        f[19] = o.startAddress();
        f[21] = o.get("startLon");
        f[22] = o.get("startLat");
        f[23] = o.destAddress();
        f[25] = o.get("destTel");
        f[26] = o.get("destLon");
        f[27] = o.get("destLat");
        f[33] = o.get("ccode");
        f[36] = c[4];
        f[37] = c[1];
        f[38] = c[5];
        f[39] = c[6];
        f[40] = c[7];
        f[41] = c[8];
        f[42] = c[2];
        f[43] = c[9];
        f[44] = c[3];
        f[45] = c[10];
        f[47] = o.get("payDays");
        f[48] = o.get("ccode");
        f[49] = o.get("tax");
        f[50] = c[3];
        f[52] = "0";
        f[65] = o.get("receipt");
        f[66] = o.get("receiptFile").isEmpty() ? "N" : "Y";
        f[67] = "0";
        for (int i : new int[]{51, 55, 58, 59, 60, 61, 62, 63, 64, 68}) f[i] = "N";
        for (String i : o.get("call").split(",")) if (!i.isEmpty()) f[Integer.parseInt(i)] = "Y";
        for (int i = 0; i < f.length; i++) if (f[i] == null) f[i] = "";
        return rep.fields((Object[]) f).endRow();
    }

    /** 150 for CustomerDetail: code, name, dept, manager, tel, start, end, location, lon, lat, tel2, mileage, gungu, dong
     *  of the customer (1), the start (2) or the destination (3). */
    private static Reply place(Order o, String kind) {
        boolean dest = kind.equals("3");
        String tel = kind.equals("1") ? o.get("customerTel") : dest ? o.get("destTel") : o.get("startTel");
        String pre = dest ? "dest" : "start";
        return Reply.ok(150).fields(o.seq() + kind, dest ? o.get("consignee") : o.get("customer"),
                kind.equals("1") ? o.get("customerDept") : "", kind.equals("1") ? o.get("customerManager") : "", tel,
                o.startAddress(), o.destAddress(), dest ? o.destAddress() : o.startAddress(), o.get(pre + "Lon"),
                o.get(pre + "Lat"), kind.equals("1") ? o.get("customerTel2") : "", "0", o.get(pre + "Gungu"),
                o.get(pre + "Dong")).endRow();
    }

    /** 289 [from, to (yyyyMMdd), credit only Y/N, share % all / 1 own centre / 3 shared]: the driver's orders
     *  allocated in the range, 14-field records with the fee (배차료) at 7, the fare at 8 and the driver-town fee at 12
     *  (225: 13, the fare at 7 and fare - fee at 8). */
    private static Reply history(DispatchStore st, Conn c, Request r, int sub) {
        Driver d = st.driverOf(c);
        String from = r.field(0), to = r.field(1), share = r.field(3);
        Reply rep = Reply.ok(sub);
        for (Order o : st.orders.all()) {
            String day = o.get("allocAt").length() >= 10 ? o.get("allocAt").substring(0, 10).replace("-", "") : "";
            boolean own = d != null && o.get("ccode").equals(d.get("cCode"));
            if (!o.heldBy(r.phone) || o.num("group") != c.group || day.compareTo(from) < 0 || day.compareTo(to) > 0
                    || (r.field(2).equals("Y") && o.num("pay") != 3) || (share.equals("1") && !own)
                    || (share.equals("3") && own)) continue;
            rep.fields(o.seq(), o.get("state"), o.get("allocAt"), o.get("runAt"), o.startText(), o.destText(),
                    own ? "자사" : "공유", sub == 289 ? o.get("fee") : o.get("fare"),
                    sub == 289 ? o.get("fare") : o.num("fare") - o.num("fee"), o.get("orderTime"), "", o.get("tax"));
            if (sub == 289) rep.fields("0", "");
            else rep.fields("");
        }
        return rep.endRow();
    }
}

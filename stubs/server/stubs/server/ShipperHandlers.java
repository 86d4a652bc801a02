// Stand-in for the company's dispatch server: orders a shipper registers and edits (CarOrderTab 183/238,
// CarOrderDetail 230/231/233/234/239/132/232/202 by weight, CarOrderRiderInformation 161) and the reserved orders
// (ReserveOrder 245, ReservationOrderLocation 176), all kept in the one order book of OrderHandlers.
package stubs.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ShipperHandlers {
    /** The 36 fields of 230 (231: after the order number), as CarOrderDetail.PST_CAR_ORDER_INSERT_SEND writes them. */
    private static final String[] FORM = {"customer", "customerTel", "loadDay", "startDong", "unloadDay", "destDong",
            "memo", "weight", "carCode", "fare", "fee", "dogHon", "gbn", "loadMethod", "pay", "", "startSido", "count",
            "startGungu", "startLon", "startLat", "destSido", "destGungu", "destLon", "destLat", "mixLength",
            "mixWeight", "", "receipt", "unloadMethod", "loadTime", "unloadTime", "loadAmPm", "unloadAmPm",
            "loadCkDay", "unloadCkDay"};
    /** Cities of the northern half of 경기 (DATA.DIFFKYEONGKIGUNGU[1]); the rest is 경기남. */
    private static final String GYEONGGI_NORTH = "고양 남양주 파주 의정부 양주 구리 포천 동두천 가평 연천";

    private ShipperHandlers() {
    }

    static void register(DispatchServer s) {
        DispatchStore st = s.store;
        Orders book = st.orders;
        s.on(183, (c, r) -> {
            Reply rep = Reply.ok(183);
            for (Order o : book.all()) {
                String day = o.get("regAt").length() >= 8 ? o.get("regAt").substring(0, 8) : "";
                if (o.get("shipper").equals(r.phone) && !r.phone.isEmpty() && day.compareTo(r.field(0)) >= 0
                        && day.compareTo(r.field(1)) <= 0) rep.fields((Object[]) row(st, o)).endRow();
            }
            c.send(rep);
        });
        s.on(238, (c, r) -> {
            Order o = own(book, r);
            c.send(o == null ? Reply.failed(238, 1).fields("1", "조회할 수 없는 오더입니다.")
                    : Reply.ok(238).fields((Object[]) record(st, o)).endRow());
        });
        s.on(230, (c, r) -> {
            Driver d = st.driverOf(c);
            String[] f = r.fields();
            String why = d == null ? "로그인 후 등록하실 수 있습니다." : check(f, 0);
            if (why != null) {
                c.send(Reply.failed(230, 1).fields("1", why).endRow());
                return;
            }
            Order o = fill(st, new Order(), f, 0).set("group", String.valueOf(c.group)).set("shipper", d.phone())
                    .set("ccode", d.get("cCode")).set("state", "10").set("payDays", "0").set("tax", "N");
            if (o.get("customer").isEmpty()) o.set("customer", d.get("name")).set("customerTel", d.phone());
            stamp(o);
            book.add(o);
            c.send(Reply.ok(230).fields("0", "화물이 등록되었습니다. (" + o.seq() + ")").endRow());
        });
        s.on(231, (c, r) -> {
            synchronized (book) {
                Order o = own(book, r);
                String why = o == null ? "수정할 수 없는 오더입니다." : !o.open() ? "배차된 오더는 수정할 수 없습니다." : check(r.fields(), 1);
                if (why != null) {
                    c.send(Reply.failed(231, 1).fields("1", why).endRow());
                    return;
                }
                fill(st, o, r.fields(), 1);
                c.send(Reply.ok(231).fields("0", "화물이 수정되었습니다.").endRow());
            }
        });
        // 233 cancel [no, state code the app shows, "40", MName]; 234 back to open [no, state code, "10", MName]
        s.on(233, (c, r) -> {
            synchronized (book) {
                Order o = own(book, r);
                String st0 = o == null ? "" : code(o);
                if (o == null || !st0.equals(r.field(1)) || st0.equals("12") || st0.equals("20") || st0.equals("40")) {
                    c.send(Reply.failed(233, 1).fields("1", "취소할 수 없는 오더입니다.").endRow());
                    return;
                }
                o.set("state", "취소").set("driver", "").set("allocAt", "");
                c.send(Reply.ok(233).fields("0", "화물이 취소되었습니다.").endRow());
            }
        });
        s.on(234, (c, r) -> {
            synchronized (book) {
                Order o = own(book, r);
                String st0 = o == null ? "" : code(o);
                if (o == null || !st0.equals(r.field(1)) || !(st0.equals("11") || st0.equals("40"))) {
                    c.send(Reply.failed(234, 1).fields("01", "접수로 변경할 수 없는 오더입니다.").endRow());
                    return;
                }
                o.set("state", "10").set("driver", "").set("allocAt", "").set("runAt", "");
                c.send(Reply.ok(234).fields("00", "접수 상태로 변경되었습니다.").endRow());
            }
        });
        s.on(239, (c, r) -> {
            Order o = own(book, r);
            if (o == null) {
                c.send(Reply.failed(239, 1).fields("-1").endRow());
                return;
            }
            Order copy = new Order();
            for (String k : FORM) if (!k.isEmpty()) copy.set(k, o.get(k));
            for (String k : new String[]{"group", "shipper", "ccode", "payDays", "tax", "gbn", "wf", "carType",
                    "carKind", "startArea"}) copy.set(k, o.get(k));
            copy.set("state", "10");
            stamp(copy);
            book.add(copy);
            c.send(Reply.ok(239).fields(copy.seq()).endRow());
        });
        s.on(132, (c, r) -> {
            Set<String> sido = new LinkedHashSet<>();
            for (String[] a : st.addresses) sido.add(sido(a[0]));
            c.send(Reply.ok(132).fields(sido.toArray()));
        });
        // 232 [text]: the neighbourhoods whose address holds the text, rows of type, area, sido, gungu, dong, lon, lat
        s.on(232, (c, r) -> {
            String q = r.field(0).replace(" ", "");
            Reply rep = Reply.ok(232);
            int n = 0;
            for (String[] a : st.addresses) {
                if (q.isEmpty() || !(a[0] + a[1] + a[2]).contains(q) && !(sido(a[0]) + a[1] + a[2]).contains(q)) continue;
                rep.fields("3", a[2], sido(a[0]), a[1], a[2], deg(a[3]), deg(a[4])).endRow();
                n++;
            }
            c.send(n > 0 ? rep : Reply.ok(232).fields("99", "").endRow());
        });
        // 161 [driver car code, order no]: name, phone, car no., weight/type, company, centre tel, tel 2, alloc time
        s.on(161, (c, r) -> {
            Order o = book.get(r.field(1));
            Driver d = o == null || !o.get("shipper").equals(r.phone) ? null : st.driver(o.get("driver"));
            if (d == null || !d.get("carCode").equals(r.field(0))) {
                c.send(Reply.failed(161, 1).fields("배차된 기사가 없습니다.", "", "", "", "", "", "", "").endRow());
                return;
            }
            String[] cc = book.centres.getOrDefault(d.get("cCode"), new String[11]);
            c.send(Reply.ok(161).fields(d.get("name"), d.phone(), d.get("carNo"), d.get("weight"), d.get("bizName"),
                    nz(cc[2]), nz(cc[3]), o.get("allocAt")).endRow());
        });
        s.on(245, (c, r) -> c.send(reserved(st, c, r)));
        // 176 ["Y", yyyyMMdd]: reserved orders of that day per start province
        s.on(176, (c, r) -> {
            Map<String, Integer> count = new LinkedHashMap<>();
            for (Order o : book.all())
                if (o.get("state").equals("90") && o.num("group") == c.group && r.field(0).equals("Y")
                        && o.get("reserveDate").equals(r.field(1))) count.merge(o.get("startSido"), 1, Integer::sum);
            Reply rep = Reply.ok(176);
            count.forEach((k, v) -> rep.fields(k, v).endRow());
            c.send(rep);
        });
    }

    /** CarOrderDetail's 202 carries a weight and reads 8-field records: weight, no., "", code, name, usable Y, "", "". */
    static Reply carTypes(DispatchStore st, String weight) {
        Reply rep = Reply.ok(202);
        int i = 0;
        for (String[] t : st.carTypes) rep.fields(weight, ++i, "", t[0], t[1], "Y", "", "-");
        return rep;
    }

    /** The order if the logged-in shipper registered it. */
    private static Order own(Orders book, Request r) {
        Order o = book.get(r.field(0));
        return o != null && !r.phone.isEmpty() && o.get("shipper").equals(r.phone) ? o : null;
    }

    /** Why the form at offset cannot be saved, or null. */
    private static String check(String[] f, int off) {
        if (f.length < off + FORM.length) return "입력 항목이 부족합니다.";
        if (f[off + 16].isEmpty() || f[off + 21].isEmpty()) return "상차지와 하차지를 입력해 주세요.";
        if (OrderHandlers.num(f, off + 9) <= 0) return "운임료를 입력해 주세요.";
        return null;
    }

    private static Order fill(DispatchStore st, Order o, String[] f, int off) {
        for (int i = 0; i < FORM.length; i++) if (!FORM[i].isEmpty()) o.set(FORM[i], f[off + i]);
        String type = "";
        for (String[] t : st.carTypes) if (t[0].equals(o.get("carCode"))) type = t[1];
        String gbn = o.get("gbn");
        return o.set("carType", type).set("carKind", o.get("weight")).set("wf", (gbn.matches("[357]") ? gbn : "1") + "0")
                .set("startArea", area(o.get("startSido"), o.get("startGungu")));
    }

    private static void stamp(Order o) {
        LocalDateTime now = LocalDateTime.now();
        o.set("regAt", now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")))
                .set("orderTime", now.format(DateTimeFormatter.ofPattern("HH:mm")));
    }

    /** Status code CarOrderDetail reads (field 22): 10 open, 11 allocated, 12 running, 20 done, 40 cancelled, 90 reserved. */
    private static String code(Order o) {
        switch (o.get("state")) {
            case "배차": return "11";
            case "운행": return "12";
            case "완료": return "20";
            case "취소": return "40";
            case "90": return "90";
            default: return "10";
        }
    }

    /** Status name CarOrderTab shows and filters on. */
    private static String status(Order o) {
        String s = o.get("state");
        return o.open() ? "접수" : s.equals("90") ? "예약" : s;
    }

    /** 183 row (CarOrderTab.PST_CAR_ORDER_SUCH_TOTAL_RECV): 34 fields. */
    private static String[] row(DispatchStore st, Order o) {
        Driver d = st.driver(o.get("driver"));
        String[] f = new String[34];
        Arrays.fill(f, "");
        f[0] = o.seq();
        f[1] = o.get("customer");
        f[4] = status(o);
        f[5] = o.startAddress();
        f[6] = o.destAddress();
        f[8] = o.get("carType");
        f[13] = o.get("fare");
        f[17] = o.get("regAt");
        f[23] = o.get("carKind");
        f[25] = o.get("goods");
        f[33] = o.get("fee");
        if (d != null) {
            f[16] = d.get("carCode");
            f[19] = d.get("name");
            f[20] = d.phone();
            f[22] = d.get("weight");
        }
        return f;
    }

    /** 238 record (CarOrderDetail.SetContent): 45 fields. */
    private static String[] record(DispatchStore st, Order o) {
        Driver d = st.driver(o.get("driver"));
        String[] f = new String[45];
        Arrays.fill(f, "");
        String[] keys = {"regAt", "", "customer", "customerTel", "loadDay", "loadTime", "unloadDay", "unloadTime",
                "count", "weight", "carCode", "fare", "fee", "dogHon", "gbn", "loadMethod", "pay", "carType", "memo",
                "", "", "", "", "startSido", "startGungu", "startDong", "startLon", "startLat", "destSido",
                "destGungu", "destDong", "destLon", "destLat", "mixLength", "mixWeight"};
        for (int i = 0; i < keys.length; i++) if (!keys[i].isEmpty()) f[i] = o.get(keys[i]);
        f[1] = o.seq();
        f[22] = code(o);
        f[44] = o.get("unloadMethod");
        if (d != null) {
            f[19] = d.get("carCode");
            f[20] = d.get("name");
            f[21] = d.phone();
        }
        return f;
    }

    /** 245 [start regions, dest provinces, car types, weights (csv, "전체" = all), dogHon 4/6/7]: 38-field records
     *  of the reserved orders (ReserveOrder.PKG_GET_TRUCK_RESV_ORD_RECV; fields 23-36 become OrderDetail's 4, 17,
     *  20-22, 24-27, 37, 47, 48, 50, 51 when a row is opened). */
    private static Reply reserved(DispatchStore st, Conn c, Request r) {
        Reply rep = Reply.ok(245);
        int dogHon = OrderHandlers.num(r.fields(), 4);
        for (Order o : st.orders.all()) {
            if (!o.get("state").equals("90") || o.num("group") != c.group || !any(r.field(0), o.get("startArea"))
                    || !any(r.field(1), o.get("destSido")) || !any(r.field(2), o.get("carType"))
                    || !any(r.field(3), o.get("weight")) || (dogHon == 4 || dogHon == 6) && o.num("dogHon") != dogHon)
                continue;
            String[] cc = st.orders.centres.getOrDefault(o.get("ccode"), new String[11]);
            String dist = r.lon == 0 || r.lat == 0 ? "--" : String.format(Locale.ROOT, "%.1f",
                    Orders.meters(r.lon, r.lat, o.num("startLon"), o.num("startLat")) / 1000);
            rep.fields(dist, o.startText(), o.destText(), o.get("carKind"), o.get("fare"), o.seq(), "90",
                    o.num("dogHon"), o.num("wf"), o.get("startGungu"), o.get("destGungu"), o.get("tax"), "0",
                    o.get("goods"), o.get("orderTime"), o.get("fee"), o.get("weight"), o.get("carType"), o.get("pay"),
                    o.get("startSido"), o.get("startGungu"), o.get("destSido"), o.get("ccode"),
                    nz(cc[2]), o.get("startTel"), "", o.get("startLon"), o.get("startLat"), "", o.get("destTel"),
                    o.get("destLon"), o.get("destLat"), nz(cc[1]), o.get("payDays"), o.get("ccode"), nz(cc[3]), "N", "0");
        }
        return rep;
    }

    /** True when the csv list is empty or "전체" (or "(..)전체"), or holds the value. */
    private static boolean any(String csv, String value) {
        if (csv.trim().isEmpty() || csv.contains("전체")) return true;
        return Arrays.asList(csv.split(",")).contains(value);
    }

    /** Short province name as the order book keeps it: 서울특별시 서울, 경기도 경기, 충청남도 충남. */
    static String sido(String full) {
        return full.length() == 4 && full.endsWith("도") ? "" + full.charAt(0) + full.charAt(2) : full.substring(0, 2);
    }

    /** The OrderLocation start region: the province, 경기 split into 경기남 / 경기북. */
    private static String area(String sido, String gungu) {
        if (!sido.equals("경기")) return sido;
        String city = gungu.replaceAll("[시군]$", "");
        return !city.isEmpty() && Arrays.asList(GYEONGGI_NORTH.split(" ")).contains(city) ? "경기북" : "경기남";
    }

    /** Degrees to the 1/360000-degree integers the order book and the route service use. */
    private static String deg(String degrees) {
        return String.valueOf(Math.round(Double.parseDouble(degrees) * 360000));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}

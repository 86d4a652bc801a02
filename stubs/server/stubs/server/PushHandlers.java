// Stand-in for the company's dispatch server: push filter (PushOption), unloading / standby report (WaitingCar and
// Main's status buttons), one record per driver, group and day, kept in the driver's fields in the reply layout.
package stubs.server;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

final class PushHandlers {
    /** Standby record fields: what 255 answers (sido, gungu, wait minutes) first. */
    static final int SIDO = 0, GUNGU = 1, WAIT = 2, DONG = 3, LON = 4, LAT = 5, CAR = 6, STATUS = 7;

    private PushHandlers() {
    }

    static void register(DispatchServer s) {
        DispatchStore st = s.store;
        // 206: start sidos, dest sidos ("%" all), weights, car types ("%" all), FCM token, 1 on / 2 off, car weight
        s.on(206, (c, r) -> {
            Driver d = st.driverOf(c);
            if (d == null) return;
            d.set("pushFilter" + c.group, String.join("|", r.fields()));
            c.send(Reply.ok(206).fields("0").endRow());
        });
        // 191: the address table's provinces, named as the app's GPS parsing shortens them (서울특별시 서울, 충청북도 충북)
        s.on(191, (c, r) -> {
            Reply rep = Reply.ok(191);
            for (Map.Entry<String, String[]> e : SettingsHandlers.areas(st).entrySet())
                if (e.getKey().length() == 2) rep.fields(shortName(e.getValue()[0]));
            c.send(rep.endRow());
        });
        // 192 [province]: district, lon, lat triplets, positions in 1/360000 degree as the app keeps its own
        s.on(192, (c, r) -> {
            Reply rep = Reply.ok(192);
            String sido = null;
            for (Map.Entry<String, String[]> e : SettingsHandlers.areas(st).entrySet()) {
                String code = e.getKey();
                String[] a = e.getValue();
                if (code.length() == 2) sido = shortName(a[0]).equals(r.field(0)) ? code : null;
                else if (code.length() == 5 && sido != null && code.startsWith(sido))
                    rep.fields(a[0], units(a[1]), units(a[2]));
            }
            c.send(rep.endRow());
        });
        // 248: Main "", "4", "", "", "", "", lon, lat, "0", status | WaitingCar "", "4", car, sido, gungu, dong, lon, lat, wait
        s.on(248, (c, r) -> {
            String day = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
            String[] old = standby(st, c, day);
            String[] f = r.fields();
            String status = f.length > 9 ? f[9] : old != null ? old[STATUS] : "1";
            save(st, c, day, r.field(3), r.field(4), r.field(8), r.field(5), r.field(6), r.field(7), r.field(2), status);
            c.send(Reply.ok(248).fields("OK").endRow());
        });
        // 249: a report today answers its day (WaitingCar then sends 250), none answers "" (then 248)
        s.on(249, (c, r) -> c.send(Reply.ok(249).fields(standby(st, c, r.field(0)) != null ? r.field(0) : "").endRow()));
        // 250: day, "", "4", car, sido, gungu, dong, lon, lat, wait
        s.on(250, (c, r) -> {
            String[] old = standby(st, c, r.field(0));
            if (old == null) {
                c.send(Reply.ok(250).fields("FAIL", "등록된 하차지보고가 없습니다.").endRow());
                return;
            }
            save(st, c, r.field(0), r.field(4), r.field(5), r.field(9), r.field(6), r.field(7), r.field(8), r.field(3), old[STATUS]);
            c.send(Reply.ok(250).fields("OK").endRow());
        });
        s.on(254, (c, r) -> {
            if (standby(st, c, r.field(0)) == null) {
                c.send(Reply.ok(254).fields("FAIL", "등록된 하차지보고가 없습니다.").endRow());
                return;
            }
            st.driverOf(c).set(key(c, r.field(0)), "");
            c.send(Reply.ok(254).fields("OK").endRow());
        });
        // 255: sido, gungu, wait minutes of today's report; nothing when there is none
        s.on(255, (c, r) -> {
            String[] f = standby(st, c, r.field(0));
            c.send((f == null ? Reply.ok(255) : Reply.ok(255).fields((Object[]) f)).endRow());
        });
        // 256: status (1 empty, 5 returning, 3 resting) and 0; "" when nothing is reported today
        s.on(256, (c, r) -> {
            String[] f = standby(st, c, r.field(0));
            c.send(Reply.ok(256).fields(f == null ? "" : f[STATUS], "0").endRow());
        });
        s.on(257, (c, r) -> update(st, c, r, STATUS));
        s.on(258, (c, r) -> update(st, c, r, WAIT));
    }

    /** The short province name of PririmexUtil.GpsSidoParsing: 충청북도 충북, else the first two letters. */
    static String shortName(String sido) {
        return sido.length() == 4 && sido.endsWith("도") ? "" + sido.charAt(0) + sido.charAt(2) : sido.substring(0, 2);
    }

    private static String units(String degrees) {
        return String.format(Locale.ROOT, "%.0f", Double.parseDouble(degrees) * 360000);
    }

    /** 257 / 258: day, new value. */
    private static void update(DispatchStore st, Conn c, Request r, int field) throws IOException {
        String[] f = standby(st, c, r.field(0));
        if (f == null) {
            c.send(Reply.ok(r.sub).fields("FAIL", "등록된 하차지보고가 없습니다.").endRow());
            return;
        }
        f[field] = r.field(1);
        save(st, c, r.field(0), f);
        c.send(Reply.ok(r.sub).fields("OK").endRow());
    }

    private static String key(Conn c, String day) {
        return "standby" + c.group + "." + day;
    }

    /** The driver's report of that day on this group, null if none (or nobody logged in). */
    static String[] standby(DispatchStore st, Conn c, String day) {
        Driver d = st.driverOf(c);
        String v = d == null ? "" : d.get(key(c, day));
        return v.isEmpty() ? null : v.split("\u0018", -1);
    }

    private static void save(DispatchStore st, Conn c, String day, String... f) {
        st.driverOf(c).set(key(c, day), String.join("\u0018", f));
    }
}

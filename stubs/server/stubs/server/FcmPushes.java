// Stand-in for the company's push sender (FCM, firebase/fcm/MyFirebaseMessagingService): the key / value data of a
// push to one driver, built from the order book and the board; an order pushed to a driver is kept as pushedTo.
package stubs.server;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class FcmPushes {
    private FcmPushes() {
    }

    /** A new-order push: PushGbn 3 (tab fields as Popup / Main read PUSHMSG) or 7 (as PopupDamas reads them). */
    public static Map<String, String> order(DispatchStore st, String phone, String seq, String gbn) {
        Order o = st.orders.get(seq);
        o.set("pushedTo", phone);
        String[] c = st.orders.centres.getOrDefault(o.get("ccode"), new String[11]);
        String seconds = st.setting("pushSeconds").isEmpty() ? "30" : st.setting("pushSeconds");
        String[] f;
        if (gbn.equals("7")) {
            double route = Orders.meters(o.num("startLon"), o.num("startLat"), o.num("destLon"), o.num("destLat"));
            f = new String[]{seq, c[1], c[0], o.get("carType"), o.get("fee"), o.get("fare"), o.get("count"),
                    String.valueOf(o.num("fare") - o.num("fee")), o.get("goods"), km(st, phone, o),
                    String.format(Locale.ROOT, "%.1f", route / 1000), o.startAddress(), o.destAddress(), seconds};
        } else {
            f = new String[27];
            Arrays.fill(f, "");
            f[0] = o.get("startGungu");
            f[1] = o.get("destGungu");
            f[2] = o.get("fare");
            f[3] = o.get("fee");
            f[4] = o.get("goods");
            f[5] = LocalDate.now() + " " + o.get("orderTime") + ":00";
            f[7] = o.get("weight");
            f[8] = o.get("carType");
            f[10] = km(st, phone, o);
            f[11] = o.get("customer");
            f[12] = o.get("state");
            f[13] = o.get("reserveDate");
            f[14] = o.startText();
            f[15] = o.destText();
            f[16] = o.get("carKind");
            f[17] = String.valueOf(o.num("wf") / 10);
            f[18] = String.valueOf(o.num("wf") % 10);
            f[19] = o.get("tax");
            f[21] = o.get("pay");
            f[22] = "0";
            f[23] = o.get("ccode");
            f[24] = "N";
            f[25] = seconds;
            f[26] = c[1];
        }
        return push(String.join("\t", f), "신규 오더", "PushOrder", seq, o.get("group"), gbn);
    }

    /** A notice of the centre board pushed to the driver (PushGbn 1). */
    public static Map<String, String> notice(DispatchStore st, String phone, Board.Notice n) {
        return push(n.content, n.title, "", "0", st.driver(phone).get("groups").split(",")[0], "1");
    }

    private static Map<String, String> push(String message, String title, String pushOrder, String seq, String group, String gbn) {
        Map<String, String> m = new HashMap<>();
        m.put("message", message);
        m.put("imageUrl", "");
        m.put("contentTitle", title);
        m.put("tickerText", title);
        m.put("PushOrder", pushOrder);
        m.put("OrderSeq", seq);
        m.put("Group", group);
        m.put("PushGbn", gbn);
        return m;
    }

    /** Driver to pickup in km, from the position the driver's app last sent (GPS 102); 0 when none came. */
    private static String km(DispatchStore st, String phone, Order o) {
        List<Request> gps = st.requests(102);
        for (int i = gps.size() - 1; i >= 0; i--) {
            Request r = gps.get(i);
            if (r.phone.equals(phone) && r.lon != 0 && r.lat != 0)
                return String.format(Locale.ROOT, "%.1f", Orders.meters(r.lon, r.lat, o.num("startLon"), o.num("startLat")) / 1000);
        }
        return "0";
    }
}

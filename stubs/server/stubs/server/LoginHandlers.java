// Stand-in for the company's dispatch server: handshake, login, what Main sends after it, and registration
// (Main.3 PST_LOGIN_SEND, Main.4/Main.5 PST_LOGIN_RECV(2), Main.10, Main.12, MemberRegistrationDetail).
package stubs.server;

import java.io.IOException;
import java.util.Arrays;

final class LoginHandlers {
    private LoginHandlers() {
    }

    static void register(DispatchServer s) {
        DispatchStore st = s.store;
        // shield: field 0 of the reply reaches PST_LOGIN_SEND as the version
        s.on(199, (c, r) -> c.send(Reply.ok(199).fields(st.setting("version")).endRow()));
        s.on(186, (c, r) -> login(st, c, r));
        // GPS every 2 s: the store keeps the header position; the heartbeat keeps the watchdog fed
        s.on(102, (c, r) -> { });
        s.on(174, (c, r) -> {
            Driver d = st.driverOf(c);
            if (d != null) d.set("model", r.field(0)).set("sdk", r.field(1)).set("release", r.field(2));
        });
        s.on(251, (c, r) -> {
            Driver d = st.driverOf(c);
            if (d == null) return;
            d.set("token", r.field(0));
            c.send(Reply.ok(251).fields("0").endRow());
        });
        // clock-in: PST_ALLOC_RECV stays silent for ERROR 114 and starts the order poll
        s.on(207, (c, r) -> {
            Driver d = st.driverOf(c);
            if (d == null) return;
            d.set("clockIn" + c.group, "1");
            c.send(Reply.ok(139).error(114).fields("출근 처리되었습니다.").endRow());
        });
        // the readers split these flat on 0x18, so the lists carry no row end (it would show up as an item)
        s.on(202, (c, r) -> {
            if (!r.field(0).isEmpty()) {
                c.send(ShipperHandlers.carTypes(st, r.field(0)));
                return;
            }
            Reply rep = Reply.ok(202);
            for (String[] t : st.carTypes) rep.fields(t[0], t[1]);
            c.send(rep);
        });
        s.on(203, (c, r) -> c.send(Reply.ok(203).fields(st.weights.toArray())));
        s.on(247, (c, r) -> c.send(Reply.ok(247).fields(registerDriver(st, c, r)).endRow()));
    }

    /** Field 11 is the phone with each byte XOR key (field 10); field 9 is its length XOR key (PririmexUtil.EncryptionPhoneNumber). */
    static String phone(Request r) {
        try {
            int key = Integer.parseInt(r.field(10));
            int len = Integer.parseInt(r.field(9)) ^ key;
            byte[] b = r.field(11).getBytes(Reply.KSC);
            for (int i = 0; i < b.length; i++) b[i] ^= key;
            return new String(b, 0, Math.min(len, b.length), Reply.KSC);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static void login(DispatchStore st, Conn c, Request r) throws IOException {
        Driver d = st.driver(phone(r));
        if (d == null || !d.inGroup(c.group)) {
            // field 1 "2" would mean "refused" (dialog and finish); anything else sends Main to MemberRegistration
            c.send(Reply.failed(186, 101).fields("등록되지 않은 기사입니다.", "1").endRow());
            return;
        }
        st.login(c, r.field(3), d.phone());
        String[] f = new String[94];
        Arrays.fill(f, "");
        f[3] = st.setting("cycle");
        f[16] = st.setting("group" + c.group);
        f[19] = st.setting("runCancelTime");
        f[22] = st.setting("version");
        f[23] = st.setting("requestAccount");
        f[27] = st.setting("imOkTime");
        f[55] = d.get("agree");
        f[61] = d.get("mCode");
        f[62] = d.get("cCode");
        f[63] = d.get("name");
        f[64] = d.get("bizNo");
        f[65] = d.get("bizKind");
        f[66] = d.get("agreeTime");
        f[68] = d.get("weight");
        f[70] = "1".equals(d.get("clockIn" + c.group)) ? "1" : "0";
        f[71] = d.get("uc");
        f[75] = d.get("token");
        f[76] = d.get("carWait");
        f[85] = d.get("balance").isEmpty() ? "N" : "Y";
        f[86] = d.get("balance");
        String terms = d.get("terms");
        for (int i = 0; i < 3; i++) f[87 + i] = i < terms.length() ? terms.substring(i, i + 1) : "";
        f[91] = d.get("nice");
        f[92] = d.get("rrn");
        f[93] = d.get("name");
        c.send(Reply.ok(186).error(106).fields((Object[]) f).endRow());
    }

    /** 247: CID, name, car no., weight, business no., business name, car code. */
    private static String registerDriver(DispatchStore st, Conn c, Request r) {
        String phone = r.field(0);
        if (phone.isEmpty()) return "전화번호를 확인할 수 없습니다.";
        if (st.driver(phone) != null) return "이미 가입된 전화번호입니다.";
        st.add(new Driver().set("phone", phone).set("name", r.field(1)).set("carNo", r.field(2))
                .set("weight", r.field(3)).set("bizNo", r.field(4)).set("bizName", r.field(5)).set("carCode", r.field(6))
                .set("groups", String.valueOf(c.group)).set("uc", "U" + (1001 + st.driverCount()))
                .set("agree", "N").set("terms", "NNN").set("nice", "N"));
        return "저장성공";
    }
}

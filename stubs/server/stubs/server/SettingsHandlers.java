// Stand-in for the company's dispatch server: settings tab and the prompts after login
// (SettingPreference 268/269, RegionOrderActivity 271/272 and 275-277, Main 280, Main 282/283 identity check).
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class SettingsHandlers {
    private static final SecureRandom RANDOM = new SecureRandom();

    private SettingsHandlers() {
    }

    static void register(DispatchServer s) {
        DispatchStore st = s.store;
        // order-display filter: auto, damas, labo, van, truck per group; the order push flag (1 on / 2 off) is one per driver
        s.on(268, (c, r) -> {
            Driver d = st.driverOf(c);
            if (d == null) return;
            String show = d.get("show" + c.group);
            Reply rep = Reply.ok(268).fields((Object[]) (show.isEmpty() ? "Y,Y,Y,Y,Y" : show).split(","));
            c.send(rep.fields(d.get("orderPush").isEmpty() ? "2" : d.get("orderPush")).endRow());
        });
        s.on(269, (c, r) -> {
            Driver d = st.driverOf(c);
            String[] f = r.fields();
            if (d == null || f.length < 6 || !f[5].matches("[12]")) {
                c.send(Reply.failed(269, 1).fields("1").endRow());
                return;
            }
            d.set("show" + c.group, String.join(",", f[0], f[1], f[2], f[3], f[4])).set("orderPush", f[5]);
            c.send(Reply.ok(269).fields("0").endRow());
        });
        // regional push area: [1 on / 2 off, token, area name, lon, lat]; the name must be one of the address table's
        s.on(271, (c, r) -> {
            Driver d = st.driverOf(c);
            boolean known = false;
            for (String[] a : areas(st).values()) known |= a[0].equals(r.field(2));
            if (d == null || !r.field(0).matches("[12]") || !known) {
                c.send(Reply.ok(271).fields("1").endRow());
                return;
            }
            d.set("regionPush", r.field(0)).set("regionToken", r.field(1)).set("regionArea", r.field(2))
                    .set("regionLon", r.field(3)).set("regionLat", r.field(4))
                    .set("regionApiKey", c.device == null ? "" : c.device)
                    .set("regionTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            c.send(Reply.ok(271).fields("0").endRow());
        });
        s.on(272, (c, r) -> {
            Driver d = st.driverOf(c);
            if (d == null) return;
            c.send(Reply.ok(272).fields(d.get("regionToken"), d.get("regionApiKey"), d.get("regionPush"),
                    d.get("regionArea"), d.get("regionTime")).endRow());
        });
        // address lists (rows): 275 provinces, 276 districts of [sidoCode], 277 neighbourhoods of [gunguCode]
        s.on(275, (c, r) -> c.send(list(st, 275, 2, "")));
        s.on(276, (c, r) -> c.send(list(st, 276, 5, r.field(0))));
        s.on(277, (c, r) -> c.send(list(st, 277, 8, r.field(0))));
        // terms agreed [Y, Y, Y]: the flags of the next login (87-89)
        s.on(280, (c, r) -> {
            Driver d = st.driverOf(c);
            if (d == null) return;
            d.set("terms", r.field(0) + r.field(1) + r.field(2))
                    .set("agreeTime", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            c.send(Reply.ok(280).fields("0").endRow());
        });
        s.on(282, (c, r) -> {
            Driver d = st.driverOf(c);
            if (d == null) return;
            String token = hex(16), dtim = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), no = hex(10),
                    valId = hex(8);
            d.set("niceTarget:" + valId, dtim + no + token);
            c.send(Reply.ok(282).fields(token, dtim, no, valId).endRow());
        });
        s.on(283, (c, r) -> c.send(identity(st, st.driverOf(c), r)));
    }

    /**
     * Every area of the address table by code (province NN, district NNNNN, neighbourhood NNNNNNNN, numbered in table
     * order): {name, lon, lat}, a province's or district's position being the mean of its neighbourhoods.
     */
    static Map<String, String[]> areas(DispatchStore st) {
        Map<String, String> codes = new HashMap<>();
        Map<String, Integer> children = new HashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, double[]> sums = new HashMap<>();
        for (String[] a : st.addresses) {
            String path = "", code = "";
            for (int l = 0; l < 3; l++) {
                path += "|" + a[l];
                if (!codes.containsKey(path)) {
                    int n = children.merge(code, 1, Integer::sum);
                    codes.put(path, code + String.format(l == 0 ? "%02d" : "%03d", n));
                }
                code = codes.get(path);
                names.put(code, a[l]);
                double[] sum = sums.computeIfAbsent(code, k -> new double[3]);
                sum[0] += Double.parseDouble(a[3]);
                sum[1] += Double.parseDouble(a[4]);
                sum[2]++;
            }
        }
        Map<String, String[]> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : names.entrySet()) {
            double[] sum = sums.get(e.getKey());
            out.put(e.getKey(), new String[]{e.getValue(), String.format(Locale.ROOT, "%.4f", sum[0] / sum[2]),
                    String.format(Locale.ROOT, "%.4f", sum[1] / sum[2])});
        }
        return out;
    }

    /** The rows of one list: the areas whose code is len long and starts with parent. */
    private static Reply list(DispatchStore st, int sub, int len, String parent) {
        Reply rep = Reply.ok(sub);
        for (Map.Entry<String, String[]> e : areas(st).entrySet()) {
            String code = e.getKey();
            String[] a = e.getValue();
            if (code.length() != len || !code.startsWith(parent)) continue;
            if (sub == 275) rep.fields(a[0], "", "", code, a[2], a[1]).endRow();
            else if (sub == 276) rep.fields(a[0], "", parent, code, "", "", a[2], a[1]).endRow();
            else rep.fields(a[0], code.substring(0, 2), parent, code, "", "", a[2], a[1]).endRow();
        }
        return rep;
    }

    /**
     * 283 [tokenValId, AES(RRN), AES(name, EUC-KR), HMAC, Y/N], keyed as Main.PST_NICE_TOKEN_VAL_RECV derives it from
     * the 282 reply. "0" when the HMAC holds and the RRN and name are the driver's; else [the driver's centre tel, message, exit "Y"].
     */
    private static Reply identity(DispatchStore st, Driver d, Request r) {
        String target = d == null ? "" : d.get("niceTarget:" + r.field(0));
        String refuse = "본인인증 요청이 만료되었습니다. 다시 로그인해 주세요.";
        if (!target.isEmpty()) {
            try {
                String v = Base64.getEncoder().encodeToString(
                        MessageDigest.getInstance("SHA-256").digest(target.getBytes(StandardCharsets.UTF_8)));
                byte[] key = v.substring(0, 32).getBytes(StandardCharsets.UTF_8);
                byte[] iv = v.substring(v.length() - 16).getBytes(StandardCharsets.UTF_8);
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(v.substring(v.length() - 32).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                String signed = r.field(0).trim() + r.field(1).trim() + r.field(2).trim();
                String hmac = Base64.getEncoder().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
                if (!hmac.equals(r.field(3))) {
                    refuse = "본인인증 정보가 올바르지 않습니다.";
                } else if (decrypt(r.field(1), key, iv, StandardCharsets.UTF_8).equals(d.get("rrn"))
                        && decrypt(r.field(2), key, iv, Reply.KSC).equals(d.get("name"))) {
                    d.set("nice", "Y");
                    return Reply.ok(283).fields("0").endRow();
                } else {
                    refuse = "등록된 기사 정보와 이름 또는 주민등록번호가 일치하지 않습니다. 콜센터로 문의해 주세요.";
                }
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                refuse = "본인인증 정보가 올바르지 않습니다.";
            }
        }
        String[] centre = d == null ? null : st.orders.centres.get(d.get("cCode"));
        return Reply.ok(283).fields(centre == null ? "" : centre[2], refuse, "Y").endRow();
    }

    private static String decrypt(String b64, byte[] key, byte[] iv, java.nio.charset.Charset cs)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return new String(cipher.doFinal(Base64.getDecoder().decode(b64)), cs);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
}

// Stand-in for the company's dispatch server: the driver's own information and money (RiderInformation 178/224,
// Agreement 219, SupInfo 228/229, CallcenterInfo 160, ControlHistoryActivity 286/287, DayReport1 179, BankInfo
// 215/216/218/205/242/244/243, Account1 135, Account2 213, Account3 214/221, AMTSuch 126, CarTaxList 130/131).
// Balances and histories are computed from the ledger of stubs.server.Money, so a transfer shows in the next inquiry.
package stubs.server;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

final class MoneyHandlers {
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private interface Handler {
        void handle(Conn c, Request r, Driver d) throws IOException;
    }

    private MoneyHandlers() {
    }

    /** Answers only on a connection whose driver is logged in. */
    private static void on(DispatchServer s, int sub, Handler h) {
        s.on(sub, (c, r) -> {
            Driver d = s.store.driverOf(c);
            if (d != null) h.handle(c, r, d);
        });
    }

    static void register(DispatchServer s) {
        DispatchStore st = s.store;
        Money m = st.money;
        on(s, 178, (c, r, d) -> {
            String[] centre = st.orders.centres.getOrDefault(d.get("cCode"), new String[]{"", "", ""});
            String carType = "";
            for (String[] t : st.carTypes) if (t[0].equals(d.get("carCode"))) carType = t[1];
            String sms = d.get("sms").isEmpty() ? "미인증" : d.get("sms");
            c.send(Reply.ok(178).fields(d.get("name"), d.get("weight"), centre[2], d.phone(), d.get("mCode"),
                    d.get("cCode"), centre[1], d.get("carCode"), sms, d.get("bizNo"), d.get("bizName"), d.get("uc"),
                    d.get("carNo"), carType, d.phone()).endRow());
        });
        on(s, 224, (c, r, d) -> {
            boolean ok = r.field(0).equals(d.phone());
            if (ok) d.set("sms", "인증완료");
            c.send(Reply.ok(224).fields(ok ? "0" : "1").endRow());
        });
        on(s, 219, (c, r, d) -> {
            d.set("agree", "Y").set("agreeTime", Money.now().substring(0, 8));
            c.send(Reply.ok(219).fields("위수탁 세금계산서 발행에 동의하였습니다.").endRow());
        });
        on(s, 228, (c, r, d) -> {
            String[] b = m.business(d.phone());
            c.send(Reply.ok(228).fields(d.get("bizName"), b[0], d.get("bizNo"), b[1], b[2], b[3], b[4], "", b[5]).endRow());
        });
        on(s, 229, (c, r, d) -> {
            String[] f = r.fields();
            String[] b = m.business(d.phone());
            synchronized (m) {
                b[0] = f[1]; b[1] = f[3]; b[2] = f[4]; b[3] = f[5]; b[4] = f[6]; b[5] = f[7];
            }
            boolean taxable = f[6].startsWith("부가가치세 일반과세자") || f[6].startsWith("부가가치세 간이과세자(세금계산서 발급사업자)");
            d.set("bizName", f[0]).set("bizNo", f[2]).set("bizKind", taxable ? "Y" : "N");
            c.send(Reply.ok(229).fields("0").endRow());
        });
        on(s, 160, (c, r, d) -> {
            String[] ce = st.orders.centres.get(r.field(0));
            if (ce == null) {
                c.send(Reply.failed(160, 1).fields("등록되지 않은 콜센터입니다.").endRow());
                return;
            }
            // 2 name, 5 tel, 6 contact, 7 person in charge, 9 location, 17 memo
            c.send(Reply.ok(160).fields(ce[0], "", ce[1], ce[7], ce[8], ce[2], ce[3], ce[5], "", ce[6], ce[9], ce[4],
                    "", "", "", "", "", ce[10]).endRow());
        });
        on(s, 286, (c, r, d) -> {
            List<Money.Control> rows = m.controls(d.phone(), r.field(0), r.field(1));
            Reply rep = rows.isEmpty() ? Reply.failed(286, 1) : Reply.ok(286);
            // a blank last field would be dropped by the app's split, so an unviewed month says so
            for (Money.Control x : rows)
                rep.fields(x.month, x.centre, x.purpose, x.count, x.confirmTime.isEmpty() ? "미확인" : x.confirmTime).endRow();
            c.send(rep);
        });
        on(s, 287, (c, r, d) -> {
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm"));
            for (Money.Control x : m.controls(d.phone(), r.field(0), r.field(1)))
                if (x.confirmTime.isEmpty()) x.confirmTime = now;
            c.send(Reply.ok(287).fields("00", "확인되었습니다.").endRow());
        });
        on(s, 179, (c, r, d) -> {
            Reply rep = Reply.ok(179);
            int no = 0;
            for (Money.Entry e : m.ledger(d.phone(), c.group)) {
                if (e.day().compareTo(r.field(0)) < 0 || e.day().compareTo(r.field(1)) > 0) continue;
                rep.fields(++no, e.kind, minute(e.time), e.group, kindName(e.kind), e.customer, e.start, e.in, e.out, e.comment);
            }
            // DayReport1 reads 10-field records without a length check: for no record the stand-in stays silent
            if (no > 0) c.send(rep);
        });
        on(s, 213, (c, r, d) -> {
            long total = 0;
            Reply rep = Reply.ok(213);
            boolean any = false;
            for (Money.Entry e : m.ledger(d.phone(), c.group)) {
                if (e.day().compareTo(r.field(0)) > 0) break;
                total += e.in - e.out;
                if (!e.day().equals(r.field(0))) continue;
                rep.fields(e.day(), e.time, e.in, e.out, total, e.comment);
                any = true;
            }
            c.send(any ? rep.endRow() : Reply.failed(213, 1));
        });
        Handler dayWork = (c, r, d) -> {
            Reply rep = new Reply(102, r.sub);
            boolean any = false;
            for (Money.Entry e : m.ledger(d.phone(), c.group)) {
                if (!e.kind.equals("O") || !e.day().equals(r.field(0))) continue;
                rep.fields(e.day(), e.time.substring(8, 10) + ":" + e.time.substring(10, 12), e.start, e.dest, e.pay, e.in, e.customer, e.tel);
                any = true;
            }
            c.send(any ? rep.endRow() : Reply.failed(r.sub, 1));
        };
        on(s, 214, dayWork);
        on(s, 221, dayWork);
        on(s, 126, (c, r, d) -> {
            Reply rep = Reply.ok(126);
            for (Money.Entry e : m.ledger(d.phone(), c.group)) {
                if (!(e.kind.equals("N") || e.kind.equals("R"))) continue;
                if (e.day().compareTo(r.field(0)) < 0 || e.day().compareTo(r.field(1)) > 0) continue;
                rep.fields(minute(e.time), e.out, e.start, e.dest, e.customer, e.comment);
            }
            c.send(rep.endRow());
        });
        on(s, 135, (c, r, d) -> c.send(summary(m, d.phone(), c.group)));
        on(s, 215, (c, r, d) -> {
            String[] a = m.account(d.phone());
            long bal = m.balance(d.phone(), c.group);
            c.send(a == null ? Reply.ok(215).fields("").endRow()
                    : Reply.ok(215).fields(a[2], a[3], "", a[1], a[4], bal, a[0]).endRow());
        });
        on(s, 216, (c, r, d) -> {
            String[] a = m.account(d.phone());
            long amount = amount(r.field(0)), bal = m.balance(d.phone(), c.group);
            String code;
            synchronized (m) {
                code = a == null || a[2].isEmpty() ? "1" : a[3].isEmpty() ? "2" : amount > bal ? "5"
                        : amount > bal - Long.parseLong(a[4]) ? "7" : pending(m, d.phone(), c.group) ? "8" : "0";
                if (code.equals("0")) m.book(transfer(d.phone(), c.group, "N", amount, a, "익일이체 신청"));
            }
            c.send(Reply.ok(216).fields(code).endRow());
        });
        on(s, 218, (c, r, d) -> {
            String[] a = m.account(d.phone());
            long amount = amount(r.field(0));
            String msg;
            synchronized (m) {
                if (a == null) msg = "등록된 계좌가 없습니다.";
                else if (!a[5].equals("Y")) msg = "예금주 실명인증 후 이체할 수 있습니다.";
                else if (amount < 1 || amount > m.balance(d.phone(), c.group) - Long.parseLong(a[4]) - 200) msg = "한도 금액 초과 입니다.";
                else {
                    m.book(transfer(d.phone(), c.group, "R", amount, a, "실시간이체"));
                    msg = "실시간 계좌 이체가 완료되었습니다.";
                }
            }
            c.send(Reply.ok(218).fields(msg).endRow());
        });
        on(s, 205, (c, r, d) -> {
            int other = 3 - c.group;
            long amount = amount(r.field(1));
            String[] a = m.account(d.phone());
            long keep = a == null ? 0 : Long.parseLong(a[4]);
            String[] res;
            synchronized (m) {
                if (!r.field(0).equals(d.get("uc")) || !d.inGroup(other)) res = new String[]{"이체할 수 없는 사용자입니다.", "1"};
                else if (amount < 1 || amount > m.balance(d.phone(), c.group) - keep) res = new String[]{"적립금이 부족합니다.", "2"};
                else {
                    String now = Money.now();
                    m.book(new Money.Entry(d.phone(), c.group, now, "G", 0, amount, other + "그룹으로 이체", "", "", "", "", ""));
                    m.book(new Money.Entry(d.phone(), other, now, "G", amount, 0, c.group + "그룹에서 이체", "", "", "", "", ""));
                    res = new String[]{other + "그룹으로 이체되었습니다.", "0"};
                }
            }
            c.send(Reply.ok(205).fields((Object[]) res).endRow());
        });
        on(s, 242, (c, r, d) -> {
            String[] a = m.account(d.phone());
            boolean known = matches(a, r) && a[5].equals("Y");
            c.send(known ? Reply.ok(242).fields("0000").endRow() : Reply.ok(242).fields("0", "N").endRow());
        });
        on(s, 244, (c, r, d) -> {
            String[] a = m.account(d.phone());
            c.send(matches(a, r) ? Reply.ok(244).fields(a[3], "0000").endRow()
                    : Reply.ok(244).fields("예금주가 일치하지 않습니다.", "9999").endRow());
        });
        on(s, 243, (c, r, d) -> {
            String[] a = m.account(d.phone());
            boolean ok = matches(a, r) && r.field(5).equals("0000");
            if (ok) synchronized (m) { a[5] = "Y"; }
            c.send(Reply.ok(243).fields(ok ? "0" : "실명인증 정보를 저장하지 못했습니다.").endRow());
        });
        on(s, 130, (c, r, d) -> {
            Reply rep = Reply.ok(130);
            for (Money.Invoice i : m.invoices(d.phone())) {
                if (i.orderDate.compareTo(r.field(1)) < 0 || i.orderDate.compareTo(r.field(2)) > 0) continue;
                if (r.field(0).equals("Y") && i.issueDate.isEmpty()) continue;
                // blank dates go as a space: the app's split would drop an empty last field
                rep.fields(i.seq, i.orderDate, i.doneDate, i.start, i.dest, i.share, i.carAmt, i.sum, i.gbn,
                        blank(i.requestDate), blank(i.issueDate)).endRow();
            }
            c.send(rep);
        });
        on(s, 131, (c, r, d) -> {
            Money.Invoice inv = null;
            for (Money.Invoice i : m.invoices(d.phone())) if (i.seq.equals(r.field(1))) inv = i;
            String[] res;
            synchronized (m) {
                if (inv == null) res = new String[]{"1", "세금계산서 정보가 없습니다."};
                else if (!d.get("agree").equals("Y")) res = new String[]{"1", "위수탁 세금계산서 발행 동의 후 요청할 수 있습니다."};
                else if (r.field(0).equals("1") && inv.gbn.equals("미발행")) {
                    inv.gbn = "발행요청";
                    inv.requestDate = Money.now().substring(0, 8);
                    res = new String[]{"0", "세금계산서 발행을 요청하였습니다."};
                } else if (r.field(0).equals("3") && inv.gbn.equals("발행요청") && inv.issueDate.isEmpty()) {
                    inv.gbn = "미발행";
                    inv.requestDate = "";
                    res = new String[]{"0", "세금계산서 발행 요청을 취소하였습니다."};
                } else res = new String[]{"1", "처리할 수 없는 상태입니다."};
            }
            c.send(Reply.ok(131).fields((Object[]) res).endRow());
        });
    }

    /** 135: today's income, transfers, balance, cash/credit/total counts and sums, attendance/call/cancel fees,
     *  income after fees, transfer state (R sending, Y done), amount that may be transferred, amount kept back. */
    private static Reply summary(Money m, String phone, int group) {
        String today = Money.now().substring(0, 8);
        long income = 0, sent = 0, cashN = 0, cash = 0, creditN = 0, credit = 0, att = 0, call = 0, cancel = 0;
        String state = "";
        for (Money.Entry e : m.ledger(phone, group)) {
            if (!e.day().equals(today)) continue;
            switch (e.kind) {
                case "O":
                    income += e.in;
                    if (e.pay.equals("1") || e.pay.equals("2")) { cashN++; cash += e.in; } else { creditN++; credit += e.in; }
                    break;
                case "A": att += e.out; break;
                case "F": call += e.out; break;
                case "X": cancel += e.out; break;
                case "N": sent += e.out; state = "R"; break;
                case "R": sent += e.out; state = "Y"; break;
                default: break;
            }
        }
        String[] a = m.account(phone);
        long keep = a == null ? 0 : Long.parseLong(a[4]), bal = m.balance(phone, group);
        return Reply.ok(135).fields(income, sent, bal, cashN, cash, creditN, credit, cashN + creditN, cash + credit,
                att, call, cancel, cash + credit - att - call - cancel, state, Math.max(0, bal - keep - 200), keep).endRow();
    }

    private static boolean pending(Money m, String phone, int group) {
        String today = Money.now().substring(0, 8);
        for (Money.Entry e : m.ledger(phone, group)) if (e.kind.equals("N") && e.day().equals(today)) return true;
        return false;
    }

    private static Money.Entry transfer(String phone, int group, String kind, long amount, String[] a, String comment) {
        return new Money.Entry(phone, group, Money.now(), kind, 0, amount, comment, a[3], a[1], a[2], "", "");
    }

    /** Bank code, account and holder as the bank has them. */
    private static boolean matches(String[] a, Request r) {
        return a != null && a[0].equals(r.field(0)) && a[2].equals(r.field(1)) && a[3].equals(r.field(2));
    }

    private static long amount(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String minute(String time) {
        return LocalDateTime.parse(time, Money.SECOND).format(MINUTE);
    }

    private static String blank(String s) {
        return s.isEmpty() ? " " : s;
    }

    private static String kindName(String kind) {
        switch (kind) {
            case "O": return "운송료";
            case "A": return "출근비";
            case "F": return "콜비";
            case "X": return "취소수수료";
            case "N": return "익일이체";
            case "R": return "실시간이체";
            default: return "그룹간이체";
        }
    }
}

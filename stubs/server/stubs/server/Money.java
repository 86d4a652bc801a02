// Stand-in for the company's dispatch server: each driver's money and papers — the reserve-fund ledger per group,
// bank account, business (tax) details, tax invoices and device-control history (stubs/data/ledger.txt,
// accounts.txt, business.txt, taxinvoices.txt, control.txt; day and month offsets count back from today).
package stubs.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Money {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** kind: O order income, A attendance fee, F call fee, X cancel fee, N next-day transfer, R real-time transfer,
     *  G transfer between groups. For N/R: customer = holder, start = bank, dest = account. time yyyyMMddHHmmss. */
    public static final class Entry {
        public final String phone, time, kind, comment, customer, start, dest, pay, tel;
        public final int group;
        public final long in, out;

        public Entry(String phone, int group, String time, String kind, long in, long out, String comment,
                     String customer, String start, String dest, String pay, String tel) {
            this.phone = phone; this.group = group; this.time = time; this.kind = kind; this.in = in; this.out = out;
            this.comment = comment; this.customer = customer; this.start = start; this.dest = dest; this.pay = pay; this.tel = tel;
        }

        public String day() {
            return time.substring(0, 8);
        }
    }

    /** gbn 미발행 / 발행요청 / 발행완료; dates yyyyMMdd, "" when none. */
    public static final class Invoice {
        public final String seq, phone, orderDate, doneDate, start, dest, share, carAmt, sum;
        public volatile String gbn, requestDate, issueDate;

        Invoice(String[] f) {
            seq = f[0]; phone = f[1]; orderDate = ago(f[2]); doneDate = ago(f[3]); start = f[4]; dest = f[5];
            share = f[6]; carAmt = f[7]; sum = f[8]; gbn = f[9]; requestDate = ago(f[10]); issueDate = ago(f[11]);
        }
    }

    /** One month's location checks: month yyyy.MM; confirmTime "" until the driver views it (287). */
    public static final class Control {
        public final String phone, month, centre, purpose, count;
        public volatile String confirmTime;

        Control(String[] f) {
            phone = f[0]; month = LocalDate.now().minusMonths(Integer.parseInt(f[1])).format(DateTimeFormatter.ofPattern("yyyy.MM"));
            centre = f[2]; purpose = f[3]; count = f[4]; confirmTime = f[5];
        }
    }

    private final List<Entry> ledger = new ArrayList<>();
    /** Per phone: bankCode, bankName, account, holder, limit (kept back), verified Y/N. */
    private final Map<String, String[]> accounts = new HashMap<>();
    /** Per phone: representative, address, business type, item, NTS status text, e-mail. */
    private final Map<String, String[]> business = new HashMap<>();
    private final List<Invoice> invoices = new ArrayList<>();
    private final List<Control> controls = new ArrayList<>();

    synchronized void seed() {
        for (String[] f : DispatchStore.table("/ledger.txt"))
            ledger.add(new Entry(f[0], Integer.parseInt(f[1]), ago(f[2]) + f[3], f[4], Long.parseLong(f[5]),
                    Long.parseLong(f[6]), f[7], f[8], f[9], f[10], f[11], f[12]));
        for (String[] f : DispatchStore.table("/accounts.txt")) accounts.put(f[0], Arrays.copyOfRange(f, 1, 7));
        for (String[] f : DispatchStore.table("/business.txt")) business.put(f[0], Arrays.copyOfRange(f, 1, 7));
        for (String[] f : DispatchStore.table("/taxinvoices.txt")) invoices.add(new Invoice(f));
        for (String[] f : DispatchStore.table("/control.txt")) controls.add(new Control(f));
    }

    /** yyyyMMdd of n days ago; "" for "". */
    static String ago(String days) {
        return days.isEmpty() ? "" : LocalDate.now().minusDays(Integer.parseInt(days)).format(DAY);
    }

    static String now() {
        return LocalDateTime.now().format(SECOND);
    }

    /** Books a line (orders completed, fees, transfers). */
    public synchronized Entry book(Entry e) {
        ledger.add(e);
        return e;
    }

    /** The driver's lines on this group, oldest first. */
    public synchronized List<Entry> ledger(String phone, int group) {
        List<Entry> l = new ArrayList<>();
        for (Entry e : ledger) if (e.phone.equals(phone) && e.group == group) l.add(e);
        l.sort((a, b) -> a.time.compareTo(b.time));
        return l;
    }

    public synchronized long balance(String phone, int group) {
        long b = 0;
        for (Entry e : ledger(phone, group)) b += e.in - e.out;
        return b;
    }

    /** bankCode, bankName, account, holder, limit, verified; null when the driver registered none. */
    public synchronized String[] account(String phone) {
        return accounts.get(phone);
    }

    public synchronized String[] business(String phone) {
        return business.computeIfAbsent(phone, p -> new String[]{"", "", "", "", "", ""});
    }

    public synchronized List<Invoice> invoices(String phone) {
        List<Invoice> l = new ArrayList<>();
        for (Invoice i : invoices) if (i.phone.equals(phone)) l.add(i);
        return l;
    }

    /** The driver's months from..to (yyyyMM), oldest first. */
    public synchronized List<Control> controls(String phone, String from, String to) {
        List<Control> l = new ArrayList<>();
        for (Control c : controls) {
            String m = c.month.replace(".", "");
            if (c.phone.equals(phone) && m.compareTo(from) >= 0 && m.compareTo(to) <= 0) l.add(c);
        }
        l.sort((a, b) -> a.month.compareTo(b.month));
        return l;
    }
}

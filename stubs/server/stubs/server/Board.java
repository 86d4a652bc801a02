// Stand-in for the company's dispatch server: the notice boards (centre and group notices, must-read flags, who read
// them) and each driver's message box with read dates.
package stubs.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Board {
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    /** group "" is the centre board; otherwise the member company code whose group board shows it. */
    public static final class Notice {
        public final String seq, date, title, content, group;
        public final boolean mustRead;
        private final Set<String> readBy = new HashSet<>();

        Notice(String[] f) {
            seq = f[0]; date = f[1]; title = f[2]; content = f[3]; mustRead = "Y".equals(f[4]); group = f[5];
            if (!f[6].isEmpty()) readBy.addAll(Arrays.asList(f[6].split(",")));
        }

        public synchronized boolean readBy(String phone) {
            return readBy.contains(phone);
        }
    }

    /** gbn 1 = about an order, 2 = from the centre; dates yyyyMMddHHmm, readDate "" while unread. */
    public static final class Message {
        public final String no, phone, date, text, gbn;
        private volatile String readDate;

        Message(String no, String phone, String date, String text, String gbn, String readDate) {
            this.no = no; this.phone = phone; this.date = date; this.text = text; this.gbn = gbn; this.readDate = readDate;
        }

        public String readDate() {
            return readDate;
        }
    }

    private final List<Notice> notices = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();

    /** Loads notices.txt and messages.txt; a message time of 4 digits (HHmm) is today's. */
    synchronized void seed() {
        String today = LocalDateTime.now().format(MINUTE).substring(0, 8);
        for (String[] f : DispatchStore.table("/notices.txt")) notices.add(new Notice(f));
        for (String[] f : DispatchStore.table("/messages.txt"))
            messages.add(new Message(f[0], f[1], f[2].length() == 4 ? today + f[2] : f[2], f[3], f[4],
                    f[5].length() == 4 ? today + f[5] : f[5]));
    }

    /** The notices of one board, oldest first. */
    public synchronized List<Notice> notices(String group) {
        List<Notice> l = new ArrayList<>();
        for (Notice n : notices) if (n.group.equals(group)) l.add(n);
        return l;
    }

    public synchronized Notice notice(String seq) {
        for (Notice n : notices) if (n.seq.equals(seq)) return n;
        return null;
    }

    /** The driver opened the notice. */
    synchronized Notice read(String seq, String phone) {
        Notice n = notice(seq);
        if (n != null) synchronized (n) { n.readBy.add(phone); }
        return n;
    }

    /** The driver's messages sent on the days from..to (yyyyMMdd). */
    public synchronized List<Message> messages(String phone, String from, String to) {
        List<Message> l = new ArrayList<>();
        for (Message m : messages) {
            String day = m.date.substring(0, 8);
            if (m.phone.equals(phone) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) l.add(m);
        }
        return l;
    }

    public synchronized Message message(String no, String phone) {
        for (Message m : messages) if (m.no.equals(no) && m.phone.equals(phone)) return m;
        return null;
    }

    /** 210: the first acknowledgement stamps the read date. */
    synchronized void markRead(String no, String phone) {
        Message m = message(no, phone);
        if (m != null && m.readDate.isEmpty()) m.readDate = LocalDateTime.now().format(MINUTE);
    }

    /** A new unread message for the driver, numbered after the last one. */
    synchronized Message add(String phone, String gbn, String text) {
        int no = 0;
        for (Message m : messages) no = Math.max(no, Integer.parseInt(m.no));
        Message m = new Message(String.valueOf(no + 1), phone, LocalDateTime.now().format(MINUTE), text, gbn, "");
        messages.add(m);
        return m;
    }
}

// Stand-in for the company's dispatch server: notice board, group board and message box (BoardList, GroupBoardList,
// MessageList) and the messages it pushes to a logged-in driver (Main.10 PST_MESSAGE_RECV, Main.12 case 129).
package stubs.server;

public final class BoardHandlers {
    private BoardHandlers() {
    }

    static void register(DispatchServer s) {
        Board b = s.store.board;
        // no field: the centre board; a member company code: its group board. Six fields a notice, the last two
        // its must-read flag and whether this driver has read it
        s.on(113, (c, r) -> {
            Reply rep = Reply.ok(113);
            for (Board.Notice n : b.notices(r.field(0)))
                rep.fields(n.seq, n.date, n.title, n.content, yn(n.mustRead), yn(n.readBy(r.phone)));
            c.send(rep.endRow());
        });
        // opening a post marks it read; BoardDetail shows 1 title, 3 date, 4 content
        s.on(114, (c, r) -> {
            Board.Notice n = b.read(r.field(0), r.phone);
            if (n != null) c.send(Reply.ok(114).fields(n.seq, n.title, yn(n.mustRead), n.date, n.content).endRow());
        });
        // six fields a message: date, text, number, read date, kind, (unused)
        s.on(222, (c, r) -> {
            Reply rep = Reply.ok(222);
            for (Board.Message m : b.messages(r.phone, r.field(0), r.field(1)))
                rep.fields(m.date, m.text, m.no, m.readDate(), m.gbn, "");
            c.send(rep.endRow());
        });
        s.on(223, (c, r) -> {
            Board.Message m = b.message(r.field(0), r.phone);
            if (m != null) c.send(Reply.ok(223).fields(m.no, m.date, m.text, m.readDate(), m.gbn).endRow());
        });
        // read acknowledgement (MessageList, and Main for a pushed 104): stored, not answered
        s.on(210, (c, r) -> b.markRead(r.field(0), r.phone));
    }

    private static String yn(boolean v) {
        return v ? "Y" : "N";
    }

    /** Stores a centre message for the driver and pushes it as 104 [number, text] on the group's socket; its number. */
    public static String sendMessage(DispatchServer s, String phone, int group, String text) {
        Board.Message m = s.store.board.add(phone, "2", text);
        s.push(phone, group, Reply.ok(104).fields(m.no, m.text).endRow());
        return m.no;
    }

    /** Pushes a stored notice as 125 [seq, title]; false when the driver is not connected. */
    public static boolean pushNotice(DispatchServer s, String phone, int group, String seq) {
        Board.Notice n = s.store.board.notice(seq);
        return s.push(phone, group, Reply.ok(125).fields(n.seq, n.title).endRow());
    }

    /** 129: ends the driver's session; Main shows field 0 and closes. */
    public static boolean disconnect(DispatchServer s, String phone, int group, String reason) {
        return s.push(phone, group, Reply.ok(129).fields(reason).endRow());
    }
}

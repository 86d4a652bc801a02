// Stand-in for the company's dispatch server: the smart-radio permission check (106,301) VoiceSpeak and Main send every 10 s.
package stubs.server;

final class VoiceHandlers {
    private VoiceHandlers() {
    }

    static void register(DispatchServer s) {
        DispatchStore st = s.store;
        // PST_SMARTTRS_AUTH_RECV: field 0 "00" lets the driver talk, else field 1 is why not (driver field voiceBan)
        s.on(301, (c, r) -> {
            Driver d = st.driverOf(c);
            String ban = d == null ? "로그인 후 사용할 수 있습니다." : d.get("voiceBan");
            c.send(ban.isEmpty() ? Reply.ok(301).fields("00").endRow() : Reply.ok(301).fields("01", ban).endRow());
        });
    }
}

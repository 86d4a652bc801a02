package pririmex.networkq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

import pririmex.networkq.model.EncryptionItem;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;
import stubs.server.DispatchServer;
import stubs.server.DispatchStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    private static final String PHONE = "01000000000";
    private DispatchStore store;
    private DispatchServer server;

    @Before
    public void setUp() throws Exception {
        store = DispatchStore.seeded();
        server = new DispatchServer(store, DEFINE.SERVER_PORT, DEFINE.SERVER_PORT2).start();
        AppHost.hostServices();
    }

    @After
    public void tearDown() {
        AppHost.stopServices();
        server.stop();
    }

    // scratch login until AppHost has one
    private void login() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((android.telephony.TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE);
        AtomicReference<ISocketAidl> svc = new AtomicReference<>();
        a.bindService(new Intent(a, SocketService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName n, IBinder b) {
                svc.set(ISocketAidl.Stub.asInterface(b));
                try { svc.get().StartThread(); } catch (Exception e) { throw new IllegalStateException(e); }
            }
            public void onServiceDisconnected(ComponentName n) { }
        }, Context.BIND_AUTO_CREATE);
        assertTrue(AppHost.idleUntil(() -> svc.get() != null, 5000));
        assertNotNull(store.await(199, 5000));
        EncryptionItem e = PririmexUtil.EncryptionPhoneNumber(a);
        SendPacketItem p = new SendPacketItem();
        p.AddType(101, 186);
        for (String f : new String[]{"", "10", "TRUCK_NET", "dev1", "", "165", "", "", "", "" + e.lengthX, "" + e.key, e.phoneNumber}) p.AddString(f);
        p.AddRowDelimiter();
        p.Commit();
        svc.get().DataSend(p, "PRIRIMEX_NetworkQ_MAIN");
        assertNotNull(store.await(186, 5000));
        DATA.bKorLogin = true;
        DATA.group_type = "1";
    }

    private static String rowText(ListView lv, int i) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void boardListsNoticesAndMustReadKeepsItOpenUntilRead() throws Exception {
        login();
        DATA.UserInfo.MGM_TYPE = "1";
        ActivityController<BoardList> c = Robolectric.buildActivity(BoardList.class).setup();
        BoardList board = c.get();
        ListView lv = board.findViewById(R.id.SharedList);
        assertTrue(AppHost.idleUntil(() -> lv.getAdapter() != null, 10000));
        assertEquals("시스템 점검 안내", rowText(lv, 0));
        assertEquals("[필독] 화물 적재 안전 수칙", rowText(lv, 1));

        board.findViewById(R.id.btnClose).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        assertFalse(board.isFinishing());
        d.dismiss();

        lv.performItemClick(null, 1, 0);
        assertTrue(AppHost.idleUntil(() -> shadowOf(board).peekNextStartedActivityForResult() != null, 10000));
        Intent detailIntent = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals(BoardDetail.class.getName(), detailIntent.getComponent().getClassName());
        BoardDetail detail = Robolectric.buildActivity(BoardDetail.class, detailIntent).setup().get();
        assertEquals("[필독] 화물 적재 안전 수칙", ((TextView) detail.findViewById(R.id.tvContentTitle)).getText().toString());
        assertTrue(store.board.notice("2").readBy(PHONE));
        detail.findViewById(R.id.btnClose).performClick();
        assertTrue(detail.isFinishing());

        Object before = lv.getAdapter();
        shadowOf(board).receiveResult(detailIntent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(AppHost.idleUntil(() -> lv.getAdapter() != before, 10000));
        board.findViewById(R.id.btnClose).performClick();
        assertTrue(board.isFinishing());
    }

    @Test
    public void openingAMessageMarksItRead() throws Exception {
        login();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MessageList.class).putExtra("tab_message", true);
        MessageList box = Robolectric.buildActivity(MessageList.class, i).setup().get();
        ListView lv = box.findViewById(R.id.SharedList);
        assertTrue(AppHost.idleUntil(() -> lv.getAdapter() != null, 10000));
        assertEquals("오더 1001 상차지가 변경되었습니다.", rowText(lv, 0));

        lv.performItemClick(null, 0, 0);
        assertTrue(AppHost.idleUntil(() -> shadowOf(box).peekNextStartedActivity() != null, 10000));
        Intent shown = shadowOf(box).getNextStartedActivity();
        assertEquals(MessageDetail.class.getName(), shown.getComponent().getClassName());
        assertEquals("오더 1001 상차지가 변경되었습니다.", shown.getStringExtra("Detail"));
        assertTrue(AppHost.idleUntil(() -> !store.board.message("3", PHONE).readDate().isEmpty(), 5000));
    }
}

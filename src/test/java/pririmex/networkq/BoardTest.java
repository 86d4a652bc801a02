/*
 * Robolectric tests of the board screens and of the board events the dispatch server pushes, each
 * run against a freshly seeded server that setUp starts and tearDown stops along with the app. The
 * tests log the phone in, open a screen through MainTab's tabs or directly, and poll with
 * AppHost.idleUntil until adapters, started activities, dialogs or server-side read marks appear.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.BoardHandlers;
import stubs.server.DispatchStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    private static final String PHONE = "01000000000";
    private DispatchStore store;

    @Before
    public void setUp() throws Exception {
        store = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopAll();
    }

    /** The screen the board tab (MainTab tab 3, CustomTabActivity) shows in its own tab number sub. */
    static Activity boardTab(MainTab main, int sub) {
        // Tab 3 of MainTab holds CustomTabActivity, whose own TabHost picks the list shown; the
        // tests use sub 0 for centre notices, 1 for group notices and 2 for the message box.
        main.tab_host.setCurrentTab(3);
        CustomTabActivity board = (CustomTabActivity) main.getLocalActivityManager().getCurrentActivity();
        ((TabHost) board.findViewById(android.R.id.tabhost)).setCurrentTab(sub);
        return board.getLocalActivityManager().getCurrentActivity();
    }

    static String title(ListView lv, int row) {
        // Builds a fresh row view from the adapter rather than reading a laid-out child, so rows
        // off screen can be checked too.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void boardTabListsTheCentreAndGroupNotices() throws Exception {
        MainTab main = AppHost.login(PHONE).get();
        ListView notices = boardTab(main, 0).findViewById(R.id.SharedList);
        // Waits up to 10 s for the list to get an adapter before reading rows.
        assertTrue(AppHost.idleUntil(() -> notices.getAdapter() != null, 10000));
        assertEquals("시스템 점검 안내", title(notices, 0));
        assertEquals("[필독] 화물 적재 안전 수칙", title(notices, 1));
        assertEquals("", title(notices, 2));

        Activity group = boardTab(main, 1);
        ListView groupNotices = group.findViewById(R.id.SharedList);
        assertTrue(AppHost.idleUntil(() -> groupNotices.getAdapter() != null, 10000));
        assertEquals("M001 배차 규칙 변경", title(groupNotices, 0));
        assertEquals("", title(groupNotices, 1));
        groupNotices.performItemClick(null, 0, 0);
        Intent[] opened = {null};
        // The detail screen is started from the group activity, so the queue checked is that
        // activity's, not the application's.
        assertTrue(AppHost.idleUntil(() -> (opened[0] = shadowOf(group).getNextStartedActivity()) != null, 10000));
        GroupBoardDetail detail = Robolectric.buildActivity(GroupBoardDetail.class, opened[0]).setup().get();
        assertEquals("배차 확정 후 10분 안에 상차지로 출발해 주세요.", ((TextView) detail.findViewById(R.id.edtContent)).getText().toString());
    }

    @Test
    public void mustReadNoticeKeepsTheBoardOpenUntilItIsRead() throws Exception {
        AppHost.login(PHONE);
        // Set after login and before BoardList is created, so the new screen reads this value.
        DATA.UserInfo.MGM_TYPE = "1";
        BoardList board = Robolectric.buildActivity(BoardList.class).setup().get();
        ListView lv = board.findViewById(R.id.SharedList);
        assertTrue(AppHost.idleUntil(() -> lv.getAdapter() != null, 10000));

        // Closing before the must-read notice is opened shows a refusal and leaves the board open.
        board.findViewById(R.id.btnClose).performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("빨간색 글을 모두 확인한 후 닫기가 가능합니다", shadowOf(refused).getMessage().toString());
        assertFalse(board.isFinishing());
        refused.dismiss();

        // Row 1 is the notice the store tracks as id 2; clicking it opens BoardDetail for a
        // result.
        lv.performItemClick(null, 1, 0);
        assertTrue(AppHost.idleUntil(() -> shadowOf(board).peekNextStartedActivityForResult() != null, 10000));
        Intent opened = shadowOf(board).getNextStartedActivityForResult().intent;
        BoardDetail detail = Robolectric.buildActivity(BoardDetail.class, opened).setup().get();
        assertEquals("[필독] 화물 적재 안전 수칙", ((TextView) detail.findViewById(R.id.tvContentTitle)).getText().toString());
        // Opening the detail alone records the read on the server.
        assertTrue(store.board.notice("2").readBy(PHONE));
        detail.findViewById(R.id.btnClose).performClick();

        Object before = lv.getAdapter();
        // Handing the result back reloads the list, seen as a new adapter object; after that the
        // close button finishes the board.
        shadowOf(board).receiveResult(opened, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(AppHost.idleUntil(() -> lv.getAdapter() != before, 10000));
        board.findViewById(R.id.btnClose).performClick();
        assertTrue(board.isFinishing());
    }

    @Test
    public void openingAMessageMarksItReadInTheStandIn() throws Exception {
        MainTab main = AppHost.login(PHONE).get();
        Activity box = boardTab(main, 2);
        ListView lv = box.findViewById(R.id.SharedList);
        assertTrue(AppHost.idleUntil(() -> lv.getAdapter() != null, 10000));
        assertEquals("오더 1001 상차지가 변경되었습니다.", title(lv, 0));

        lv.performItemClick(null, 0, 0);
        Intent[] opened = {null};
        assertTrue(AppHost.idleUntil(() -> (opened[0] = shadowOf(box).getNextStartedActivity()) != null, 10000));
        MessageDetail detail = Robolectric.buildActivity(MessageDetail.class, opened[0]).setup().get();
        assertEquals("오더 1001 상차지가 변경되었습니다.", ((TextView) detail.findViewById(R.id.edtContent)).getText().toString());
        // Only the opened message, id 3, gets a read date; message 2 stays unread.
        assertTrue(AppHost.idleUntil(() -> !store.board.message("3", PHONE).readDate().isEmpty(), 5000));
        assertEquals("", store.board.message("2", PHONE).readDate());
    }

    @Test
    public void pushedMessageIsShownByMainAndAcknowledged() throws Exception {
        AppHost.login(PHONE);
        // The server pushes a message on group 1; Main shows it in a dialog, and the read date
        // proves the app acknowledged it.
        String no = BoardHandlers.sendMessage(AppHost.server, PHONE, 1, "내일 오전 배차 회의가 있습니다.");
        assertTrue(AppHost.idleUntil(() -> LoginTest.dialogTitled("알림") != null, 10000));
        assertEquals("내일 오전 배차 회의가 있습니다.", shadowOf(LoginTest.dialogTitled("알림")).getMessage().toString());
        assertTrue(AppHost.idleUntil(() -> !store.board.message(no, PHONE).readDate().isEmpty(), 5000));
    }

    @Test
    public void pushedNoticeIsOnlyAToastWhileAutoDispatchIsOn() throws Exception {
        AppHost.login(PHONE);
        // With auto dispatch on, the pushed notice appears only as a toast and no dialog opens.
        DATA.bAutoChk = true;
        BoardHandlers.pushNotice(AppHost.server, PHONE, 1, "2");
        assertTrue(AppHost.toast("[필독] 화물 적재 안전 수칙", 10000));
        assertNull(LoginTest.dialogTitled("알림"));
    }

    @Test
    public void disconnectEndsTheSession() throws Exception {
        MainTab tabs = AppHost.login(PHONE).get();
        // After the server's disconnect, the dialog's neutral button finishes the Main activity in
        // TAB-0.
        BoardHandlers.disconnect(AppHost.server, PHONE, 1, "다른 단말기에서 접속하였습니다.");
        assertTrue(AppHost.idleUntil(() -> LoginTest.dialogTitled("접속종료") != null, 10000));
        AlertDialog ended = LoginTest.dialogTitled("접속종료");
        assertEquals("다른 단말기에서 접속하였습니다.", shadowOf(ended).getMessage().toString());
        ended.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Activity main = tabs.getLocalActivityManager().getActivity("TAB-0");
        assertTrue(AppHost.idleUntil(main::isFinishing, 5000));
    }
}

/*
 * Drives the shipper's cargo-order screens under Robolectric against the server AppHost starts,
 * and checks both the app's views and the orders its DispatchStore keeps. Each test builds orders
 * through CarOrderDetail the way a user would, using register, search, type and closeNotice. It
 * then reads back what CarOrderTab lists and what Main's board shows. Server replies arrive
 * asynchronously, so the helpers poll with AppHost.idleUntil and treat a new adapter instance as
 * the sign that a list was reloaded. setUp must start the server before logging in, and must log
 * in before building the tab, whose intent uses the logged-in MainTab as its context.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import stubs.server.DispatchStore;
import stubs.server.Order;
import stubs.server.RouteServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShipperTest {
    /**
     * Number of the logged-in shipper; mine() keeps only orders whose "shipper" field equals it.
     */
    private static final String PHONE = "01000000000";
    private DispatchStore store;
    /**
     * Started on port 80 before the login and stopped in tearDown.
     */
    private RouteServer route;
    private ActivityController<MainTab> app;
    private CarOrderTab tab;

    @Before
    public void setUp() throws Exception {
        // spinners select as Android does (Robolectric's default calls the listener at once with no view)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        store = AppHost.startServer();
        route = new RouteServer(80).start();
        // The MainTab controller is kept because boardRow reads Main's board from its local
        // activity manager.
        app = AppHost.login(PHONE);
        // CarOrderTab is built as its own activity, so results from CarOrderDetail are handed to
        // it by closeNotice rather than delivered automatically.
        tab = Robolectric.buildActivity(CarOrderTab.class, new Intent().setClassName(app.get(), CarOrderTab.class.getName())).setup().get();
    }

    @After
    public void tearDown() {
        // Clearing the property lets later test classes get Robolectric's default spinner
        // behaviour again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // route is still null if setUp failed before RouteServer started.
        if (route != null) route.stop();
        AppHost.stopAll();
    }

    @Test
    public void registeredOrderShowsInTheTabAndOnTheBoard() throws Exception {
        // The fare is typed in thousands: 85 in the form is stored as 85000 and shown as "85,000"
        // in both lists.
        Order o = register("청운", "봉명", "1.4t", "85");
        assertEquals("10", o.get("state"));
        assertEquals("서울", o.get("startSido"));
        assertEquals("대전", o.get("destSido"));
        assertEquals("85000", o.get("fare"));

        // The tab row shows province, district and dong, while the board row shows only the
        // district, so boardRow is keyed by the start district.
        View row = tabRow(o.seq());
        assertEquals("서울 종로구 청운동", text(row, R.id.tvStart));
        assertEquals("대전 유성구 봉명동", text(row, R.id.tvDest));
        assertEquals("85,000", text(row, R.id.tvCharge_AMT));
        View board = boardRow("종로구");
        assertNotNull(board);
        assertEquals("유성구", text(board, R.id.tvDest));
        assertEquals("85,000", text(board, R.id.tvMoney));
    }

    @Test
    public void editedOrderChangesWhatTheTabAndTheBoardShow() throws Exception {
        Order o = register("청운", "봉명", "1.4t", "85");
        CarOrderDetail detail = open(o.seq());
        assertEquals("수정", ((Button) detail.findViewById(R.id.btnSave)).getText().toString());
        assertEquals("종로구 청운동", ((EditText) detail.findViewById(R.id.start_info)).getText().toString());
        // Picks the first hit for the new destination, which moves the order to another province.
        search(detail, R.id.dest_info, R.id.dest_search, "해운대", 0);
        // 120 becomes 120000 in the store and "120,000" on the board.
        type(detail, R.id.et_charge_amt, "120");
        detail.findViewById(R.id.btnSave).performClick();
        closeNotice(detail, "화물이 수정되었습니다.");

        assertEquals("부산", o.get("destSido"));
        assertEquals("120000", o.get("fare"));
        assertEquals("부산 해운대구 우동", text(tabRow(o.seq()), R.id.tvDest));
        // The board refreshes after the tab, so it is polled rather than read once.
        assertTrue(AppHost.idleUntil(() -> "해운대구".equals(text(boardRow("종로구"), R.id.tvDest)), 10000));
        assertEquals("120,000", text(boardRow("종로구"), R.id.tvMoney));
    }

    @Test
    public void cancelledOrderLeavesTheBoardAndCanBeOpenedAgain() throws Exception {
        Order o = register("청운", "봉명", "1.4t", "85");
        assertNotNull(boardRow("종로구"));
        CarOrderDetail detail = open(o.seq());
        detail.findViewById(R.id.btnOrderCancel).performClick();
        // Confirms the cancel dialog through its neutral button before the result notice appears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        closeNotice(detail, "화물이 취소되었습니다.");
        assertEquals("취소", o.get("state"));
        // After the cancel the order counts under the cancelled filter and no longer under the
        // received one.
        assertEquals(1, listedWithStatus("취소"));
        assertEquals(0, listedWithStatus("접수"));
        // Switches back to the all filter, because tabRow waits until the list count equals
        // mine().size(), and that only holds when every order is listed.
        listedWithStatus("전체");
        assertTrue(AppHost.idleUntil(() -> boardRow("종로구") == null, 10000));

        detail = open(o.seq());
        // A cancelled order opens read-only, with Save and Cancel hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btnSave).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnOrderCancel).getVisibility());
        // btnToJubsu returns the order to state "10", closes the form and shows a toast instead of
        // a notice dialog.
        detail.findViewById(R.id.btnToJubsu).performClick();
        assertTrue(AppHost.idleUntil(detail::isFinishing, 10000));
        assertEquals("접수 상태로 변경되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("10", o.get("state"));
        assertNotNull(boardRow("종로구"));
    }

    @Test
    public void claimedOrderShowsTheDriverInTheRiderInformation() throws Exception {
        Order o = register("청운", "봉명", "1.4t", "85");
        // Claims the order from a second connection, as another driver would, then polls until the
        // store marks it assigned.
        claim("01012345678", o.seq());
        assertTrue(AppHost.idleUntil(() -> "배차".equals(o.get("state")), 10000));

        assertEquals(1, listedWithStatus("배차"));
        ListView list = tab.findViewById(R.id.CarOrderList);
        // The assigned filter lists one row, and that row shows the claiming driver's name.
        assertEquals("김철수", text(list.getAdapter().getView(0, null, list), R.id.tvDriverName));
        listedWithStatus("전체");
        CarOrderDetail detail = open(o.seq());
        assertEquals(View.GONE, detail.findViewById(R.id.btnSave).getVisibility());
        // Rider info combines the driver's name and phone as "name [phone]".
        assertEquals("김철수 [01012345678]", ((EditText) detail.findViewById(R.id.et_rider_info)).getText().toString());
        detail.findViewById(R.id.btn_rider_info).performClick();
        Intent info = shadowOf(detail).getNextStartedActivity();
        // The rider button starts CarOrderRiderInformation with this CarCode extra, which is then
        // fed to a separately built activity.
        assertEquals("02", info.getStringExtra("CarCode"));
        CarOrderRiderInformation rider = Robolectric.buildActivity(CarOrderRiderInformation.class, info).setup().get();
        TextView name = rider.findViewById(R.id.tvBaechaContent1);
        // The rider screen fills its fields only after a server reply, so the first field is
        // polled until it has text.
        assertTrue(AppHost.idleUntil(() -> name.getText().length() > 0, 10000));
        assertEquals("김철수", name.getText().toString());
        assertEquals("01012345678", text(rider.getWindow().getDecorView(), R.id.tvBaechaContent2));
        assertEquals("경기34나5678", text(rider.getWindow().getDecorView(), R.id.tvBaechaContent3));
    }

    @Test
    public void copiedOrderIsANewOpenOrderOfTheShipper() throws Exception {
        Order o = register("청운", "봉명", "1.4t", "85");
        CarOrderDetail detail = open(o.seq());
        detail.findViewById(R.id.btnCopy).performClick();
        closeNotice(detail, "오더가 복사되었습니다");
        assertEquals(2, mine().size());
        // mine() keeps store order, so the copy, registered second, is at index 1.
        Order copy = mine().get(1);
        assertNotEquals(o.seq(), copy.seq());
        assertEquals("10", copy.get("state"));
        // The copy keeps the original destination but gets its own seq and the open state.
        assertEquals("봉명동", copy.get("destDong"));
        assertNotNull(tabRow(copy.seq()));
    }

    @Test
    public void formIsNotSentWithoutAStartOrAWeightAndAnUnknownPlaceFindsNothing() throws Exception {
        CarOrderDetail detail = newOrder();
        detail.findViewById(R.id.btnSave).performClick();
        // With an empty form, the first check that fails is the missing start province, so nothing
        // else is validated yet.
        assertEquals("상차지 시도가 등록되지 않았습니다.\n상차지를 검색하여 등록하실 수 있습니다.", ShadowToast.getTextOfLatestToast());
        search(detail, R.id.start_info, R.id.start_search, "청운", 0);
        search(detail, R.id.dest_info, R.id.dest_search, "봉명", 0);
        // idleUntil with a predicate that is never true just runs the looper for the full 1100 ms,
        // letting pending work settle before the next click.
        AppHost.idleUntil(() -> false, 1100);
        detail.findViewById(R.id.btnSave).performClick();
        assertEquals("톤수를 선택해주세요.", ShadowToast.getTextOfLatestToast());
        // No sub-type 230 request reached the server, so neither rejected save was sent.
        assertTrue(store.requests(230).isEmpty());

        // -1 tells search not to pick a hit; the new dialog is then the empty-result message.
        search(detail, R.id.start_info, R.id.start_search, "없는동네", -1);
        assertEquals("결과값이 없습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void regionPickerShowsTheProvincesAndReturnsTheOneTapped() {
        // ARRSIDO gives the provinces to show, and SELECT gives the current choice, whose first
        // word becomes the label.
        Intent intent = new Intent().setClassName(app.get(), CarOrderSelect.class.getName())
                .putExtra("ARRSIDO", new String[]{"서울", "경기", "인천", "부산"}).putExtra("SELECT", "경기 수원시");
        CarOrderSelect picker = Robolectric.buildActivity(CarOrderSelect.class, intent).setup().get();
        assertEquals("경기", ((TextView) picker.findViewById(R.id.tv_sido_location)).getText().toString());
        LinearLayout rows = picker.findViewById(R.id.GunguLinear);
        // Four provinces at two buttons a row make two rows, so the third province, at index 2, is
        // row 1, column 0.
        assertEquals(2, rows.getChildCount());
        Button busan = (Button) ((LinearLayout) rows.getChildAt(1)).getChildAt(0);
        assertEquals("부산", busan.getText().toString());
        busan.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("부산", shadowOf(picker).getResultIntent().getStringExtra("LOCATION"));
    }

    /** Fills CarOrderDetail as the shipper does and saves it; the order the stand-in keeps. */
    private Order register(String start, String dest, String weight, String fare) throws Exception {
        // Builds a new order in the same order a shipper fills the form: start, destination,
        // weight, fare, then save.
        CarOrderDetail detail = newOrder();
        search(detail, R.id.start_info, R.id.start_search, start, 0);
        search(detail, R.id.dest_info, R.id.dest_search, dest, 0);
        // The weight button opens a dialog with a grid, and each item whose text equals weight is
        // clicked through its row view.
        detail.findViewById(R.id.btn_weight).performClick();
        GridView grid = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview);
        ListAdapter weights = grid.getAdapter();
        for (int i = 0; i < weights.getCount(); i++)
            if (weight.equals(weights.getItem(i))) weights.getView(i, null, grid).performClick();
        assertEquals(weight, ((Button) detail.findViewById(R.id.btn_weight)).getText().toString());
        type(detail, R.id.et_charge_amt, fare);
        // Lets the fare watcher and pending replies settle before saving.
        AppHost.idleUntil(() -> false, 1100);
        // Orders are counted before saving, so after a successful save the new order is the
        // element at index before.
        int before = store.orders.all().size();
        detail.findViewById(R.id.btnSave).performClick();
        closeNotice(detail, "화물이 등록되었습니다.");
        assertEquals(before + 1, store.orders.all().size());
        return store.orders.all().get(before);
    }

    /** CarOrderTab's add button opens an empty CarOrderDetail; it is ready once 203 and 202 have answered. */
    private CarOrderDetail newOrder() {
        // The add button only queues the CarOrderDetail intent; form builds the activity from it.
        tab.findViewById(R.id.btnOrderAdd).performClick();
        return form(shadowOf(tab).getNextStartedActivity());
    }

    /** Picks the order in CarOrderTab's list; CarOrderTab opens CarOrderDetail with the 238 record. */
    private CarOrderDetail open(String seq) {
        // Called for its wait, so the list is complete before the row position is taken.
        tabRow(seq);
        ListView list = tab.findViewById(R.id.CarOrderList);
        // Relies on the tab listing the shipper's orders in the same order as mine().
        int position = position(seq);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The tab starts the form only after the order record has come back, so the intent shows
        // up later and is polled for.
        assertTrue(AppHost.idleUntil(() -> shadowOf(tab).peekNextStartedActivity() != null, 10000));
        return form(shadowOf(tab).getNextStartedActivity());
    }

    /** Starts CarOrderDetail, its window's focus (the layout's first field) also what getCurrentFocus reports;
     *  it is ready once 203 and 202 have answered. */
    private CarOrderDetail form(Intent intent) {
        // The activity is only created here, so focus can be set before start and resume run.
        ActivityController<CarOrderDetail> c = Robolectric.buildActivity(CarOrderDetail.class, intent).create();
        CarOrderDetail detail = c.get();
        // Code that runs during the later lifecycle steps sees the window's first focused field
        // through getCurrentFocus.
        shadowOf(detail).setCurrentFocus(detail.getWindow().getCurrentFocus());
        c.start().postCreate(null).resume().visible();
        Button type = detail.findViewById(R.id.btn_cartype);
        // A non-empty car-type button is the sign that the form's startup replies have been
        // applied.
        assertTrue(AppHost.idleUntil(() -> type.getText().length() > 0, 10000));
        return detail;
    }

    /** Types text into a field the user has tapped (CarOrderDetail's watcher reads the focused view). */
    private static void type(CarOrderDetail detail, int field, String text) {
        EditText e = detail.findViewById(field);
        // Focus is set before setText, because the watcher acts on the focused view and would
        // otherwise ignore this field.
        shadowOf(detail).setCurrentFocus(e);
        e.setText(text);
    }

    /** Searches the address and picks hit which (-1: none expected). */
    private static void search(CarOrderDetail detail, int field, int button, String text, int which) {
        type(detail, field, text);
        // Keeping the previous dialog lets the wait detect the new one even when an older dialog
        // is still the latest.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        detail.findViewById(button).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000));
        // Chooses hit which in the result list.
        if (which >= 0) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        // Gives the selection's follow-up work time to finish before the caller continues.
        AppHost.idleUntil(() -> false, 1100);
    }

    /** Waits for CarOrderDetail's notice, checks how it begins and confirms it, which closes the form; CarOrderTab
     *  then lists the orders again. */
    private void closeNotice(CarOrderDetail detail, String message) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // Only the start of the message is checked, so extra text after it does not matter.
        assertTrue(shadowOf(notice).getMessage().toString().startsWith(message));
        notice.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Confirming the notice finishes the form, but asynchronously, so it is polled.
        assertTrue(AppHost.idleUntil(detail::isFinishing, 5000));
        ListView list = tab.findViewById(R.id.CarOrderList);
        ListAdapter shown = list.getAdapter();
        // The two activities were built separately, so the form's result is handed to the tab by
        // hand, which makes the tab load its list again.
        shadowOf(tab).receiveResult(new Intent(tab, CarOrderDetail.class), Activity.RESULT_OK, detail.getIntent());
        // A replaced adapter means the reload finished.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != shown, 10000));
    }

    /** Chooses the status radio button with this name; how many rows CarOrderTab then lists. */
    private int listedWithStatus(String status) {
        RadioGroup group = tab.findViewById(R.id.rb_group);
        ListView list = tab.findViewById(R.id.CarOrderList);
        ListAdapter before = list.getAdapter();
        // Buttons are matched by their label, and group.check fires the tab's change listener,
        // which reloads the list.
        for (int i = 0; i < group.getChildCount(); i++)
            if (((RadioButton) group.getChildAt(i)).getText().toString().equals(status)) group.check(group.getChildAt(i).getId());
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != before, 10000));
        return list.getAdapter().getCount();
    }

    /** The shipper's orders in the order registered, as CarOrderTab lists them under "전체". */
    private List<Order> mine() {
        List<Order> l = new ArrayList<>();
        // Orders are filtered by the shipper field and keep the store's registration order.
        for (Order x : store.orders.all()) if (PHONE.equals(x.get("shipper"))) l.add(x);
        return l;
    }

    private int position(String seq) {
        // Returns -1 when the order is not the shipper's.
        for (int i = 0; i < mine().size(); i++) if (mine().get(i).seq().equals(seq)) return i;
        return -1;
    }

    /** The row CarOrderTab lists for the order, once its list holds all the shipper's orders. */
    private View tabRow(String seq) {
        ListView list = tab.findViewById(R.id.CarOrderList);
        // The row is taken only once the list holds as many rows as the store has orders for this
        // shipper.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == mine().size(), 10000));
        return list.getAdapter().getView(position(seq), null, list);
    }

    /** The row of Main's order board whose start is this district, polled until it shows (null if not within 8 s). */
    private View boardRow(String startGungu) {
        // Main is the activity the local activity manager holds under "TAB-0".
        Main main = (Main) app.get().getLocalActivityManager().getActivity("TAB-0");
        ListView board = main.findViewById(R.id.OrderList);
        // One-element array so the polling lambda can hand the row back.
        View[] found = new View[1];
        AppHost.idleUntil(() -> {
            // Reset on each poll, so a row seen in an earlier poll is not returned after it leaves
            // the board; if several rows match, the last one wins.
            found[0] = null;
            for (int i = 0; board.getAdapter() != null && i < board.getAdapter().getCount(); i++) {
                View row = board.getAdapter().getView(i, null, board);
                if (text(row, R.id.tvStart).equals(startGungu)) found[0] = row;
            }
            return found[0] != null;
        }, 8000);
        return found[0];
    }

    private static String text(View parent, int id) {
        // A null parent gives null, so predicates such as "x".equals(text(boardRow(...), id)) are
        // simply false while a row is missing.
        return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Another driver, on another phone, logs in to group 1 and claims the order (186 then 139). */
    private void claim(String phone, String seq) throws Exception {
        // Connects straight to the app's server port, separate from the logged-in shipper's
        // session.
        try (Socket s = new Socket("127.0.0.1", DEFINE.SERVER_PORT)) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            out.write(packet(186, "", "10", "TRUCK_NET", "other-phone", "", "", "", "", "", "11", "0", phone));
            // Sent right after the login packet on the same connection.
            out.write(packet(139, seq, "10", "false", "N", "TR"));
            out.flush();
            String state = "";
            // Polls at most 100 times, 50 ms apart (about 5 s), and returns even if the state
            // never changes; the caller checks the state itself.
            for (int i = 0; i < 100 && !"배차".equals(state); i++) {
                Thread.sleep(50);
                state = store.orders.get(seq).get("state");
            }
        }
    }

    private static byte[] packet(int sub, String... fields) throws Exception {
        StringBuilder b = new StringBuilder();
        for (String f : fields) b.append(f).append('\u0018');
        byte[] body = b.append('\u0019').toString().getBytes("ksc5601");
        return ByteBuffer.allocate(28 + body.length).put("SISD".getBytes("ksc5601")).putInt(28 + body.length)
                .putInt(101).putInt(sub).putInt(0).putInt(0).putInt(0).put(body).array();
    }
}

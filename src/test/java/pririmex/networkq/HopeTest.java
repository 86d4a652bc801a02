/*
 * Robolectric tests for the hope-dispatch screen, driven through the same buttons a driver uses
 * and checked against the dispatch store the app's requests land in. Each test logs in, opens the
 * screen from Main, and waits for the position address before it picks an area and registers an
 * amount. It then reads the stored row back through entry(). Some tests close the screen, open an
 * order from Main's board, and watch what that order does to the waiting entry. Helpers block with
 * AppHost.idleUntil instead of fixed sleeps, so every wait has a ten-second ceiling.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubs.server.AddressWebServer;
import stubs.server.DispatchStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HopeTest {
    /**
     * Login number for most tests, and the key under which the store keeps this driver's rows.
     */
    private static final String PHONE = "01012345678";
    private DispatchStore store;
    private AddressWebServer web;
    private Main main;
    /**
     * Controller of the most recently opened hope screen; closeHope uses it, so it must follow an
     * openHope call.
     */
    private ActivityController<HopeBaechaActivity> hopeScreen;

    @Before
    public void setUp() throws Exception {
        // The dispatch server comes first because both the address web server and the login use
        // the store it returns.
        store = AppHost.startServer();
        web = new AddressWebServer(store, AddressWebServer.DAWUL).start();
        // Main is reached as the activity registered under the tab id in the login screen's local
        // activity manager.
        main = (Main) AppHost.login(PHONE).get().getLocalActivityManager().getActivity("TAB-0");
        // Coordinates are held as degrees times 360000: 127.0366 gives 45733176 and 37.5007 gives
        // 13500252, truncated by the int cast. The address shown in
        // positionAddressFillsTheAreaOfTheEntry comes from this point.
        DATA.nLon = (int) (127.0366 * 360000);
        DATA.nLat = (int) (37.5007 * 360000);
    }

    @After
    public void tearDown() {
        AppHost.stopAll();
        web.stop();
    }

    /**
     * Runs the main looper first so that a click's queued startActivity has happened.
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call yields the
     * next launch.
     */
    private static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private HopeBaechaActivity openHope() {
        main.findViewById(R.id.btnHope).performClick();
        // The screen is built from the intent that the button click actually produced, not from a
        // hand-made one.
        hopeScreen = Robolectric.buildActivity(HopeBaechaActivity.class, started()).setup();
        HopeBaechaActivity hope = hopeScreen.get();
        // The address line is filled asynchronously; waiting for its prefix means the position
        // lookup has answered.
        assertTrue(AppHost.idleUntil(() -> text(hope, R.id.tv_gps_address).startsWith("현재 위치"), 10000));
        return hope;
    }

    /** Closes the hope screen; Main polls the board again. */
    private void closeHope() {
        // The cancel button must finish the activity by itself; the controller is destroyed only
        // after that is checked.
        hopeScreen.get().findViewById(R.id.btn_cancel).performClick();
        assertTrue(hopeScreen.get().isFinishing());
        hopeScreen.destroy();
        // Main's result callback is called directly with a cancelled result, since destroying the
        // controller does not deliver one.
        main.onActivityResult(10055, Activity.RESULT_CANCELED, null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the name in the spinner once the stand-in's list has reached it. */
    private static void pick(Activity a, int spinner, String name) {
        // The spinner fills after its server request returns, so the wait reads NiceSpinner's
        // private items list by reflection until the name is there and the spinner is enabled.
        NiceSpinner s = a.findViewById(spinner);
        assertTrue(AppHost.idleUntil(() -> s.isEnabled()
                && ReflectionHelpers.<List<?>>getField(s, "items").toString().contains(name), 10000));
        s.performClick();
        // Clicking the spinner opens an AlertDialog list, and the latest dialog is taken as that
        // list.
        ShadowAlertDialog list = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        for (int i = 0; i < list.getItems().length; i++)
            if (list.getItems()[i].toString().equals(name)) list.clickOnItem(i);
        // Runs the selection handler, which may start loading the next spinner down the chain
        // (district after province, and so on).
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types the amount, presses register and accepts the confirmation dialog, whose positive
     * button sends the request.
     */
    private static void insert(HopeBaechaActivity hope, String money) {
        ((EditText) hope.findViewById(R.id.et_money)).setText(money);
        hope.findViewById(R.id.btn_insert).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the fields of the first stored hope row, or null once the driver's hope1 value is
     * empty.
     */
    private String[] entry() {
        String rows = store.driver(PHONE).get("hope1");
        return rows.isEmpty() ? null : rows.split("\u0019")[0].split("\u0018", -1);
    }

    /** Opens the allocation window of the board's order starting in that district. */
    private OrderDetailAlloc openOrder(String gungu) {
        ListView list = main.findViewById(R.id.OrderList);
        // The board loads from the server, so the loop waits for at least one row before it scans.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter, so the district match reads the same text
            // the driver would see.
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tvStart)).getText().toString().contains(gungu)) {
                // The row's position is passed as both position and id.
                list.performItemClick(row, i, i);
                return Robolectric.buildActivity(OrderDetailAlloc.class, started()).setup().get();
            }
        }
        // Reached when no row's start text contains the district.
        throw new AssertionError("no order from " + gungu);
    }

    @Test
    public void positionAddressFillsTheAreaOfTheEntry() {
        HopeBaechaActivity hope = openHope();
        assertEquals("현재 위치 : 서울 강남구 역삼동", text(hope, R.id.tv_gps_address));
        insert(hope, "50000");
        assertTrue(AppHost.toast("정상 처리 되었습니다.", 10000));
        String[] e = entry();
        // Fields 6 to 8 hold the area taken from the position address, 14 the amount, and 13 the
        // value 10 that an unmatched entry carries in the other tests too.
        assertEquals("서울 강남구 역삼동 50000 10", String.join(" ", e[6], e[7], e[8], e[14], e[13]));
    }

    @Test
    public void entryChosenFromTheAddressListsIsStoredAndListedAgain() {
        HopeBaechaActivity hope = openHope();
        pick(hope, R.id.sp_sido, "부산광역시");
        pick(hope, R.id.sp_gungu, "해운대구");
        pick(hope, R.id.sp_dong, "우동");
        insert(hope, "70000");
        // The list panel appears only after the screen has reloaded the stored entry.
        assertTrue(AppHost.idleUntil(() -> hope.findViewById(R.id.ll_hope_list).getVisibility() == View.VISIBLE, 10000));
        assertEquals("부산광역시 해운대구 우동", text(hope, R.id.tv_selected_location));
        // The chosen district is stored with its own longitude and latitude in fields 10 and 11,
        // not the device position.
        assertEquals("129.1586 35.1631", entry()[10] + " " + entry()[11]);

        // A second screen is opened without closing the first; it must rebuild its list from the
        // server alone.
        HopeBaechaActivity again = openHope();
        assertTrue(AppHost.idleUntil(() -> again.findViewById(R.id.ll_hope_list).getVisibility() == View.VISIBLE, 10000));
        assertEquals("부산광역시 해운대구 우동", text(again, R.id.tv_selected_location));
        assertEquals("70000", text(again, R.id.tv_money));
        // The shown time is 30 here while the entry field 13 read elsewhere is 10, so this checks
        // the screen's own value, not a copy of that field.
        assertEquals("30", text(again, R.id.tv_time));
    }

    @Test
    public void secondEntryIsRefusedWhileOneWaits() {
        HopeBaechaActivity hope = openHope();
        insert(hope, "50000");
        assertTrue(AppHost.toast("정상 처리 되었습니다.", 10000));
        // Registering again while an entry waits must be refused by the server and must not add a
        // row.
        insert(hope, "60000");
        assertTrue(AppHost.toast("이미 등록된 희망배차가 있습니다. 취소 후 등록해 주세요.", 10000));
        // A single row with amount 50000 shows the first entry was neither replaced nor
        // duplicated.
        assertEquals(1, store.driver(PHONE).get("hope1").split("\u0019").length);
        assertEquals("50000", entry()[14]);
    }

    @Test
    public void deletingTheEntryRemovesIt() {
        HopeBaechaActivity hope = openHope();
        insert(hope, "50000");
        assertTrue(AppHost.idleUntil(() -> hope.findViewById(R.id.ll_hope_list).getVisibility() == View.VISIBLE, 10000));
        hope.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete is confirmed, the panel hides and the stored value is empty, so entry()
        // returns null.
        assertTrue(AppHost.idleUntil(() -> hope.findViewById(R.id.ll_hope_list).getVisibility() == View.GONE, 10000));
        assertNull(entry());
    }

    @Test
    public void orderInTheWishedAreaIsMarkedAndDecliningItKeepsTheEntryWaiting() {
        HopeBaechaActivity hope = openHope();
        // Only a province and city are picked here, so the entry covers the whole city.
        pick(hope, R.id.sp_sido, "경기도");
        pick(hope, R.id.sp_gungu, "성남시");
        insert(hope, "400000");
        assertTrue(AppHost.toast("정상 처리 되었습니다.", 10000));
        // The screen is closed so that Main is back in front and reloads the board.
        closeHope();

        OrderDetailAlloc alloc = openOrder("성남시");
        // Opening an order that starts in the wished city marks the entry: field 15 becomes 1002
        // and field 13 becomes 20.
        assertTrue(AppHost.idleUntil(() -> entry()[15].equals("1002"), 10000));
        assertEquals("20", entry()[13]);
        alloc.findViewById(R.id.btnDetailCancel).performClick();
        // Declining finishes the window, sends exactly one sub-type 124 request, and puts fields
        // 13 and 15 back to 10 and 0.
        assertTrue(AppHost.idleUntil(alloc::isFinishing, 10000));
        assertEquals(1, store.requests(124).size());
        assertEquals("10 0", entry()[13] + " " + entry()[15]);
    }

    @Test
    public void entryWaitingInOneGroupIsListedWhileTheOtherGroupsEntryIsMatched() throws Exception {
        // This test runs as a different driver, whose store record holds separate hope1 and hope2
        // groups.
        AppHost.closeApp();
        main = (Main) AppHost.login("01000000000").get().getLocalActivityManager().getActivity("TAB-0");
        HopeBaechaActivity hope = openHope();
        pick(hope, R.id.sp_sido, "서울특별시");
        insert(hope, "50000");
        assertTrue(AppHost.toast("정상 처리 되었습니다.", 10000));
        closeHope();
        // group 2's order in 송파구 is matched with group 2's entry; the driver takes it
        OrderDetailAlloc alloc = openOrder("송파구");
        // The group-2 row is matched once its field 13 reads 20, found by searching for 20 between
        // field separators.
        assertTrue(AppHost.idleUntil(() -> store.driver("01000000000").get("hope2").contains("\u001820\u0018"), 10000));
        alloc.findViewById(R.id.btnAlloc).performClick();

        // Sub-type 273 requests are counted before the screen reopens, so the wait below covers
        // only the new screen's requests.
        int asked = store.requests(273).size();
        HopeBaechaActivity again = openHope();
        // The result is not asserted; the later fixed wait and the visibility check decide the
        // test.
        AppHost.idleUntil(() -> store.requests(273).size() >= asked + 2, 10000);
        // A condition that is never true just idles the looper for one second so that late replies
        // can still change the list.
        AppHost.idleUntil(() -> false, 1000);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_hope_list).getVisibility());
        assertEquals("서울특별시", text(again, R.id.tv_selected_location));
    }

    @Test
    public void orderOutsideTheWishedAreaIsNotMarked() {
        insert(openHope(), "50000");
        assertTrue(AppHost.toast("정상 처리 되었습니다.", 10000));
        closeHope();
        OrderDetailAlloc alloc = openOrder("성남시");
        // The CHECK request shows the order window has asked about a match; the short wait lets
        // any reply arrive before declining.
        assertTrue(AppHost.idleUntil(() -> store.requests(273).stream().anyMatch(r -> r.field(0).equals("CHECK")), 10000));
        AppHost.idleUntil(() -> false, 500);
        alloc.findViewById(R.id.btnDetailCancel).performClick();
        assertTrue(alloc.isFinishing());
        // An order outside Seoul's 강남구 area sends no 124 request, and the entry keeps 10 and 0 in
        // fields 13 and 15.
        assertTrue(store.requests(124).isEmpty());
        assertEquals("10 0", entry()[13] + " " + entry()[15]);
    }

    @Test
    public void guideOpensFromTheHelpAndClosesOnCancel() {
        openHope().findViewById(R.id.tvHelp).performClick();
        // The help text starts the guide activity, and its intent must name HopeGuideActivity.
        Intent guide = started();
        assertEquals(HopeGuideActivity.class.getName(), guide.getComponent().getClassName());
        HopeGuideActivity screen = Robolectric.buildActivity(HopeGuideActivity.class, guide).setup().get();
        screen.findViewById(R.id.btn_cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}

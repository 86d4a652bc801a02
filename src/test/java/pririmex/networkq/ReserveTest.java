/*
 * Robolectric tests that drive the reserved-order screens against a server that AppHost starts.
 * They cover the reserve list and allocating an order through OrderDetail, the region and
 * load-kind filters carried by request 245, the per-region counts read from request 176, the
 * four-type limit of CarType and the RequestOrder confirm popup. Tests that need a session call
 * login() first, which keeps the DispatchStore so assertions can read its orders and the requests
 * the app sent. The reserve field lets reserveList() destroy the previous ReserveOrder before
 * building a new one. Every wait goes through AppHost.idleUntil with a timeout.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.DispatchStore;
import stubs.server.Order;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReserveTest {
    /**
     * Number every session logs in with; the allocation test expects it back as the order's
     * driver.
     */
    private static final String PHONE = "01000000000";
    private DispatchStore store;
    /**
     * Null until reserveList() first runs, after which it holds the live ReserveOrder so the test
     * can deliver results to it and the next call can tear it down.
     */
    private ActivityController<ReserveOrder> reserve;

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so what AppHost started in one test is
        // stopped before the next.
        AppHost.stopAll();
    }

    private void login() throws Exception {
        // Starts the server before logging in and keeps its store for later checks of orders and
        // recorded requests.
        store = AppHost.startServer();
        AppHost.login(PHONE);
    }

    /** ReserveOrder started by its intent (closing one opened before); its list once the stand-in has answered 245
     *  for both groups. */
    private ListView reserveList() {
        // Only one ReserveOrder is alive at a time; building a fresh one is how a test makes the
        // screen read changed preferences again.
        if (reserve != null) reserve.pause().stop().destroy();
        reserve = Robolectric.buildActivity(ReserveOrder.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), ReserveOrder.class.getName())).setup();
        ListView list = reserve.get().findViewById(R.id.OrderReserveList);
        // The adapter stays null until the reply is handled, so its appearance marks the end of
        // loading; the test fails after 10 seconds otherwise.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null, 10000));
        return list;
    }

    /**
     * Casts the found view, so the id must name a TextView in that row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void reservedOrderIsListedAndAllocatingItMovesItToTheDriver() throws Exception {
        login();
        ListView list = reserveList();
        // With the server's default data, exactly one reserved order matches this driver.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("고양시", text(row, R.id.tvStart));
        assertEquals("강남구", text(row, R.id.tvDest));
        assertEquals("1t/카고", text(row, R.id.tvWeight2));
        assertEquals("65,000", text(row, R.id.tvMoney));

        // Clicking the row starts OrderDetail for a result rather than allocating directly;
        // ISORDER 1 in that intent marks it as a reserved order.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(reserve.get()).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("ISORDER", 0));
        OrderDetail order = Robolectric.buildActivity(OrderDetail.class, detail).setup().get();
        // The detail screen's charge field shows a different amount from the list's money column
        // and has no thousands separator.
        assertEquals("58500", text(order.findViewById(android.R.id.content), R.id.tvChargeAMT));
        // The current dialog is captured before clicking so the wait below ends only when a new
        // dialog replaces it.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        order.findViewById(R.id.btnAlloc).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != shown, 10000));
        assertEquals("예약 오더가 배차 되었습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The store's order 1007 shows that the allocation reached the server, not just the
        // screen.
        Order o = store.orders.get("1007");
        assertEquals("배차", o.get("state"));
        assertEquals(PHONE, o.get("driver"));

        // ReserveOrder installs a new adapter when it reloads, so a changed adapter reference is
        // the signal that the list was fetched again.
        ListAdapter before = list.getAdapter();
        // Delivers RESULT_OK as if OrderDetail had finished; the reload that follows no longer
        // lists the allocated order.
        shadowOf(reserve.get()).receiveResult(detail, Activity.RESULT_OK, new Intent());
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != before, 10000));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void reservedOrdersOutsideTheChosenRegionOrLoadKindAreNotListed() throws Exception {
        login();
        // commit() writes synchronously, so the ReserveOrder built next reads RSIDO1 in onCreate.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("RSIDO1", "서울").commit();
        assertEquals(0, reserveList().getAdapter().getCount());
        // Field 0 of the first 245 request carries the chosen region.
        assertEquals("서울", store.requests(245).get(0).field(0));

        // Switching to the region the reserved order starts in brings its row back.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("RSIDO1", "경기북").commit();
        ListView list = reserveList();
        assertEquals(1, list.getAdapter().getCount());
        Button dogHon = reserve.get().findViewById(R.id.btnDogHon);
        // Each click cycles the load kind: the first shows 독차, the second 혼적.
        dogHon.performClick();
        assertEquals("독차", dogHon.getText().toString());
        dogHon.performClick();
        assertEquals("혼적", dogHon.getText().toString());
        ListAdapter before = list.getAdapter();
        // A manual refresh with 혼적 chosen returns no rows, and the newest 245 request carries "6"
        // in field 4.
        reserve.get().findViewById(R.id.btnListRefresh).performClick();
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != before, 10000));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("6", store.requests(245).get(store.requests(245).size() - 1).field(4));
    }

    @Test
    public void reservationLocationShowsTheReservedOrdersPerRegionOfTheDay() throws Exception {
        login();
        // Adds three reserved orders in group 1 with state 90: two on the day later passed as DATE
        // and one on another day.
        for (String[] r : new String[][]{{"충남", "20240120"}, {"충북", "20240120"}, {"서울", "20240121"}})
            store.orders.add(new Order().set("group", "1").set("state", "90").set("startSido", r[0]).set("reserveDate", r[1]));
        ReservationOrderLocation screen = Robolectric.buildActivity(ReservationOrderLocation.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), ReservationOrderLocation.class.getName())
                        .putExtra("DATE", "20240120")).setup().get();
        Button all = screen.findViewById(R.id.btnAllArea);
        // Counts on that day are 3 in total: the two added orders plus the existing one, so 경기
        // shows 1, 충청도 shows 2 and 서울 shows 0 because its order is on the other day.
        assertTrue(AppHost.idleUntil(() -> all.getText().toString().equals("전국(3)"), 10000));
        assertEquals("경기(1)", ((Button) screen.findViewById(R.id.btnGyeonggi)).getText().toString());
        assertEquals("충청도(2)", ((Button) screen.findViewById(R.id.btnChoongCheongDo)).getText().toString());
        assertEquals("서울(0)", ((Button) screen.findViewById(R.id.btnSeoul)).getText().toString());
        // The 176 request carries the DATE extra in field 1.
        assertEquals("20240120", store.requests(176).get(0).field(1));

        screen.findViewById(R.id.btnApply).performClick();
        // Apply hands the chosen day back in the result intent under the same key.
        assertEquals("20240120", shadowOf(screen).getResultIntent().getStringExtra("DATE"));
    }

    @Test
    public void carTypeKeepsAtMostFourChosenTypes() throws Exception {
        login();
        CarType screen = Robolectric.buildActivity(CarType.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), CarType.class.getName())).setup().get();
        ListView list = screen.findViewById(R.id.CarTypeList);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null, 10000));
        // Position 0 is an extra "all" row, hence one more row than the store has car types.
        assertEquals(1 + store.carTypes.size(), list.getAdapter().getCount());
        // Clicks rows 2 to 6, five types; the first four are kept and the fifth is refused with a
        // toast.
        for (int i = 2; i <= 6; i++) list.getAdapter().getView(i, null, list).performClick();
        assertEquals("톤수 선택은 4개까지 가능합니다.", ShadowToast.getTextOfLatestToast());
        // Choosing specific types leaves the "all" row unchecked, and row 6 stays unchecked
        // because it was refused.
        CheckedTextView all = (CheckedTextView) list.getAdapter().getView(0, null, list);
        assertFalse(all.isChecked());
        assertFalse(((CheckedTextView) list.getAdapter().getView(6, null, list)).isChecked());

        // OK copies the choice into DATA's static arrays; slot 3 holds the fourth type with code
        // 04, and slot 4 stays "" because only four are kept.
        screen.findViewById(R.id.btnOk).performClick();
        assertEquals("카고", DATA.ArrSelectCarType[0]);
        assertEquals("04", DATA.ArrSelectCarCode[3]);
        assertEquals("냉동탑", DATA.ArrSelectCarType[3]);
        assertEquals("", DATA.ArrSelectCarType[4]);
    }

    @Test
    public void dispatchConfirmShowsTheOrderAndAnswersTheChoice() {
        // Needs no login or server: every value the popup shows comes from these extras.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), RequestOrder.class.getName())
                .putExtra("START", "서울").putExtra("STARTSIGUN", "강남구").putExtra("END", "경기")
                .putExtra("ENDSIGUN", "수원시").putExtra("CARKIND", "1t").putExtra("ORDERMONEY", "85")
                .putExtra("SEQNO", "1001").putExtra("WANGBOK", "3").putExtra("OrderIndex", 2)
                .putExtra("ORDERSTATUS", "10").putExtra("ORDERTRUCKGBN", "0");
        RequestOrder popup = Robolectric.buildActivity(RequestOrder.class, intent).setup().get();
        assertEquals("서울, 강남구", ((TextView) popup.findViewById(R.id.tvStart)).getText().toString());
        // WANGBOK 3 adds the (왕) prefix, and ORDERMONEY 85 is shown as 85,000원.
        assertEquals("(왕)1t, 85,000원", ((TextView) popup.findViewById(R.id.tvCarKind)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.LinearBaechaMsg).getVisibility());
        // OK finishes with CONFIRM true and echoes OrderIndex so the caller knows which row was
        // confirmed.
        popup.findViewById(R.id.btnOk).performClick();
        assertTrue(popup.isFinishing());
        assertTrue(shadowOf(popup).getResultIntent().getBooleanExtra("CONFIRM", false));
        assertEquals(2, shadowOf(popup).getResultIntent().getIntExtra("OrderIndex", -1));

        // Reuses the same intent with only SEQNO replaced; with "1" the popup shows the
        // restricted-dispatch title and leaves the car kind empty.
        popup = Robolectric.buildActivity(RequestOrder.class, intent.putExtra("SEQNO", "1")).setup().get();
        assertEquals("배차 제한 상태입니다", ((TextView) popup.findViewById(R.id.tvBaechaTitle)).getText().toString());
        assertEquals("", ((TextView) popup.findViewById(R.id.tvCarKind)).getText().toString());
        popup.findViewById(R.id.btnCancel).performClick();
        // The default passed here is true, so the assertion holds only if cancel explicitly
        // returns CONFIRM false.
        assertFalse(shadowOf(popup).getResultIntent().getBooleanExtra("CONFIRM", true));
    }
}

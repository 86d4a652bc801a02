package pririmex.networkq;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;

import stubs.server.AddressWebServer;
import stubs.server.DispatchStore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * PHONE logs in on both groups; GROUP1 is used alone by the auto dispatch test, which expects
     * that driver to end up holding the order.
     */
    private static final String PHONE = "01000000000", GROUP1 = "01012345678";
    private DispatchStore store;
    /**
     * Only the waiting-car test creates this address server, so tearDown stops it only when it is
     * set.
     */
    private AddressWebServer web;
    /**
     * Holds every controller that open() builds, so closed() can destroy the matching one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        store = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopAll();
        if (web != null) web.stop();
    }

    /** The driver of both groups logged in: the standby exchange goes to group 2 then. */
    private static Main login() throws Exception {
        Main main = main(PHONE);
        // The login flag is set asynchronously; the wait allows up to 10 seconds.
        assertTrue(AppHost.idleUntil(() -> DATA.bWooriLogin, 10000));
        return main;
    }

    private static Main main(String phone) throws Exception {
        // The board screen is tab "TAB-0" of the tab host that AppHost.login returns.
        return (Main) AppHost.login(phone).get().getLocalActivityManager().getActivity("TAB-0");
    }

    /** Clicks the view, then builds the screen it started. */
    private <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        from.findViewById(button).performClick();
        // Idling runs what the click posted; getNextStartedActivity then consumes the intent, so
        // each open() takes a new one.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, started).setup();
        screens.add(c);
        return c.get();
    }

    /** The screen finished itself; the system destroys it. */
    private void closed(Activity screen) {
        assertTrue(screen.isFinishing());
        // The screen is matched by identity, and only its controller is destroyed, as the system
        // would after finish().
        for (ActivityController<?> c : screens) if (c.get() == screen) c.destroy();
    }

    private static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs any work the dialog button posted before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean dialog(String message) {
        // The latest dialog may be of another type or have no message yet; both cases keep the
        // poll going until the 10-second limit.
        return AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && message.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())), 10000);
    }

    private static void click(GridView grid, int position) {
        // The position is passed as both the click position and the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String standby() {
        // Today's record lives under "standby2." followed by the date in yyyyMMdd form.
        return store.driver(PHONE).get("standby2." + new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }

    @Test
    public void pushFilterSavedInPushOptionIsStoredAndReadBack() throws Exception {
        PushOption push = open(login(), R.id.btnPushOption, PushOption.class);
        PushOrderLocation location = open(push, R.id.btnSelectLocation, PushOrderLocation.class);
        // Two loading areas are picked; the resulting pick is handed to PushOption with request
        // code 10005.
        location.findViewById(R.id.btn_location1).performClick();
        location.findViewById(R.id.btn_location10).performClick();
        location.findViewById(R.id.btnApply).performClick();
        push.onActivityResult(10005, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        ((CheckBox) push.findViewById(R.id.ckUsePush)).setChecked(true);
        push.findViewById(R.id.btnPushOk).performClick();
        assertTrue(AppHost.toast("알림이 설정 되었습니다.", 10000));
        // The stored filter is "|"-separated: field 0 holds the chosen areas, field 1 is "%" and
        // field 5 is "1"; the group 2 filter must carry the same areas.
        String[] filter = store.driver(PHONE).get("pushFilter1").split("\\|");
        assertEquals("서울 부산", filter[0].trim());
        assertEquals("%", filter[1]);
        assertEquals("1", filter[5]);
        assertEquals(filter[0], store.driver(PHONE).get("pushFilter2").split("\\|")[0]);

        // After the services stop and the driver logs in again, a new PushOption must show the
        // saved areas and the checked box.
        AppHost.stopServices();
        PushOption again = open(login(), R.id.btnPushOption, PushOption.class);
        assertEquals("상차지 :  서울 부산", ((TextView) again.findViewById(R.id.tvPushStart)).getText().toString().trim());
        assertTrue(((CheckBox) again.findViewById(R.id.ckUsePush)).isChecked());
    }

    @Test
    public void pushFilterWithoutLoadingAreaIsNotSentButAsksForOne() throws Exception {
        PushOption push = open(login(), R.id.btnPushOption, PushOption.class);
        push.findViewById(R.id.btnPushOk).performClick();
        // Saving with no loading area shows a dialog instead; its positive button starts
        // PushOrderLocation.
        assertEquals("상차지 미설정", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(PushOrderLocation.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A wait on a condition that never holds simply passes 500 ms, so a late 206 request would
        // still be seen.
        AppHost.idleUntil(() -> false, 500);
        assertTrue(store.requests(206).isEmpty());
    }

    @Test
    public void waitingCarReportIsRegisteredUpdatedAndDeleted() throws Exception {
        // The address server answers the lookups that turn the driver's position into an area and
        // district.
        web = new AddressWebServer(store, AddressWebServer.GOOGLE).start();
        Main main = login();
        // The position is set as degree values multiplied by 360000 before the screen opens; the
        // saved record must hold these same integers.
        DATA.nLon = (int) (127.0366 * 360000);
        DATA.nLat = (int) (37.5007 * 360000);
        WaitingCar report = open(main, R.id.btnWait, WaitingCar.class);
        TextView address = report.findViewById(R.id.tv_selectAddress);
        // Both the address label and the district list load asynchronously.
        assertTrue(AppHost.idleUntil(() -> address.getText().toString().equals("서울 강남구")
                && ((ListView) report.findViewById(R.id.lv_gungu)).getAdapter() != null, 10000));
        ((Spinner) report.findViewById(R.id.sp_waitTime)).setSelection(3);
        report.findViewById(R.id.btn_save).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog("하차지가 등록되었습니다."));
        // The neutral button dismisses the success dialog, and the report screen then finishes.
        confirm(DialogInterface.BUTTON_NEUTRAL);
        closed(report);
        String[] f = standby().split("\u0018");
        // Fields 0 to 5 are area, district, wait time, dong, longitude and latitude; spinner
        // position 3 is saved as "30".
        assertEquals("서울|강남구|30|역삼동|" + DATA.nLon + "|" + DATA.nLat, String.join("|", f[0], f[1], f[2], f[3], f[4], f[5]));

        WaitingCar update = open(main, R.id.btnWait, WaitingCar.class);
        ListView districts = update.findViewById(R.id.lv_gungu);
        // Reopening for an existing report lists two districts and shows the saved address.
        assertTrue(AppHost.idleUntil(() -> districts.getAdapter() != null && districts.getAdapter().getCount() == 2, 10000));
        assertEquals("서울 강남구", ((TextView) update.findViewById(R.id.tv_selectAddress)).getText().toString());
        districts.performItemClick(districts.getAdapter().getView(0, null, districts), 0, 0);
        update.findViewById(R.id.btn_save).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog("하차지가 수정되었습니다."));
        f = standby().split("\u0018");
        // Picking the first district changes the record to 종로구, with a longitude of round(126.9692
        // × 360000).
        assertEquals("서울 종로구 " + (int) Math.round(126.9692 * 360000), f[0] + " " + f[1] + " " + f[4]);
        // Registering and updating each sent exactly one request of its kind, 248 and 250.
        assertTrue(store.requests(248).size() == 1 && store.requests(250).size() == 1);

        update.findViewById(R.id.btn_delete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog("하차지가 취소되었습니다."));
        // After deletion today's record is an empty string.
        assertEquals("", standby());
    }

    @Test
    public void statusChosenOnMainIsStoredAndShownNextTime() throws Exception {
        Main main = login();
        main.findViewById(R.id.btnStateReport).performClick();
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.gridview) != null, 10000));
        Dialog status = ShadowDialog.getLatestDialog();
        // Picking the first status stores "1" in field 7 of today's record.
        click(status.findViewById(R.id.gridview), 0);
        assertTrue(AppHost.toast("상태가 등록되었습니다.", 10000));
        assertEquals("1", standby().split("\u0018")[7]);

        main.findViewById(R.id.btnStateReport).performClick();
        // Waiting for a dialog other than the first one ensures the reopened grid is read.
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != status
                && ShadowDialog.getLatestDialog().findViewById(R.id.gridview) != null, 10000));
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        TextView reported = grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_item);
        // The status already reported is drawn in white.
        assertEquals(Color.WHITE, reported.getCurrentTextColor());
        click(grid, 2);
        assertTrue(AppHost.toast("상태가 변경되었습니다.", 10000));
        // Changing the status is followed by a time grid; picking its third item stores "20" in
        // field 2, beside status "3" in field 7.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.time_gridview), 2);
        assertTrue(AppHost.toast("하차지 시간이 등록되었습니다.", 10000));
        String[] f = standby().split("\u0018");
        assertEquals("3 20", f[7] + " " + f[2]);
    }

    @Test
    public void autoDispatchClaimsTheOrderInAutoBaechaRange() throws Exception {
        Main main = main(GROUP1);
        DATA.nLon = (int) (127.0366 * 360000);
        DATA.nLat = (int) (37.5007 * 360000);
        // In AutoBaecha a fare range of 80000 to 90000 is entered and option rb2 chosen; closing
        // returns the setting to Main with request code 10046.
        AutoBaecha auto = open(main, R.id.btnAutoSetting, AutoBaecha.class);
        ((EditText) auto.findViewById(R.id.etStartMoney)).setText("80000");
        ((EditText) auto.findViewById(R.id.etEndMoney)).setText("90000");
        auto.findViewById(R.id.rb2).performClick();
        auto.findViewById(R.id.btnClose).performClick();
        assertTrue(auto.isFinishing());
        main.onActivityResult(10046, shadowOf(auto).getResultCode(), shadowOf(auto).getResultIntent());
        // Main then shows "3" on its auto setting button.
        assertEquals("3", ((TextView) main.findViewById(R.id.btnAutoSetting)).getText().toString());

        main.findViewById(R.id.btnAutoStart).performClick();
        // Auto dispatch runs in the background, so the app may take up to 20 seconds to start a
        // confirm screen.
        assertTrue(AppHost.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailAlloc.class.getName(), started.getComponent().getClassName());
        // The started confirm screen carries order 1001 at index 5 of its ORDERITEM array.
        assertEquals("1001", started.getStringArrayExtra("ORDERITEM")[5]);
        OrderDetailAlloc alloc = Robolectric.buildActivity(OrderDetailAlloc.class, started).setup().get();
        alloc.findViewById(R.id.btnAlloc).performClick();
        // The confirm result goes back to Main with request code 10050, after which the server
        // must show the order held by GROUP1.
        main.onActivityResult(10050, shadowOf(alloc).getResultCode(), shadowOf(alloc).getResultIntent());
        assertTrue(AppHost.idleUntil(() -> store.orders.get("1001").heldBy(GROUP1), 10000));
    }
}

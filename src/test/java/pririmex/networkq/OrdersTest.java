/*
 * Robolectric tests that drive the driver app's order board against a dispatch server that AppHost
 * starts before each test and stops after it. Each test logs in, waits on the board tab (Main),
 * and moves between screens itself. It takes the intent an activity started, builds that activity
 * with open() or started(), and hands results back with result(). Assertions check what the
 * screens show and what the DispatchStore recorded: order fields, uploaded files and the numbered
 * requests it received. Network replies arrive asynchronously, so most steps poll with
 * AppHost.idleUntil for up to WAIT ms.
 */
package pririmex.networkq;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pririmex.networkq.util.sign.SignView;
import stubs.server.DispatchServer;
import stubs.server.DispatchStore;
import stubs.server.Order;
import stubs.server.RouteServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * The driver number used to log in; claim tests compare an order's driver field against it.
     */
    private static final String PHONE = "01000000000";
    /** How long a step may take against the stand-in (ms). */
    private static final int WAIT = 30000;
    /**
     * A fresh store per test; some tests change its orders before login to shape what the board
     * receives.
     */
    private DispatchStore store;
    /**
     * Only login() sets tab and main, so every helper that reads main needs login() first.
     */
    private ActivityController<MainTab> tab;
    private Main main;
    /** The screens open() built, to leave them as the driver's back key does. */
    private final Map<Activity, ActivityController<?>> opened = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // A new server and store for each test, so order changes made by one test never reach the
        // next.
        store = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopAll();
    }

    private static ShadowActivity sh(Activity a) {
        // The shadow exposes started intents, result codes and result intents, which the helpers
        // below read.
        return Shadow.extract(a);
    }

    /** Logs the driver in on both groups; main is the order board tab. */
    private void login() throws Exception {
        tab = AppHost.login(PHONE);
        // Login completes asynchronously; reading the board before DATA.bWooriLogin is set would
        // race the login reply.
        assertTrue(AppHost.idleUntil(() -> DATA.bWooriLogin, WAIT));
        // The board is the activity the tab host's LocalActivityManager keeps under "TAB-0".
        main = (Main) tab.get().getLocalActivityManager().getActivity("TAB-0");
    }

    /** The start column of each board row, top to bottom. */
    private static List<String> starts(ListView list) {
        List<String> rows = new ArrayList<>();
        // The adapter null check runs on every pass, so an adapter not yet attached gives an empty
        // list instead of throwing; each row is inflated fresh through getView with no view to
        // reuse.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvStart)).getText().toString());
        return rows;
    }

    private ListView board(String... expected) {
        ListView list = main.findViewById(R.id.OrderList);
        // List.equals makes the check order-sensitive and exact, so board("@송파구", "강남구") passes
        // only when those two rows, and no others, appear in that order.
        assertTrue(String.valueOf(starts(list)), AppHost.idleUntil(() -> starts(list).equals(List.of(expected)), WAIT));
        return list;
    }

    /** Opens the activity main started for a result, as if started by main. */
    private <T extends Activity> T open(Activity from, Class<T> cls) {
        // peek does not consume the intent; the get on the next line does, so a second open() sees
        // the next activity started for a result.
        assertTrue(AppHost.idleUntil(() -> sh(from).peekNextStartedActivityForResult() != null, WAIT));
        Intent intent = sh(from).getNextStartedActivityForResult().intent;
        // Checking the class first makes a test fail at the wrong screen, not later at a missing
        // view.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        // Without a calling activity the built screen would behave as if started without a result.
        sh(c.get()).setCallingActivity(new ComponentName(from, from.getClass()));
        // The controller is registered before setup, so a test can later pause, stop and destroy
        // that screen itself.
        opened.put(c.get(), c);
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return c.setup().get();
    }

    /** Hands the finished activity's result back to the activity that started it. */
    private static void result(Activity from, Activity done) {
        // The screen must already have called finish(); receiveResult then calls from's
        // onActivityResult with the screen's original intent, result code and result intent.
        assertTrue(done.isFinishing());
        sh(from).receiveResult(done.getIntent(), sh(done).getResultCode(), sh(done).getResultIntent());
    }

    /** Taps the board row of this start: Main opens OrderDetailAlloc. */
    private OrderDetailAlloc tap(String start) {
        ListView list = main.findViewById(R.id.OrderList);
        assertTrue(AppHost.idleUntil(() -> starts(list).contains(start), WAIT));
        int pos = starts(list).indexOf(start);
        // The position is passed as the click position; the item id is 0.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
        return open(main, OrderDetailAlloc.class);
    }

    /** Taps the row and confirms it on OrderDetailAlloc: Main claims it (139) and opens OrderDetail. */
    private OrderDetail claim(String start) {
        OrderDetailAlloc alloc = tap(start);
        // Confirming sets the confirm screen's result and finishes it; Main reacts only once
        // result() delivers that result.
        alloc.findViewById(R.id.btnAlloc).performClick();
        result(main, alloc);
        return open(main, OrderDetail.class);
    }

    /** The activity the app starts (without a result) of this class, built and shown; others started before it are passed over. */
    private static <T extends Activity> T started(Class<T> cls) {
        // AppHost.awaitStarted waits up to WAIT ms for an intent of this class; the activity is
        // built from that intent and set up.
        return Robolectric.buildActivity(cls, AppHost.awaitStarted(cls, WAIT)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog(String message) {
        assertTrue(AppHost.idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a null message into text, so the comparison fails and polling
            // continues without a NullPointerException.
            return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
        }, WAIT));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Advances the phone's clock second by second, as the countdown runs on it. */
    private static void seconds(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            // Each step moves the main looper's clock one second, running the countdown's posted
            // ticks, and also waits one real second, so n seconds of countdown take n seconds of
            // wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(1000);
        }
    }

    /** A time as the stand-in keeps it. */
    private static String time(LocalDateTime t) {
        // A zero-padded, 24-hour form, matching the order time fields that the tests compare and
        // set.
        return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Claims the order and confirms it on OrderDetail (146): the run starts. */
    private OrderDetail running(String start, String seq) {
        OrderDetail detail = claim(start);
        // On OrderDetail the same button id confirms the claimed order, which starts the run.
        detail.findViewById(R.id.btnAlloc).performClick();
        // The cancel bar is shown only once the run has started, so waiting on it means the server
        // reply has arrived.
        assertTrue(AppHost.idleUntil(() -> detail.findViewById(R.id.LinearUnhangCancel).getVisibility() == View.VISIBLE, WAIT));
        assertEquals("운행", store.orders.get(seq).get("state"));
        return detail;
    }

    @Test
    public void boardListsTheOpenOrdersOfTheChosenStartRegionNewestFirst() throws Exception {
        login();
        // The seed orders the board shows at login, top to bottom, before any region filter.
        board("@송파구", "남동구", "성남시", "강남구", "@서구");

        main.findViewById(R.id.btnLocationSelect).performClick();
        OrderLocation filter = open(main, OrderLocation.class);
        // The region list loads asynchronously; the grid is filled only after CarWeightList is
        // set.
        assertTrue(AppHost.idleUntil(() -> filter.CarWeightList != null, WAIT));
        GridView regions = filter.findViewById(R.id.gv_location);
        // The grid holds 18 regions; position 1 must be "서울" before it is tapped.
        assertTrue(AppHost.idleUntil(() -> regions.getChildCount() == 18, WAIT));
        assertEquals("서울", ((TextView) regions.getChildAt(1)).getText().toString());
        regions.performItemClick(regions.getChildAt(1), 1, 1);
        filter.findViewById(R.id.btnApply).performClick();
        result(main, filter);

        board("@송파구", "강남구");
        // The last request numbered 263 carries the chosen region in field 11, which shows the
        // filter reached the server and not just the screen.
        assertEquals("서울", store.requests(263).get(store.requests(263).size() - 1).field(11));
    }

    @Test
    public void emptyBoardWhenNoOrderIsOpen() throws Exception {
        // Closing every open order before login makes the server return an empty board.
        for (Order o : store.orders.all()) if (o.open()) o.set("state", "완료");
        login();
        ListView list = main.findViewById(R.id.OrderList);
        // Waiting for at least two 263 requests means the board has been refreshed, so a count of
        // zero is not just the state before the first reply.
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && store.requests(263).size() >= 2, WAIT));
        assertEquals(0, list.getAdapter().getCount());
        // The group balance label belongs to the tab host, main's parent, not to the board itself.
        assertEquals("1그룹 잔액 : 0원", ((TextView) main.getParent().findViewById(R.id.tv_group_money_1)).getText().toString());
    }

    @Test
    public void claimingOpensTheConfirmScreenThenOrderDetailAllocatedAndConfirmingStartsTheRun() throws Exception {
        login();
        OrderDetail detail = claim("강남구");
        // Claiming alone moves the order to "배차" under this driver; the run has not started yet.
        assertEquals("배차", store.orders.get("1001").get("state"));
        assertEquals(PHONE, store.orders.get("1001").get("driver"));
        assertEquals("서울 강남구 역삼동", text(detail, R.id.tvStart));
        // The confirm button shows a countdown in its label, and completion stays hidden until the
        // run starts.
        assertTrue(text(detail, R.id.btnAlloc).startsWith("확정("));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnComplete).getVisibility());

        detail.findViewById(R.id.btnAlloc).performClick();
        // Confirming on OrderDetail shows the complete button once the server marks the order
        // "운행".
        assertTrue(AppHost.idleUntil(() -> detail.findViewById(R.id.btnComplete).getVisibility() == View.VISIBLE, WAIT));
        assertEquals("운행", store.orders.get("1001").get("state"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.LinearUnhangCancel).getVisibility());
    }

    @Test
    public void claimOfAnOrderAnotherDriverHoldsIsRefused() throws Exception {
        login();
        board("@송파구", "남동구", "성남시", "강남구", "@서구");
        // The order changes hands after the board has loaded, so the row is still listed but the
        // claim reaches a server that refuses it.
        store.orders.get("1001").set("state", "배차").set("driver", "01012345678");
        OrderDetailAlloc alloc = tap("강남구");
        alloc.findViewById(R.id.btnAlloc).performClick();
        result(main, alloc);

        dialog("이미 다른 기사님께 배차된 오더입니다.");
        assertEquals("01012345678", store.orders.get("1001").get("driver"));
        // After a refusal Main starts no OrderDetail.
        assertNull(sh(main).peekNextStartedActivityForResult());
    }

    @Test
    public void confirmScreenClosesUnclaimedWhenItsCountdownRunsOut() throws Exception {
        login();
        OrderDetailAlloc alloc = tap("강남구");
        // The label is "확정(" plus DATA.nImOKTime + 5 plus ")"; for a DATA.nImOKTime of 10 the
        // label would read "확정(15)".
        assertEquals("확정(" + (DATA.nImOKTime + 5) + ")", text(alloc, R.id.btnAlloc));
        seconds(DATA.nImOKTime + 5);
        // Running out the countdown finishes the confirm screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, sh(alloc).getResultCode());
        result(main, alloc);
        // The 263 count is captured here so the next wait proves Main kept polling after the
        // cancel; no 139 request was sent, and the order keeps state "10".
        int polls = store.requests(263).size();
        assertTrue(AppHost.idleUntil(() -> store.requests(263).size() > polls, WAIT));
        assertTrue(store.requests(139).isEmpty());
        assertEquals("10", store.orders.get("1001").get("state"));
    }

    @Test
    public void countdownRunningOutCancelsTheClaim() throws Exception {
        login();
        OrderDetail detail = claim("강남구");
        seconds(DATA.nImOKTime + 5);
        // Once the countdown on OrderDetail expires, the screen finishes itself.
        assertTrue(AppHost.idleUntil(detail::isFinishing, WAIT));
        // store.await waits up to 1000 ms for a 124 request whose first field is the order number.
        assertEquals("1001", store.await(124, 1000).field(0));
        assertEquals("10", store.orders.get("1001").get("state"));
        // The order is back in state "10" with an empty driver field, and the result intent
        // carries the order number under ORDERNUM.
        assertEquals("", store.orders.get("1001").get("driver"));
        assertEquals("1001", sh(detail).getResultIntent().getStringExtra("ORDERNUM"));
    }

    /** Draws a stroke on the signature pad and lets the screen render it. */
    private static void sign(SignView pad) {
        // All events share one down time t and have rising event times, which forms one continuous
        // stroke across three points.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 40, 0));
        // Drawing needs a bitmap the size of the pad, so the pad must already have a non-zero
        // width.
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void completingWithASignatureUploadsItAndMarksTheOrderDone() throws Exception {
        login();
        OrderDetail detail = running("강남구", "1001");
        detail.findViewById(R.id.btnComplete).performClick();
        // Tapping complete on a running order without a receipt flag opens the signature pad as
        // the latest dialog.
        Dialog pad = ShadowDialog.getLatestDialog();
        SignView signView = pad.findViewById(R.id.tvSign);
        // Bitmap.createBitmap throws on a zero width, so the test waits until the pad has been
        // laid out.
        assertTrue(AppHost.idleUntil(() -> signView.getWidth() > 0, WAIT));
        sign(signView);
        pad.findViewById(R.id.btnSignSave).performClick();
        dialog("저장하시겠습니까?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(AppHost.idleUntil(detail::isFinishing, WAIT));
        assertFalse(pad.isShowing());
        Order o = store.orders.get("1001");
        assertEquals("완료", o.get("state"));
        // The signature is stored as "E" plus the order number plus ".jpg"; its first two bytes
        // must be the JPEG start marker FF D8.
        assertEquals("E1001.jpg", o.get("signE"));
        byte[] jpeg = store.orders.files.get("E1001.jpg");
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void receiptPhotoGoesOverTheImageSocketBeforeCompletion() throws Exception {
        // A receipt flag of "Y" makes completion require a receipt photo first.
        store.orders.get("1001").set("receipt", "Y");
        // The image upload goes to its own server; the app's DEFINE image ports are pointed at its
        // two ports, and the finally block stops it even when an assertion fails.
        DispatchServer images = new DispatchServer(store, 0, 0).start();
        DEFINE.IMAGE_PORT = images.port(1);
        DEFINE.IMAGE_PORT2 = images.port(2);
        try {
            // Granting these permissions up front lets the camera and storage path run without a
            // permission request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            login();
            OrderDetail detail = running("강남구", "1001");
            detail.findViewById(R.id.btnComplete).performClick();
            // The first complete tap is refused with a toast and a receipt dialog; its negative
            // button starts an ACTION_CHOOSER for a picture.
            assertEquals("인수증 전송을 하셔야 완료할 수 있는 오더입니다.", ShadowToast.getTextOfLatestToast());
            dialog(detail.getString(R.string.insu_description)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertTrue(AppHost.idleUntil(() -> sh(detail).peekNextStartedActivityForResult() != null, WAIT));
            Intent chooser = sh(detail).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

            // A 300×400 JPEG written to the cache directory serves as the picked photo.
            File photo = new File(detail.getCacheDir(), "receipt.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Thread.sleep(1000);
            // The chooser result is delivered with the photo's file Uri as data, as a picker would
            // return it.
            sh(detail).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

            assertTrue(AppHost.toast("인수증 이미지 전송 완료", WAIT));
            assertEquals("I1001.jpg", store.orders.get("1001").get("receiptFile"));
            byte[] jpeg = store.orders.files.get("I1001.jpg");
            // The uploaded receipt must be non-empty, at most 150000 bytes, and JPEG-marked.
            assertTrue(jpeg.length > 0 && jpeg.length <= 150000);
            assertEquals((byte) 0xD8, jpeg[1]);

            // With the receipt sent, complete now opens the signature pad instead of refusing.
            detail.findViewById(R.id.btnComplete).performClick();
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvSign));
        } finally {
            images.stop();
        }
    }

    @Test
    public void runningOrderCanBeCancelledWithinTheRunCancelTimeOnly() throws Exception {
        login();
        OrderDetail late = running("강남구", "1001");
        // Moving runAt one hour back puts the cancel outside the allowed run time, so the server
        // refuses it and the order stays "운행".
        store.orders.get("1001").set("runAt", time(LocalDateTime.now().minusHours(1)));
        late.findViewById(R.id.btnUnhangCancel).performClick();
        dialog("취소 하시겠습니까?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog("취소 실패 했습니다. 시간 초과");
        assertEquals("운행", store.orders.get("1001").get("state"));
        // The first detail screen is destroyed through its stored controller before a second order
        // is run.
        opened.get(late).pause().stop().destroy();

        // Order 1003 is cancelled right after its run starts, within the allowed time, so it
        // returns to state "10".
        OrderDetail detail = running("남동구", "1003");
        detail.findViewById(R.id.btnUnhangCancel).performClick();
        dialog("취소 하시겠습니까?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.idleUntil(detail::isFinishing, WAIT));
        assertEquals("10", store.orders.get("1003").get("state"));
    }

    @Test
    public void runningOrderShowsCustomerStartMapAndCentre() throws Exception {
        login();
        OrderDetail detail = running("강남구", "1001");

        detail.findViewById(R.id.btnCustPosition).performClick();
        // Each button starts a screen without a result; started() skips any earlier starts of
        // other classes.
        CustomerDetail customer = started(CustomerDetail.class);
        assertEquals("의뢰지 상세", text(customer, R.id.CustTitle));
        assertEquals("대한상사", text(customer, R.id.tvCustomer));
        assertEquals("김대리", text(customer, R.id.tvManager));
        assertEquals("서울 강남구 역삼동", ((EditText) customer.findViewById(R.id.etPositionDetail)).getText().toString());

        detail.findViewById(R.id.btnStartMap).performClick();
        ShowCustomerPosition map = started(ShowCustomerPosition.class);
        // The map screen receives the order's start longitude as a string extra.
        assertEquals("45733176", map.getIntent().getStringExtra("LON"));

        detail.findViewById(R.id.btnCompInfo).performClick();
        CompInfo centre = started(CompInfo.class);
        assertEquals("한빛콜센터", text(centre, R.id.tvCompName));
        assertEquals("0212345679", text(centre, R.id.tvTelNo));
    }

    @Test
    public void routeLookupAsksTheRouteServiceForTheDistance() throws Exception {
        // The route server listens on port 80 only for this test; BackTask is run to completion
        // through get().
        RouteServer route = new RouteServer(80).start();
        try {
            String url = "http://quick.api.dispatch.example/api/etc/navigation/?s_lon=45733176&s_lat=13500252&e_lon=45745668&e_lat=13410576&type=json";
            String json = (String) new BackTask(true, url).execute().get();
            int metres = new org.json.JSONArray(json).getJSONObject(0).getInt("distance");
            // The distance must fall strictly between 27000 and 29000 metres.
            assertTrue(metres > 27000 && metres < 29000);
        } finally {
            route.stop();
        }
    }

    @Test
    public void dispatchHistoryListsTheOrdersDoneTodayAndOpensOne() throws Exception {
        String now = time(LocalDateTime.now());
        // Order 1003 is made a job this driver finished today, so the history tab lists exactly
        // one row.
        store.orders.get("1003").set("state", "완료").set("driver", PHONE).set("allocAt", now).set("runAt", now).set("doneAt", now);
        login();
        // Tab 1 of the tab host holds the dispatch history screen, CompSuch.
        tab.get().tab_host.setCurrentTab(1);
        CompSuch history = (CompSuch) tab.get().getLocalActivityManager().getActivity("TAB-1");
        ListView list = history.findViewById(R.id.CompList);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, WAIT));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("남동구 구월동", ((TextView) row.findViewById(R.id.tvStart)).getText().toString());
        assertEquals("완료", ((TextView) row.findViewById(R.id.tvStatus)).getText().toString());
        // the driver's fare as OrderDetail shows it: fare - fee - driver-town fee
        assertEquals("54,000", ((TextView) row.findViewById(R.id.tvCarAMT)).getText().toString());

        list.performItemClick(row, 0, 0);
        // The history screen, not Main, starts OrderDetail here, so the intent is taken from it.
        OrderDetail detail = open(history, OrderDetail.class);
        assertEquals("인천 남동구 구월동", text(detail, R.id.tvStart));
        // The detail screen shows the same driver fare without a thousands separator.
        assertEquals("54000", text(detail, R.id.tvChargeAMT));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnCompInfo).getVisibility());
        // For a finished order the confirm button is gone, and the centre button stays visible.
        assertEquals(View.GONE, detail.findViewById(R.id.btnAlloc).getVisibility());
    }

    @Test
    public void orderWhoseCallFlagIsSetAsksTheDriverToCallItsCentre() throws Exception {
        login();
        claim("@서구");
        // Claiming "@서구" makes the app start CallDialogActivity with that order's centre number.
        CallDialogActivity call = started(CallDialogActivity.class);
        assertEquals("0319876544", text(call, R.id.tv_phone_number));
    }
}

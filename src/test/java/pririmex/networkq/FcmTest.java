/*
 * Robolectric tests of push handling: FcmPushes builds order and notice payloads from the seeded
 * store, AppHost.deliverPush hands them to the messaging service, and the tests follow the screens
 * the app starts from there. The screen state set by screenOn decides the path, an activity popup
 * when off and an overlay from PopupService when on; accepting an order leads to Main offering it
 * through OrderDetailAlloc, whose confirmation the store sees as request 139. Other tests check
 * the notice notification, the push token upload after login, and the older GCM service.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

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
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.Map;

import pririmex.networkq.firebase.fcm.Popup;
import pririmex.networkq.firebase.fcm.Popup2;
import pririmex.networkq.firebase.fcm.PopupDamas;
import pririmex.networkq.firebase.fcm.PopupService;
import stubs.server.DispatchStore;
import stubs.server.FcmPushes;
import stubs.server.Request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FcmTest {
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

    /**
     * The tests below show the screen state choosing between an activity popup and the overlay
     * service.
     */
    private static void screenOn(boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(PowerManager.class)).setIsScreenOn(on);
    }

    /** The next activity the app started outside its tabs (from a service, a receiver or a popup). */
    private static String text(Object screen, int id) {
        // Accepts an activity or a bare view, since the overlay popup is a view added to the
        // window manager rather than an activity.
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Main runs as the activity of MainTab's tab TAB-0.
     */
    private static Activity main(ActivityController<MainTab> tab) {
        return tab.get().getLocalActivityManager().getActivity("TAB-0");
    }

    /** What Main started for a result, handed back to Main with the screen's result as the phone does. */
    private static ShadowActivity.IntentForResult forResult(Activity main, Class<?> activity) {
        ShadowActivity.IntentForResult r;
        // Earlier entries of other classes are taken off the queue and dropped; null once the
        // queue is empty.
        while ((r = ((ShadowActivity) Shadow.extract(main)).getNextStartedActivityForResult()) != null)
            if (r.intent.getComponent().getClassName().equals(activity.getName())) return r;
        return null;
    }

    /** Main offers the pushed order (OrderDetailAlloc); the driver confirms it. */
    private static void confirmOffer(Activity main) {
        ShadowActivity.IntentForResult[] offer = {null};
        assertTrue(AppHost.idleUntil(() -> (offer[0] = forResult(main, OrderDetailAlloc.class)) != null, 5000));
        OrderDetailAlloc alloc = Robolectric.buildActivity(OrderDetailAlloc.class, offer[0].intent).setup().get();
        // The result code and intent the alloc screen set on confirm are handed to Main, as the
        // phone would do on return.
        alloc.findViewById(R.id.btnAlloc).performClick();
        ((ShadowActivity) Shadow.extract(main)).receiveResult(offer[0].intent, shadowOf(alloc).getResultCode(),
                shadowOf(alloc).getResultIntent());
    }

    @Test
    public void orderPushWithTheScreenOffOpensPopupAndAcceptingClaimsAndRecordsTheOrder() throws Exception {
        ActivityController<MainTab> tab = AppHost.login(PHONE);
        // The screen is turned off after login so the push opens the Popup activity.
        screenOn(false);
        AppHost.deliverPush(FcmPushes.order(store, PHONE, "1001", "3"));
        Popup popup = Robolectric.buildActivity(Popup.class, AppHost.started(Popup.class)).setup().get();
        assertEquals("강남구", text(popup, R.id.tvStart));
        assertEquals("수원시", text(popup, R.id.tvDest));
        assertEquals("85000", text(popup, R.id.tvChargeAMT));
        assertEquals("1t/카고", text(popup, R.id.tvWeight));

        popup.findViewById(R.id.btn_ok).performClick();
        // The claim, request 139, is awaited before OrderDetail is opened, and opening OrderDetail
        // leads to request 259 for the same order, whose second field is 12.
        confirmOffer(main(tab));
        Request claim = store.await(139, 5000);
        assertEquals("1001", claim.field(0));
        Robolectric.buildActivity(OrderDetail.class, AppHost.awaitStarted(OrderDetail.class, 10000)).setup();
        Request record = store.await(259, 10000);
        assertEquals("1001", record.field(0));
        assertEquals("12", record.field(1));
        // The store's record for order 1001 now holds the pushUCode value and this phone as
        // driver.
        assertEquals("대한상사", store.orders.get("1001").get("pushUCode"));
        assertEquals(PHONE, store.orders.get("1001").get("driver"));
    }

    @Test
    public void acceptingAPushWhileTheAppIsClosedOpensItAndOffersTheOrderAfterLogin() throws Exception {
        // No login yet: accepting the popup starts MainTab, and its extras passed into login make
        // Main offer the order once logged in.
        screenOn(false);
        AppHost.deliverPush(FcmPushes.order(store, PHONE, "1001", "3"));
        Popup popup = Robolectric.buildActivity(Popup.class, AppHost.started(Popup.class)).setup().get();
        popup.findViewById(R.id.btn_ok).performClick();
        ActivityController<MainTab> tab = AppHost.login(PHONE, AppHost.started(MainTab.class).getExtras());
        confirmOffer(main(tab));
        assertEquals("1001", store.await(139, 5000).field(0));
    }

    @Test
    public void damasPushWithTheScreenOffOpensPopupDamasAndAcceptingClaimsTheOrder() throws Exception {
        ActivityController<MainTab> tab = AppHost.login(PHONE);
        screenOn(false);
        // Type 7 instead of 3 sends the same order push to PopupDamas, which also fills a centre
        // name field.
        AppHost.deliverPush(FcmPushes.order(store, PHONE, "1003", "7"));
        PopupDamas popup = Robolectric.buildActivity(PopupDamas.class, AppHost.started(PopupDamas.class)).setup().get();
        assertEquals("한빛콜센터[C001]", text(popup, R.id.tv_center_name));
        assertEquals("인천 남동구 구월동", text(popup, R.id.tv_start));
        assertEquals("서울 마포구 공덕동", text(popup, R.id.tv_dest));
        assertEquals("60000", text(popup, R.id.tv_charge_amt));

        popup.findViewById(R.id.btn_ok).performClick();
        confirmOffer(main(tab));
        assertEquals("1003", store.await(139, 5000).field(0));
    }

    @Test
    public void orderPushWithTheScreenOnIsDrawnOverOtherAppsAndReachesMain() throws Exception {
        ActivityController<MainTab> tab = AppHost.login(PHONE);
        AppHost.deliverPush(FcmPushes.order(store, PHONE, "1002", "3"));
        // Started services are taken in order until PopupService, which is then created and
        // started by hand.
        Intent overlay;
        do overlay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!overlay.getComponent().getClassName().equals(PopupService.class.getName()));
        Robolectric.buildService(PopupService.class, overlay).create().startCommand(0, 1);
        WindowManager wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        ShadowWindowManagerImpl windows = Shadow.extract(wm);
        View order = null;
        // The order overlay is the window whose root has id LOrderSub.
        for (View v : windows.getViews()) if (v.getId() == R.id.LOrderSub) order = v;
        assertEquals("성남시", text(order, R.id.tvStart));
        assertEquals("450000", text(order, R.id.tvChargeAMT));

        // Pressing ok removes the overlay window before Main offers the order.
        order.findViewById(R.id.btn_ok).performClick();
        assertFalse(windows.getViews().contains(order));
        confirmOffer(main(tab));
        assertEquals("1002", store.await(139, 5000).field(0));
    }

    @Test
    public void orderPushForAWeightTheDriverDidNotChooseShowsNothing() throws Exception {
        AppHost.login(PHONE);
        // Order 1001 is a 1t cargo order, as the first test shows, so a driver who chose only 5t
        // gets no popup.
        DATA.ArrSelectWeight = new String[]{"5t", "", "", "", "", ""};
        screenOn(false);
        AppHost.deliverPush(FcmPushes.order(store, PHONE, "1001", "3"));
        assertNull(AppHost.started(Popup.class));
    }

    @Test
    public void noticePushPostsANotificationThatOpensTheApp() throws Exception {
        // Sends the first notice store.board.notices returns, without logging in.
        AppHost.deliverPush(FcmPushes.notice(store, PHONE, store.board.notices("").get(0)));
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        // One notification on the pririmex_push channel, whose tap opens MainTab with PUSHORDER
        // set.
        assertEquals(1, posted.size());
        assertEquals("시스템 점검 안내", String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainTab.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("PUSHORDER", false));
        assertEquals("pririmex_push", posted.get(0).getChannelId());
        // With the screen state left unset, no Popup2 follows the notification.
        assertNull(AppHost.started(Popup2.class));
    }

    @Test
    public void noticePushWithTheScreenOffAlsoShowsPopup2() throws Exception {
        // With the screen off, the notice also opens Popup2 showing its title and body.
        screenOn(false);
        AppHost.deliverPush(FcmPushes.notice(store, PHONE, store.board.notices("").get(0)));
        Popup2 popup = Robolectric.buildActivity(Popup2.class, AppHost.started(Popup2.class)).setup().get();
        assertEquals("시스템 점검 안내", text(popup, R.id.tvTitle));
        assertEquals("7월 5일 02:00~04:00 서버 점검이 있습니다.", text(popup, R.id.tvCenter));
    }

    @Test
    public void pushTokenIsSentAfterLogin() throws Exception {
        AppHost.login(PHONE);
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // The token reaches the store as request 251 and is kept both in DATA.PUSH_ID and on the
        // driver record.
        assertEquals(token, store.await(251, 5000).field(0));
        assertEquals(token, DATA.PUSH_ID);
        assertEquals(token, store.driver(PHONE).get("token"));
    }

    @Test
    public void tokenTheServerAlreadyHasIsNotSentAgain() throws Exception {
        store.driver(PHONE).set("token", FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken());
        AppHost.login(PHONE);
        // Waiting for request 174 gives the login exchange time to reach the store before checking
        // that no 251 was recorded.
        assertNotNull(store.await(174, 5000));
        assertTrue(store.requests(251).isEmpty());
    }

    @Test
    public void olderGcmPathRegistersAndOpensTheOldPopupForAnOrder() throws Exception {
        // A registration intent to GCMIntentService sets PUSH_ID from registration_id.
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "gcm-7");
        Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
        assertTrue(AppHost.idleUntil(() -> DATA.PUSH_ID.equals("gcm-7"), 5000));

        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The same order payload is delivered as intent extras on the RECEIVE action.
        for (Map.Entry<String, String> e : FcmPushes.order(store, PHONE, "1001", "3").entrySet())
            receive.putExtra(e.getKey(), e.getValue());
        Robolectric.buildService(GCMIntentService.class, receive).create().startCommand(0, 2);
        // Fully qualified because the imported Popup is the one in firebase.fcm; this path opens
        // the one in the base package.
        Activity popup = Robolectric.buildActivity(pririmex.networkq.Popup.class,
                AppHost.awaitStarted(pririmex.networkq.Popup.class, 5000)).setup().get();
        assertEquals("강남구", text(popup, R.id.tvStart));
        assertEquals("85000", text(popup, R.id.tvChargeAMT));
    }
}

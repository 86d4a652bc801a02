/*
 * Robolectric tests of the settings tab and the screens it opens, each run against a fresh server
 * from setUp. Most tests log in through AppHost, switch MainTab to its settings child and tap
 * preference rows. They then build the started screen from its intent and check what reached the
 * DispatchStore and what the app reads back. Screens started for a result are located by
 * awaitStartedForResult and their results are fed to MainTab by returnToMain, so Main can continue
 * its login flow. filterReplies must be registered before login so it counts the first 268 reply.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.ComponentCaller;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.angmarch.views.NiceSpinner;
import stubs.server.DispatchStore;
import stubs.server.NoticeWebServer;
import stubs.server.Request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Number every session logs in with and the key of the driver record in the store.
     */
    private static final String PHONE = "01000000000";
    private DispatchStore store;

    @Before
    public void setUp() throws Exception {
        // The server starts before every test, including tests that never log in.
        store = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopAll();
    }

    /** Taps a preference row of the settings screen. */
    private static void tap(SettingPreference settings, String key) {
        PreferenceScreen screen = settings.getPreferenceScreen();
        // onItemClick needs the row's position in the root adapter, so the loop searches for the
        // preference object itself by identity.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == settings.findPreference(key)) {
                screen.onItemClick(settings.getListView(), null, i, i);
                return;
            }
        }
        // Reached only if no row holds that preference.
        fail("no preference " + key);
    }

    /** The next screen of this class the app opened for a result (with its request code). */
    private static ShadowActivity.IntentForResult awaitStartedForResult(Activity any, Class<?> activity) {
        // One-element array so the polling lambda can hand its match back.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        assertTrue(activity.getSimpleName() + " not opened", AppHost.idleUntil(() -> {
            ShadowActivity.IntentForResult next;
            // Drains the queue of started-for-result intents; any other screens taken off it while
            // searching are discarded, so a later call will not see them.
            while ((next = shadowOf(any).getNextStartedActivityForResult()) != null) {
                // Implicit intents have no component and are skipped.
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, 20000));
        return found[0];
    }

    /** Hands a finished screen's result to Main, the tab that asked for it, as Android does for an ActivityGroup's child. */
    private static void returnToMain(MainTab tab, ShadowActivity.IntentForResult asked, Activity finished) {
        // Calls Activity's non-public dispatchActivityResult on MainTab with the id "TAB-0", so
        // the result reaches the child registered under that id, which is Main. The request code
        // comes from the original request, and the result code and intent come from the finished
        // screen.
        ReflectionHelpers.callInstanceMethod(Activity.class, tab, "dispatchActivityResult",
                ClassParameter.from(String.class, "TAB-0"), ClassParameter.from(int.class, asked.requestCode),
                ClassParameter.from(int.class, shadowOf(finished).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(finished).getResultIntent()),
                ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
    }

    private static SettingPreference settingsTab(ActivityController<MainTab> tab) {
        // Tab 4 hosts the settings screen; switching to it makes it the local activity manager's
        // current activity.
        tab.get().tab_host.setCurrentTab(4);
        return (SettingPreference) tab.get().getLocalActivityManager().getCurrentActivity();
    }

    /** Counts the 268 replies that reach the settings screen's action. */
    private static AtomicInteger filterReplies() {
        AtomicInteger n = new AtomicInteger();
        // Registered on the application context for the settings screen's action, so it sees every
        // broadcast of that action whether or not a settings screen exists.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only packets with SUB_TYPE 268 are counted.
                if (intent.<pririmex.networkq.model.socket.RecvPacketItem>getParcelableExtra("DATA").SUB_TYPE == 268) {
                    n.incrementAndGet();
                }
            }
        }, new IntentFilter("SETTING_PREFRENCE_INTENT_FILTER"));
        return n;
    }

    private static void pick(NiceSpinner spinner, String name) {
        // The spinner's click shows its items in an AlertDialog, and the entry is matched by its
        // string form.
        spinner.performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < list.getListView().getCount(); i++) {
            if (name.equals(String.valueOf(list.getListView().getItemAtPosition(i)))) {
                shadowOf(list).clickOnItem(i);
                return;
            }
        }
        fail("no " + name + " in the list");
    }

    @Test
    public void changedOrderPushIsSentAs269AndReadBackBy268() throws Exception {
        // These five flags come back as the first five fields of request 269, with the push value
        // appended.
        store.driver(PHONE).set("show1", "Y,N,Y,Y,N");
        AtomicInteger replies = filterReplies();
        ActivityController<MainTab> tab = AppHost.login(PHONE);
        SettingPreference settings = settingsTab(tab);
        // Waits for the first 268 reply so the checkbox holds the server's value before it is
        // read.
        assertTrue(AppHost.idleUntil(() -> replies.get() > 0, 10000));
        CheckBoxPreference push = (CheckBoxPreference) settings.findPreference("near_push");
        assertFalse(push.isChecked());

        // Tapping toggles the push option on, which sends request 269.
        tap(settings, "near_push");
        // sent to both groups; group 2's may arrive first
        assertTrue(AppHost.idleUntil(() -> store.requests(269).stream().anyMatch(r -> r.group == 1), 5000));
        // Expected fields: the driver's five show1 flags followed by "1" for push on.
        assertArrayEquals(new String[]{"Y", "N", "Y", "Y", "N", "1"}, store.requests(269).stream()
                .filter(r -> r.group == 1).findFirst().get().fields());
        assertEquals("1", store.driver(PHONE).get("orderPush"));

        int before = replies.get();
        // A standalone settings screen loads the value again through a new 268 reply, which shows
        // the setting was stored on the server.
        SettingPreference again = Robolectric.buildActivity(SettingPreference.class).setup().get();
        assertTrue(AppHost.idleUntil(() -> replies.get() > before, 10000));
        assertTrue(((CheckBoxPreference) again.findPreference("near_push")).isChecked());
    }

    @Test
    public void chosenOrderDistanceIsSavedAndSentWithTheNextBoardPoll() throws Exception {
        ActivityController<MainTab> tab = AppHost.login(PHONE);
        SettingPreference settings = settingsTab(tab);
        ListPreference distance = (ListPreference) settings.findPreference("distance");
        // Calls the change listener directly with "10"; it must return true to accept the value.
        assertTrue(distance.getOnPreferenceChangeListener().onPreferenceChange(distance, "10"));
        assertEquals(10, DATA.sRefDistance);
        assertEquals(10, PreferenceManager.getDefaultSharedPreferences(settings).getInt("REF_DISTANCE", 0));

        // Counts the 263 requests before switching tabs, so the one at index polled is the first
        // poll sent after the change.
        int polled = store.requests(263).size();
        tab.get().tab_host.setCurrentTab(0);
        assertTrue(AppHost.idleUntil(() -> store.requests(263).size() > polled, 20000));
        // The saved distance 10 goes out as "10000" in field 2.
        assertEquals("10000", store.requests(263).get(polled).field(2));
    }

    @Test
    public void chosenFontSizeAndColourReachMainsOrderRows() throws Exception {
        ActivityController<MainTab> tab = AppHost.login(PHONE);
        // Main is the child under "TAB-0"; it is fetched before switching away so its preferences
        // and list can be checked later.
        Main main = (Main) tab.get().getLocalActivityManager().getActivity("TAB-0");
        SettingPreference settings = settingsTab(tab);

        tap(settings, "move_fontsize_activity");
        // The picker is built from the intent the settings screen started, so it receives the same
        // extras.
        SelectFontSize size = Robolectric.buildActivity(SelectFontSize.class, AppHost.awaitStarted(SelectFontSize.class, 20000))
                .setup().get();
        size.findViewById(R.id.btnSize31).performClick();
        size.findViewById(R.id.btnOk).performClick();
        assertTrue(size.isFinishing());

        tap(settings, "move_fontcolor_activity");
        SelectFontColor colour = Robolectric.buildActivity(SelectFontColor.class, AppHost.awaitStarted(SelectFontColor.class, 20000))
                .setup().get();
        colour.findViewById(R.id.btnStartColor).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        GridView grid = picker.findViewById(R.id.gridViewColors);
        // Position 19, whose colour is #0066FF according to the assertions below.
        int position = 3 * 6 + 1;
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Choosing a cell closes the colour dialog.
        assertFalse(picker.isShowing());
        colour.findViewById(R.id.btnClose).performClick();
        // Both choices are saved in the default preferences that Main reads.
        assertEquals(31, PreferenceManager.getDefaultSharedPreferences(main).getInt("FontSize", 0));
        assertEquals(Color.parseColor("#0066FF"), PreferenceManager.getDefaultSharedPreferences(main).getInt("StartColor", 0));


        tab.get().tab_host.setCurrentTab(0);
        ListView list = main.findViewById(R.id.OrderList);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
        TextView start = list.getAdapter().getView(0, null, list).findViewById(R.id.tvStart);
        AbsoluteSizeSpan[] spans = ((Spanned) start.getText()).getSpans(0, start.length(), AbsoluteSizeSpan.class);
        // Rows size the start text 6 larger than the saved FontSize: 31 + 6 = 37.
        assertEquals(31 + 6, spans[0].getSize());
        assertEquals(Color.parseColor("#0066FF"), start.getCurrentTextColor());
    }

    @Test
    public void regionalPushAreaPickedFromTheListsIsSavedAndReadBack() throws Exception {
        ActivityController<MainTab> tab = AppHost.login(PHONE);
        tap(settingsTab(tab), "region_setting");
        Intent open = AppHost.awaitStarted(RegionOrderActivity.class, 20000);
        RegionOrderActivity region = Robolectric.buildActivity(RegionOrderActivity.class, open).setup().get();
        NiceSpinner sido = region.findViewById(R.id.sp_sido), gungu = region.findViewById(R.id.sp_gungu),
                dong = region.findViewById(R.id.sp_dong);
        // Text appears on the province spinner once the province list has loaded.
        assertTrue(AppHost.idleUntil(() -> sido.getText().length() > 0, 10000));
        pick(sido, "서울특별시");
        // The district spinner shows only after a province is picked, and the dong spinner only
        // after a district.
        assertTrue(AppHost.idleUntil(() -> gungu.getVisibility() == View.VISIBLE, 10000));
        pick(gungu, "강남구");
        assertTrue(AppHost.idleUntil(() -> dong.getVisibility() == View.VISIBLE, 10000));
        pick(dong, "역삼동");
        ((CompoundButton) region.findViewById(R.id.swPushAgree)).setChecked(true);
        region.findViewById(R.id.btn_ok).performClick();

        // Success is reported through MessageDialogActivity, and the region screen finishes.
        Intent done = AppHost.awaitStarted(MessageDialogActivity.class, 20000);
        assertEquals("정상적으로 등록 되었습니다.", done.getStringExtra("message"));
        assertTrue(region.isFinishing());
        // Request 271 carries the dong name in field 2 and its two coordinates in fields 3 and 4.
        Request saved = store.requests(271).get(0);
        assertEquals("역삼동", saved.field(2));
        assertEquals("127.0366", saved.field(3));
        assertEquals("37.5007", saved.field(4));

        // Reopening with the same intent reads the saved area and push consent back from the
        // server.
        RegionOrderActivity again = Robolectric.buildActivity(RegionOrderActivity.class, open).setup().get();
        TextView area = again.findViewById(R.id.tv_selected_location);
        assertTrue(AppHost.idleUntil(() -> area.isShown(), 10000));
        assertEquals("역삼동", area.getText().toString());
        assertTrue(((CompoundButton) again.findViewById(R.id.swPushAgree)).isChecked());
    }

    @Test
    public void regionalPushAreaNeedsAProvince() throws Exception {
        AppHost.login(PHONE);
        RegionOrderActivity region = Robolectric.buildActivity(RegionOrderActivity.class).setup().get();
        // Waits for the screen's 275 request so OK is pressed after the screen has loaded.
        assertNotNull(store.await(275, 5000));
        region.findViewById(R.id.btn_ok).performClick();
        assertEquals("시도를 선택해주세요.", ShadowToast.getTextOfLatestToast());
        // The condition is never true, so this only idles for 500 ms, giving a 271 request time to
        // arrive if one had been sent.
        AppHost.idleUntil(() -> false, 500);
        assertTrue(store.requests(271).isEmpty());
    }

    @Test
    public void loginWithoutIdentityCheckGoesThroughRRNAndAConfirmedCheckLetsMainContinue() throws Exception {
        // A driver record with nice set to N makes login open RRNActivity for a result.
        store.driver(PHONE).set("nice", "N");
        ActivityController<MainTab> tab = AppHost.login(PHONE);
        ShadowActivity.IntentForResult ask = awaitStartedForResult(tab.get(), RRNActivity.class);
        RRNActivity rrn = Robolectric.buildActivity(RRNActivity.class, ask.intent).setup().get();
        // The name and first RRN part come from the driver record.
        assertEquals("홍길동", ((TextView) rrn.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("800101", ((TextView) rrn.findViewById(R.id.tv_rrn_first)).getText().toString());
        rrn.findViewById(R.id.ok).performClick();
        // OK finishes RRNActivity; its result is then routed to Main, which completes the check.
        returnToMain(tab.get(), ask, rrn);

        // After the confirmation toast the store's nice flag is Y, and Main keeps running.
        assertTrue(AppHost.toast("본인인증 되었습니다.", 10000));
        assertEquals("Y", store.driver(PHONE).get("nice"));
        assertFalse(tab.get().getLocalActivityManager().getActivity("TAB-0").isFinishing());
    }

    @Test
    public void identityThatDiffersFromTheDriverRecordIsRefusedWithTheCentresNumber() throws Exception {
        store.driver(PHONE).set("nice", "N");
        ActivityController<MainTab> tab = AppHost.login(PHONE);
        ShadowActivity.IntentForResult ask = awaitStartedForResult(tab.get(), RRNActivity.class);
        // The name changes after RRNActivity was requested but before it is built, so the identity
        // no longer matches the driver record.
        store.driver(PHONE).set("name", "홍길순");
        RRNActivity rrn = Robolectric.buildActivity(RRNActivity.class, ask.intent).setup().get();
        rrn.findViewById(R.id.ok).performClick();
        returnToMain(tab.get(), ask, rrn);

        // The refusal opens NiceCallDialogActivity with the centre's number, and the driver's nice
        // flag stays N.
        Intent call = AppHost.awaitStarted(NiceCallDialogActivity.class, 20000);
        assertEquals("0212345678", call.getStringExtra("phoneNumber"));
        assertEquals("N", store.driver(PHONE).get("nice"));
    }

    @Test
    public void requiredTermsAreAgreedOnceAllAreCheckedAndMainSends280() throws Exception {
        // Three unset terms flags make login open AgreementMainDlg for a result.
        store.driver(PHONE).set("terms", "NNN");
        ActivityController<MainTab> tab = AppHost.login(PHONE);
        ShadowActivity.IntentForResult ask = awaitStartedForResult(tab.get(), AgreementMainDlg.class);
        AgreementMainDlg terms = Robolectric.buildActivity(AgreementMainDlg.class, ask.intent).setup().get();
        ((CheckBox) terms.findViewById(R.id.ckAgreement1)).setChecked(true);
        terms.findViewById(R.id.btnAgreement).performClick();
        assertEquals("필수 약관에 동의하셔야 합니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(terms.isFinishing());

        ((CheckBox) terms.findViewById(R.id.ckAllAgreement)).setChecked(true);
        terms.findViewById(R.id.btnAgreement).performClick();
        assertTrue(terms.isFinishing());
        returnToMain(tab.get(), ask, terms);
        // Main then sends request 280, and the store's terms become YYY.
        assertNotNull(store.await(280, 5000));
        assertTrue(AppHost.idleUntil(() -> "YYY".equals(store.driver(PHONE).get("terms")), 5000));
    }

    @Test
    public void termsScreenShowsEachTermsTextFromTheAssets() {
        AgreementDlg terms = Robolectric.buildActivity(AgreementDlg.class).setup().get();
        // Tapping the second terms item starts AgreementDetail, which shows that item's title and
        // its text from the assets.
        terms.findViewById(R.id.tvAgreement2).performClick();
        Intent opened = shadowOf(terms).getNextStartedActivity();
        AgreementDetail detail = Robolectric.buildActivity(AgreementDetail.class, opened).setup().get();
        assertEquals("위치정보 서비스 이용약관", ((TextView) detail.findViewById(R.id.AgreeTitle)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_content)).getText().toString().contains("위치정보를 이용합니다"));
    }

    @Test
    public void systemNoticeShowsThePageOfTheNoticeSite() throws Exception {
        // The notice site runs on port 80 for this test and is stopped in finally, even when an
        // assertion fails.
        NoticeWebServer web = new NoticeWebServer(80).start();
        try {
            SystemNotice notice = Robolectric.buildActivity(SystemNotice.class, new Intent().putExtra("NOTICE", "SYSTEM")).setup().get();
            // The URL the WebView last loaded is fetched over a real HTTP connection to show that
            // the notice page is actually served.
            String url = shadowOf((WebView) notice.findViewById(R.id.webView)).getLastLoadedUrl();
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, page.getResponseCode());
            try (InputStream in = page.getInputStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("시스템 공지"));
            }
            // OK closes the notice screen.
            notice.findViewById(R.id.btnOk).performClick();
            assertTrue(notice.isFinishing());
        } finally {
            web.stop();
        }
    }
}

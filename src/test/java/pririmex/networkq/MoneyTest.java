/*
 * Tests the driver's account and money screens against the dispatch store and its money ledger:
 * driver details, tax details, the control history, bank transfers, group transfers, the daily
 * ledger, tax invoices, the reserve-fund history, the call centre and the invoice consent. Each
 * test logs in through AppHost, builds the screen with Robolectric and polls with idleUntil until
 * the asynchronous reply has filled a view, then asserts on views, DATA, the store's records or
 * its request logs. Alerts are read through alertMessage, which yields an empty string when no
 * alert exists, so polling conditions never meet null.
 */
package pririmex.networkq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pririmex.networkq.activity.ControlHistoryActivity;
import stubs.server.DispatchStore;
import stubs.server.HometaxServer;
import stubs.server.Money;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {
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

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String alertMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : shadowOf(d).getMessage().toString();
    }

    @Test
    public void riderInformationShowsTheStoredDriver() throws Exception {
        AppHost.login(PHONE);
        RiderInformation info = Robolectric.buildActivity(RiderInformation.class).setup().get();
        // The field is filled from the server's reply, so the test waits for it before reading the
        // rest.
        assertTrue(AppHost.idleUntil(() -> text(info, R.id.tvContent6).length() > 0, 10000));
        assertEquals("서울12가3456/카고", text(info, R.id.tvContent6));
        assertEquals("U1001", text(info, R.id.tvContent4));
        assertEquals("한빛콜센터", text(info, R.id.tvContent5));
        assertEquals("0212345678", text(info, R.id.tvContent2));
        assertEquals(PHONE, text(info, R.id.tvContent7));
    }

    @Test
    public void taxDetailsSavedInSupInfoAreReadBack() throws Exception {
        // The tax server is started before login and stopped in finally, so its port is freed even
        // when an assertion fails.
        HometaxServer hometax = new HometaxServer(443).start();
        try {
            AppHost.login(PHONE);
            ActivityController<SupInfo> first = Robolectric.buildActivity(SupInfo.class).setup();
            SupInfo sup = first.get();
            EditText address = sup.findViewById(R.id.et3);
            assertTrue(AppHost.idleUntil(() -> address.getText().length() > 0, 10000));
            // The ten-digit business number from the login is shown with dashes, split 3-2-5.
            assertEquals("104-86-12345", text(sup, R.id.et6));
            address.setText("서울 서초구 반포대로 2");
            sup.findViewById(R.id.btnSave).performClick();
            assertTrue(AppHost.idleUntil(() -> "등록 되었습니다.".equals(alertMessage()), 10000));
            assertEquals("Y", DATA.UserInfo.sBusinessLicenseGbn);
            // The first screen is destroyed before a second one reads the saved details back.
            first.destroy();

            SupInfo again = Robolectric.buildActivity(SupInfo.class).setup().get();
            assertTrue(AppHost.idleUntil(() -> text(again, R.id.et3).equals("서울 서초구 반포대로 2"), 10000));
            assertEquals("길동운송", text(again, R.id.et1));
            assertEquals("gildong@example.com", text(again, R.id.et7));

            // a simplified taxpayer may not issue consignment invoices: saved, but told so
            ((EditText) again.findViewById(R.id.et6)).setText("220-87-23456");
            again.findViewById(R.id.btnSave).performClick();
            assertTrue(AppHost.idleUntil(() -> alertMessage().startsWith("위수탁 세금계산서 발행을 위해서는 일반사업자만"), 10000));
            assertEquals("N", DATA.UserInfo.sBusinessLicenseGbn);
            // The number entered with dashes is stored as its ten digits, with the kind set to N.
            assertEquals("2208723456", store.driver(PHONE).get("bizNo"));
            assertEquals("N", store.driver(PHONE).get("bizKind"));
        } finally {
            hometax.stop();
        }
    }

    private static void pickMonth(ControlHistoryActivity screen, int viewId, int year, int month) {
        screen.findViewById(viewId).performClick();
        // Idling lets the fragment transaction commit, so the dialog can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("YearMonthPickerDialog");
        Dialog d = f.getDialog();
        ((NumberPicker) d.findViewById(R.id.year_picker)).setValue(year);
        ((NumberPicker) d.findViewById(R.id.month_picker)).setValue(month);
        d.findViewById(R.id.ok_button).performClick();
        // Idling again runs the picker's callbacks on the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void controlHistoryListsTheMonthAndRejectsARangeOverTwelveMonths() throws Exception {
        AppHost.login(PHONE);
        ControlHistoryActivity screen = Robolectric.buildActivity(ControlHistoryActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.control_history_list);
        String month = new SimpleDateFormat("yyyy.MM").format(new Date());
        // the first answer is marked viewed (287) and asked again, now with the viewing time
        assertTrue(AppHost.idleUntil(() -> store.requests(286).size() == 2 && list.getAdapter().getItemCount() == 1, 10000));
        // The widest six-digit range fetches every stored control; the third one gets its viewing
        // time once the screen has reported it.
        assertTrue(AppHost.idleUntil(() -> !store.money.controls(PHONE, "000000", "999999").get(2).confirmTime.isEmpty(), 5000));
        // RecyclerView creates child views only when measured and laid out, so getChildAt(0) would
        // be null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(month, ((TextView) list.getChildAt(0).findViewById(R.id.month_text)).getText().toString());
        assertEquals("배차 위치 확인", ((TextView) list.getChildAt(0).findViewById(R.id.purpose_text)).getText().toString());

        Calendar now = Calendar.getInstance();
        screen.findViewById(R.id.period).performClick();
        // Calendar months start at 0 and the picker at 1, so March gives 2 + 1 = 3. Starting two
        // years back is refused: the dialog stays open and no third 286 request is sent.
        pickMonth(screen, R.id.period_start, now.get(Calendar.YEAR) - 2, now.get(Calendar.MONTH) + 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, store.requests(286).size());

        // One year back is accepted, and a third request lists two months.
        pickMonth(screen, R.id.period_start, now.get(Calendar.YEAR) - 1, now.get(Calendar.MONTH) + 1);
        assertTrue(AppHost.idleUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals(3, store.requests(286).size());
    }

    /** Opens BankInfo as the driver does: MainTab's 내정보 tab, its 적립금 tab, then the bank button. */
    private static ActivityController<BankInfo> bankFromMyInfo(MainTab main) {
        // Tab indexes are 2 for the main tab and 1 for the sub tab; each tab's current activity
        // comes from the shadowed LocalActivityManager.
        main.tab_host.setCurrentTab(2);
        MainSubTab myInfo = (MainSubTab) main.getLocalActivityManager().getCurrentActivity();
        ((TabHost) myInfo.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        DayReportTab fund = (DayReportTab) myInfo.getLocalActivityManager().getCurrentActivity();
        View bank = fund.getLocalActivityManager().getCurrentActivity().findViewById(R.id.btn_bank);
        assertEquals(View.VISIBLE, bank.getVisibility());
        bank.performClick();
        // The button starts BankInfo through the framework; the recorded intent is taken and the
        // screen built from it.
        return Robolectric.buildActivity(BankInfo.class, AppHost.started(BankInfo.class)).setup();
    }

    @Test
    public void transferInBankInfoLowersTheBalanceOfTheNextInquiry() throws Exception {
        // Stored before login, so the app reads this account setting when it logs in.
        store.setting("requestAccount", "C");
        ActivityController<BankInfo> first = bankFromMyInfo(AppHost.login(PHONE).get());
        BankInfo bank = first.get();
        // 147,000 less the 50,000 sent below gives the 97,000 awaited after the transfer.
        assertTrue(AppHost.idleUntil(() -> text(bank, R.id.tvAccRemain).equals("147,000원"), 10000));
        ((EditText) bank.findViewById(R.id.edtMoney)).setText("50000");
        bank.findViewById(R.id.btnTransAMT).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // holder check (242), second step (244), saved (243), then the real-time transfer (218) and 215 again
        assertTrue(AppHost.idleUntil(() -> text(bank, R.id.tvAccRemain).equals("97,000원"), 10000));
        assertEquals("실시간 계좌 이체가 완료되었습니다.", alertMessage());
        // The sixth field of the stored account is set to Y after the transfer.
        assertEquals("Y", store.money.account(PHONE)[5]);
        // the same screen asks for the next transfer again, which meets the same limit
        bank.findViewById(R.id.btnTransAMT).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.idleUntil(() -> alertMessage().startsWith("실시간 계좌 이체는 5분 후"), 10000));
        first.destroy();

        AMTSuch history = Robolectric.buildActivity(AMTSuch.class).setup().get();
        ListView rows = history.findViewById(R.id.AMTList);
        assertTrue(AppHost.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 10000));
        assertEquals("50,000", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvMoney)).getText().toString());

        // a second real-time transfer within the app's limit is refused before it is sent
        BankInfo again = Robolectric.buildActivity(BankInfo.class).setup().get();
        assertTrue(AppHost.idleUntil(() -> text(again, R.id.tvAccRemain).equals("97,000원"), 10000));
        ((EditText) again.findViewById(R.id.edtMoney)).setText("1000");
        again.findViewById(R.id.btnTransAMT).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.idleUntil(() -> alertMessage().startsWith("실시간 계좌 이체는 5분 후"), 10000));
        // A count of one shows that neither later attempt reached the server's transfer request.
        assertEquals(1, store.requests(218).size());
    }

    @Test
    public void transferBetweenGroupsMovesTheReserveFund() throws Exception {
        MainTab main = AppHost.login(PHONE).get();
        // The second group's details arrive after login, so the test waits for them before opening
        // the bank screen.
        assertTrue(AppHost.idleUntil(() -> DATA.sUC2.length() > 0, 20000));
        BankInfo bank = bankFromMyInfo(main).get();
        assertTrue(AppHost.idleUntil(() -> text(bank, R.id.tvAccRemain).equals("147,000원"), 10000));
        assertEquals("2그룹 이체", text(bank, R.id.btnUserAMT));
        ((EditText) bank.findViewById(R.id.edtMoney)).setText("40000");
        bank.findViewById(R.id.btnUserAMT).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 147,000 less 40,000 leaves 107,000, and the second group is expected to hold 110,000.
        assertTrue(AppHost.idleUntil(() -> text(bank, R.id.tvAccRemain).equals("107,000원"), 10000));
        assertEquals(110000, store.money.balance(PHONE, 2));

        // more than may leave the group is refused
        ((EditText) bank.findViewById(R.id.edtMoney)).setText("100000");
        bank.findViewById(R.id.btnUserAMT).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.idleUntil(() -> "적립금이 부족합니다.".equals(alertMessage()), 10000));
        // The refused transfer leaves the first group's balance unchanged.
        assertEquals(107000, store.money.balance(PHONE, 1));
    }

    @Test
    public void account2ListsTheLedgerOfTheDate() throws Exception {
        AppHost.login(PHONE);
        Account2 log = Robolectric.buildActivity(Account2.class).setup().get();
        ListView rows = log.findViewById(R.id.listView);
        log.findViewById(R.id.btnSearch).performClick();
        // Today's search lists three rows; the first carries a 3,000 withdrawal and a total of
        // 97,500, and the last total is 147,000.
        assertTrue(AppHost.idleUntil(() -> rows.getAdapter().getCount() == 3, 10000));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        classAccountInOut first = (classAccountInOut) rows.getAdapter().getItem(0);
        classAccountInOut last = (classAccountInOut) rows.getAdapter().getItem(2);
        assertEquals(today, first.OrderDate);
        assertEquals(today + " 00:01:00", first.OrderDay);
        assertEquals("3,000", first.OutputMoney);
        assertEquals("97,500", first.Total);
        assertEquals("147,000", last.Total);

        // a day without entries is answered 105: the app says so
        log.showDialog(Account2.DATE_DIALOG_ID);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the date sent is 20200101.
        picker.updateDate(2020, 0, 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        log.findViewById(R.id.btnSearch).performClick();
        assertTrue(AppHost.idleUntil(() -> alertMessage().startsWith("해당 날짜의 항목이 없습니다"), 10000));
        // Index 1 is the second 213 request, made for the picked date.
        assertEquals("20200101", store.requests(213).get(1).field(0));
    }

    @Test
    public void taxInvoiceRequestedInCarTaxListShowsAsRequested() throws Exception {
        AppHost.login(PHONE);
        CarTaxList taxes = Robolectric.buildActivity(CarTaxList.class).setup().get();
        ListView rows = taxes.findViewById(R.id.TaxList);
        // the list pads itself with blank rows to fill its height
        assertTrue(AppHost.idleUntil(() -> rows.getAdapter() != null && "미발행".equals(rowField(rows, R.id.tvTaxGBN)), 10000));
        assertEquals("", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tvTaxGBN)).getText().toString());

        // A null view is enough, since the list's click listener acts on the position.
        rows.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.idleUntil(() -> "발행요청".equals(rowField(rows, R.id.tvTaxGBN)), 10000));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), rowField(rows, R.id.tvTaxRequestDate));
        assertEquals("세금계산서 발행을 요청하였습니다.", alertMessage());

        // not yet issued: the request can be taken back
        rows.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.idleUntil(() -> "미발행".equals(rowField(rows, R.id.tvTaxGBN)), 10000));
    }

    /** The running sum on the last row of DayReport1 (DayReportTab's first tab) once it lists this many rows. */
    private static String lastLedgerSum(int count) {
        // The tab's first child is started by the shadowed LocalActivityManager, which is why
        // getCurrentActivity returns the report.
        DayReportTab tab = Robolectric.buildActivity(DayReportTab.class).setup().get();
        DayReport1 report = (DayReport1) tab.getLocalActivityManager().getCurrentActivity();
        ListView rows = report.findViewById(R.id.transferlist);
        assertTrue(AppHost.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == count, 10000));
        // The count must be at least 1; the sum is read from the row at count minus one.
        return ((TextView) rows.getAdapter().getView(count - 1, null, rows).findViewById(R.id.tvSum)).getText().toString();
    }

    @Test
    public void reserveFundHistoryAndTodaysSettlementComeFromTheLedger() throws Exception {
        AppHost.login(PHONE);
        assertEquals("147,000", lastLedgerSum(8));

        AccountTab accounts = Robolectric.buildActivity(AccountTab.class).setup().get();
        Account1 today = (Account1) accounts.getLocalActivityManager().getCurrentActivity();
        assertTrue(AppHost.idleUntil(() -> text(today, R.id.tvCurrentMoneyResult).equals("147,000"), 10000));
        // The day's money is 55,000 and the call money shown is 5,500.
        assertEquals("55,000", text(today, R.id.tvDayMoneyResult));
        assertEquals("5,500", text(today, R.id.tvCallMoney));
        assertEquals("이체 정보가 없습니다", text(today, R.id.TextView07));
    }

    @Test
    public void ledgerEntryWithoutAMemoIsListedToo() throws Exception {
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // An entry of 3,000, stamped now with every memo field empty, is added before login.
        store.money.book(new Money.Entry(PHONE, 1, now, "A", 0, 3000, "", "", "", "", "", ""));
        AppHost.login(PHONE);
        // A ninth row appears and the sum falls from 147,000 to 144,000.
        assertEquals("144,000", lastLedgerSum(9));
    }

    @Test
    public void callCentreOfTheDriverIsShown() throws Exception {
        AppHost.login(PHONE);
        // The centre code stored in DATA at login is passed as the CCCODE extra.
        android.content.Intent i = new android.content.Intent().putExtra("CCCODE", DATA.sCCode);
        CallcenterInfo centre = Robolectric.buildActivity(CallcenterInfo.class, i).setup().get();
        assertTrue(AppHost.idleUntil(() -> text(centre, R.id.tvContent1).equals("한빛콜센터"), 10000));
        assertEquals("0212345678", text(centre, R.id.tvContent2));
        assertEquals("서울 강남구 테헤란로 100", text(centre, R.id.tvContent9));
    }

    @Test
    public void consentToConsignmentInvoicesIsSentOnlyWhenTicked() throws Exception {
        // The stored consent is cleared before login, so the app starts without agreement.
        store.driver(PHONE).set("agree", "N").set("agreeTime", "");
        AppHost.login(PHONE);
        Agreement consent = Robolectric.buildActivity(Agreement.class).setup().get();
        assertTrue(text(consent, R.id.tv_content).startsWith("위수탁 세금계산서 발행 서비스 규정"));
        consent.findViewById(R.id.btnOK).performClick();
        assertTrue(alertMessage().startsWith("위수탁 세금계산서 발행 서비스 규정 및 동의서 동의 후"));
        // Unticked, the button only warns, and no 219 request is sent.
        assertEquals(0, store.requests(219).size());

        ((android.widget.CheckBox) consent.findViewById(R.id.ckAgreement)).setChecked(true);
        consent.findViewById(R.id.btnOK).performClick();
        assertTrue(AppHost.idleUntil(() -> "Y".equals(DATA.UserInfo.sAgreement), 10000));
        assertEquals("Y", store.driver(PHONE).get("agree"));
        // The consent request carries the driver's business number as its first field.
        assertEquals("1048612345", store.requests(219).get(0).field(0));
    }

    private static String rowField(ListView rows, int id) {
        // Builds the first row's view from the adapter and returns the text of the given field.
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(id)).getText().toString();
    }
}

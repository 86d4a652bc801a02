/*
 * Tests login and registration against the dispatch store: a known phone logs in and fills DATA
 * from the reply, an unknown one lands on member registration, and a registration made through the
 * detail form lets the next login succeed. One more test raises the server's version setting and
 * follows the update dialog to the store intent. Each test starts the server in setUp and stops
 * everything in tearDown, and dialogTitled finds a showing dialog by its title.
 */
package pririmex.networkq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.DispatchStore;
import stubs.server.Request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
     * Returns the first showing alert dialog whose title equals the text, or null, so it can serve
     * as an idleUntil condition.
     */
    static AlertDialog dialogTitled(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void storedDriverLogsInAndUserInfoComesFromTheReply() throws Exception {
        AppHost.login("01000000000");
        assertTrue(DATA.bKorLogin);
        assertEquals("홍길동", DATA.UserInfo.sUserName);
        assertEquals("1048612345", DATA.UserInfo.sBusinessLicense);
        assertEquals("PRIRIMEX", DATA.UserInfo.cGroupName);
        // The first logged 186 request is the login; its third field names the app's kind.
        Request login = store.requests(186).get(0);
        assertEquals("TRUCK_NET", login.field(2));
        assertNotNull("after the login the app reports its device (174)", store.await(174, 5000));
    }

    @Test
    public void unknownDriverIsSentToMemberRegistration() throws Exception {
        AppHost.launch("01055556666");
        // With no stored driver the app opens MemberRegistration instead of logging in, and
        // neither login flag is set.
        AppHost.awaitStarted(MemberRegistration.class, 20000);
        assertFalse(DATA.bKorLogin);
        assertFalse(DATA.bWooriLogin);
    }

    @Test
    public void registeringThroughMemberRegistrationDetailLetsTheNextLoginSucceed() throws Exception {
        String phone = "01055556666";
        AppHost.launch(phone);
        AppHost.awaitStarted(MemberRegistration.class, 20000);
        MemberRegistration registration = Robolectric.buildActivity(MemberRegistration.class).setup().get();
        registration.findViewById(R.id.btnMemberRegistration).performClick();
        assertNotNull(AppHost.started(MemberRegistrationDetail.class));
        MemberRegistrationDetail detail = Robolectric.buildActivity(MemberRegistrationDetail.class).setup().get();
        Spinner type = detail.findViewById(R.id.spRegCarType);
        Spinner weight = detail.findViewById(R.id.spRegCarWeight);
        // Both spinners get their adapters asynchronously, so choices are made only once both
        // exist.
        assertTrue(AppHost.idleUntil(() -> type.getAdapter() != null && weight.getAdapter() != null, 10000));
        ((EditText) detail.findViewById(R.id.edtRegName)).setText("박기사");
        ((EditText) detail.findViewById(R.id.edtRegCarNum)).setText("서울78라9012");
        type.setSelection(2);
        weight.setSelection(1);
        ((EditText) detail.findViewById(R.id.edtRegBussNum)).setText("1234567890");
        ((EditText) detail.findViewById(R.id.edtRegBussName)).setText("박기사물류");
        detail.findViewById(R.id.bntRistration).performClick();
        assertTrue(AppHost.idleUntil(() -> dialogTitled("회원가입 성공") != null, 10000));
        assertEquals("박기사", store.driver(phone).get("name"));
        // The car type at spinner position 2 is expected to be stored as code 02.
        assertEquals("02", store.driver(phone).get("carCode"));

        // The app is closed first so the second login starts fresh and reads the newly stored
        // driver.
        AppHost.closeApp();
        AppHost.login(phone);
        assertEquals("박기사", DATA.UserInfo.sUserName);
    }

    @Test
    public void newerServerVersionMakesMainAskForAnUpdate() throws Exception {
        // Set before launch, so the version check at start sees a server version above the app's.
        store.setting("version", "99");
        AppHost.launch("01000000000");
        assertTrue(AppHost.idleUntil(() -> dialogTitled("업데이트") != null, 20000));
        AlertDialog update = dialogTitled("업데이트");
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda store the intent it found, since lambdas may only
        // capture effectively final locals.
        Intent[] market = {null};
        assertTrue(AppHost.idleUntil(() -> (market[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000));
        assertEquals("market://details?id=pririmex.NetworkQ", market[0].getDataString());
    }
}

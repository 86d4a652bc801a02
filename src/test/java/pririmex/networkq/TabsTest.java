/*
 * Checks which screen each tab of MainTab and of its nested tab hosts opens, and how the group
 * buttons on the board tab behave, against the server AppHost starts. screens walks a tab host by
 * selecting each tab in turn and recording the class of the current activity, so it leaves the
 * last tab selected. The group tests read DATA.group_type and the group of the last sub-type 113
 * request recorded by the DispatchStore.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.View;
import android.widget.TabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.DispatchStore;
import stubs.server.Request;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private DispatchStore store;

    @Before
    public void setUp() throws Exception {
        store = AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopAll();
    }

    /** The screen of each tab of a tab host, switching to it. */
    private static List<Class<?>> screens(ActivityGroup host, TabHost tabs) {
        List<Class<?>> l = new ArrayList<>();
        for (int i = 0; i < tabs.getTabWidget().getTabCount(); i++) {
            tabs.setCurrentTab(i);
            l.add(host.getLocalActivityManager().getCurrentActivity().getClass());
        }
        return l;
    }

    @Test
    public void eachTabOfTheLauncherOpensItsScreen() throws Exception {
        MainTab main = AppHost.login("01000000000").get();
        assertEquals(Arrays.asList(Main.class, CompSuch.class, MainSubTab.class, CustomTabActivity.class, SettingPreference.class),
                screens(main, main.tab_host));

        // Index 2 is MainSubTab, and its own tab host is walked next.
        main.tab_host.setCurrentTab(2);
        MainSubTab myInfo = (MainSubTab) main.getLocalActivityManager().getCurrentActivity();
        assertEquals(Arrays.asList(RiderInformation.class, DayReportTab.class, CallcenterInfo.class, CarTaxList.class, AMTSuch.class),
                screens(myInfo, myInfo.findViewById(android.R.id.tabhost)));
        // Opening the call-centre tab sends a sub-type 160 request, and its first field is
        // checked.
        assertTrue(AppHost.idleUntil(() -> !store.requests(160).isEmpty(), 5000));
        assertEquals("the call-centre tab asks for the driver's own centre", "C001", store.requests(160).get(0).field(0));

        main.tab_host.setCurrentTab(3);
        CustomTabActivity board = (CustomTabActivity) main.getLocalActivityManager().getCurrentActivity();
        assertEquals(Arrays.asList(BoardList.class, GroupBoardList.class, MessageList.class),
                screens(board, board.findViewById(android.R.id.tabhost)));
    }

    @Test
    public void groupButtonsMoveTheBoardToTheOtherGroup() throws Exception {
        MainTab main = AppHost.login("01000000000").get();
        // The board's group buttons are checked only after the login flag is set.
        assertTrue(AppHost.idleUntil(() -> DATA.bWooriLogin, 20000));
        main.tab_host.setCurrentTab(3);
        Activity board = main.getLocalActivityManager().getCurrentActivity();
        assertEquals(View.VISIBLE, board.findViewById(R.id.rb_group).getVisibility());
        // The board first asks for group 1.
        assertTrue(AppHost.idleUntil(() -> lastBoardRequestGroup() == 1, 10000));

        // The second group button sets DATA.group_type to "2" and makes the board send a new 113
        // request for group 2.
        board.findViewById(R.id.rb_2).performClick();
        assertEquals("2", DATA.group_type);
        assertTrue(AppHost.idleUntil(() -> lastBoardRequestGroup() == 2, 10000));
    }

    private int lastBoardRequestGroup() {
        List<Request> l = store.requests(113);
        // Returns 0 while no board request has been recorded.
        return l.isEmpty() ? 0 : l.get(l.size() - 1).group;
    }

    @Test
    public void groupButtonsStayHiddenWithOneGroup() throws Exception {
        // This driver belongs to one group only, so the buttons stay hidden and group_type stays
        // "1".
        MainTab main = AppHost.login("01012345678").get();
        main.tab_host.setCurrentTab(3);
        Activity board = main.getLocalActivityManager().getCurrentActivity();
        assertEquals(View.GONE, board.findViewById(R.id.rb_group).getVisibility());
        assertEquals("1", DATA.group_type);
    }

    @Test
    public void payTabHostOpensItsScreens() {
        // PayTabActivity is built on its own, without a login, and its tab host opens the same
        // three screens as the board tab.
        PayTabActivity pay = Robolectric.buildActivity(PayTabActivity.class).setup().get();
        assertEquals(Arrays.asList(BoardList.class, GroupBoardList.class, MessageList.class),
                screens(pay, pay.findViewById(android.R.id.tabhost)));
    }
}

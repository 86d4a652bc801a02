/*
 * Builds the driver-information screen as five tabs, each hosting a child activity through the
 * ActivityGroup's local activity manager. Every tab gets a custom indicator view and a launch
 * intent. Only the call-centre tab receives extra data.
 */
package pririmex.networkq;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

// 내정보 탭: 기사 본인의 정보 화면들을 탭으로 보여준다.
public class MainSubTab extends ActivityGroup {

    private TabHost mTabHost;

    /**
     * Parallel to TabName: index i gives both a tab's activity and its label, so both arrays must
     * stay the same length.
     */
    private final Class[] tabClass = { RiderInformation.class, DayReportTab.class, CallcenterInfo.class,
            CarTaxList.class, AMTSuch.class };

    private final String[] TabName = { "기사정보", "적립금", "콜센터", "세금계산서", "입금내역" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boardtab);

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Intent-based tab content needs setup to receive the local activity manager.
        mTabHost.setup(getLocalActivityManager());
        mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);

        for (int i = 0; i < tabClass.length; i++) {
            Intent intent = new Intent(this, tabClass[i]);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (tabClass[i] == CallcenterInfo.class) {
                // Only CallcenterInfo receives CCCODE, and it always takes the group-1 value
                // DATA.sCCode.
                intent.putExtra("CCCODE", DATA.sCCode);
            }
            View tabview = LayoutInflater.from(mTabHost.getContext()).inflate(R.layout.tabs_bg, null);
            ((TextView) tabview.findViewById(R.id.tabsText)).setText(TabName[i]);
            // Each tab's tag is its label, so labels must be unique.
            mTabHost.addTab(mTabHost.newTabSpec(TabName[i]).setIndicator(tabview).setContent(intent));
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are passed to the parent that hosts this tab group.
        getParent().onBackPressed();
    }
}

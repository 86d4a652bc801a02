/*
 * Hosts DayReport1 as the single tab of a TabHost and passes tab_dayreport, so the embedded screen
 * hides its own tab strip and Close button. The screen is kept on while this activity is shown.
 * The tab widget is sized to 51 px high and a fifth of the display width.
 */
package pririmex.networkq;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TextView;

public class DayReportTab extends ActivityGroup {
	
	private TabHost tabHost; 
	private TextView tabView1; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dayreporttab);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		tabHost = (TabHost) findViewById(R.id.tabHost);
	
		// An ActivityGroup's LocalActivityManager must be passed to setup before adding tabs whose
		// content is an Intent.
		tabHost.setup(this.getLocalActivityManager());
		
		LayoutInflater inflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View indicator = inflater.inflate(R.layout.tabwidget, null);
        tabView1 = (TextView)indicator.findViewById(R.id.tvTitle);
        tabView1.setBackgroundResource(R.drawable.dayreport_tab_off);
        tabView1.setText("적립금/상세");
        tabHost.addTab(tabHost.newTabSpec("적립금/상세").setIndicator(indicator)
				.setContent(new Intent(this, DayReport1.class).putExtra("tab_dayreport", true)));
        
        tabHost.getTabWidget().getLayoutParams().height = 51;
		tabHost.getTabWidget().getLayoutParams().width = getWindowManager().getDefaultDisplay()
				.getWidth() / 5;
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String tabId) {				
				// The only tab's background stays dayreport_tab_off on every tab change.
				tabView1.setBackgroundResource(R.drawable.dayreport_tab_off);
				if(tabHost.getCurrentTab() == 0)	{
					tabView1.setBackgroundResource(R.drawable.dayreport_tab_off);
				}
				
			}
		});
	}

	
}

/*
 * Runs a three-tab screen whose tabs each host a child activity, built from tabClass and TabName
 * paired by index. onCreate inflates the layout, prepares the TabHost through setupTabHost, then
 * adds one tab per class through setupTab, which gets its label view from createTabView. Choosing
 * a radio button writes DATA.group_type and rebuilds every tab, keeping the selected tab index.
 */
package pririmex.networkq;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

public class PayTabActivity extends ActivityGroup {
	private TabHost mTabHost;
	/**
	 * Labels are matched to tabClass by index, since every loop below runs only to
	 * tabClass.length.
	 */
	private final Class[] tabClass = {BoardList.class,GroupBoardList.class,MessageList.class};	private final String[] TabName = { "적립금상세", "입출금내역", "수행내역","실시간계좌이체" };
		

	/** TabHost 를 setup 하여 XML 의 값을 받는부분 */
	private void setupTabHost() {
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Tabs whose content is an Intent need the group's LocalActivityManager, so setup must run
		// before any addTab call.
		mTabHost.setup(this.getLocalActivityManager());
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.boardtab);
        setupTabHost();
		mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
		
		for (int i = 0; i < tabClass.length; i++) {
			Intent tabIntent = new Intent(PayTabActivity.this, tabClass[i]);
			tabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			// Class objects are compared by reference, and the three classes differ, so each test
			// matches only its own index. For example, at i = 1 only the second test passes, and
			// GroupBoardList gets tab_board = true.
			if(tabClass[i] == tabClass[0]) {
				tabIntent.putExtra("tab_board", true);
			}	
			if(tabClass[i] == tabClass[1]) {
				tabIntent.putExtra("tab_board", true);
			}	
			if(tabClass[i] == tabClass[2]) {
				tabIntent.putExtra("tab_message", true);
			}
				
			
			setupTab(new TextView(PayTabActivity.this), TabName[i], tabIntent);
		}
				
		
		//-----------------  라디오버튼 클릭시 -------------------------------/
		RadioGroup rg = (RadioGroup) findViewById(R.id.rb_group); 
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  
		   public void onCheckedChanged(RadioGroup group, int checkedId) { 
		      switch(checkedId){ 
		      case R.id.rb_1: 
		    	  // The group value is written before the tabs are rebuilt, so the new tab
		    	  // activities are created after it changes.
		    	  DATA.group_type = "1"; 
		    	  int currentTab = mTabHost.getCurrentTab(); 
		    	  mTabHost.clearAllTabs(); 
		    	  // The host is fetched and set up again before new tabs are added.
		    	  setupTabHost();  
		    	  mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
		    	  for (int i = 0; i < tabClass.length; i++) {
		  				Intent tabIntent_1 = new Intent(PayTabActivity.this, tabClass[i]);
		  				tabIntent_1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  				
		  				if(tabClass[i] == tabClass[0]) {
		  					tabIntent_1.putExtra("tab_board", true);
		  				}	
		  				if(tabClass[i] == tabClass[1]) {
		  					tabIntent_1.putExtra("tab_board", true);
		  				}	
		  				if(tabClass[i] == tabClass[2]) {
		  					tabIntent_1.putExtra("tab_message", true);
		  				}
		  					
		  				
		  				setupTab(new TextView(PayTabActivity.this), TabName[i], tabIntent_1);
		  			} 
		    	  // The rebuilt host has the same three tabs, so the saved index still points to
		    	  // the same tab.
		    	  mTabHost.setCurrentTab(currentTab);
		    	  Log.i("tag", "1그룹 getCurrentTab() - "+mTabHost.getCurrentTab());
		    	  break; 
		      case R.id.rb_2:
		    	  DATA.group_type = "2";
		    	  int currentTab1 = mTabHost.getCurrentTab(); 
		    	  mTabHost.clearAllTabs();
		    	  setupTabHost();
		    	  mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
		    	  for (int i = 0; i < tabClass.length; i++) {
		  				Intent tabIntent_2 = new Intent(PayTabActivity.this, tabClass[i]);
		  				tabIntent_2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  				
		  				if(tabClass[i] == tabClass[0]) {
		  					tabIntent_2.putExtra("tab_board", true);
		  				}	
		  				if(tabClass[i] == tabClass[1]) {
		  					tabIntent_2.putExtra("tab_board", true);
		  				}	
		  				if(tabClass[i] == tabClass[2]) {
		  					tabIntent_2.putExtra("tab_message", true);
		  				}
		  					
		  				
		  				setupTab(new TextView(PayTabActivity.this), TabName[i], tabIntent_2);
		  			} 
		    	  mTabHost.setCurrentTab(currentTab1); 
		    	  Log.i("tag", "2그룹 getCurrentTab() - "+mTabHost.getCurrentTab());
		    	  break; 
		      }
		   } 
		});
		
		
		
	
	}
	/** 탭의 타이틀을 바꾸어주는 부분입니다. */
	private void setupTab(final View view, final String tag,Intent tabIntent) {
		// The tag is both the tab's id and its shown label.
		View tabview = createTabView(mTabHost.getContext(), tag);

		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview)
				.setContent(tabIntent);
		mTabHost.addTab(setContent);

	}
	/** 탭의 백그라운드 테두리 그림을 지정해주는부분입니다. */
	private static View createTabView(final Context context, final String text) {
		// Inflated with no parent because the view is then handed to the TabHost as the tab
		// indicator.
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	

}

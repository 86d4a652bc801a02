/*
 * Hosts Account1 and Account2 as tabs inside one activity group; each tab is labelled from TabName
 * and filled by starting its activity through the local activity manager. onCreate prepares the
 * TabHost and adds one tab per entry of tabClass. When the hidden radio group changes, it writes
 * DATA.group_type, clears and rebuilds every tab with the same intents, and restores the tab that
 * was open; Account2 reads group_type in its onCreate to choose its service.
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

public class AccountTab extends ActivityGroup
{		
	/**
	 * Looked up again by setupTabHost on every rebuild.
	 */
	private TabHost mTabHost;
	
	// 선언
	// 클래스이름 정의 (Tab화)
	// 탭이름 정의
	
	private final Class[] tabClass = { Account1.class, Account2.class };
	/**
	 * Labels paired by index with tabClass. Both arrays must keep the same length, since the loops
	 * index TabName within tabClass's bounds.
	 */
	private final String[] TabName = { "적립금상세","입출금내역" };
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		
		setContentView(R.layout.boardtab);

		// setup with the local activity manager must run before addTab, because each tab's content
		// is an activity intent.
		setupTabHost();
        mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
        for(int i = 0; i < tabClass.length; i++)
        {
        	Intent I = new Intent(this, tabClass[i]);
    		I.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		setupTab(new TextView(this), TabName[i], I);
        }
        
        
        RadioGroup radioGroup = (RadioGroup)this.findViewById(R.id.rb_group);
        // Hidden from the user, but its listener still runs whenever the checked button changes.
        radioGroup.setVisibility(View.GONE);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {   
            @Override 
            //RadioButton Group의 체인지리스너
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {       
                switch(checkedId)
                {
                    case R.id.rb_1:
                    {
                    	DATA.group_type = "1";
                    	// Remembers the open tab index before clearAllTabs removes every tab, so
                    	// the rebuild can return to it.
                    	int nCurTap = mTabHost.getCurrentTab();
                        mTabHost.clearAllTabs();
                        setupTabHost();
                        
                        mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
                        for(int i = 0; i < tabClass.length; i++)
                        {
                        	Intent I = new Intent(AccountTab.this, tabClass[i]);
                    		I.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    		setupTab(new TextView(AccountTab.this), TabName[i], I);
                        }                        
                        
                        // Restores the index remembered above; this relies on the rebuild adding
                        // the same tabs in the same order.
                        mTabHost.setCurrentTab(nCurTap);

                        
                        Log.i("tag","1그룹 getCurrentTab() - " + mTabHost.getCurrentTab());

                        
                        break;
                    }                
                    case R.id.rb_2:
                    {
                    	DATA.group_type = "2";
                    	// Same rebuild as the first group, but with group_type "2".
                    	int nCurTap = mTabHost.getCurrentTab();
                        
                        mTabHost.clearAllTabs();
                        setupTabHost();
                        
                        mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);
                        for(int i = 0; i < tabClass.length; i++)
                        {
                        	Intent I = new Intent(AccountTab.this, tabClass[i]);
                    		I.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    		setupTab(new TextView(AccountTab.this), TabName[i], I);
                        }
                        
                        mTabHost.setCurrentTab(nCurTap);
                        
                        Log.i("tag","2그룹 getCurrentTab() - " + mTabHost.getCurrentTab());

                        
                        break; 
                    }
                }
            }
        });         

        
                
	}
	
	private void setupTabHost()
	{
		// Calls setup again on each rebuild after clearAllTabs, before any tab is added.
		mTabHost = (TabHost)findViewById(android.R.id.tabhost);
		mTabHost.setup(getLocalActivityManager());
		
	}
	
	private void setupTab(final View view, final String tag, Intent I)
	{
		View tabview = createTabView(mTabHost.getContext(), tag);
		// The tag serves both as the tab spec's tag and as its visible label.
		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(I);
		mTabHost.addTab(setContent);
	}
	
	private static View createTabView(final Context context, final String text)
	{
		// Inflated without a parent; only the label text is set.
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView)view.findViewById(R.id.tabsText);
		tv.setText(text);
		return view;
	}

	
	
	
	
	
}

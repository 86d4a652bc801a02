/*
 * Builds a three-tab screen whose tabs host the board list, group board list and message list
 * activities inside this ActivityGroup. onCreate picks a default group in DATA.group_type from the
 * two login flags, then builds the tabs through setupTabHost, setupTab and createTabView. The
 * group radio buttons are made visible only when both logins are active. Changing the radio
 * selection sets DATA.group_type to "1" or "2", tears down every tab and rebuilds them so each
 * hosted activity starts again, then reselects the tab the user was on. Back presses are handed to
 * the parent activity.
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

public class CustomTabActivity extends ActivityGroup {

    /**
     * Reassigned by setupTabHost each time the tabs are rebuilt, so code must not hold on to an
     * older TabHost reference.
     */
    private TabHost mTabHost;

    /**
     * Parallel to TabName by index, so tab i shows TabName[i] and hosts tabClass[i]; the loops run
     * to tabClass.length, so TabName needs at least as many entries.
     */
    private final Class[] tabClass = { BoardList.class, GroupBoardList.class,
            MessageList.class   };
    // Adding more tab follows writing more tabClass and TabName as the above
    // pattern

    private final String[] TabName = { "게시글", "그룹게시글", "메세지함" };

    
    /**
     * Binds the TabHost to this group's local activity manager, which must happen before addTab
     * because intent-based tab content is started through that manager; it is run again after
     * clearAllTabs.
     */
    private void setupTabHost() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(getLocalActivityManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boardtab);
		
		// 기본 그룹 정리 
        if( !DATA.bKorLogin || !DATA.bWooriLogin )
        {
        	if(DATA.bKorLogin)  DATA.group_type = "1";
        	else if(DATA.bWooriLogin)  DATA.group_type = "2";
        }
        
        setupTabHost();
        mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);       

        // Loop for creating tabs as much as the number of class
        for (int i = 0; i < tabClass.length; i++) {
            Intent intent = new Intent(this, tabClass[i]);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Classes are compared by reference against the array entries, so the first two tabs
            // get the "tab_board" extra and the third gets "tab_message".
            if( tabClass[i] == tabClass[0] )
            {
            	intent.putExtra("tab_board", true);
            }
            if( tabClass[i] == tabClass[1] )
            {
            	intent.putExtra("tab_board", true);
            }
            if( tabClass[i] == tabClass[2] )
            {
            	intent.putExtra("tab_message", true);
            }
            setupTab(new TextView(this), TabName[i], intent);
        }
        
        RadioGroup rb_group = (RadioGroup)findViewById(R.id.rb_group);
        
        // Choosing a group only makes sense when both logins exist, so only then is the radio
        // group shown; otherwise it keeps whatever visibility the layout gives it.
        if(DATA.bKorLogin && DATA.bWooriLogin)
        {
        	rb_group.setVisibility(View.VISIBLE);
        }
        
        rb_group.setOnCheckedChangeListener(
                    new RadioGroup.OnCheckedChangeListener(){
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                        
                        switch(checkedId){
                            case R.id.rb_1:
                            
                            	DATA.group_type = "1";
                            	
                            	// Saved before clearAllTabs because rebuilding resets the
                            	// selection; for example, if the message tab (index 2) was open,
                            	// setCurrentTab(2) below returns to it after the rebuild.
                            	int nPos = mTabHost.getCurrentTab();
                            	
                            	// Removing the tabs before rebuilding makes the hosted activities
                            	// start again, so they run with the group_type just set above
                            	// rather than the previous one.
                            	mTabHost.clearAllTabs();
                            	
                                setupTabHost();
                                mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);       

                                // Loop for creating tabs as much as the number of class
                                for (int i = 0; i < tabClass.length; i++) {
                                    Intent intent = new Intent(CustomTabActivity.this, tabClass[i]);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    if( tabClass[i] == tabClass[0] )
                                    {
                                    	intent.putExtra("tab_board", true);
                                    }
                                    if( tabClass[i] == tabClass[1] )
                                    {
                                    	intent.putExtra("tab_board", true);
                                    }
                                    if( tabClass[i] == tabClass[2] )
                                    {
                                    	intent.putExtra("tab_message", true);
                                    }
                                    setupTab(new TextView(CustomTabActivity.this), TabName[i], intent);
                                }
                                
                                // Restores the tab the user had open before the rebuild.
                                mTabHost.setCurrentTab(nPos);
                                
                                Log.i("tag", "1그룹 getCurrentTab() - " + mTabHost.getCurrentTab());
                            	
                            	break;
                            // Same rebuild as the rb_1 case, but for group "2".
                            case R.id.rb_2:
                            
                            	DATA.group_type = "2";
                            	
                            	int nPos1 = mTabHost.getCurrentTab();
                            	
                            	mTabHost.clearAllTabs();
                            	
                                setupTabHost();
                                mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);       

                                // Loop for creating tabs as much as the number of class
                                for (int i = 0; i < tabClass.length; i++) {
                                    Intent intent = new Intent(CustomTabActivity.this, tabClass[i]);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    if( tabClass[i] == tabClass[0] )
                                    {
                                    	intent.putExtra("tab_board", true);
                                    }
                                    if( tabClass[i] == tabClass[1] )
                                    {
                                    	intent.putExtra("tab_board", true);
                                    }
                                    if( tabClass[i] == tabClass[2] )
                                    {
                                    	intent.putExtra("tab_message", true);
                                    }
                                    setupTab(new TextView(CustomTabActivity.this), TabName[i], intent);
                                }
                                
                                mTabHost.setCurrentTab(nPos1);
                                
                                Log.i("tag", "2그룹 getCurrentTab() - " + mTabHost.getCurrentTab());
                            
                                break;
                        }
                     }
                 });
    }

    /**
     * The tag string is used both as the tab spec's identifier and as the indicator label.
     */
    private void setupTab(final View view, final String tag, Intent intent)
    {
        View tabview = createTabView(mTabHost.getContext(), tag);
        TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(intent);
        mTabHost.addTab(setContent);
    }

    /**
     * Inflates the tab indicator layout without a parent and puts the tab title into its tabsText
     * view.
     */
    private static View createTabView(final Context context, final String text)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }
    
    /**
     * Hands the back press to the enclosing activity instead of letting this group handle it.
     */
    @Override
    public void onBackPressed()
    {
  	  	getParent().onBackPressed();
    }
}

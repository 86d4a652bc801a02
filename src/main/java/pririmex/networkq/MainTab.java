/*
 * Hosts the app's main screen as an ActivityGroup whose TabHost embeds one child activity per
 * entry of tabClass, each labelled from tabNameDriver with a background from tabIcon at the same
 * index. onCreate copies push-notification extras into static DATA fields, registers TabReceiver
 * so a broadcast of INTENT_FILTER can switch tabs, and starts watching the phone call state. Tab
 * changes, and results returned while the first tab is shown, are relayed as a
 * "PRIRIMEX_NetworkQ_MAIN" broadcast carrying ORDER_TIMER. During a call the voice socket is
 * silenced and recording stopped, and onDestroy undoes the registrations made in onCreate.
 */
package pririmex.networkq;

import android.Manifest;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import pririmex.networkq.model.socket.SendPacketItem;

import java.util.Iterator;
import java.util.List;

public class MainTab extends ActivityGroup{
    
	/**
	 * Child activities in tab order; index i pairs with tabIcon[i] and tabNameDriver[i], so these
	 * three arrays must keep the same length because onCreate indexes all of them with one counter
	 * up to tabClass.length.
	 */
	private final Class[] tabClass = { 	Main.class,
			 							CompSuch.class,
			 							MainSubTab.class , 
			 							CustomTabActivity.class,
			 							SettingPreference.class };
   	
   	private final int[] tabIcon = {  R.drawable.tab_selector_background,
   			R.drawable.tab_selector_background,
			R.drawable.tab_selector_background,
			R.drawable.tab_selector_background,
			R.drawable.tab_selector_background};
   	
   	private final String[] tabNameDriver = {"화물\n정보", 
			 							  "배차\n내역",
			 							  "내정보",
			 							  "게시판",
			 							  "환경\n설정"};
 			 							 
   	private final String[] tabNameElse = {"화물정보",									
										  "무전방송",
										  "업체정보",															 						  
										  "환경설정"};
    
   	private final Class[] tabClass1 = { Main.class,
			 							VoiceSpeak.class,									
			 							MainSubTab.class,																								
			 							SettingPreference.class };
   	
   	private final int[] tabIcon1 = {  R.drawable.tab_selector_background,					   			 
   			R.drawable.tab_selector_background,
			R.drawable.tab_selector_background,
			R.drawable.tab_selector_background};
    /**
     * One label view per tab, created in onCreate and used as the tab indicators.
     */
    public TextView[] tvTabLabel = null;
	public TabHost tab_host = null;
	private TabReceiver receiver;
	public boolean TabControl;
    
	int push_number;
    
	/**
	 * Action TabReceiver listens for; broadcasting it makes this group jump to tab 0 or tab 2
	 * depending on the user's MGM_TYPE.
	 */
	public static final String INTENT_FILTER = "PRIRIMEX_NetworkQ_MAINTAB";
	
	public TabHost.TabSpec tabs1;
	
	private TelephonyManager mTelMgr;
	
	/**
	 * Music-stream volume saved when a call starts in the pre-Android 12 listener; -1 means
	 * nothing is saved, which stops repeated non-idle states from overwriting the saved level with
	 * the already-zeroed volume and lets the idle branch restore it only once.
	 */
	int nMediaSoundValue = -1;

	private TelephonyCallback mTelCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.maintab);
        
        // Extras exist when the activity is started with push data; a missing key falls back to an
        // empty string or 0, so every DATA field listed gets a value whenever a bundle is present.
        Bundle bundle = getIntent().getExtras();
		if(bundle!=null)
		{
			DATA.nPushOrderDetailUCode = bundle.getString("PUSHUCODE", "");
			DATA.nPushOrderDetailSeq = bundle.getInt("PUSHORDERSEQ", 0);
			DATA.nPushOrderDetailGroup = bundle.getInt("PUSHORDERGROUP", 0);
			DATA.nPushOrderDetailMSG = bundle.getString("PUSHMSG", "");
			DATA.nPushOrderDetailGbn = bundle.getString("PUSHGBN", "");
		}
        
		receiver = new TabReceiver();
		// Registered before the tabs exist and unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter(MainTab.INTENT_FILTER));
		
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		tab_host = (TabHost) findViewById(R.id.tabHost);
        // Setup with the local activity manager is needed before addTab can accept Intent content,
        // since each tab runs its activity inside this group.
        tab_host.setup(this.getLocalActivityManager());
			
			tvTabLabel = new TextView[tabClass.length];
			for (int i = 0; i < tabClass.length; i++) {
				tvTabLabel[i] = new TextView(this);
				Intent intentSub;
				SpannableStringBuilder builder = new SpannableStringBuilder(tabNameDriver[i]);
				// Size 20 in dip (the true flag) covers the whole label, including the line break
				// some names contain.
				builder.setSpan(new AbsoluteSizeSpan(20, true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvTabLabel[i].setText(builder);

				tvTabLabel[i].setTextColor(Color.WHITE);
				tvTabLabel[i].setGravity(Gravity.CENTER);
				tvTabLabel[i].setBackgroundResource(tabIcon[i]);			
				
				intentSub = new Intent(this, tabClass[i]);
			
				// Compares Class objects, so this holds for the tabs at indices 1, 2 and 3; those
				// get CLEAR_TOP, while the first and last tabs do not.
				if (tabClass[i] == tabClass[1] || tabClass[i] == tabClass[2] || tabClass[i] == tabClass[3]) {
					intentSub.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
			
				// Tags run from "TAB-0" to "TAB-4"; tabs1 is left holding the last spec added.
				tabs1 = tab_host.newTabSpec("TAB-" + i);
				tabs1.setIndicator(tvTabLabel[i]);
				tabs1.setContent(intentSub);
				tab_host.addTab(tabs1);
			}
			
			tab_host.setCurrentTab(0);		
		
			tab_host.setOnTabChangedListener(new OnTabChangeListener() {
			
				@Override
				public void onTabChanged(String arg0) {
					// Hides the soft keyboard using the window token of a view in this layout, so
					// a keyboard opened in one tab does not stay up over the next.
					LinearLayout ll = (LinearLayout)findViewById(R.id.LinearLayout06); 
					InputMethodManager mInputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
					//패드숨김
					mInputMethodManager.hideSoftInputFromWindow(ll.getWindowToken(), 0);
					
					Intent intent = new Intent("PRIRIMEX_NetworkQ_MAIN");

					// getCurrentTab already returns the new tab here: tab 0 sends ORDER_TIMER 1,
					// any other tab sends ORDER_TIMER 2 together with TTSSTOP true.
					if(tab_host.getCurrentTab() == 0) intent.putExtra("ORDER_TIMER", 1);
					else {
						intent.putExtra("ORDER_TIMER", 2);
						intent.putExtra("TTSSTOP", true);
					}

					MainTab.this.sendBroadcast(intent);

				}
			});

		mTelMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// On Android 12 (API 31) and later the TelephonyCallback API is used, and only when
		// READ_PHONE_STATE is granted; without it no call handling is registered on those
		// versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				mTelCallback = new VoiceTelephonyCallback();
				mTelMgr.registerTelephonyCallback(this.getApplicationContext().getMainExecutor(), mTelCallback);
			}
		} else {
			mTelMgr.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
		
    }

	@Override
    protected void onPause() {
        super.onPause();
    	// Mirrors the visibility of this host activity in a static flag: true after pause, false
    	// after resume.
    	DATA.bIsBackground = true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    	DATA.bIsBackground = false;
    }

	/**
	 * Pre-Android 12 call handler: a non-idle state mutes the voice socket, stops recording, sends
	 * a packet typed 101/104, then saves and zeroes the music volume and mutes the alarm stream;
	 * returning to idle restores them, and the nMediaSoundValue guard lets each branch run once
	 * per call.
	 */
	PhoneStateListener mListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
        	VoiceSpeakSocket speak = VoiceSpeakSocket.GetInstance();
	        switch(state) {
	            case TelephonyManager.CALL_STATE_IDLE: //통화 종료 상태
	            	if(nMediaSoundValue >= 0) {
	            		if (speak != null) {
	    					speak.setVolume(1.0f,1.0f); //물러날때 원래대로 복귀한다
	    				}
	            		    	            		
	            		final int nValue = nMediaSoundValue;
	            		// The restore runs one second later on mHandler; the value is copied into
	            		// nValue because nMediaSoundValue is reset to -1 before the task runs.
	            		mHandler.postDelayed(new Runnable() {
							public void run() {
								AudioManager am = (AudioManager) MainTab.this.getSystemService(Context.AUDIO_SERVICE);
								am.setStreamMute(AudioManager.STREAM_ALARM, false);
								am.setStreamVolume(AudioManager.STREAM_MUSIC, nValue, 0);
							}
	            		}, 1000);
	            		
	            		nMediaSoundValue = -1;
	            	}
	                
	                break;
	             default: //전화 수신 또는 통화 중 상태
	            	 if(nMediaSoundValue < 0) {
		            	 if (speak != null )	{
		            	    speak.setVolume(0, 0);
		            	    stopRecord();
		            	    // A failed send is ignored, so the volume save below still runs.
		            	    try {
		    				     // Send bring on
		    				     SendPacketItem packet = new SendPacketItem();
		    				     packet.AddType(101, 104);
		    				     packet.AddRowDelimiter();
		    				     packet.Commit();
		    				     
		    				     speak.Send(packet);
		    				} catch (Exception e) {
		    				}
		            	 }
		            	 AudioManager am = (AudioManager) MainTab.this.getSystemService(Context.AUDIO_SERVICE);
		             	 // Read before zeroing so the idle branch can restore it, e.g. a volume of
		             	 // 7 is saved, the stream set to 0, and 7 written back a second after the
		             	 // call ends.
		             	 nMediaSoundValue = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		             	 am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		             	 am.setStreamMute(AudioManager.STREAM_ALARM, true);
	             	}
	                 break;
	            }
	        }
    };
	    
	    private VoiceRecorder mRecorder;
	    
	    /**
	     * Created with the activity on the main thread, so the delayed volume restore runs there.
	     */
	    Handler mHandler = new Handler();
	    
	    /**
	     * Stops the shared VoiceRecorder instance if one exists and swallows any exception from
	     * stopping; clearing mRecorder only drops this reference.
	     */
	    private void stopRecord()
	    {
	    	mRecorder = VoiceRecorder.GetInstance();
			if(mRecorder != null) {
				try {
					mRecorder.stopRecord();
					mRecorder = null;
				}
				catch(Exception e) {

			 	}
			}
	    }
	
	/**
	 * Android 12+ counterpart of mListener: on a non-idle state it silences the voice socket,
	 * stops recording and sends the same packet, and on idle restores the socket volume, but it
	 * leaves the media and alarm streams alone and has no once-per-call guard, so the work runs on
	 * every non-idle callback.
	 */
	class VoiceTelephonyCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
 
		@Override // Android 12 버전 이상에서 전화에 대한 상태를 체크함.
		public void onCallStateChanged(int state) {
			VoiceSpeakSocket speak = VoiceSpeakSocket.GetInstance();

			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE: //통화 종료 상태
			
					if (speak != null) {
						speak.setVolume(1.0f,1.0f); //물러날때 원래대로 복귀한다
					}
					break;
				default: //전화 수신 또는 통화 중 상태
					if (speak != null)
					{
						speak.setVolume(0, 0);
						stopRecord();
						try {
							// Send bring on
							SendPacketItem packet = new SendPacketItem();
							packet.AddType(101, 104);
							packet.AddRowDelimiter();
							packet.Commit();
			     
							speak.Send(packet);
						} catch (Exception e) {
						}
					}
					break;
			}
		}
	}

	//실행 유무 판단.
	private boolean isForegroundWindow() {
		// Checks the top activity of the most recent running task and reports true only when its
		// package name equals the string compared below; an empty task list yields false.
		boolean bForegroud = true;
		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);  
		ComponentName cn = null;		
		List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(10);		
		if(task.size() > 0 ) {cn = task.get(0).topActivity;	bForegroud = cn.getPackageName().compareTo("pririmex.NetworkQ") == 0;} 
		else {bForegroud = false;}

	        return bForegroud;
	    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 선택된 배차정보가 변경되었음을 통지한다
		if(tab_host.getCurrentTab() == 0)
		{
			Intent intent = new Intent("PRIRIMEX_NetworkQ_MAIN");
			intent.setPackage("pririmex.NetworkQ");//패키지명 설정
			intent.putExtra("ORDER_TIMER", 1);
			MainTab.this.sendBroadcast(intent);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
        // Both unregistration paths run whichever one onCreate used; the TelephonyCallback is
        // removed only when it was created.
        if(mTelMgr != null) mTelMgr.listen(mListener, PhoneStateListener.LISTEN_NONE);
		if (mTelMgr != null && mTelCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			mTelMgr.unregisterTelephonyCallback(mTelCallback);
			mTelCallback = null;
		}

		if (receiver != null) {
			unregisterReceiver(receiver);
		}

        // Stops the shared broadcast socket service, if an instance exists, as the group is torn
        // down.
        VoiceBoradCastSocket socket = VoiceBoradCastSocket.GetInstance();
        if(socket != null) socket.StopService();
		super.onDestroy();
	}
	
	/**
	 * Back handling depends on the tab and MGM_TYPE: on tab 0 a dialog offers to quit; otherwise
	 * users whose MGM_TYPE is "1" or empty return to tab 0; others on tab 2 get a quit dialog;
	 * others on any other tab are sent to tab 2.
	 */
	public void onBackPressed() {
		if (tab_host.getCurrentTab() == 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder("프로그램을 종료하시겠습니까?(알림실행)\n알림 메시지는 맞춤오더 설정에서 체크해제시 종료가능 합니다.");
			builder.setSpan(new AbsoluteSizeSpan(20, true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			new AlertDialog.Builder(MainTab.this).setMessage(builder)
					.setPositiveButton("예", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Confirming clears both login flags and finishes the group before
							// asking for process termination.
							DATA.bKorLogin = false;
							DATA.bWooriLogin = false;

							MainTab.this.finish();
							
							// Build.VERSION.SDK is parsed as an integer, and the kill request is
							// skipped only when it equals 10.
							if(Integer.parseInt(Build.VERSION.SDK) != 10) {
								requestKillProcess(MainTab.this);
							}
						}
					}).setNegativeButton("아니요", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).create().show();
		} else if (DATA.UserInfo.MGM_TYPE.equals("1") || DATA.UserInfo.MGM_TYPE.equals("")) {
			tab_host.setCurrentTab(0);
		} else if(tab_host.getCurrentTab() == 2) {
			new AlertDialog.Builder(MainTab.this).setMessage("프로그램을 종료하시겠습니까?")
				.setPositiveButton("예", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						DATA.bKorLogin = false;
						DATA.bWooriLogin = false;

						MainTab.this.finish();
						
						if(Integer.parseInt(Build.VERSION.SDK) != 10) {
							requestKillProcess(MainTab.this);
						}
					}
				}).setNegativeButton("아니요", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		}).create().show();
		} else {
			tab_host.setCurrentTab(2);
		}
	}
	
	/**
	 * Below API level 8 this calls restartPackage directly; otherwise a thread named "Process
	 * Killer" keeps scanning the running processes for this app's process name, calling
	 * restartPackage once its importance reaches IMPORTANCE_BACKGROUND or beyond and yielding
	 * otherwise.
	 */
	private void requestKillProcess(final Context context) {
		 
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(getPackageName());
		} else {
			(new Thread(new Runnable() {
				public void run() {
					ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					String myProc = getApplicationInfo().processName;
		 
					while (true) {
						List<ActivityManager.RunningAppProcessInfo> procInfo = am.getRunningAppProcesses();
		 
						for (Iterator<ActivityManager.RunningAppProcessInfo> i = procInfo.iterator(); i.hasNext(); ) {
							ActivityManager.RunningAppProcessInfo pi = i.next();
		 
							if (pi.processName.equals(myProc)) {
								if (pi.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
									am.restartPackage(getPackageName());
									break;
								}
		 
								Thread.yield();
								break;
							}
						}
					}
				}
				}, "Process Killer")).start();
		}

	}

	/**
	 * Moves to tab 0 when MGM_TYPE is "1", otherwise to tab 2, fetching the TabHost from the
	 * layout again and storing it in tab_host first; registered without a Handler, it runs on the
	 * main thread, where changing tabs is allowed.
	 */
	public class TabReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(MainTab.INTENT_FILTER)) {
				if(DATA.UserInfo.MGM_TYPE.equals("1")) {
					tab_host = (TabHost) findViewById(R.id.tabHost);	
					tab_host.setCurrentTab(0);
				} else {
					tab_host = (TabHost) findViewById(R.id.tabHost);	
					tab_host.setCurrentTab(2);
				}
			}
		}
	}
}

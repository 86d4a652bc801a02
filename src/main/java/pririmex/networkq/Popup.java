/*
 * Shows a pushed order as a popup over the lock screen, built from the tab-separated "message"
 * extra. onCreate splits that text into fields and fills the views. It queues a sound that plays
 * up to three times, and it schedules the popup to close on its own after a delay. Tapping the
 * popup or OK adds the order keys to the incoming extras bundle. That bundle is then forwarded
 * either by starting MainTab or by broadcasting "PRIRIMEX_NetworkQ_PUSH", depending on how many
 * running tasks have this package on top. onDestroy drops the pending Handler messages so neither
 * timer fires after the activity is gone.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import pririmex.networkq.util.PririmexUtil;

public class Popup extends Activity {
	
	TextView app_title,tvDest,tvCenter,tvChargeAMT,tvStart,tvWeight,tvDay,tvMemo,tvFeeChargeAMT;
	TextView tvReservText;
	Button btn_ok,btn_cancel;
	LinearLayout llPhrases;
	
	LinearLayout llReserv;
	
	String PushGbn;
	
	LinearLayout LOrderSub;
    /**
     * Window attributes, read in onCreate and changed by the layout runnable to set the window's
     * height and gravity.
     */
    WindowManager.LayoutParams params;
    
    /**
     * Message code that makes the handler finish the popup; it is sent with the delay taken from
     * field 25 of the message.
     */
    public int POPUP_HANDLER = 10000;
    /**
     * Message code for one sound step; the handler sends it to itself until soundControl reaches
     * 3.
     */
    public int POPUP_SOUND_HANDLER = 10001;
    private MediaPlayer		mp = null;
    /**
     * Field 11 of the pushed message, forwarded as PUSHUCODE.
     */
    private String uCode = "";
    /**
     * Number of sounds played so far; the handler stops scheduling sound steps once this reaches
     * 3.
     */
    int soundControl = 0;
    
    /**
     * The whole pushed text, forwarded unchanged as PUSHMSG.
     */
    private String sMsg = "";
    
    /** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final Intent intent = getIntent();
        final Bundle bundle =  intent.getExtras();
        final String msg		= bundle.getString("message");			
		bundle.getString("imageUrl");			
		bundle.getString("contentTitle");	
		bundle.getString("tickerText");		

        
        intent.getExtras();
        bundle.getString("PushOrder");
        final String sOrderSeq = bundle.getString("OrderSeq"); 
        final String sGroup = bundle.getString("Group");
        
        PushGbn = intent.getStringExtra("PushGbn");
        
        setContentView(R.layout.pushordersub);
        
        // NOT_TOUCH_MODAL passes touches outside this window on to the windows behind it, and
        // WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | 
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);  
        
        params = getWindow().getAttributes();  
        
        LOrderSub = (LinearLayout)findViewById(R.id.LOrderSub);

        // Size the popup window to its content plus the status bar, pinned to the top
        LOrderSub.post(new Runnable() { 
        	   // Runs after the first layout pass, when LOrderSub has a measured height; before
        	   // that pass getHeight returns 0. The top of the visible display frame is used as
        	   // the status bar height.
        	   public void run() { 
        	      Rect rectangle = new Rect(); 
        	      Activity context = Popup.this; 
        	      Window window = context.getWindow(); 
        	      window.getDecorView().getWindowVisibleDisplayFrame(rectangle); 
        	      int statusBarHeight = rectangle.top; 
        	      params.height = LOrderSub.getHeight() + statusBarHeight; 
        	      params.gravity = Gravity.TOP;  
        	      getWindow().setAttributes(params);  
        	   } 
        }); 
        
        // Lets the popup show above the keyguard, dismiss it and turn the screen on when a push
        // arrives.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				                   WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
        							WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        
        tvCenter = (TextView)findViewById(R.id.tvCenter);
        tvStart = (TextView)findViewById(R.id.tvStart);
        tvDest = (TextView)findViewById(R.id.tvDest);
        tvChargeAMT = (TextView)findViewById(R.id.tvChargeAMT);
        tvFeeChargeAMT = (TextView)findViewById(R.id.tvFeeChargeAMT);
        tvWeight = (TextView)findViewById(R.id.tvWeight);
        tvDay = (TextView)findViewById(R.id.tvDay);
        tvMemo = (TextView)findViewById(R.id.tvMemo);
        
        btn_ok = (Button)findViewById(R.id.btn_ok);
        btn_cancel = (Button)findViewById(R.id.btn_cancel);
        
        tvReservText = (TextView)findViewById(R.id.tvReservText);
        
        llReserv = (LinearLayout)findViewById(R.id.llReserv);
        
        // Kept so the click handlers can forward the raw text as PUSHMSG.
        sMsg = msg;
        
        // The "message" extra must be present, because the split runs outside the try.
        // String.split drops trailing empty fields, so blank fields at the end shorten the array.
        String[] msg_list = msg.split("\t");      
        
       for(int i=0; i<msg_list.length; i++)
        	Log.i("tag",msg_list[i]);
        // Fields are read by fixed index, and any missing index throws into the empty catch. Every
        // step after the failing read is then skipped, including the sound and the auto-close
        // timer. For example, an array with fewer than 26 entries still plays the sound but never
        // schedules POPUP_HANDLER.
        try {
                tvStart.setText(msg_list[0]);
                tvDest.setText(msg_list[1]);
                tvChargeAMT.setText(msg_list[2]);
                
                // A blank field 3 shows as "0" instead of an empty fee.
                if(msg_list[3].trim().equals(""))
                	tvFeeChargeAMT.setText("0");
                else
                	tvFeeChargeAMT.setText(msg_list[3]);
                tvMemo.setText(msg_list[4]);
                // Only the second space-separated token of field 5 is shown, so "a b" shows "b".
                String [] dayTime = msg_list[5].split(" ");
                float currentDistance = 0.0F;
                // Field 10 falls back to 0.0 when it is missing or not a number, without aborting
                // the outer block.
                try{
                	currentDistance = Float.parseFloat(msg_list[10]);
                }catch(Exception ex){}
                tvDay.setText(dayTime[1]+" / "+currentDistance);
                tvWeight.setText(msg_list[7]+"/"+msg_list[8]);
                
                uCode = msg_list[11];
                
            	// A code of "90" in field 12 shows the reservation row, with field 13 put before
            	// the question.
            	if(msg_list[12].equals("90")){
            		llReserv.setVisibility(View.VISIBLE);
            		tvReservText.setText(msg_list[13]+" 예약된 오더 입니다.\n배차 하시겠습니까?");
            	}
            	
            		// Starts the sound sequence at once; the handler plays at about 0, 1 and 2
            		// seconds.
            		handle.sendEmptyMessage(POPUP_SOUND_HANDLER);
            	
            	// Field 25 is in seconds, so "30" closes the popup after 30000 ms.
            	int pushTime = Integer.parseInt(msg_list[25]);
            	
            	handle.sendEmptyMessageDelayed(POPUP_HANDLER, pushTime*1000);
        } catch (Exception e) {
            
        }
        
        LOrderSub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
		        // Non-numeric order sequence or group values become 0. These keys are added to the
		        // incoming extras bundle, so the forwarded intent carries the original extras as
		        // well.
		        bundle.putInt("PUSHORDERSEQ", PririmexUtil.ParseInt(sOrderSeq, 0));
		        bundle.putInt("PUSHORDERGROUP", PririmexUtil.ParseInt(sGroup, 0));
		        bundle.putString("PUSHUCODE", uCode);
		        bundle.putString("PUSHMSG", sMsg);
		        
		     
		        ActivityManager activityManager = (ActivityManager) Popup.this.getSystemService(Activity.ACTIVITY_SERVICE);
		        // Looks at up to 10 running tasks and counts those whose top activity belongs to
		        // this package.
		        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(10);
		        Log.i("tag", "");
		        int count = 0;
		        for(int i = 0 ; i < info.size(); i++)
		        {
		           ComponentName com = info.get(i).topActivity;
		           Log.i("tag",com.getPackageName());
		           if(com.getPackageName().compareTo(getPackageName()) == 0)
		           {
		              count++;
		           }
		        }

		        
				// With fewer than two such tasks, MainTab is launched as the launcher entry with
				// the order bundle. Otherwise the bundle is broadcast within this package and the
				// notification is cancelled.
				if(count < 2 ){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName compTemp = new ComponentName("pririmex.NetworkQ","pririmex.networkq.MainTab");
					intent.putExtras(bundle);
					intent.setComponent(compTemp);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(intent);
					Popup.this.finish();
					return;
				}
				else{
			        NotificationManager notifyMgr = (NotificationManager)Popup.this.getSystemService(Context.NOTIFICATION_SERVICE);
			        notifyMgr.cancel(PririmexUtil.ParseInt("NOTIFICATION_ID",1000));

					Log.i("tag", "기존푸쉬");
					// setPackage limits delivery to receivers in this app's own package.
					Intent intent = new Intent("PRIRIMEX_NetworkQ_PUSH");
					intent.setPackage(getPackageName());
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					sendBroadcast(intent);
					Popup.this.finish();
					return;
				}
			}
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
		        // Same forwarding as a tap on the popup body: the order keys go into the bundle,
		        // and the bundle is routed by task count.
		        bundle.putInt("PUSHORDERSEQ", PririmexUtil.ParseInt(sOrderSeq, 0));
		        bundle.putInt("PUSHORDERGROUP", PririmexUtil.ParseInt(sGroup, 0));
		        bundle.putString("PUSHUCODE", uCode);
		        bundle.putString("PUSHMSG", sMsg);		        
		     
		        ActivityManager activityManager = (ActivityManager) Popup.this.getSystemService(Activity.ACTIVITY_SERVICE);
		        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(10);
		        Log.i("tag", "");
		        int count = 0;
		        for(int i = 0 ; i < info.size(); i++)
		        {
		           ComponentName com = info.get(i).topActivity;
		           Log.i("tag",com.getPackageName());
		           if(com.getPackageName().compareTo(getPackageName()) == 0)
		           {
		              count++;
		           }
		        }
		       
				if(count < 2 ){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName compTemp = new ComponentName("pririmex.NetworkQ","pririmex.networkq.MainTab");
					intent.putExtras(bundle);
					intent.setComponent(compTemp);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					startActivity(intent);
					Popup.this.finish();
					
					return;
				}
				else{
			        NotificationManager notifyMgr = (NotificationManager)Popup.this.getSystemService(Context.NOTIFICATION_SERVICE);
			        notifyMgr.cancel(PririmexUtil.ParseInt("NOTIFICATION_ID",1000));

					Log.i("tag", "기존푸쉬");
					Intent intent = new Intent("PRIRIMEX_NetworkQ_PUSH");
					intent.setPackage(getPackageName());
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					sendBroadcast(intent);
					Popup.this.finish();
					return;
				}
			}
        });
        
        btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel dismisses the notification and closes the popup without forwarding any
				// order data.
				NotificationManager notifyMgr = (NotificationManager)Popup.this.getSystemService(Context.NOTIFICATION_SERVICE);
				notifyMgr.cancel(PririmexUtil.ParseInt("NOTIFICATION_ID",1000));
				Intent intent = new Intent(Popup.this, MainTab.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				sendBroadcast(intent);
				Popup.this.finish();
			}
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Finishes the popup on Back and still lets the default key handling run.
    	if(keyCode == KeyEvent.KEYCODE_BACK) 
    		finish();
    	return super.onKeyDown(keyCode, event);
    }
    
    private void requestKillProcess(Context context) {
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
        } else {
            new Thread(new Runnable() {
                public void run() {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    String processName = getApplicationInfo().processName;
                    while (true) {
                        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo i : list) {
                            if (i.processName.equals(processName)) {
                                if (i.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                                    am.restartPackage(getPackageName());
                                    break;
                                }
                                Thread.yield();
                                break;
                            }
                        }
                    }
                }
            }, "Process Killer").start();
        }
    }
    
	/**
	 * 포그라운드로 메인화면 띄우기
	 */
	private void setPoregroundWindow() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(10);
		ComponentName compName = null;
		for(int i = 0; i < info.size(); i++) {
			ComponentName com = info.get(i).topActivity;
			if(com.getPackageName().compareTo("pririmex.NetworkQ") == 0) {
				compName = com;
				break;
			}
		}
		
		if(compName != null) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName compTemp = new ComponentName("pririmex.NetworkQ", "pririmex.networkq.Main");
			intent.setComponent(compTemp);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(intent);
		}
	}
	
	/**
	 * Request code 10049 passes its OK or CANCELED result up to this activity's caller and closes
	 * the popup. Other codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
			case 10049:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}else if(resultCode == RESULT_CANCELED) {
			switch(requestCode) {
			case 10049:
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
		}
	}
	
	/**
	 * Holds one process-wide wake lock in a static field.
	 */
	static public class AlarmWakeLock {
        	
        	private static final String TAG = "AlarmWakeLock";
        	private static PowerManager.WakeLock mWakeLock;
        	
        	/**
        	 * Acquires only when no lock is held, so repeated calls do not stack acquisitions.
        	 * FULL_WAKE_LOCK keeps the screen on at full brightness.
        	 */
        	public static void wakeLock(Context context) {
        		if (mWakeLock == null) {
        			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        			mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "AlarmWakeLock");
        			mWakeLock.acquire();
        		}
        	}
        	
        	/**
        	 * Clears the reference after release, so the next wakeLock call creates a fresh lock.
        	 */
        	public static void releaseWakeLock() {
        		if (mWakeLock != null) {
        			mWakeLock.release();
        			mWakeLock = null;
        		}
        	}
    }
	
	/**
	 * Runs both timers on the thread that created the activity. POPUP_HANDLER closes the popup,
	 * and POPUP_SOUND_HANDLER plays one sound and reschedules itself.
	 */
	private Handler handle = new Handler(){
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			if(msg.what == POPUP_HANDLER){
				Popup.this.finish();
			}
			else if(msg.what == POPUP_SOUND_HANDLER){
				// Three plays, one second apart; the fourth message finds soundControl at 3 and
				// stops the chain.
				if(soundControl<3){
					playSound();
					soundControl++;
					handle.sendEmptyMessageDelayed(POPUP_SOUND_HANDLER, 1000);
				}
			}
		};
	};
	
	/**
	 * Builds a new MediaPlayer on each call from the raw "message" resource and overwrites mp. The
	 * prepared listener starts playback, and the completion listener releases that player.
	 */
	public void playSound()
	{
	    try {
	    	mp = new MediaPlayer();
			
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});			
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			
			
		        // Prepares synchronously from the raw resource's offset and length inside the
		        // package, then closes the descriptor.
		        AssetFileDescriptor afd= getResources().openRawResourceFd(R.raw.message); 
		        mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		        mp.prepare();
		        afd.close();

			mp.setVolume(10.0f, 10.0f);
			
		} catch (IOException e) {
			e.printStackTrace();
			} catch (Exception e) {
	    	e.printStackTrace();
	        Log.d("ERROR", "Play Sound Error");
	    }
	}
	@Override
	protected void onDestroy() {
		// Removing both codes stops a queued auto-close or sound step from reaching an activity
		// that has already been destroyed.
		handle.removeMessages(POPUP_HANDLER);
		handle.removeMessages(POPUP_SOUND_HANDLER);
		super.onDestroy();
	}
}

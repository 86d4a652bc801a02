/*
 * Turns incoming GCM push messages into popups and a status-bar notification. The base service
 * calls onMessage, which reads the payload extras. A PushGbn of "3" opens only the Popup activity.
 * Any other value opens Popup2 when the screen is off and then calls generateNotification.
 * generateNotification picks a tap target: it launches the app when fewer than two recent tasks
 * are topped by this app, and otherwise sends a broadcast whose action depends on Group.
 * onRegistered stores the registration id in DATA.PUSH_ID for the rest of the app.
 */
package pririmex.networkq;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.List;
import pririmex.networkq.firebase.fcm.Popup2;
import pririmex.networkq.util.PririmexUtil;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Sender id handed to the base service by the no-argument constructor.
	 */
	public static final String SEND_ID = "195047972681";
	/**
	 * Shared by all instances; generateNotification sets it to the text of the latest notified
	 * message.
	 */
	static String re_message = null;
	private static View mView = null;
	private WindowManager mWindowManager;
	private final int HANDLER_DIALOG = 10001;
    Handler mHandler;
    
	public GCMIntentService() {
		// Android creates services through the no-argument constructor, so this path is the one
		// that supplies the sender id.
		this(SEND_ID);
	}

	public GCMIntentService(String senderId) {
		super(senderId);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.d("jwcho", "onError. errorId : " + errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Nothing is shown unless the intent carries extras and a non-null "message" value.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			if (intent != null) {
				// 메시지 필드값을 추출
				String msg = intent.getStringExtra("message");
				// Bitmap 이미지 url String값
				String imageUrl = intent.getStringExtra("imageUrl");
				String contentTitle = intent.getStringExtra("contentTitle");
				String tickerText = intent.getStringExtra("tickerText");
				String PushOrderGBN = intent.getStringExtra("PushOrder");
				String OrderSeq = intent.getStringExtra("OrderSeq");
				String Group = intent.getStringExtra("Group");
				String PushGbn = intent.getStringExtra("PushGbn"); 
				
				if (msg != null) {
					String noti_message = msg;

					// PushGbn "3" shows only the Popup activity and posts no notification.
					if ("3".equals(PushGbn)) { // PushGbn가 3인 경우에는 알림팝업만 띄운다.
						Intent it = new Intent(context, Popup.class);
						// The whole payload bundle is forwarded, so the popup reads the same keys
						// read here.
						it.putExtras(bundle);
						// Starting an activity from a service context requires
						// FLAG_ACTIVITY_NEW_TASK.
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						
						context.startActivity(it);
					} else {
						// Popup2 appears only while the screen is off, but the notification below
						// is posted in both cases.
						if(!isScreenOn(context)){
							Intent it = new Intent(context, Popup2.class);
							it.putExtras(bundle);
							it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP);
							
							context.startActivity(it);							
						}
						generateNotification(context, noti_message, imageUrl, contentTitle, tickerText, PushOrderGBN, OrderSeq, Group);

					}
				}
			}
		}
	}

	/**
	 * Compares the full class name of each running service with serviceName and returns false when
	 * none match or the list is empty.
	 */
	private boolean isServiceRunning(String serviceName) {
		boolean isRunning = false;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> lstRunningService = am
				.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo running : lstRunningService) {
			if (running.service.getClassName().equals(serviceName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	public static boolean isScreenOn(Context context) {
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn();
	}

	/**
	 * 노티바 생성
	 * 
	 * @param context
	 * @param message
	 * @param imageUrl
	 */
	private static void generateNotification(Context context, String message,
			String imageUrl, String contentTitle, String tickerText, String PushOrderGBN, String OrderSeq, String Group) {

		int icon = R.drawable.icon;		
		long when = System.currentTimeMillis();
		
		Vibrator vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// A one-off 500 ms vibration on arrival, separate from the pattern set on the builder
		// below.
		vibe.vibrate(500);		
		
		NotificationManager notificationmanager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(icon, message, when);
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		String title = context.getString(R.string.app_name);

		Intent notificationIntent = null;



		// Group "2" selects the MAIN2 action, and every other value, including null, selects MAIN.
		if("1".equals(Group)){
			notificationIntent = new Intent("PRIRIMEX_NetworkQ_MAIN");
		}else if("2".equals(Group)){
			notificationIntent = new Intent("PRIRIMEX_NetworkQ_MAIN2");
		}else{
			notificationIntent = new Intent("PRIRIMEX_NetworkQ_MAIN");
		}
		
		
		// This bundle goes into both candidate tap intents, and the numeric fields are parsed with
		// 0 passed as the fallback argument.
		Bundle b = new Bundle();
		b.putBoolean("PUSHORDER",true);
		b.putInt("PUSHORDERSEQ",PririmexUtil.ParseInt(OrderSeq,0));
		b.putInt("PUSHORDERGROUP",PririmexUtil.ParseInt(Group,0));
		notificationIntent.putExtras(b);
		
		
        ActivityManager am = (ActivityManager)context.getSystemService(context.ACTIVITY_SERVICE);

        // get the info from the currently running task
        List< ActivityManager.RunningTaskInfo > info = null; 
        // Only the ten most recent tasks are inspected.
        info = am.getRunningTasks( 10 );

        Log.i("tag","");
        ComponentName componentInfo;
        
        for(int i=0; i< info.size(); i++){
        	componentInfo = info.get(i).topActivity;
        	Log.i("tag", componentInfo.getPackageName());
        	if(componentInfo.getPackageName().compareTo("pririmex.NetworkQ")==0){
        		componentInfo = info.get(i).topActivity;
        		Log.i("tag", componentInfo.getPackageName());
        		break;
        	}
        }
        
        
    	re_message = message;
	
    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		PendingIntent contentIntent;
		
		// Counts inspected tasks whose top activity belongs to this app's own package. For
		// example, if one task is topped by the app, cnt is 1 and the launcher path is taken.
		int cnt=0;
        for(int i=0; i< info.size(); i++){
        	componentInfo = info.get(i).topActivity;
        	Log.i("tag", componentInfo.getPackageName());
        	if(componentInfo.getPackageName().compareTo(context.getPackageName())==0){
        		cnt++;
        	}
        }
        
        // With fewer than two such tasks, tapping the notification launches the app. With two or
        // more, tapping sends the Group-selected broadcast. Both paths use request code 10010 and
        // FLAG_UPDATE_CURRENT, so a matching pending intent keeps its identity and gets the newest
        // extras.
        if(cnt<2){
        	Intent nIntent = new Intent(context,MainTab.class);
    		// Replaces the MainTab intent with the launcher intent of the "pririmex.NetworkQ"
    		// package.
    		nIntent = context.getPackageManager().getLaunchIntentForPackage("pririmex.NetworkQ");
    		nIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		nIntent.putExtras(b);
        	
    		contentIntent = PendingIntent.getActivity(
    				context, 10010,
    				nIntent,
    				PendingIntent.FLAG_UPDATE_CURRENT);		    	
        	
        }else{
			contentIntent = PendingIntent.getBroadcast(
					context, 10010,
					notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);        	
        }


		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		try{
			// Ticker, title and text come from the payload; the notification uses maximum priority
			// and the default notification sound and is dismissed when tapped.
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)			
					.setSmallIcon(R.drawable.icon)						
					.setTicker(tickerText)
					.setContentTitle(contentTitle)
					.setVibrate(new long[] { 200, 200, 200, 200 })
					.setContentText(message)
					.setPriority(NotificationCompat.PRIORITY_MAX)
					.setSound(soundUri)
					.setAutoCancel(true);					

	        // When expanded, the notification shows the app name as title and the full message as
	        // body.
	        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
	        style.setBigContentTitle(title);
	        style.bigText(message);
	        // For PushOrderGBN "PushOrder" the summary is a fixed Korean text asking the user to
	        // check orders registered for their region; any other value uses contentTitle.
	        if(PushOrderGBN.compareTo("PushOrder")==0){
	        	style.setSummaryText("설정 지역의 오더가 등록되어 있습니다.확인 해주세요.");
	        }else{
	        	style.setSummaryText(contentTitle);
	        }
			mBuilder.setStyle(style);
			mBuilder.setContentIntent(contentIntent);
			
			NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			// 고정 ID 1000 으로 이전 알림을 교체
			mNotificationManager.notify(1000, mBuilder.build());
		}catch(Exception e){
			
		}
	}

	@Override
	protected void onRegistered(Context context, String reg_id) {
		// Keeps the registration id in a static field where other code can read it.
		DATA.PUSH_ID = reg_id;
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
	}

	/**
	 * Shows a long CommonToast with the stored text and title, built on the service's application
	 * context.
	 */
	private class ToastRunnable implements Runnable {
		String mText;
		String mTitle;

		public ToastRunnable(String text, String Title) {
			mText = text;
			mTitle = Title;
		}

		@Override
		public void run() {
			CommonToast toast = new CommonToast(getApplicationContext());
			toast.showToast(mText, mTitle, Toast.LENGTH_LONG);
		}
	}
}

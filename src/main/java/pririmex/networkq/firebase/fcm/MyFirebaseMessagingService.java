/*
 * Receives FCM data messages, copies eight payload keys into a Bundle and routes them by the
 * PushGbn value. For "3" or "7", order popups open: PopupService starts when the screen is on;
 * otherwise Popup or PopupDamas opens. Both cases are skipped while PopupService already runs or
 * when weightCheck rejects the order's tonnage against DATA.ArrSelectWeight. Every other value
 * opens Popup2 when the screen is off, then calls sendNotification. sendNotification posts a
 * status-bar notification whose tap target depends on whether SocketService or SocketService2 is
 * running, and it numbers notifications with NotificationID. Exceptions in both methods are
 * swallowed.
 */
package pririmex.networkq.firebase.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pririmex.networkq.DATA;
import pririmex.networkq.MainTab;
import pririmex.networkq.R;
import pririmex.networkq.SocketService;
import pririmex.networkq.SocketService2;
import pririmex.networkq.app.MyApplication;
import pririmex.networkq.util.PririmexUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * FCM class
 * FCM 수신자 class
 */

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";


   /**
    * onMessageReceived : FCM 메세지가 도착했을때 호출된다.
    */

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Any exception drops the whole message silently; for instance, JSONObject.get throws
        // JSONException for a missing key, so a payload lacking any of the eight keys shows
        // nothing.
        try {

            //message.getData()는 페이로드 데이터를 포함 키/값 쌍의 맵을 반환
            Map<String, String> params = message.getData();
            // Wrapping the map in a JSONObject means each get below fails on an absent key instead
            // of returning null.
            JSONObject object = new JSONObject(params);
            Bundle bundle = new Bundle();

            //파라미터를 받아옴..
            String getMessage = object.get("message").toString();//메세지
            String getImageUrl = object.get("imageUrl").toString();
            String getContentTitle = object.get("contentTitle").toString();//메세지 제목
            String getTickerText = object.get("tickerText").toString();//짧은 메세지 텍스트
            String getPushOrder = object.get("PushOrder").toString();//PUSH ORDER
            String getOrderSeq = object.get("OrderSeq").toString();
            String getGroup = object.get("Group").toString();
            String getPushGbn = object.get("PushGbn").toString();

            // The popups read these same keys back from their intent extras, so the names must
            // match on both sides.
            bundle.putString("message", getMessage);
            bundle.putString("imageUrl", getImageUrl);
            bundle.putString("contentTitle", getContentTitle);
            bundle.putString("tickerText", getTickerText);
            bundle.putString("PushOrder", getPushOrder);
            bundle.putString("OrderSeq", getOrderSeq);
            bundle.putString("Group", getGroup);
            bundle.putString("PushGbn", getPushGbn);


            // An empty message produces neither a popup nor a notification.
            if (!getMessage.equals(""))
            {
                // PushGbn "3" and "7" are the order-popup path; no notification is posted for them
                // here.
                if (getPushGbn.equals("3") || getPushGbn.equals("7")) {
                    //팝업 서비스 알림이 켜져 있다면 더이상 뛰우면 안된다.
                    if (PririmexUtil.isMyServiceRunning(PopupService.class, this)) return;
                    // weightCheck returns true when no selected tonnage matches, which suppresses
                    // the popup.
                    if (weightCheck(getMessage)) return;

                    if(PririmexUtil.isScreenOn(this))
                    {
                        //서비스를 통해 화면을 띄운다.
                        Intent serviceintent = new Intent(this, PopupService.class);
                        serviceintent.putExtras(bundle);
                        // From Android O on, a service started from the background must be started
                        // as a foreground service.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(serviceintent);
                        } else {
                            startService(serviceintent);
                        }
                    }
                    else {
                        // With the screen off, "3" opens Popup and "7" opens PopupDamas. NEW_TASK
                        // is required because a Service is not an Activity context.
                        if(getPushGbn.equals("3"))
                        {
                            Intent popupIntent =
                                    new Intent(this, Popup.class);
                            popupIntent.putExtras(bundle);
                            popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(popupIntent);
                        }
                        else if (getPushGbn.equals("7"))
                        {
                            Intent popupDamasIntent =
                                    new Intent(this, PopupDamas.class);
                            popupDamasIntent.putExtras(bundle);
                            popupDamasIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(popupDamasIntent);
                        }

                    }
                }
                else {
                    // For all other PushGbn values, a Popup2 activity is shown only when the
                    // screen is off, but the notification below is registered in both cases.
                    if (!PririmexUtil.isScreenOn(this)) {
                        //화면이 꺼져 있으면 팝업을 띄운다.
                        Intent popupIntent = new Intent(this, Popup2.class);
                        popupIntent.putExtras(bundle);
                        popupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(popupIntent);

                    }

                    //상단 알림 등록
                    sendNotification(getMessage, getImageUrl, getContentTitle, getTickerText, getPushOrder, getOrderSeq, getGroup);
                }
            }
        } catch (Exception e) { }
    }


    /**
     * Splits the message on tabs and compares field 7 (the tonnage, trimmed) with each trimmed
     * entry of DATA.ArrSelectWeight. It returns false, meaning show, on the first match or on an
     * entry equal to the "(톤수)전체" all-tonnage option; otherwise it returns true, meaning suppress.
     * An empty array returns true without touching msg[7]. Example: field 7 "5톤" with entries
     * {"1톤","5톤"} matches at i=1 and returns false. A message with fewer than eight fields throws
     * here, and the caller's catch drops it.
     */
    private boolean weightCheck(String getMessage)
    {
        String[] msg = getMessage.split("\t");
        boolean rtnBool = true;
        for(int i = 0; i < DATA.ArrSelectWeight.length; i++)
        {
            if ((DATA.ArrSelectWeight[i].trim().equals(msg[7].trim())) || DATA.ArrSelectWeight[i].toString().compareTo("(톤수)전체") == 0)
            {
                rtnBool = false;
                break;
            }
            else
            {
                rtnBool = true;
            }
        }
        return rtnBool;
    }


    /**
     * 수신된 FCM 메세지를 기반으로 notification 등록하고 보여준다.
     */
    private void sendNotification(String locFcmMessage, String locClickAction, String contentTitle, String tickerText, String pushOrder, String orderSeq, String group) {

        // The second parameter receives the payload's imageUrl from the caller.
        String appName = getString(R.string.app_name);
        Bundle bundle = new Bundle();
        // Every tap target, broadcast or activity, carries PUSHORDER=true in its extras.
        bundle.putBoolean("PUSHORDER", true);

        Uri soundUri = null;
        // Android reads the pattern as alternating off/on durations in milliseconds: wait 200,
        // vibrate 200, wait 200, vibrate 200.
        long[] vibrate = {200, 200, 200, 200};

        soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);



        try {
            // The channel id comes from MyApplication's pushChannelItem; on Android O and later,
            // sound and vibration come from that channel's settings.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, MyApplication.getInstance().pushChannelItem.getChannelId())
                    .setSmallIcon(R.drawable.icon) //상태바 아이콘
                    .setTicker(tickerText)
                    .setContentTitle(contentTitle) //상단 상세보기 타이틀 첫줄
                    .setVibrate(vibrate)
                    .setContentText(locFcmMessage) //하단 메세지내용 첫줄 최대 2줄
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSound(soundUri)
                    .setAutoCancel(true); //활성창으로 갈경우 사라짐

            NotificationCompat.BigTextStyle inboxStyle = new NotificationCompat.BigTextStyle();
            inboxStyle.setBigContentTitle(appName); //상단 상세보기 타이틀
            inboxStyle.bigText(locFcmMessage);//상단 상세보기 메세지 내용
            // Only the literal pushOrder value "PushOrder" gets the fixed region-order summary;
            // any other value repeats the title as the summary.
            if (pushOrder.compareTo("PushOrder") == 0) {
                inboxStyle.setSummaryText("설정 지역의 오더가 등록되어 있습니다.확인 해주세요.");
            }
            else {
                inboxStyle.setSummaryText(contentTitle);
            }
            notificationBuilder.setStyle(inboxStyle);

            Intent resultIntent = null;

            // When a socket service is running, the tap sends a broadcast whose action depends on
            // group. Only "1" or "2" creates an intent, so for any other group the next line runs
            // on null, and the outer catch ends the method with no notification posted.
            if (PririmexUtil.isMyServiceRunning(SocketService.class, this) || PririmexUtil.isMyServiceRunning(SocketService2.class, this)) {
                String action = null;
                if (group.equals("1")) {
                    action = "PRIRIMEX_NetworkQ_MAIN";
                    resultIntent = new Intent(action);
                } else if (group.equals("2")) {
                    action = "PRIRIMEX_NetworkQ_MAIN2";
                    resultIntent = new Intent(action);
                }


                resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                resultIntent.putExtras(bundle);
                // With request code 0 and FLAG_UPDATE_CURRENT, notifications with the same action
                // share one PendingIntent, and the newest extras replace the older ones.
                PendingIntent resultPendingIntent =
                        PendingIntent.getBroadcast(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(resultPendingIntent);
            } else {
                // With no socket service running, the tap opens MainTab in a new task instead.
                resultIntent = new Intent(this, MainTab.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultIntent.putExtras(bundle);
                PendingIntent resultPendingIntent =
                        PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.setContentIntent(resultPendingIntent);
            }


            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // 메세지마다 Notification을 구분하기 위해 AtomicInteger로 증가하는 ID를 사용

            try
            {
                // Ids start at 3 and increase per process, so each message keeps its own
                // notification entry rather than replacing the previous one.
                notificationManager.notify(NotificationID.getID(), notificationBuilder.build());
            }
            catch (NumberFormatException ex)
            {
                // The fallback always posts under id 0, so successive fallbacks replace each
                // other.
                notificationManager.notify(0, notificationBuilder.build());
            }
        } catch (Exception e) {
        }
    }


}

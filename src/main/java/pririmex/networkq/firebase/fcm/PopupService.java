/*
 * Shows an incoming order as a card drawn over other apps, from a foreground service started with
 * an intent whose "message" extra holds tab-separated fields. The "PushGbn" extra picks one of two
 * layouts and field orders ("3" or "7"). onStartCommand fills the card, starts a sound loop and
 * schedules a timeout through the shared handler. sendData forwards the order to MainTab or to a
 * broadcast. The timeout, cancel, overlay failure, sendData and onDestroy all end in
 * ServiceFinish, which removes the view, cancels the notifications, drops pending handler messages
 * and stops the service.
 */
package pririmex.networkq.firebase.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import pririmex.networkq.MainTab;
import pririmex.networkq.R;
import pririmex.networkq.SocketService;
import pririmex.networkq.SocketService2;
import pririmex.networkq.app.MyApplication;
import pririmex.networkq.util.PririmexUtil;

import java.io.IOException;

public class PopupService extends Service {

    private WindowManager mWindowManager;
    private Context mContext;

    /**
     * Message codes for handle: close on timeout, play one more alert, and report that the overlay
     * could not be added.
     */
    public int POPUP_HANDLER = 10000;
    public int POPUP_SOUND_HANDLER = 10001;
    public int POPUP_ERROR = 10002;

    /**
     * Read from the intent in onStartCommand and compared there with equals, so every start intent
     * is expected to carry it; sendData checks it again to decide whether to add PUSHGBN.
     */
    String PushGbn = "";
    String msg = "";

    private MediaPlayer mp = null;					// 알림음 재생용
    /**
     * Set only from field 11 of a "3" message, so it stays empty for "7" pushes; sendData forwards
     * it as PUSHUCODE.
     */
    private String uCode = "";

    /**
     * Counts alert plays; the handler stops rescheduling once it reaches 3.
     */
    int soundControl = 0;							// 메세지 사운드 3번 반복

    String sMsg = "";
    /**
     * Seconds before a "3" popup closes itself; the "7" branch uses a local variable instead, so
     * this stays 0 there.
     */
    int pushTime = 0;

    View mView;

    WindowManager.LayoutParams params;

    TextView
            app_title;

    LinearLayout
            llPhrases
            , LOrderSub;

    TextView
            tvCenter                // 센터명[코드]
            , tvStart            // 출발
            , tvDest             // 도착
            , tvChargeAMT        // 운임
            , tvFeeChargeAMT	// 대행사수수료
            , tvWeight           // 차량톤수
            , tvDay             // 배차시간
            , tvMemo;            // 상품정보

    Button btn_ok, btn_cancel;

    LinearLayout llReserv;
    TextView tvReservText;

    /**
     * The start intent's extras, kept so that sendData can read OrderSeq and Group and add the
     * PUSH* keys before handing the same bundle on.
     */
    Bundle bundle;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Goes to the foreground first, before any parsing or view work in this method.
        initNotification();

        bundle = intent.getExtras();
        msg = bundle.getString("message","");
        PushGbn = intent.getStringExtra("PushGbn");

        mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        mContext = getApplicationContext();

        // Apps on API 26 and later must use TYPE_APPLICATION_OVERLAY for windows over other apps;
        // older releases use TYPE_PHONE.
        int nOverLay = WindowManager.LayoutParams.TYPE_PHONE;

        if (Build.VERSION.SDK_INT >= 26) {
            nOverLay = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        // Full width and only as tall as its content. NOT_TOUCH_MODAL lets touches outside the
        // card reach the app beneath, and LAYOUT_NO_LIMITS lets the window extend past the screen
        // edges.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                nOverLay,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT
        );

        params.gravity = Gravity.TOP; //화면상에서 표시되는 위치
        
        if (PushGbn.equals("3")) {
            try {
                LayoutInflater layoutInflater
                        = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                mView = layoutInflater.inflate(R.layout.pushordersub, null);
                // addView throws when the app may not draw over other apps; POPUP_ERROR then shows
                // a toast and opens the permission screen.
                mWindowManager.addView(mView, params);
            } catch (Exception e) {
                handle.sendEmptyMessage(POPUP_ERROR);
            }

            try {
                LOrderSub =(LinearLayout)	mView.findViewById(R.id.LOrderSub);

                tvCenter = (TextView) mView.findViewById(R.id.tvCenter);
                tvStart = (TextView) mView.findViewById(R.id.tvStart);
                tvDest = (TextView) mView.findViewById(R.id.tvDest);
                tvChargeAMT = (TextView) mView.findViewById(R.id.tvChargeAMT);
                tvFeeChargeAMT = (TextView) mView.findViewById(R.id.tvFeeChargeAMT);
                tvWeight = (TextView) mView.findViewById(R.id.tvWeight);
                tvDay = (TextView) mView.findViewById(R.id.tvDay);
                tvMemo = (TextView) mView.findViewById(R.id.tvMemo);

                btn_ok = (Button) mView.findViewById(R.id.btn_ok);
                btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);

                tvReservText = (TextView) mView.findViewById(R.id.tvReservText);
                llReserv = (LinearLayout) mView.findViewById(R.id.llReserv);

                sMsg = msg;

                // 탭으로 구분된 푸시 메시지
                String sMessage[] = msg.split("\t");

                tvStart.setText(sMessage[0]);
                tvDest.setText(sMessage[1]);
                tvChargeAMT.setText(sMessage[2]);
                // 대행사수수료
                if (sMessage[3].trim().equals("")) {
                    tvFeeChargeAMT.setText("0");
                } else {
                    tvFeeChargeAMT.setText(sMessage[3]);
                }
                tvMemo.setText(sMessage[4]);
                // Only the second space-separated token of field 5 is shown. For field 5 "d t" and
                // field 10 "12.5" the text is "t / 12.5"; if field 10 does not parse, distanceKm
                // stays 0 and the text reads "t / 0.0".
                String sRegist[] = sMessage[5].split(" ");
                float distanceKm = 0;
                try {
                    distanceKm = Float.parseFloat(sMessage[10]);
                } catch (Exception e) {
                }

                tvDay.setText(sRegist[1] + " / " + distanceKm);

                tvWeight.setText(sMessage[7] + "/" + sMessage[8]);

                // The code in field 11 is kept for sendData.
                uCode =  sMessage[11]; //거래처코드

                // 예약 오더
                String dirtyPush = sMessage[12];

                // Field 12 equal to "90" marks a reserved order: the reservation row is shown,
                // with field 13 put in front of the prompt text.
                if (dirtyPush.equals("90")) {
                    llReserv.setVisibility(View.VISIBLE);
                    tvReservText.setText(sMessage[13] + " 예약된 오더 입니다.\n배차 하시겠습니까?");
                }

                //알림 발생
                handle.sendEmptyMessage(POPUP_SOUND_HANDLER);

                //X초 후 팝업창 종료
                pushTime = Integer.parseInt(sMessage[25]);

                handle.sendEmptyMessageDelayed(POPUP_HANDLER, 1000*pushTime);
            } catch (Exception e) {
                ServiceFinish();
            }
        } else if (PushGbn.equals("7")) {
            try {
                LayoutInflater layoutInflater
                        = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                mView = layoutInflater.inflate(R.layout.popup_damas, null);
                mWindowManager.addView(mView, params);
            } catch (Exception e) {
                handle.sendEmptyMessage(POPUP_ERROR);
            }

            try {
                LOrderSub =(LinearLayout)	mView.findViewById(R.id.LOrderSub);

                TextView tv_center_name = mView.findViewById(R.id.tv_center_name);
                TextView tv_center_number = mView.findViewById(R.id.tv_center_number);
                TextView tv_start = mView.findViewById(R.id.tv_start);
                TextView tv_dest = mView.findViewById(R.id.tv_dest);
                TextView tv_car_type = mView.findViewById(R.id.tv_car_type);
                TextView tv_charge_amt = mView.findViewById(R.id.tv_charge_amt);
                TextView tv_fee_charge_amt = mView.findViewById(R.id.tv_fee_charge_amt);
                TextView tv_my_start_loc = mView.findViewById(R.id.tv_my_start_loc);
                TextView tv_start_dest_loc = mView.findViewById(R.id.tv_start_dest_loc);
                TextView tv_sort_form = mView.findViewById(R.id.tv_sort_form);
                TextView tv_memo = mView.findViewById(R.id.tv_memo);

                btn_ok = (Button) mView.findViewById(R.id.btn_ok);
                btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);

                tvReservText = (TextView) mView.findViewById(R.id.tvReservText);
                llReserv = (LinearLayout) mView.findViewById(R.id.llReserv);

                sMsg = msg;

                // 탭으로 구분된 푸시 메시지
                String sMessage[] = msg.split("\t");

                tv_center_name.setText(sMessage[1] + "[" + sMessage[2] + "]");          //센터명과 센터코드
                tv_car_type.setText(sMessage[3]);                                       //차량종류

                // Here a fee of "0" is shown blank, while the "3" branch shows a blank fee as "0".
                if (sMessage[4].trim().equals("0")) {                                   //대행사운임
                    tv_fee_charge_amt.setText("");
                } else {
                    tv_fee_charge_amt.setText(sMessage[4]);
                }

                tv_charge_amt.setText(sMessage[5]);                                     //요금
                tv_sort_form.setText(sMessage[6] + "/" + sMessage[7]);                  //소수/기사지급
                tv_memo.setText(sMessage[8]);                                           //배송정보

                //내위치
                tv_my_start_loc.setText(sMessage[9] + "km");
                //상.하차지
                tv_start_dest_loc.setText(sMessage[10] + "km");

                //출발지
                tv_start.setText(sMessage[11]);
                //도착지
                tv_dest.setText(sMessage[12]);

                //알림 발생
                handle.sendEmptyMessage(POPUP_SOUND_HANDLER);

                //X초 후 팝업창 종료
                int pushTime = Integer.parseInt(sMessage[13]);

                handle.sendEmptyMessageDelayed(POPUP_HANDLER, 1000 * pushTime);
            } catch (Exception ex) {
                ServiceFinish();
            }
        }
        
        // Listeners are attached after both branches; tapping anywhere on the card does the same
        // as OK.
        LOrderSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceFinish();
            }
        });

        // The service is not restarted after the process is killed; a restart would have no intent
        // to rebuild the card from.
        return START_NOT_STICKY;
    }

    /**
     * Both branches post the same minimal-priority notification through startForeground; from API
     * 26 the builder needs the channel id supplied by MyApplication. ServiceFinish's cancelAll
     * later clears it.
     */
    private void initNotification() {
        Notification notification = null;

        if (Build.VERSION.SDK_INT >= 26) {
            notification = new NotificationCompat.Builder(this, MyApplication.getInstance().pushChannelItem.getPopupChannelId())
                    .setPriority(Notification.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentTitle(getString(R.string.app_name) + " 인접기사 배차 실행 중")
                    .build();

            startForeground(NotificationID.getID(), notification);

        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setPriority(Notification.PRIORITY_MIN);
            notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
            notificationBuilder.setContentTitle(getString(R.string.app_name) + " 인접기사 배차 실행 중");
            notification = notificationBuilder.getNotification();
            startForeground(NotificationID.getID(), notification);
        }
    }

    /**
     * Hands the order on: OrderSeq and Group are run through PririmexUtil.ParseInt with 0 as the
     * second argument, then the code, the raw message and, for "7" pushes, the type are added to
     * the bundle.
     */
    public void sendData() {
        String sOrderSeq = bundle.getString("OrderSeq");
        String sGroup = bundle.getString("Group");

        bundle.putInt("PUSHORDERSEQ", PririmexUtil.ParseInt(sOrderSeq, 0));
        bundle.putInt("PUSHORDERGROUP", PririmexUtil.ParseInt(sGroup, 0));
        bundle.putString("PUSHUCODE", uCode);
        bundle.putString("PUSHMSG", sMsg);

        // For "3" pushes PUSHGBN is left out of the bundle.
        if (PushGbn.equals("7")) {
            bundle.putString("PUSHGBN", PushGbn);
        }

        // When neither socket service is running, MainTab is opened in a new task, since a service
        // has no task of its own to start an activity in. Otherwise the data goes out as a
        // broadcast limited to this package, and REPLACE_PENDING replaces any matching broadcast
        // not yet delivered.
        if (!PririmexUtil.isMyServiceRunning(SocketService.class, PopupService.this) && !PririmexUtil.isMyServiceRunning(SocketService2.class, PopupService.this)) {
            Intent i = new Intent(this, MainTab.class);

            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtras(bundle);

            startActivity(i);
        } else { //서비스 동작중일때..
            Intent sendIntent = new Intent("PRIRIMEX_NetworkQ_PUSH");
            sendIntent.setPackage(getPackageName());
            sendIntent.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);

            sendIntent.putExtras(bundle);

            sendBroadcast(sendIntent);
        }

        // The popup closes once the order has been handed on.
        ServiceFinish();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    //메시지 알림음 MP3 지정
    public void playSound() {
        // Each call builds a new MediaPlayer and stores it in mp, replacing the one from the
        // previous call. The completion listener releases each player when it finishes, and the
        // file descriptor is closed after prepare has read from it.
        try {
            //메모리 할당
            mp = new MediaPlayer();
            // 음악 스트림으로 재생
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            /*
             * 준비가 끝나면 재생 시작
             */
            mp.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    //mp3 플레이 시작
                    mp.start();
                }
            });
            /*
             * 재생이 끝나면 해제
             */
            mp.setOnCompletionListener(new OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            //mp3 파일 설정 (res/raw)
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.message);

            //mediaplayer 에 데이터 소스 설정
            mp.setDataSource(	afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength() );


            //mp3 플레이 준비
            mp.prepare();
            afd.close();
            //볼륨 조절 float leftVolume, float rightVolume
            mp.setVolume(10.0f, 10.0f);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created as a field while the service is built, so it uses the main thread's looper, and the
     * view work and sound all run there.
     */
    private Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == POPUP_HANDLER) {
                ServiceFinish();
            } else if (msg.what == POPUP_SOUND_HANDLER) {
                // Each POPUP_SOUND_HANDLER plays once and schedules the next one 1000 ms later.
                // Plays start at about 0, 1 and 2 seconds; the message at 3 seconds finds
                // soundControl at 3 and stops the loop.
                if (soundControl < 3) {
                    playSound();
                    soundControl += 1;
                    handle.sendEmptyMessageDelayed(POPUP_SOUND_HANDLER, 1000);
                }
            } else if (msg.what == POPUP_ERROR) {
                try {
                    if (mContext != null) {
                        Toast.makeText(mContext, "푸시오더 화면이 정상 출력 되지 않았습니다.\n다른 앱 위에 표시를 설정해주세요", Toast.LENGTH_LONG).show();

                        // The settings screen opens only on API 23 and later, and only while
                        // drawing over other apps is still not allowed; an earlier failure of
                        // addView may have had another cause.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The service closes after an overlay failure whatever the permission state.
                ServiceFinish();
            }
        }
    };

    @Override
    public void onDestroy() {
        // The teardown runs even when the system stops the service; the inner stopSelf is then a
        // repeat.
        ServiceFinish();

        super.onDestroy();
    }

    /**
     * Can be called more than once: mWindowManager and mView are cleared once the view is removed,
     * so a later call does not remove it again. cancelAll clears every notification this app has
     * posted, including the foreground one.
     */
    public void ServiceFinish() {
        NotificationManager nm;
        String ns = Context.NOTIFICATION_SERVICE;
        nm = (NotificationManager)getSystemService(ns);

        if (nm != null) {
            nm.cancelAll();
        }

        try {
            if (mWindowManager != null) {
                if (mView != null) {
                    mWindowManager.removeView(mView);
                    mView = null;
                }

                mWindowManager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops the pending timeout and sound messages so that neither fires after the service has
        // stopped.
        handle.removeCallbacksAndMessages(null);
        stopSelf();
    }
}

/*
 * Shows a pushed order as a popup activity pinned to the top of the screen, able to appear over
 * the lock screen. It fills its fields from the tab-separated "message" extra, plays an alert up
 * to three times one second apart, and closes itself after a number of seconds carried in the
 * message. Tapping the order panel or OK adds order extras to the launching intent, then either
 * starts MainTab or, when either socket service is running, broadcasts them as
 * "PRIRIMEX_NetworkQ_PUSH". The handler drives both the repeated sound and the timed close, and
 * onDestroy drops its pending messages.
 */
package pririmex.networkq.firebase.fcm;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pririmex.networkq.BaseActivity;
import pririmex.networkq.MainTab;
import pririmex.networkq.R;
import pririmex.networkq.SocketService;
import pririmex.networkq.SocketService2;
import pririmex.networkq.util.PririmexUtil;

import java.io.IOException;

public class PopupDamas extends BaseActivity {
    /**
     * What codes for the handler below: POPUP_HANDLER closes the popup and POPUP_SOUND_HANDLER
     * plays one alert and schedules the next.
     */
    public int POPUP_HANDLER = 10000;
    public int POPUP_SOUND_HANDLER = 10001;

    LinearLayout llReserv = null;

    LinearLayout LOrderSub;

    /**
     * Replaced by a new player on every playSound call; each player releases itself in its
     * completion listener.
     */
    private MediaPlayer mp = null;					// 알림음 재생용
    /**
     * Never reassigned in this class, so the PUSHUCODE extra forwarded on click is the empty
     * string.
     */
    private String uCode = "";

    /**
     * Counts alerts already played; the handler stops rescheduling once it reaches 3.
     */
    int soundControl = 0;							// 메세지 사운드 3번 반복

    /**
     * Raw push text, forwarded unchanged as PUSHMSG when the user accepts the order.
     */
    String sMsg = "";

    WindowManager.LayoutParams params;

    String PushGbn;

    /**
     * The launching intent; the click handlers add the PUSH* extras to it and then copy all of its
     * extras into the outgoing intent.
     */
    Intent GCMintent;

    Button btnOk, btnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //잠금설정된 화면이 있더라도 그위에 화면 출력할 수 있도록....
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // "message" may be absent; in that case the split below throws inside the try, so no sound
        // and no auto-close are scheduled.
        GCMintent = getIntent();

        String message = GCMintent.getStringExtra("message");
        PushGbn = GCMintent.getStringExtra("PushGbn");

        setContentView(R.layout.popup_damas);

        //팝업 바깥 영역 터치 허용
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        params = getWindow().getAttributes();

        LOrderSub =(LinearLayout)	findViewById(R.id.LOrderSub);

        // Posted to run after the first layout pass, so LOrderSub.getHeight() returns the measured
        // height instead of 0.
        LOrderSub.post(new Runnable() {
            @Override
            public void run() {
                //set width,height
                //Get status bar height
                Rect rectangle= new Rect();
                Window window= getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                // The top of the visible display frame is taken as the status bar height.
                int StatusBarHeight= rectangle.top;

                // Window height is status bar plus panel. For example, a 63 px status bar and a
                // 540 px panel give a 603 px window anchored at the top.
                params.height=StatusBarHeight +LOrderSub.getHeight();
                params.gravity= Gravity.TOP;
                getWindow().setAttributes(params);
            }
        });

        TextView tv_center_name = findViewById(R.id.tv_center_name);
        TextView tv_center_number = findViewById(R.id.tv_center_number);
        TextView tv_start = findViewById(R.id.tv_start);
        TextView tv_dest = findViewById(R.id.tv_dest);
        TextView tv_car_type = findViewById(R.id.tv_car_type);
        TextView tv_charge_amt = findViewById(R.id.tv_charge_amt);
        TextView tv_fee_charge_amt = findViewById(R.id.tv_fee_charge_amt);
        TextView tv_my_start_loc = findViewById(R.id.tv_my_start_loc);
        TextView tv_start_dest_loc = findViewById(R.id.tv_start_dest_loc);
        TextView tv_sort_form = findViewById(R.id.tv_sort_form);
        TextView tv_memo = findViewById(R.id.tv_memo);

        btnOk = findViewById(R.id.btn_ok);
        btnCancel = findViewById(R.id.btn_cancel);

        TextView tvReservText = findViewById(R.id.tvReservText);
        llReserv = findViewById(R.id.llReserv);

        sMsg = message;

        // The fields used are indices 1 to 13, so the message needs at least 14 tab-separated
        // parts. With fewer parts, the index error is swallowed: views already set keep their
        // text, and the sound and the timeout are never scheduled.
        try {
            // 탭으로 구분된 푸시 메시지
            String sMessage[] = message.split("\t");

            // Logs every field so a malformed push can be matched against the indices used below.
            for (int i = 0; i < sMessage.length; i++) {
                Log.i("tag", sMessage[i]);
            }

            // Shows the center name with its code in brackets. For example, fields "North" and
            // "12" give "North[12]".
            tv_center_name.setText(sMessage[1] + "[" + sMessage[2] + "]");          //센터명과 센터코드
            tv_car_type.setText(sMessage[3]);                                       //차량종류

            // An agency fare of "0" (surrounding spaces ignored by trim) is shown blank rather
            // than as zero.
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

            // Converts seconds to milliseconds. For example, a field of "15" closes the popup
            // after 15000 ms. A non-numeric field throws after the sound was already queued, so
            // the alert still plays but the popup stays open.
            handle.sendEmptyMessageDelayed(POPUP_HANDLER, 1000 * pushTime);

        } catch (Exception e) {
        }

        // Tapping the order panel accepts the order exactly as the OK button does.
        LOrderSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OrderSeq and Group arrive as strings and are passed on as ints, with 0 given to
                // PririmexUtil.ParseInt as the fallback.
                String sOrderSeq = GCMintent.getStringExtra("OrderSeq");
                String sGroup = GCMintent.getStringExtra("Group");

                GCMintent.putExtra("PUSHORDERSEQ", PririmexUtil.ParseInt(sOrderSeq, 0));
                GCMintent.putExtra("PUSHORDERGROUP", PririmexUtil.ParseInt(sGroup, 0));
                GCMintent.putExtra("PUSHMSG", sMsg);
                GCMintent.putExtra("PUSHUCODE", uCode);
                GCMintent.putExtra("PUSHGBN", PushGbn);

                // When neither socket service runs, MainTab is started in a new task with the
                // order extras. Otherwise a broadcast limited to this package hands them over, and
                // FLAG_RECEIVER_REPLACE_PENDING lets it replace a matching broadcast that is still
                // waiting for delivery.
                if (!PririmexUtil.isMyServiceRunning(SocketService.class, PopupDamas.this) && !PririmexUtil.isMyServiceRunning(SocketService2.class, PopupDamas.this)) {
                    Intent i = new Intent(PopupDamas.this, MainTab.class);

                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    i.putExtras(GCMintent);

                    startActivity(i);
                    finish();

                } else { //서비스 동작중일때..
                    Intent sendIntent = new Intent("PRIRIMEX_NetworkQ_PUSH");
                    sendIntent.setPackage(getPackageName());
                    sendIntent.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);

                    sendIntent.putExtras(GCMintent);

                    sendBroadcast(sendIntent);

                    finish();

                }
            }
        });

        // Same forwarding as the panel click, except that MainTab is also started with
        // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sOrderSeq = GCMintent.getStringExtra("OrderSeq");
                String sGroup = GCMintent.getStringExtra("Group");

                GCMintent.putExtra("PUSHORDERSEQ", PririmexUtil.ParseInt(sOrderSeq, 0));
                GCMintent.putExtra("PUSHORDERGROUP", PririmexUtil.ParseInt(sGroup, 0));
                GCMintent.putExtra("PUSHMSG", sMsg);
                GCMintent.putExtra("PUSHUCODE", uCode);
                GCMintent.putExtra("PUSHGBN", PushGbn);

                if (!PririmexUtil.isMyServiceRunning(SocketService.class, PopupDamas.this) && !PririmexUtil.isMyServiceRunning(SocketService2.class, PopupDamas.this)) {
                    Intent i = new Intent(PopupDamas.this, MainTab.class);

                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    i.putExtras(GCMintent);

                    startActivity(i);
                    finish();

                } else { //서비스 동작중일때..!
                    Intent sendIntent = new Intent("PRIRIMEX_NetworkQ_PUSH");
                    sendIntent.setPackage(getPackageName());
                    sendIntent.addFlags(Intent.FLAG_RECEIVER_REPLACE_PENDING);

                    sendIntent.putExtras(GCMintent);

                    sendBroadcast(sendIntent);

                    finish();

                }
            }
        });

        // Declines the order: cancels the notification with the id PririmexUtil.ParseInt yields
        // for its arguments (fallback 1000), sends a broadcast built from a MainTab intent, and
        // closes the popup.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationManager nm;
                String ns = Context.NOTIFICATION_SERVICE;
                nm = (NotificationManager) getSystemService(ns);
                nm.cancel(PririmexUtil.ParseInt("NOTIFICATION_ID", 1000));

                Context context = PopupDamas.this;

                Intent intent = new Intent(context, MainTab.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                context.sendBroadcast(intent);

                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the popup, and the key is still passed to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // 반드시 호출해야 함
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10049 is handled: its OK or CANCELED result is passed to this
        // activity's caller and the popup closes. Other codes and results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10049) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 10049) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    //메시지 알림음 MP3 지정
    public void playSound() {
        // Registers the listeners before setting the data source and preparing, so they are
        // attached when the player reports ready and finished. Any error is only logged, so a
        // failed alert never blocks the popup.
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
            // The descriptor is closed only after prepare() has read the source.
            afd.close();
            //볼륨 조절 float leftVolume, float rightVolume
            mp.setVolume(10.0f, 10.0f);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ERROR", "Play Sound Error");
        }
    }

    /**
     * POPUP_SOUND_HANDLER plays and re-posts itself after 1000 ms while fewer than three alerts
     * have played. That gives alerts at about 0 s, 1 s and 2 s, plus a fourth message at 3 s that
     * does nothing. POPUP_HANDLER closes the activity.
     */
    private Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == POPUP_HANDLER) {
                finish();
            } else if (msg.what == POPUP_SOUND_HANDLER) {
                if (soundControl < 3) {
                    playSound();

                    soundControl += 1;
                    handle.sendEmptyMessageDelayed(POPUP_SOUND_HANDLER, 1000);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the queued timeout and sound messages so neither finish() nor playSound runs
        // after the activity is destroyed.
        handle.removeMessages(POPUP_HANDLER);					// 핸들 메세지 제거
        handle.removeMessages(POPUP_SOUND_HANDLER);   			// 핸들 메세지 제거

        super.onDestroy();
    }
}

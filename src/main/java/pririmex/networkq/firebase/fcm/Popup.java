/*
 * Shows a tab-separated order message as a strip pinned to the top of the screen, including over
 * the lock screen. onCreate splits the message into fields by fixed index, fills the views, then
 * starts a three-play sound loop and an auto-close timer through the shared Handler. Tapping the
 * strip or OK adds the order sequence, group, UCode and raw message to the intent's Bundle. It
 * then either broadcasts them to a running socket service or opens MainTab. Cancel clears a
 * notification and closes. onDestroy removes pending Handler messages so no sound or finish fires
 * afterwards.
 */
package pririmex.networkq.firebase.fcm;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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

public class Popup extends BaseActivity {
    /**
     * This and the next value are Handler message codes: the first closes the popup, the second
     * plays one sound.
     */
    public int POPUP_HANDLER = 10000;
    public int POPUP_SOUND_HANDLER = 10001;
    private MediaPlayer mp = null;

    LinearLayout LOrderSub;
    TextView tvStart;
    TextView tvCenter;
    TextView tvDest;
    TextView tvChargeAMT;
    TextView tvFeeChargeAMT;
    TextView tvWeight;
    TextView tvDay;
    TextView tvMemo;
    Button btn_ok;
    Button btn_cancel;
    LinearLayout llPhrases;
    TextView tvReservText;
    LinearLayout llReserv;
    TextView app_title;
    private String uCode = "";
    String PushGbn;
    /**
     * Counts sounds played; the Handler stops rescheduling once it reaches 3.
     */
    int soundControl = 0;
    WindowManager.LayoutParams params;
    private String sMsg = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pushordersub);

        // NOT_TOUCH_MODAL lets touches outside this window reach whatever is behind it, so the
        // strip does not block the screen.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        params = getWindow().getAttributes();

        LOrderSub = (LinearLayout) findViewById(R.id.LOrderSub);

        // Posting defers the sizing until after layout, when LOrderSub has a measured height. The
        // window height becomes status bar plus strip, anchored to the top; e.g. a top inset of 63
        // px and a strip of 300 px give 363 px.
        LOrderSub.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                int statusBarHeight = rect.top;

                params.height = statusBarHeight + LOrderSub.getHeight();
                params.gravity = Gravity.TOP;
                getWindow().setAttributes(params);
            }
        });


        //잠금화면에서 액티비티 보여주기
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        Intent getIntent = getIntent();
        Bundle bundle = getIntent.getExtras();

        String rMsg = bundle.getString("message");

        PushGbn = getIntent.getStringExtra("PushGbn");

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
        llReserv = (LinearLayout)findViewById(R.id.llReserv);
        tvReservText = (TextView)findViewById(R.id.tvReservText);

        // The raw message is kept so that taps can forward it unchanged as PUSHMSG.
        sMsg = rMsg;

        // 탭으로 구분된 오더 정보
        String[] reMsg = rMsg.split("\t");

        // 확인용 파라미터 출력
        for (int i = 0; i < reMsg.length; i++) {
            Log.i("tag", reMsg[i]);
        }


        // Field order used below: 0 start, 1 destination, 2 fare, 3 waiting fee, 4 memo, 5 time, 7
        // tonnage, 8 vehicle type, 10 distance, 11 UCode, 12 status, 13 reservation text, 25
        // auto-close seconds. A short or malformed message throws partway through; views set
        // before that keep their text, and the sound and auto-close may never start.
        try {
            tvStart.setText(reMsg[0]); // 출발지
            tvDest.setText(reMsg[1]); // 목적지

            tvChargeAMT.setText(reMsg[2]); // 운임비
            // A blank waiting fee is shown as "0".
            if (reMsg[3].trim().equals("")) {
                tvFeeChargeAMT.setText("0"); // 대기료운임
            } else {
                tvFeeChargeAMT.setText(reMsg[3]);
            }

            tvMemo.setText(reMsg[4]); // 메모

            String time = reMsg[5]; // 시간
            // Only the part after the first space is shown, e.g. "A B" yields "B". A time without
            // a space throws at timeArry[1] and skips the rest of the block.
            String[] timeArry = time.split(" ");

            float get_distance1 = 0;
            try {
                // A non-numeric distance leaves 0, which displays as "0.0"; "12.5" displays as "B
                // / 12.5".
                get_distance1 = Float.parseFloat(reMsg[10]);
            } catch (Exception e) {
            }
            tvDay.setText(timeArry[1] + " / " + get_distance1);



            tvWeight.setText(reMsg[7] + "/" + reMsg[8]); // 톤수 / 차종

            uCode = reMsg[11]; // UCode

            // Status "90" marks a reserved order and reveals the reservation block with field 13's
            // text.
            if (reMsg[12].equals("90")) {
                llReserv.setVisibility(View.VISIBLE);
                tvReservText.setText(reMsg[13] + " 예약된 오더 입니다.\n배차 하시겠습니까?");

            }

            // The first sound plays immediately; the Handler chains the next two at one-second
            // intervals.
            handle.sendEmptyMessage(POPUP_SOUND_HANDLER);

            // 팝업 자동 닫힘 시간(초)
            int dtIntExp2 =  Integer.parseInt(reMsg[25]) * 1000;
            // E.g. field 25 "15" gives 15000 ms before finish. A non-numeric value throws, so no
            // auto-close is scheduled.
            handle.sendEmptyMessageDelayed(POPUP_HANDLER,dtIntExp2);
        }
        catch (Exception ex) {

        }

        // The strip tap writes the PUSH* keys into the same Bundle taken from the launching
        // intent, then forwards it. OK repeats this logic exactly, so any change must be made in
        // both listeners.
        LOrderSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String OrderSeq = bundle.getString("OrderSeq");
                String Group = bundle.getString("Group");
                Intent intent = null;

                bundle.putInt("PUSHORDERSEQ", PririmexUtil.ParseInt(OrderSeq, 0));
                bundle.putInt("PUSHORDERGROUP", PririmexUtil.ParseInt(Group, 0));
                bundle.putString("PUSHUCODE", uCode);
                bundle.putString("PUSHMSG", sMsg);

                if(PririmexUtil.isMyServiceRunning(SocketService.class, Popup.this)|| PririmexUtil.isMyServiceRunning(SocketService2.class, Popup.this))
                {
                    String action = "PRIRIMEX_NetworkQ_PUSH";
                    intent = new Intent(action);
                    // setPackage limits delivery of the broadcast to receivers in this app.
                    intent.setPackage(getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtras(bundle);
                    sendBroadcast(intent);
                    finish();
                }

                else
                {
                    intent = new Intent(Popup.this, MainTab.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // Same forwarding as the strip tap above.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String OrderSeq = bundle.getString("OrderSeq");
                String Group = bundle.getString("Group");
                Intent intent = null;

                bundle.putInt("PUSHORDERSEQ", PririmexUtil.ParseInt(OrderSeq, 0));
                bundle.putInt("PUSHORDERGROUP", PririmexUtil.ParseInt(Group, 0));
                bundle.putString("PUSHUCODE", uCode);
                bundle.putString("PUSHMSG", sMsg);

                if(PririmexUtil.isMyServiceRunning(SocketService.class, Popup.this)|| PririmexUtil.isMyServiceRunning(SocketService2.class, Popup.this))
                {
                    String action = "PRIRIMEX_NetworkQ_PUSH";
                    intent = new Intent(action);
                    intent.setPackage(getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtras(bundle);
                    sendBroadcast(intent);
                    finish();
                }

                else
                {
                    intent = new Intent(Popup.this, MainTab.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Cancel clears a notification, sends an intent naming MainTab through sendBroadcast
        // rather than startActivity, and closes the popup.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                mNotificationManager.cancel(PririmexUtil.ParseInt("NOTIFICATION_ID", 1000));

                Intent intent = new Intent(Popup.this, MainTab.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                sendBroadcast(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the popup; the key event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            this.finish();

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Only request code 10049 is handled: its OK or canceled result is copied as this activity's
     * result and the popup finishes. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Check which request we're responding to
            if (requestCode == 10049) {
                setResult(RESULT_OK);
                finish();
            }

        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == 10049) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }


    //알림음 재생
    public void playSound() {
        // Each call builds a new MediaPlayer on the raw message resource and prepares it
        // synchronously. The prepared listener starts playback, and the completion listener
        // releases the player. mp always points at the latest player only.
        try {
            mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.message);

            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mp.prepare();
            afd.close();
            mp.setVolume(10,10);

        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("ERROR", "Play Sound Error");
        }
    }

    /**
     * Created as a field, this Handler runs on the main thread. POPUP_SOUND_HANDLER plays once and
     * re-posts itself after 1000 ms until soundControl reaches 3, giving plays at about 0, 1 and 2
     * seconds; POPUP_HANDLER closes the popup.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == POPUP_HANDLER) {
                finish();
            } else if (msg.what == POPUP_SOUND_HANDLER) {
                if(soundControl < 3)
                {
                    playSound();
                    soundControl++;
                    handle.sendEmptyMessageDelayed(POPUP_SOUND_HANDLER, 1000);

                }


            }
        }
    };



    @Override
    protected void onDestroy() {

        // Both codes are removed so that a delayed finish or sound cannot run after the activity
        // is destroyed.
        handle.removeMessages(POPUP_HANDLER);
        handle.removeMessages(POPUP_SOUND_HANDLER);

        super.onDestroy();
    }


}

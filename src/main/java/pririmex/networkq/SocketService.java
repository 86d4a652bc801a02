/*
 * Keeps a long-lived TCP connection to a fixed server from a background Android service, sending
 * framed packets and broadcasting each received packet to the app as an Intent. Bound clients
 * drive it through the ISocketAidl binder. StartThread or Reg_completion spawns a receiver thread
 * that connects, sends a login packet and loops reading 28-byte headers plus bodies, while
 * DataSend pushes packets out through Send. A main-thread Handler acts as a watchdog that restarts
 * the receiver when no header arrives in time, counts failed connection attempts and repeatedly
 * tries to bring the app's main activity to the front. Alongside the socket it tracks
 * network-provider location, runs a one-shot order-polling timer, a push-broadcast timer, a
 * text-to-speech engine and a notification sound, and runs as a foreground service.
 */
package pririmex.networkq;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.gun0912.tedpermission.TedPermission;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.network.rx.RxSchedulers;
import pririmex.networkq.network.rx.SingleAdapter;
import pririmex.networkq.util.PririmexUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Runnable so the service itself is the receiver thread body; each StartService call
 * wraps this object in a new Thread.
 */
public class SocketService extends Service implements Runnable {

    /**
     * Pairs an order sequence number with a time; the two PushCheckData lists below hold such
     * pairs.
     */
    public class PushCheckOrder {
        public String sSeqNo;
        public Date sOrderTime;

        public PushCheckOrder(String sSeqNo, Date sOrderTime) {
            this.sSeqNo = sSeqNo;
            this.sOrderTime = sOrderTime;
        }

    }

    private RxSchedulers schedulers = new RxSchedulers();

    /**
     * Handler message codes and delays in milliseconds. PUSH_CHECK_TIME waits 12 s before the
     * order task runs and PUSH_VIEW_START_TIME waits 2 s before the push-start message.
     * RIDER_GPS_SEND_TIME is 10 * 60 * 1000 = 600000 ms, and ActivityMessage doubles it when
     * rescheduling.
     */
    private final int HANDLER_INTERNET_CLOSE = 1001;
    private final int HANDLER_RIDER_GPS_SEND = 1002;
    private final int HANDLER_PUSH_START = 10000;
    private final int HANDLER_PUSH_MESSAGE_REMOVE = 10001;
    private final int PUSH_VIEW_REMOVE_TIME = 10000;
    private final int PUSH_VIEW_TTS_REMOVE_TIME = 2000;
    private final int PUSH_VIEW_START_TIME = 2000;
    private final int PUSH_CHECK_TIME = 12000;
    private final int RIDER_GPS_SEND_TIME = 10 * 60 * 1000;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    /**
     * Drag state for the overlay view. MAX_X and MAX_Y stay -1 until the first touch measures the
     * screen. START_* hold the raw touch point at ACTION_DOWN and PREV_* hold the view position at
     * that moment.
     */
    private int MAX_X = -1, MAX_Y = -1, BEFORE_X, BEFORE_Y, PREV_X, PREV_Y;
    private float START_X, START_Y;
    private View mOrderToastView;
    private String readOrderYn;

    /**
     * Shared by the receiver thread, Send and SocketDisConnect, and replaced on every connection
     * attempt.
     */
    private Socket socket = null;
    private String[] itemArr;
    private DataInputStream in = null;
    private DataOutputStream out = null;
    private String[] item;
    /**
     * Broadcast action for replies that ActivityMessage does not route elsewhere. DataSend
     * overwrites it with the caller's action, so replies follow the most recent caller that passed
     * a non-empty action.
     */
    private String RECVINTENT = "PRIRIMEX_NetworkQ_MAIN";
    private String PUSHSEND = "PRIRIMEX_NetworkQ_MAIN";

    // PUSH_타이머
    private Timer mOrderTimer = null;
    private TimerTask OrderTask = null;
    private Timer mPushTimer = null;

    private ArrayList<ORDER_ITEM> OrderData = new ArrayList<>();
    private ArrayList<PushCheckOrder> PushCheckData = new ArrayList<PushCheckOrder>();
    private ArrayList<PushCheckOrder> PushCheckData_Remove = new ArrayList<PushCheckOrder>();

    private ORDER_ITEM oi = null;

    private MediaPlayer mp = null;
    private TextToSpeech tts;
    SharedPreferences.Editor prefernce;
    private SharedPreferences option_preference;

    /**
     * Identity of the current receiver thread. run and SocketConnect loop only while they are this
     * thread, so assigning a new thread in StartService retires the older one at its next check.
     */
    private volatile Thread recvThread = null;

    /**
     * True while a connection is wanted. StartService(false) sets it; StopService, onDestroy and
     * the handler clear it, the handler doing so after repeated connection failures. SocketConnect
     * retries only while it holds.
     */
    private boolean bServerConnect = false;
    /**
     * Last location from GpsChanged, in degrees multiplied by 360000 and truncated to int.
     */
    private int nRiderGpsLon = 0;
    private int nRiderGpsLat = 0;

    private String sUseFlag = "N";

    /**
     * Cleared when a reply with SUB_TYPE 186 carries ERROR 101, and set again by Reg_completion.
     */
    private boolean bReg = true;

    private Thread th = null;

    @Override
    public void onCreate() {
        super.onCreate();
        option_preference = PreferenceManager.getDefaultSharedPreferences(SocketService.this);

        LocationManager locationManager = (LocationManager) getSystemService(
                Context.LOCATION_SERVICE);

        try {
            // Engine setup is asynchronous: onInit runs later, so DATA.bInitTTS keeps its previous
            // value until then.
            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        try {
                            Locale loc = Locale.getDefault();

                            // DATA.bInitTTS records whether the device locale is usable.
                            // setLanguage is called only when it is; otherwise the engine keeps
                            // its own default language.
                            if (isAvailableLocale(tts, loc)) {
                                DATA.bInitTTS = true;
                                tts.setLanguage(loc);
                            } else {
                                DATA.bInitTTS = false;
                            }
                            // API 15 and later get the progress listener. Older versions fall back
                            // to the completed listener, which also checks DATA.bInitTTS before
                            // posting.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                    @Override
                                    public void onStart(String utteranceId) {
                                    }

                                    @Override
                                    public void onDone(String utteranceId) {
                                        // When an utterance finishes, the shared map is cleared
                                        // and HANDLER_PUSH_MESSAGE_REMOVE is posted 2 s later.
                                        map.clear();
                                        handler.sendEmptyMessageDelayed(
                                                HANDLER_PUSH_MESSAGE_REMOVE,
                                                PUSH_VIEW_TTS_REMOVE_TIME);
                                    }

                                    @Override
                                    public void onError(String utteranceId) {
                                    }
                                });
                            } else {
                                tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {

                                    @Override
                                    public void onUtteranceCompleted(String utteranceId) {
                                        map.clear();
                                        if (DATA.bInitTTS) {
                                            handler.sendEmptyMessageDelayed(
                                                    HANDLER_PUSH_MESSAGE_REMOVE,
                                                    PUSH_VIEW_TTS_REMOVE_TIME);
                                        }
                                    }

                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Updates are requested only if the network provider is enabled at creation. With zero
        // minimum time and distance, every fix the provider reports reaches GpsChanged.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    0,
                    0,
                    locationListener);
            Log.i("PRIRIMEX", "버전 : " + Build.VERSION.SDK_INT);
        }
    }

    /**
     * Lets the user drag the overlay view. ACTION_DOWN records the start point, and ACTION_MOVE
     * adds the finger's travel to the starting view position and clamps the result to the screen.
     * Returning true consumes every event, so the view receives the whole gesture.
     */
    private View.OnTouchListener mViewTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Screen bounds are measured lazily on the first touch, once the view has a
                    // laid-out width and height.
                    if (MAX_X == -1)
                        setMaxPosition();
                    START_X = event.getRawX();
                    START_Y = event.getRawY();
                    PREV_X = mParams.x;
                    PREV_Y = mParams.y;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Example: touch down at raw x 200 with the view at x 50, then the finger
                    // moves to raw x 260. x_distance is 60, so mParams.x becomes 110 before
                    // clamping.
                    int x_distance = (int) (event.getRawX() - START_X);
                    int y_distance = (int) (event.getRawY() - START_Y);

                    mParams.x = PREV_X + x_distance;
                    mParams.y = PREV_Y + y_distance;
                    BEFORE_X = PREV_X + x_distance;
                    BEFORE_Y = PREV_Y + y_distance;
                    optimizePosition();
                    mWindowManager.updateViewLayout(mOrderToastView, mParams);
                    break;
            }
            return true;
        }

    };

    /**
     * Returns true only when a process with foreground importance lists this app's package. Any
     * lower importance, such as visible or background, counts as false.
     */
    private boolean isForegroundWindow() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    Log.i("tag", "activeProcess" + activeProcess);
                    if (activeProcess.equals(getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Schedules a single run of OrderTask 12 s later, replacing any pending order timer. While the
     * app is in the foreground the task only reschedules itself. In the background, for MGM_TYPE
     * "1" with push enabled, it sends an order request and posts HANDLER_PUSH_START after 2 s. The
     * background branch schedules no further run.
     */
    public void setOrderTimer() {
        if (mOrderTimer != null) {
            mOrderTimer.cancel();
            mOrderTimer = null;
        }

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        mOrderTimer = new Timer();
        OrderTask = new TimerTask() {
            @Override
            public void run() {

                if (!isForegroundWindow()) {
                    if (DATA.UserInfo.MGM_TYPE.equals("1")) {
                        if (DATA.bUsePush) {
                            getOrder();
                            // With the "PUSH_Y" setting, the push start is skipped while TTS is
                            // speaking. It is posted unconditionally when there is no TTS engine
                            // or any other setting is stored.
                            if (sp.getString("read_orderlist", "").equals("PUSH_Y")) {
                                try {
                                    if (tts != null) {
                                        if (!tts.isSpeaking()) {
                                            handler.sendEmptyMessageDelayed(HANDLER_PUSH_START, PUSH_VIEW_START_TIME);
                                        }
                                    } else {
                                        handler.sendEmptyMessageDelayed(HANDLER_PUSH_START, PUSH_VIEW_START_TIME);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                handler.sendEmptyMessageDelayed(HANDLER_PUSH_START, PUSH_VIEW_START_TIME);
                            }
                        }
                    }
                } else {
                    // Calling setOrderTimer from inside the task cancels the Timer running it and
                    // creates a new one, so the check repeats every 12 s while the app stays in
                    // front.
                    setOrderTimer();
                }

            }
        };
        readOrderYn = sp.getString("read_orderlist", "N");
        mOrderTimer.schedule(OrderTask, PUSH_CHECK_TIME);
    }

    /**
     * Broadcasts Order_Seq as the PUSH_SEQ extra on the PUSHSEND action after 1 s. Each new call
     * cancels the pending timer, so several calls within one second produce only the last
     * broadcast.
     */
    public void setPushTimer(final String Order_Seq) {

        if (mPushTimer != null) {
            mPushTimer.cancel();
            mPushTimer = null;
        }

        mPushTimer = new Timer();
        TimerTask PushTask = new TimerTask() {
            @Override
            public void run() {

                Intent sendIntent = new Intent(PUSHSEND);
                sendIntent.putExtra("PUSH_SEQ", Order_Seq);
                sendBroadcast(sendIntent);
            }

        };
        // mPushTimer 1초 후 실행
        mPushTimer.schedule(PushTask, 1000);
    }


    /**
     * Builds and sends the order query. It uses type 101/302, then four start-region strings, four
     * destination strings, four weight strings and one string per car type, and ends with a row
     * delimiter. Each of the first three DATA arrays must hold at least four entries, or the fixed
     * indices throw.
     */
    public void getOrder() {
        SendPacketItem packetItem = new SendPacketItem();
        packetItem.AddType(101, 302);
        packetItem.AddString(DATA.ArrPushStartSido[0]);
        packetItem.AddString(DATA.ArrPushStartSido[1]);
        packetItem.AddString(DATA.ArrPushStartSido[2]);
        packetItem.AddString(DATA.ArrPushStartSido[3]);
        packetItem.AddString(DATA.ArrPushDestSido[0]);
        packetItem.AddString(DATA.ArrPushDestSido[1]);
        packetItem.AddString(DATA.ArrPushDestSido[2]);
        packetItem.AddString(DATA.ArrPushDestSido[3]);
        packetItem.AddString(DATA.ArrPushWeight[0]);
        packetItem.AddString(DATA.ArrPushWeight[1]);
        packetItem.AddString(DATA.ArrPushWeight[2]);
        packetItem.AddString(DATA.ArrPushWeight[3]);
        for (int i = 0; i < DATA.ArrPushCarType.length; i++) {
            // One specific car-type label is sent as a different fixed string; every other label
            // is sent unchanged.
            if (DATA.ArrPushCarType[i].equals("다마스라보")) {
                packetItem.AddString("다마스");
            } else {
                packetItem.AddString(DATA.ArrPushCarType[i]);
            }
        }

        packetItem.AddRowDelimiter();
        packetItem.Commit();
        Send(packetItem);
    }

    /**
     * Releases any previous player before creating a new one, so only one notification sound plays
     * at a time. When DATA.bPushVolume is false the sound still starts, but at zero volume. If
     * MediaPlayer.create returns null, the resulting exception is caught and logged.
     */
    public void playSound() {
        try {
            if (mp != null) {
                mp.stop();
                mp.release();
                mp = null;
            }

            mp = MediaPlayer.create(this, R.raw.push2);

            if (DATA.bPushVolume) {
                mp.setVolume(1, 1);
            } else {
                mp.setVolume(0, 0);
            }

            mp.start();
        } catch (Exception e) {
            Log.d("ERROR", "Play Sound Error");
        }
    }


    /**
     * Scales degrees into ints. For example, longitude 127.5 becomes 127.5 * 360000 = 45900000. A
     * null location leaves the previous values in place.
     */
    public void GpsChanged(Location loc) {

        if (loc != null) {

            double fDouLon = loc.getLongitude();
            double fDouLat = loc.getLatitude();

            nRiderGpsLon = (int) (fDouLon * 360000.0D);
            nRiderGpsLat = (int) (fDouLat * 360000.0D);

        }
    }

    /**
     * Computes the largest top-left position that keeps the whole view on screen. For a
     * 1080-pixel-wide display and a 300-pixel-wide view, MAX_X is 780.
     */
    private void setMaxPosition() {
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        MAX_X = metrics.widthPixels - mOrderToastView.getWidth();
        MAX_Y = metrics.heightPixels - mOrderToastView.getHeight();
    }

    /**
     * Clamps the position into 0..MAX_X and 0..MAX_Y. The upper bounds are applied first, so when
     * the view is larger than the screen and MAX is negative, the position ends at 0.
     */
    private void optimizePosition() {
        if (mParams.x > MAX_X) {
            mParams.x = MAX_X;
        }
        if (mParams.y > MAX_Y) {
            mParams.y = MAX_Y;
        }
        if (mParams.x < 0) {
            mParams.x = 0;
        }
        if (mParams.y < 0) {
            mParams.y = 0;
        }
    }

    /**
     * Routes a received packet to a broadcast action by SUB_TYPE and reacts to a few codes itself.
     * SUB_TYPE 102 is dropped. 186 adjusts registration state or stops the connection, then goes
     * to the main action. The 202/203 group keeps the caller's action only for four listed
     * screens; otherwise it goes to the order-location action. Unmatched codes go to RECVINTENT.
     * The whole RecvPacketItem travels as the DATA extra.
     */
    private void ActivityMessage(RecvPacketItem item) {
        if (item.SUB_TYPE == 102) {
            return;
        }

        String action_name = RECVINTENT;

        if (RECVINTENT.length() <= 0) {
            return;
        }

        if (item.SUB_TYPE == 186) {
            if (item.ERROR == 101) {
                bReg = false;
            } else if (item.ERROR == 138) {
                // StopService closes the socket from the receiver thread that delivered this
                // packet, so that thread's next read throws and its loop ends.
                StopService();
            }
            action_name = "PRIRIMEX_NetworkQ_MAIN";
        }

        if (item.TYPE != 105) {
            // A 227 reply whose TYPE is not 105 pushes the next foreground check back to 2 *
            // 600000 = 1200000 ms.
            if (item.SUB_TYPE == 227) {
                handler.removeMessages(HANDLER_RIDER_GPS_SEND);
                handler.sendEmptyMessageDelayed(HANDLER_RIDER_GPS_SEND, RIDER_GPS_SEND_TIME * 2);
            }
        }

        Intent sendIntent = null;

        if (item.SUB_TYPE == 225 || item.SUB_TYPE == 289) {
            sendIntent = new Intent("PRIRIMEX_NetworkQ_COMPSUCH");
        } else if (item.SUB_TYPE == 178) {
            sendIntent = new Intent("PRIRIMEX_NetworkQ_RIDERINFORMATION");
        } else if (item.SUB_TYPE == 215 ||
                item.SUB_TYPE == 205 ||
                item.SUB_TYPE == 218 ||
                item.SUB_TYPE == 242 ||
                item.SUB_TYPE == 243 ||
                item.SUB_TYPE == 244) {
            sendIntent = new Intent("PRIRIMEX_NetworkQ_BANKINFO");
        } else if (item.SUB_TYPE == 203 || item.SUB_TYPE == 202) {
            if (action_name.equals("PRIRIMEX_NetworkQ_MEMBERREGISTRATIONDETAIL")) {
                sendIntent = new Intent("PRIRIMEX_NetworkQ_MEMBERREGISTRATIONDETAIL");
            } else if (action_name.equals("PRIRIMEX_NetworkQ_WAITINGCAR")) {
                sendIntent = new Intent("PRIRIMEX_NetworkQ_WAITINGCAR");
            } else if (action_name.equals("PRIRIMEX_NetworkQ_CARORDERDETAIL") || action_name.equals("PRIRIMEX_NetworkQ_CARTYPE")) {
                sendIntent = new Intent(action_name);
            } else {
                sendIntent = new Intent("PRIRIMEX_NetworkQ_ORDERLOCATION");
            }
        } else if (item.SUB_TYPE == 245) {
            sendIntent = new Intent("PRIRIMEX_NetworkQ_RESERVERORDER");
        } else {
            sendIntent = new Intent(action_name);
        }
        sendIntent.putExtra("DATA", item);
        sendBroadcast(sendIntent);
    }

    /**
     * Cleared by the TTS completion callbacks. HANDLER_FOREGROUND_MAIN has the same value as
     * HANDLER_RIDER_GPS_SEND, so a message posted under either name reaches the same handler
     * branch.
     */
    HashMap<String, String> map = new HashMap<>();
    private final int HANDLER_FOREGROUND_MAIN = 1002;
    private final int ACTIVITY_FOREGROUND_TIME = 1200000;

    /**
     * Returned from onBind; its methods run on binder threads, not the main thread.
     */
    private final ISocketAidl.Stub binder = new ISocketAidl.Stub() {

        // A non-empty recvIntent becomes the default reply action before the packet is sent; an
        // empty one keeps the previous action. A null recvIntent throws.
        public void DataSend(SendPacketItem item, String recvIntent) throws RemoteException {
            if (recvIntent.length() > 0)
                RECVINTENT = recvIntent;

            Send(item);
        }

        public void GPSSend(SendPacketItem item) throws RemoteException {
            Send(item);
        }

        public void StartThread() throws RemoteException {
            StartService(false);
        }

        public void StopThread() throws RemoteException {
            StopService();
        }

        // Allows registration again and starts a new receiver thread, which also marks the
        // connection as wanted.
        public void Reg_completion() {
            bReg = true;
            StartService(false);
        }
    };


    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {
            GpsChanged(loc);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * Number of failed connection attempts in the current SocketConnect run. SocketConnect resets
     * it, and the handler increments it on the main thread for each message 2.
     */
    int nReConnectCount = 0;

    /**
     * Created on the service's main thread, so it handles messages there. HANDLER_INTERNET_CLOSE
     * is the watchdog that restarts the receiver. Message 2 reports a failed connect attempt.
     * HANDLER_RIDER_GPS_SEND repeats the foreground check every 1200000 ms.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == HANDLER_INTERNET_CLOSE) {
                StartService(true);
            } else if (msg.what == 2) {
                // Attempts 1 to 10 each show a count toast. The 11th message clears
                // bServerConnect, which ends SocketConnect's retry loop, and shows the final
                // advice toast instead. Toasts appear only when DATA.bKorLogin is set.
                if (nReConnectCount >= 10) {
                    nReConnectCount++;
                    bServerConnect = false;

                    if (DATA.bKorLogin) {
                        Toast.makeText(SocketService.this,
                                "프로그램 종료 후 인터넷을 확인 후 연결해주세요.",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    nReConnectCount++;
                    if (DATA.bKorLogin) {
                        Toast.makeText(SocketService.this,
                                "재접속 카운트" + nReConnectCount + "회",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (msg.what == HANDLER_RIDER_GPS_SEND) {
                setPoregroundWindow();
                handler.sendEmptyMessageDelayed(HANDLER_RIDER_GPS_SEND, ACTIVITY_FOREGROUND_TIME);
            }
        }
    };

    /**
     * Starts a fresh receiver thread running run(). The new thread's SocketConnect closes the
     * shared socket, which ends any read blocked in the old thread. bInReconnect true comes from
     * the watchdog and leaves bServerConnect untouched, so a reconnect proceeds only if a
     * connection is still wanted.
     */
    public void StartService(boolean bInReconnect) {
        handler.removeMessages(HANDLER_INTERNET_CLOSE);

        if (!bInReconnect) {
            bServerConnect = true;
        }

        sUseFlag = "Y";

        recvThread = null;
        recvThread = new Thread(this);
        recvThread.start();
    }

    /**
     * Removes the pending watchdog before closing, so no reconnect follows. Clearing
     * bServerConnect stops any retry loop and keeps run from re-arming the watchdog.
     */
    public void StopService() {
        handler.removeMessages(HANDLER_INTERNET_CLOSE);
        bServerConnect = false;
        sUseFlag = "N";
        SocketDisConnect();
    }

    /**
     * Connects, then repeatedly reads a 28-byte header, validates it, reads a body of PACKET_SIZE
     * minus 28 bytes and hands the packet to ActivityMessage. Ends when the thread is replaced,
     * the stream ends or any read throws.
     */
    @Override
    public void run() {
        if (SocketConnect()) {
            try {
                while (recvThread == Thread.currentThread()) {
                    // The watchdog is re-armed before each blocking read; if no full header
                    // arrives within 5 s, HANDLER_INTERNET_CLOSE fires and StartService(true)
                    // reconnects. The message is removed only at the top of the loop, so it also
                    // stays pending when the loop exits on an error. As a result, a dropped
                    // connection becomes a reconnect 5 s later while bServerConnect holds.
                    handler.removeMessages(HANDLER_INTERNET_CLOSE);

                    if (bServerConnect) {
                        handler.sendEmptyMessageDelayed(HANDLER_INTERNET_CLOSE, 5000);
                    }

                    byte[] headerMessage = new byte[28];
                    // readFully blocks until all 28 bytes arrive and throws EOFException if the
                    // stream ends first.
                    in.readFully(headerMessage);//EOFException:접속실패

                    RecvPacketItem recvpi = new RecvPacketItem();
                    if (HeaderParsing(headerMessage, recvpi)) {
                        // PACKET_SIZE counts the header, so a value of 128 means a 100-byte body.
                        // A value of 28 or less means there is no body and COMMAND is left unset.
                        if (recvpi.PACKET_SIZE > 28) {
                            int nRecvBodySize = recvpi.PACKET_SIZE - 28;
                            byte[] bodyMessage = new byte[nRecvBodySize];
                            int nReadBodySize = 0;
                            int nReadCount = 0;
                            // read may return fewer bytes than requested, so this loops until the
                            // body is complete; -1 means the peer closed the stream.
                            while (nReadBodySize < (recvpi.PACKET_SIZE - 28)) {
                                nReadCount = in.read(bodyMessage, nReadBodySize, nRecvBodySize - nReadBodySize);
                                if (nReadCount == -1)//-1:접속실패
                                {
                                    Log.i("tag", "Point 2");
                                    break;
                                }
                                nReadBodySize += nReadCount;
                            }
                            if (nReadCount == -1) {
                                Log.i("tag", "Point 3");
                                break;
                            }

                            // Decoded with the ksc5601 charset, using only the bytes actually
                            // read.
                            recvpi.COMMAND = new String(bodyMessage, 0, nReadBodySize, "ksc5601");
                        }
                        ActivityMessage(recvpi);
                    } else {
                        // A header without the expected marker is discarded, and the next 28 bytes
                        // are read as a new header with no attempt to realign.
                        continue;
                    }
                }
            } catch (Exception e) {
                Log.d("PRIRIMEX", "PRIRIMEX RECV = " + e.getMessage());
            }
        }
    }

    /**
     * Retries until a connection opens, the service no longer wants one, or this thread is
     * replaced. Each attempt closes the previous socket and waits up to 10 s to connect. It then
     * sends the login packet: type 101/199 with an empty string, the device key and two fixed
     * strings. A failed attempt sleeps 3 s and posts message 2 for the handler to count. Returns
     * true as soon as the connection opens, because the login send is asynchronous and its outcome
     * is not checked.
     */
    public boolean SocketConnect() {
        boolean bConnect = false;

        nReConnectCount = 0;

        while (bServerConnect && recvThread == Thread.currentThread()) {
            SocketDisConnect();

            try {
                InetSocketAddress serv_addr = new InetSocketAddress(
                        DEFINE.SERVER_IP,
                        DEFINE.SERVER_PORT);
                socket = new Socket();
                socket.connect(serv_addr, 10000);

                in = new DataInputStream(socket.getInputStream());
                out = new DataOutputStream(socket.getOutputStream());

                bConnect = true;

                SendPacketItem packetItem = new SendPacketItem();
                packetItem.AddType(101, 199);
                packetItem.AddString("");
                packetItem.AddString(PririmexUtil.getDeviceKey(this));
                packetItem.AddString("BB");
                packetItem.AddString("지지기이제그만");
                packetItem.AddRowDelimiter();

                packetItem.Commit();

                Send(packetItem);

                return bConnect;
            } catch (Exception e) {
                bConnect = false;
            }

            try {
                Thread.sleep(3000);
            } catch (Exception e) {

            }

            // The count read here is updated by the handler on the main thread only after each
            // posted message is handled.
            if (nReConnectCount <= 10) {
                handler.sendEmptyMessage(2);
            }
        }

        return bConnect;
    }

    /**
     * Closes the output stream, the input stream and the socket, nulling each field; once out is
     * null, later Send calls drop their packets.
     */
    public void SocketDisConnect() {
        try {
            if (out != null) {
                out.close();
                out = null;
            }

            if (in != null) {
                in.close();
                in = null;
            }

            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            Log.d("PRIRIMEX", "PRIRIMEX DISCONNECT = " + e.getMessage());
        }
    }

    /**
     * Writes the packet asynchronously through an RxJava chain on the scheduler from
     * applyNetworkFlowableAsysnc. When out is null or the write throws, the mapper returns null,
     * which RxJava 2 turns into an error. So a dropped or failed write ends in onError rather than
     * onSuccess, and nothing retries it.
     */
    public synchronized void Send(SendPacketItem spi) {

        io.reactivex.Flowable.just(spi).map(
                i -> {
                    if (out == null)
                        return null;
                    try {
                        out.write(spi.GetData(), 0, spi.GetPacketSize());// 전송할공간, 전송크기
                        out.flush();
                    } catch (Exception e) {
                        Log.i(TedPermission.TAG, "Send: " + e.getMessage());
                        return null;
                    }
                    return true;
                }
        ).compose(schedulers.applyNetworkFlowableAsysnc())
                .firstOrError()
                .subscribe(new SingleAdapter<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                super.onSuccess(aBoolean);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }

        });
    }

    /**
     * Checks that the first four bytes match the expected marker, then decodes bytes 4 to 27 into
     * six ints in fixed order: packet size, type, sub-type, error, row count and message type.
     * Returns false without touching recvpi when the marker differs. packetData must hold at least
     * 28 bytes.
     */
    public boolean HeaderParsing(byte[] packetData, RecvPacketItem recvpi) {
        int nPacketSize;
        boolean bHeaderParsingOK = true;
        String sHEAD;

        byte[] HEAD = new byte[4];
        HEAD[0] = packetData[0];
        HEAD[1] = packetData[1];
        HEAD[2] = packetData[2];
        HEAD[3] = packetData[3];

        // Decoded with the platform default charset before comparison.
        sHEAD = new String(HEAD);

        if (!sHEAD.equals("SISD")) {
            bHeaderParsingOK = false;
        } else {
            recvpi.HEAD = sHEAD;

            // 헤더 뒤 24바이트를 4바이트씩 int 6개로 변환
            int[] buf = new int[6];
            int nCnt = 0;
            for (int i = 4; i < 28; i += 4) {
                // Each field is assembled with byte i as the lowest byte, so bytes 00 00 00 40
                // give 0x40000000. The value is then passed through PririmexUtil.htonl before
                // being stored.
                buf[nCnt] = packetData[i] & 0xFF;
                buf[nCnt] += ((packetData[i + 1] & 0xFF) << 8);
                buf[nCnt] += ((packetData[i + 2] & 0xFF) << 16);
                buf[nCnt] += ((packetData[i + 3] & 0xFF) << 24);

                buf[nCnt] = PririmexUtil.htonl(buf[nCnt]);

                nCnt++;
            }

            recvpi.PACKET_SIZE = buf[0];
            recvpi.TYPE = buf[1];
            recvpi.SUB_TYPE = buf[2];
            recvpi.ERROR = buf[3];
            recvpi.NROW = buf[4];
            recvpi.MSG_TYPE = buf[5];
        }

        return bHeaderParsingOK;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Promotes the service to the foreground with notification id 1 each time it is started; on
     * Android O and later the builder is given the app's notification channel. START_NOT_STICKY
     * means the system does not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.foreground_notification_channel_id))
                    .setSmallIcon(R.drawable.icon)
                    .setPriority(Notification.PRIORITY_MIN)
                    .setCategory(Notification.CATEGORY_SERVICE)
                    .setContentTitle(getString(R.string.app_name) + " 실행 중");
            Notification notification = builder.build();

            startForeground(1, notification);
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.icon);
            builder.setPriority(Notification.PRIORITY_MIN);
            builder.setCategory(Notification.CATEGORY_SERVICE);
            builder.setContentTitle(getString(R.string.app_name) + " 실행 중");
            Notification notification = builder.getNotification();

            startForeground(1, notification);
        }

        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clears bServerConnect first so any retry loop stops, then removes every pending handler
        // message so the watchdog cannot restart the receiver. After that it cancels the timers
        // and location updates, closes the socket, leaves the foreground and shuts down TTS.
        bServerConnect = false;
        handler.removeCallbacksAndMessages(null);
        if (mOrderTimer != null) {
            mOrderTimer.cancel();
            mOrderTimer = null;
        }
        if (mPushTimer != null) {
            mPushTimer.cancel();
            mPushTimer = null;
        }
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        SocketDisConnect();
        stopForeground(true);
        try {
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Treats every result other than missing data and not supported as usable, including matches
     * at language, country or variant level.
     */
    public boolean isAvailableLocale(TextToSpeech tt, Locale locale) {
        int isAvailable = tt.isLanguageAvailable(locale);
        return isAvailable != TextToSpeech.LANG_MISSING_DATA && isAvailable != TextToSpeech.LANG_NOT_SUPPORTED;
    }

    /**
     * Looks through up to 10 running tasks for one whose top activity belongs to the package
     * string "pririmex.NetworkQ". Only if one is found does it launch that package's Main activity
     * as a launcher intent with NEW_TASK and RESET_TASK_IF_NEEDED, bringing the existing task to
     * the front.
     */
    private void setPoregroundWindow() {
        ActivityManager am = (ActivityManager) SocketService.this.getSystemService(Context.ACTIVITY_SERVICE); // Activity 정보가 넘어옴.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(10);
        ComponentName cn = null;

        for (int i = 0; i < list.size(); i++) {
            ComponentName topActivity = list.get(i).topActivity;
            if (topActivity.getPackageName().compareTo("pririmex.NetworkQ") == 0) {
                cn = topActivity;
                break;
            }
        }

        if (cn != null) {
            Intent newIntent = new Intent();
            newIntent.setAction("android.intent.action.MAIN");
            newIntent.addCategory("android.intent.category.LAUNCHER");
            newIntent.setComponent(new ComponentName("pririmex.NetworkQ", "pririmex.networkq.Main"));
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(newIntent);
        }
    }

}

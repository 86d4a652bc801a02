/*
 * Runs an Android service that holds one TCP connection to a configured server, reads framed
 * packets on a background thread and rebroadcasts each one as an Intent whose action is chosen
 * from the packet's sub-type. Bound clients use the AIDL binder to send packets, start or stop the
 * receive thread, and set the fallback broadcast action. Before each blocking header read, the
 * receive loop arms a 5-second handler message. If no header arrives in time, the handler calls
 * StartService(true), which replaces recvThread so a new thread reconnects and the old loop ends
 * once its socket is closed. The socket, its streams, recvThread and bServerConnect are shared
 * between the binder, the main-thread handler and the receive thread. Network location is kept as
 * scaled integers, and text-to-speech is prepared for spoken order alerts.
 */
package pririmex.networkq;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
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
import android.os.Message;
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

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.network.rx.RxSchedulers;
import pririmex.networkq.network.rx.SingleAdapter;
import pririmex.networkq.util.PririmexUtil;

import io.reactivex.Flowable;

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

public class SocketService2 extends Service implements Runnable {
    /**
     * Send composes its write through this transformer before subscribing.
     */
    private RxSchedulers schedulers = new RxSchedulers();
    /**
     * Handler code for the receive watchdog; it is posted 5 s after each header wait begins and
     * removed at the top of every loop pass, so it fires only when a read blocks that long.
     */
    private final int HANDLER_INTERNET_CLOSE = 1001;
    private final int HANDLER_RIDER_GPS_SEND = 1002; // 라이더 gps
    private final int HANDLER_PUSH_START = 10000;
    private final int HANDLER_PUSH_MESSAGE_REMOVE = 10001; // 푸시 메시지 삭제 핸들러
    private final int PUSH_VIEW_REMOVE_TIME = 10000; // 메시지 뷰 넛 후 사라지는 시간 (10초)
    private final int PUSH_VIEW_TTS_REMOVE_TIME = 2000; // TTS 음성 잔여후 메시지 뷰를 없시는 시간 ( 2초 )
    private final int PUSH_VIEW_START_TIME = 2000; // 메시지뷰를 그리려면 시간 (2초)
    /**
     * Single delay before OrderTask runs; the task is scheduled once, not at a fixed rate.
     */
    private final int PUSH_CHECK_TIME = 12000; // 12초
    private final int RIDER_GPS_SEND_TIME = 10 * 60 * 1000; // 라이더 gps 10분

    private WindowManager mWindowManager;
    private View mOrderToastView;
    private WindowManager.LayoutParams mParams;
    /**
     * -1 means the drag bounds have not been measured yet; the first ACTION_DOWN measures them.
     */
    private int MAX_X = -1, MAX_Y = -1;

    private SharedPreferences option_preference;
    private int PREV_X;         //터치 시작 시점의 뷰 x 좌표 값

    private int PREV_Y;         //터치 시작 시점의 뷰 y 좌표 값

    private float START_X,      //터치가 시작된 x 좌표 값

            START_Y;   //터치가 시작된 y 좌표 값

    private int BEFORE_X,       //마지막으로 이동한 x 좌표 값

            BEFORE_Y;       //마지막으로 이동한 y 좌표 값

    /**
     * Shared by the receive thread, Send and SocketDisConnect; replaced on every connection
     * attempt.
     */
    private Socket socket = null;
    private DataInputStream in = null;
    private DataOutputStream out = null;

    /**
     * Fallback broadcast action; DataSend replaces it whenever a non-empty name is passed.
     */
    private String RECVINTENT = "PRIRIMEX_NetworkQ_MAIN2"; // 액티비티에서 보낸 브로드케스트 응답을 받을 인텐트 변수
    private String PUSHSEND = "PRIRIMEX_NetworkQ_MAIN2"; // push 의경우 , 일반 액티비티와 구분지을 변수 ( 브로드캐스트 구분 )
    /**
     * Recreated by each setOrderTimer call after the previous instance is cancelled.
     */
    private Timer mOrderTimer = null;   // Push 수신 타이머
    private TimerTask OrderTask = null;
    private Timer mPushTimer = null;   // Push 메시지 타이머

    private ArrayList<ORDER_ITEM> OrderData = new ArrayList<ORDER_ITEM>();
    private ArrayList<PushCheckOrder> PushCheckData = new ArrayList<PushCheckOrder>();
    private ArrayList<PushCheckOrder> PushCheckData_Remove = new ArrayList<PushCheckOrder>();

    private ORDER_ITEM oi = null;

    private MediaPlayer mp = null;    // push 수신 사운드
    private TextToSpeech tts;
    /**
     * Acts as an ownership token: a receive loop keeps running only while this field still holds
     * its own thread, so assigning a new thread retires older loops.
     */
    private volatile Thread recvThread = null;

    /**
     * True while connections are wanted; it gates both the SocketConnect retry loop and arming of
     * the watchdog. StartService(false) sets it, and StopService, onDestroy and the retry limit
     * clear it.
     */
    private boolean bServerConnect = false;

    private int nRiderGpsLon = 0, nRiderGpsLat = 0;

    private String[] item;
    private String[] itemArr;
    private String readOrderYn;

    /**
     * Set to "Y" by StartService and "N" by StopService.
     */
    private String sUseFlag = "N";
    /**
     * Cleared when sub-type 186 arrives with error 101, and set again by Reg_completion.
     */
    private boolean bReg = true;

    SharedPreferences.Editor prefernce;

    private Thread th = null;
    /**
     * Emptied whenever an utterance finishes speaking.
     */
    HashMap<String, String> map = new HashMap<>();

    public SocketService2() {
    }

    /**
     * Binder handed to clients in onBind; each call runs on a binder thread, not the main thread.
     */
    private final ISocketAidl.Stub binder = new ISocketAidl.Stub() {

        @Override
        public void DataSend(SendPacketItem packet, String szIntentName) throws RemoteException {
            // An empty name keeps the previous action; the name must be non-null because length()
            // is called on it.
            if (szIntentName.length() > 0) {
                RECVINTENT = szIntentName;
            }
            Send(packet);

        }

        @Override
        public void GPSSend(SendPacketItem packet) throws RemoteException {
            Send(packet);
        }

        @Override
        public void StartThread() throws RemoteException {
            // Enables reconnection and spawns a fresh receive thread, retiring any running one.
            StartService(false);
        }

        @Override
        public void StopThread() throws RemoteException {
            StopService();
        }

        @Override
        public void Reg_completion() {
            // Marks registration done and restarts the connection with reconnection enabled.
            bReg = true;
            StartService(false);

        }


    };

    /**
     * Picks the broadcast action for a received packet and sends the packet as the "DATA" extra;
     * called on the receive thread for every complete packet.
     */
    private void ActivityMessage(RecvPacketItem packet) {
        // Sub-type 102 is never forwarded.
        if (packet.SUB_TYPE == 102)
            return;
        String szIntentName = RECVINTENT;

        // With an empty fallback action, nothing is broadcast for any sub-type.
        if (szIntentName.length() <= 0)
            return;

        // Sub-type 186 carries status: error 101 clears bReg, and error 138 stops the service,
        // which closes the socket so the current loop ends on its next read. Either way it is
        // broadcast to the main action, not the fallback.
        if (packet.SUB_TYPE == 186) {
            if (packet.ERROR == 101) {
                bReg = false;
            } else if (packet.ERROR == 138) {
                StopService();
            }
            szIntentName = "PRIRIMEX_NetworkQ_MAIN2";
        }

        // For sub-type 227 on any type except 105, the 20-minute foreground timer restarts;
        // removing it first keeps only one pending.
        if (!(packet.TYPE == 105)) {
            if (packet.SUB_TYPE == 227) {
                handler.removeMessages(HANDLER_FOREGROUND_MAIN);
                handler.sendEmptyMessageDelayed(HANDLER_FOREGROUND_MAIN, ACTIVITY_FOREGROUND_TIME); // 메인 화면을 주기적으로 앞으로 가져온다
            }
        }

        Intent NotifyActivityIntent;

        if (packet.SUB_TYPE == 225
                || packet.SUB_TYPE == 289) {
            NotifyActivityIntent = new Intent("PRIRIMEX_NetworkQ_COMPSUCH2");

        } else if (packet.SUB_TYPE == 178) {
            NotifyActivityIntent = new Intent("PRIRIMEX_NetworkQ_RIDERINFORMATION");

        } else if (packet.SUB_TYPE == 215
                || packet.SUB_TYPE == 205
                || packet.SUB_TYPE == 218
                || packet.SUB_TYPE == 242
                || packet.SUB_TYPE == 243
                || packet.SUB_TYPE == 244) {
            NotifyActivityIntent = new Intent("PRIRIMEX_NetworkQ_BANKINFO");

        } else if (packet.SUB_TYPE == 203
                || packet.SUB_TYPE == 202) {
            // Sub-types 202 and 203 go to whichever of the two detail screens is the current
            // fallback action, otherwise to the order-location action.
            if (szIntentName.equals("PRIRIMEX_NetworkQ_MEMBERREGISTRATIONDETAIL")) {
                NotifyActivityIntent = new Intent("PRIRIMEX_NetworkQ_MEMBERREGISTRATIONDETAIL");
            } else if (szIntentName.equals("PRIRIMEX_NetworkQ_WAITINGCAR")) {// 내차대기
                NotifyActivityIntent = new Intent("PRIRIMEX_NetworkQ_WAITINGCAR");
            } else {
                NotifyActivityIntent = new Intent("PRIRIMEX_NetworkQ_ORDERLOCATION");
            }

        } else if (packet.SUB_TYPE == 245) {
            NotifyActivityIntent = new Intent("PRIRIMEX_NetworkQ_RESERVERORDER2");

        } else {
            // Every sub-type not routed above goes to the current fallback action.
            NotifyActivityIntent = new Intent(szIntentName);

        }

        NotifyActivityIntent.putExtra("DATA", packet);

        sendBroadcast(NotifyActivityIntent);
    }

    /**
     * Only onLocationChanged does work; the provider status callbacks are empty.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            GpsChanged(location);

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs on the main thread, which is also the thread whose looper the handler
        // field uses.
        option_preference = PreferenceManager.getDefaultSharedPreferences(SocketService2.this);
        String locationProvider = LocationManager.NETWORK_PROVIDER;
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        try {

            // Engine setup is asynchronous, so the language and listeners are set only when onInit
            // reports success.
            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        try {
                            Locale locale = Locale.getDefault();
                            Log.i("tag", "Socket Locale.getDefault() -- " + locale);
                            // DATA.bInitTTS records whether the device locale is usable; the
                            // language is set only in that case.
                            if (isAvailableLocale(tts, locale)) {
                                DATA.bInitTTS = true;
                                tts.setLanguage(locale);
                            } else {
                                DATA.bInitTTS = false;
                            }

                            // API 15 and later use the progress listener. Older versions use the
                            // completion listener, which posts the removal message only when the
                            // locale was available. Both clear map and post
                            // HANDLER_PUSH_MESSAGE_REMOVE 2 s later.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                UtteranceProgressListener listener = new UtteranceProgressListener() {
                                    @Override
                                    public void onStart(String utteranceId) {
                                    }

                                    @Override
                                    public void onDone(String utteranceId) {
                                        map.clear();
                                        handler.sendEmptyMessageDelayed(
                                                HANDLER_PUSH_MESSAGE_REMOVE, 2000);
                                    }

                                    @Override
                                    public void onError(String utteranceId) {
                                    }
                                };
                                tts.setOnUtteranceProgressListener(listener);
                            } else {
                                tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {

                                    @Override
                                    public void onUtteranceCompleted(String uttId) {
                                        map.clear();
                                        if (DATA.bInitTTS) {
                                            handler.sendEmptyMessageDelayed
                                                    (HANDLER_PUSH_MESSAGE_REMOVE, 2000);
                                            Log.i("SOCKET", "onUtteranceCompleted");
                                        }
                                    }
                                });
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        // Updates are requested only if the network provider is enabled at creation, with minimum
        // time and distance both 0, so every fix is delivered.
        if (locationManager.isProviderEnabled(locationProvider)) {
            locationManager.requestLocationUpdates(locationProvider, 0, 0, locationListener);
            Log.i("SOCKET", "버전 : " + Build.VERSION.SDK_INT);
        }

    }

    /**
     * Returns true if any process with foreground importance lists this package in its package
     * list.
     */
    private boolean isForegroundWindow() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : appProcess.pkgList) {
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
     * Cancels any earlier order timer and schedules one task 12 s later. While the app is in the
     * foreground, the task only reschedules itself. Otherwise, when DATA.UserInfo.MGM_TYPE is "1"
     * and push is enabled, it sends the order query and posts HANDLER_PUSH_START after 2 s. In
     * that branch the task does not call setOrderTimer.
     */
    public void setOrderTimer() {
        if (mOrderTimer != null) {
            mOrderTimer.cancel();
            mOrderTimer = null;
        }
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SocketService2.this);
        mOrderTimer = new Timer();

        OrderTask = new TimerTask() {
            @Override
            public void run() {
                // 앱이 화면에 떠 있으면 다시 타이머만 건다
                if (!isForegroundWindow()) {
                    // 로그인 정보를 확인하지 못한상태이면 패스
                    if (DATA.UserInfo.MGM_TYPE.equals("1") && DATA.bUsePush) {
                        getOrder();
                        // With "PUSH_Y", the push step is skipped while speech is playing; a
                        // missing key reads as "" and takes the else branch.
                        if (sp.getString("read_orderlist", "").equals("PUSH_Y")) {
                            try {
                                if (tts != null) {
                                    if (tts.isSpeaking() == false) {
                                        handler.sendEmptyMessageDelayed(HANDLER_PUSH_START, PUSH_VIEW_START_TIME); // 메시지 띄우는 과정
                                    }

                                } else {
                                    handler.sendEmptyMessageDelayed(HANDLER_PUSH_START, PUSH_VIEW_START_TIME); // 메시지 띄우는 과정
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            handler.sendEmptyMessageDelayed(HANDLER_PUSH_START, PUSH_VIEW_START_TIME); // 메시지 띄우는 과정
                        }
                    }
                } else {
                    setOrderTimer();
                }
            }
        };
        // Snapshot of the preference, with "N" as the default when the key is absent.
        readOrderYn = sp.getString("read_orderlist", "N");
        mOrderTimer.schedule(OrderTask, PUSH_CHECK_TIME);
    }

    /**
     * Broadcasts the order sequence on PUSHSEND after 1 s; a second call within that second
     * cancels the first, so only the latest sequence is sent.
     */
    public void setPushTimer(final String Order_Seq) {
        if (mPushTimer != null) {
            mPushTimer.cancel();
            mPushTimer = null;
        }

        mPushTimer = new Timer();

        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                Intent push = new Intent(PUSHSEND);
                push.putExtra("PUSH_SEQ", Order_Seq);
                sendBroadcast(push);

            }
        };

        mPushTimer.schedule(task, 1000);

    }

    /**
     * Builds a type 101, sub-type 302 query: four start-area strings, four destination strings,
     * four weight strings, then every car-type entry, with one car-type label replaced by a
     * shorter one. The first three arrays need at least four elements. The row delimiter and
     * Commit must come before Send.
     */
    public void getOrder() {

        SendPacketItem packet = new SendPacketItem();
        packet.AddType(101, 302);
        packet.AddString(DATA.ArrPushStartSido[0]);
        packet.AddString(DATA.ArrPushStartSido[1]);
        packet.AddString(DATA.ArrPushStartSido[2]);
        packet.AddString(DATA.ArrPushStartSido[3]);
        packet.AddString(DATA.ArrPushDestSido[0]);
        packet.AddString(DATA.ArrPushDestSido[1]);
        packet.AddString(DATA.ArrPushDestSido[2]);
        packet.AddString(DATA.ArrPushDestSido[3]);
        packet.AddString(DATA.ArrPushWeight[0]);
        packet.AddString(DATA.ArrPushWeight[1]);
        packet.AddString(DATA.ArrPushWeight[2]);
        packet.AddString(DATA.ArrPushWeight[3]);

        for (int i = 0; i < DATA.ArrPushCarType.length; i++) {
            if (DATA.ArrPushCarType[i].equals("다마스라보")) {
                packet.AddString("다마스");
            } else {
                packet.AddString(DATA.ArrPushCarType[i]);
            }
        }


        packet.AddRowDelimiter();
        packet.Commit();
        Send(packet);
    }


    /**
     * Releases any previous player before creating a new one, so only one exists at a time. When
     * DATA.bPushVolume is false, the sound still plays at volume 0. Any failure is only logged.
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
        } catch (Exception ex) {
            Log.d("ERROR", "Play Sound Error");
        }
    }


    /**
     * Stores degrees multiplied by 360000 and truncated to int; for example, longitude 127.0
     * becomes 45,720,000 and latitude 37.5 becomes 13,500,000. A null location leaves the last
     * values.
     */
    public void GpsChanged(Location location) {
        double gps_y, gps_x;

        if (location != null) {
            gps_x = location.getLongitude();
            gps_y = location.getLatitude();
            nRiderGpsLon = (int) (gps_x * 360000);
            nRiderGpsLat = (int) (gps_y * 360000);

        }
    }


    /**
     * Largest top-left position that keeps the overlay on screen: a 1080-pixel-wide display and a
     * 400-pixel view give MAX_X 680. Needs mWindowManager and mOrderToastView set and the view
     * laid out.
     */
    private void setMaxPosition() {
        DisplayMetrics matrix = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(matrix);
        MAX_X = matrix.widthPixels - mOrderToastView.getWidth();
        MAX_Y = matrix.heightPixels - mOrderToastView.getHeight();
    }


    /**
     * Clamps the overlay position to 0..MAX. The upper bound is applied first, so when the view is
     * larger than the screen (for example MAX_X -50), the position ends at 0.
     */
    private void optimizePosition() {
        if (mParams.x > MAX_X) mParams.x = MAX_X;
        if (mParams.y > MAX_Y) mParams.y = MAX_Y;
        if (mParams.x < 0) mParams.x = 0;
        if (mParams.y < 0) mParams.y = 0;
    }


    /* Master Thread Function*/

    public void StartService(boolean bReconnect) {
        // Drops any pending watchdog so it cannot fire during the new connection attempt.
        handler.removeMessages(HANDLER_INTERNET_CLOSE);

        // Only a client start turns reconnection on; a watchdog restart keeps the current flag, so
        // a stopped service does not reconnect.
        if (bReconnect == false)
            bServerConnect = true;

        sUseFlag = "Y";

        // Replacing recvThread makes any running loop see it is no longer the owner and stop.
        recvThread = null;

        recvThread = new Thread(this);
        recvThread.start();

    }

    /**
     * Clearing the flag stops retries and watchdog arming; closing the socket makes a blocked read
     * throw, which ends the receive loop.
     */
    public void StopService() {
        handler.removeMessages(HANDLER_INTERNET_CLOSE);
        bServerConnect = false;
        sUseFlag = "N";
        SocketDisConnect();
    }

    /**
     * Receive thread body: connect (with retries), then read header and body packets until this
     * thread is replaced or the stream fails.
     */
    public void run() {
        boolean bConnected;


        bConnected = SocketConnect();

        if (bConnected) {

            try {
                while (recvThread == Thread.currentThread()) {

                    // Re-arms the watchdog for this wait only when reconnection is enabled.
                    handler.removeMessages(HANDLER_INTERNET_CLOSE);
                    if (bServerConnect) {
                        handler.sendEmptyMessageDelayed(HANDLER_INTERNET_CLOSE, 5000);
                    }

                    // 헤더: "SISD" + int 필드 6개 (28바이트)
                    byte[] headerbuffer = new byte[28];
                    int nRead = 0, nReadTotal = 0;

                    // Blocks until all 28 header bytes arrive; end of stream throws, and the catch
                    // below ends the loop.
                    in.readFully(headerbuffer);

                    RecvPacketItem packet = new RecvPacketItem();

                    // On a bad magic value only this header is discarded, and the next 28 bytes
                    // are read as a new header.
                    if (HeaderParsing(headerbuffer, packet) == false) {
                        continue;
                    }

                    // Body length is PACKET_SIZE minus 28; PACKET_SIZE 60 gives a 32-byte body.
                    // Sizes of 28 or less read no body and leave COMMAND unset.
                    if (packet.PACKET_SIZE > 28) {
                        int nBufferSize = packet.PACKET_SIZE - 28;
                        byte[] datebuffer = new byte[nBufferSize];

                        nReadTotal = 0;

                        // read may return fewer bytes than asked, so it repeats until the body is
                        // full or the stream ends.
                        while (nReadTotal < packet.PACKET_SIZE - 28) {
                            nRead = in.read(datebuffer, nReadTotal, nBufferSize - nReadTotal);
                            if (nRead == -1) {
                                break;
                            }
                            nReadTotal += nRead;
                        }

                        // End of stream mid-body stops the loop without broadcasting the partial
                        // packet.
                        if (nRead == -1) {
                            break;
                        }
                        // The body is decoded with the Korean KS C 5601 charset.
                        packet.COMMAND = new String(datebuffer, 0, nReadTotal, "ksc5601");
                    }

                    ActivityMessage(packet);
                }// end while

            } catch (Exception e) {
                Log.d("SOCKET", "SOCKET RECV = " + e.getMessage());
            }

        }
    }

    /**
     * Failed connection attempts; reset by each SocketConnect, read on the receive thread and
     * incremented on the main thread by message 2.
     */
    int nReConnectCount = 0;

    /**
     * Retries while reconnection is enabled and this thread still owns the loop. Each try closes
     * the old socket, connects with a 10 s timeout and queues a type 101, sub-type 199 login
     * packet. It returns true once the packet is handed to Send, without waiting for the write.
     */
    public boolean SocketConnect() {
        nReConnectCount = 0;
        while (bServerConnect && recvThread == Thread.currentThread()) {
            SocketDisConnect();
            try {
                InetSocketAddress socketAddress = new InetSocketAddress(DEFINE.SERVER_IP2, DEFINE.SERVER_PORT2);
                socket = new Socket();
                socket.connect(socketAddress, 10000);
                in = new DataInputStream(socket.getInputStream());
                out = new DataOutputStream(socket.getOutputStream());

                SendPacketItem packet = new SendPacketItem();
                packet.AddType(101, 199);
                packet.AddString("");
                packet.AddString(PririmexUtil.getDeviceKey(this));
                packet.AddString("BB");
                packet.AddString("API_KEY_PLACEHOLDER");
                packet.AddRowDelimiter();
                packet.Commit();

                Send(packet);


                return true;
            } catch (Exception ex) {
                try {
                    Thread.sleep(3000);
                } catch (Exception _ex) {
                }

                // Message 2 counts failures. The first ten increment the count and show a toast;
                // the next arrives at count 10 and clears bServerConnect, so this loop exits after
                // about eleven failures.
                if (nReConnectCount <= 10) {
                    handler.sendEmptyMessage(2);
                }


            }
        }
        return false;
    }


    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the service.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            if (msg.what == HANDLER_INTERNET_CLOSE) {
                //쓰레드 Reconnect
                StartService(true);
            } else if (msg.what == 2) {
                if (nReConnectCount >= 10) {
                    nReConnectCount++;
                    bServerConnect = false;
                    if (DATA.bWooriLogin == true) {
                        Toast.makeText(SocketService2.this, "프로그램 종료 후 인터넷을 확인 후 연결해주세요.", Toast.LENGTH_LONG).show();
                    }

                } else {
                    nReConnectCount++;
                    if (DATA.bWooriLogin == true) {
                        Toast.makeText(SocketService2.this, "재접속 카운트" + nReConnectCount + "회", 0).show();
                    }
                }


            } else if (msg.what == HANDLER_FOREGROUND_MAIN) {
                // Re-posts itself, so once started the 20-minute cycle repeats until the messages
                // are removed.
                setPoregroundWindow();
                handler.sendEmptyMessageDelayed(HANDLER_FOREGROUND_MAIN, ACTIVITY_FOREGROUND_TIME);
            }
        }

    };


    private final int HANDLER_FOREGROUND_MAIN = 1002;

    /**
     * 20 minutes in milliseconds: 1,200,000.
     */
    private final int ACTIVITY_FOREGROUND_TIME = 1 * 1000 * 60 * 20;

    // 오버레이 뷰를 드래그로 이동시킨다
    private View.OnTouchListener mViewTouchListener = new View.OnTouchListener() {

        // ACTION_DOWN records the raw touch point and the current layout position. ACTION_MOVE
        // sets the position to that start plus the finger's offset, so start (100, 200) moved by
        // (+30, -50) gives (130, 150). The result is then clamped. Returning true consumes the
        // events so move events keep arriving.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (MAX_X == -1) {
                        setMaxPosition();
                    }
                    START_X = event.getRawX();
                    START_Y = event.getRawY();
                    PREV_X = mParams.x;
                    PREV_Y = mParams.y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) (event.getRawX() - START_X);
                    int y = (int) (event.getRawY() - START_Y);
                    mParams.x = PREV_X + x;
                    mParams.y = PREV_Y + y;
                    BEFORE_X = PREV_X + x;
                    BEFORE_Y = PREV_Y + y;
                    optimizePosition();
                    mWindowManager.updateViewLayout(mOrderToastView, mParams);
                    break;
            }
            return true;
        }
    };


    /**
     * Closes the output stream, then the input stream, then the socket, and nulls each field. If
     * one close throws, the later steps are skipped and the exception is only logged.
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
            Log.d("SOCKET", "SOCKET DISCONNECT = " + e.getMessage());
        }
    }

    /**
     * synchronized covers only building and subscribing the chain; the write runs wherever the
     * composed transformer schedules it.
     */
    public synchronized void Send(SendPacketItem packet) {
        Flowable.just(packet)

                .map(message -> {
                    // In RxJava 2 a null from map becomes a NullPointerException error, so a
                    // missing stream or failed write reaches onError, while success emits true.
                    if (out == null)
                        return null;
                    else {
                        try {
                            out.write(message.GetData(), 0, message.GetPacketSize());
                            out.flush();
                        } catch (Exception e) {
                            return null;
                        }
                        return true;
                    }

                })

                .compose(schedulers.applyNetworkFlowableAsysnc())
                .firstOrError()
                .subscribe(new SingleAdapter<Boolean>() {
                    @Override
                    public void onSuccess(Boolean t) {
                        super.onSuccess(t);

                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);

                    }

                });
    }

    /**
     * Checks the four-byte "SISD" magic, decoded with the default charset, and fills six int
     * fields from bytes 4 to 27. Each field is built with the lower-addressed byte as least
     * significant, so bytes 01 00 00 00 give 1 before being passed through PririmexUtil.htonl. The
     * field order is size, type, sub-type, error, row count and message type.
     */
    public boolean HeaderParsing(byte[] header, RecvPacketItem packet) {

        byte[] temp = new byte[4];
        int[] nVal = new int[6];

        temp[0] = header[0];
        temp[1] = header[1];
        temp[2] = header[2];
        temp[3] = header[3];

        String szHeader = new String(temp);
        if (szHeader.equals("SISD") == false) {
            return false;
        }

        packet.HEAD = szHeader;

        int i, nField = 0;

        for (i = 4; i < 28; i += 4) {
            nVal[nField] = header[i] & 0xFF;
            nVal[nField] += ((int) header[i + 1] & 0xFF) << 8;
            nVal[nField] += ((int) header[i + 2] & 0xFF) << 16;
            nVal[nField] += ((int) header[i + 3] & 0xFF) << 24;
            nVal[nField] = PririmexUtil.htonl(nVal[nField]);
            nField++;
        }

        packet.PACKET_SIZE = nVal[0];
        packet.TYPE = nVal[1];
        packet.SUB_TYPE = nVal[2];
        packet.ERROR = nVal[3];
        packet.NROW = nVal[4];
        packet.MSG_TYPE = nVal[5];

        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Promotes the service to the foreground with a minimum-priority notification. API 26 and
     * later need the channel id from resources. START_NOT_STICKY means the system does not
     * recreate the service after killing it. No connection is started here.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, new NotificationCompat.Builder(this,
                    getString(R.string.foreground_notification_channel_id))
                    .setSmallIcon(R.drawable.icon)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setContentTitle(getString(R.string.app_name) + " 실행 중")
                    .build());

        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.icon);
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
            builder.setContentTitle(getString(R.string.app_name) + " 실행 중");
            startForeground(1, builder.getNotification());
        }
        return START_NOT_STICKY;

    }

    @Override
    public void onDestroy() {
        // Clearing the flag first stops retry loops. Removing all handler messages cancels the
        // watchdog and the foreground cycle, and closing the socket ends the receive loop.
        bServerConnect = false;
        handler.removeCallbacksAndMessages(null);
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locationManager.removeUpdates(locationListener);
        SocketDisConnect();
        stopForeground(true);
        try {
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
        } catch (Exception ex) {
        }

        super.onDestroy();
    }

    /**
     * Only missing-data and not-supported results count as unavailable; every other result code
     * returns true.
     */
    public boolean isAvailableLocale(TextToSpeech tts, Locale locale) {
        int available = tts.isLanguageAvailable(locale);
        boolean isAvailable = true;
        if (available == TextToSpeech.LANG_MISSING_DATA || available == TextToSpeech.LANG_NOT_SUPPORTED)
            isAvailable = false;
        return isAvailable;
    }


    /**
     * Pairs an order sequence number with a time.
     */
    public class PushCheckOrder {
        public String sSeqNo;
        public Date sOrderTime;

        public PushCheckOrder(String SeqNo, Date sOrderTime) {
            this.sSeqNo = SeqNo;
            this.sOrderTime = sOrderTime;

        }
    }


    /**
     * Searches up to 10 running tasks for a top activity from the package "pririmex.NetworkQ". If
     * one is found, it launches that package's Main activity as a launcher intent.
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
     */
    private void setPoregroundWindow() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        ComponentName topActivity = null;
        for (int i = 0; i < taskInfo.size(); i++) {
            ComponentName candidate = taskInfo.get(i).topActivity;
            if (candidate.getPackageName().compareTo("pririmex.NetworkQ") == 0) {
                topActivity = candidate;
                break;
            }
        }
        if (topActivity != null) {
            Intent dialogIntent = new Intent();
            dialogIntent.setAction(Intent.ACTION_MAIN);
            dialogIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            dialogIntent.setComponent(new ComponentName("pririmex.NetworkQ", "pririmex.networkq.Main"));
            dialogIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialogIntent);
        }
    }

}

/*
 * Keeps one TCP connection to a voice-broadcast server and plays the audio files it announces.
 * StartService starts a receive thread and a keep-alive timer. The thread connects, logs in and
 * reads framed packets. ActivityMessage either queues a voice file name or rebroadcasts the packet
 * as an Intent. Playback, keep-alive sends and reconnects share the singleton's fields. Any
 * reconnect is driven by a five-second watchdog message that each received packet pushes back.
 */
package pririmex.networkq;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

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
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceBoradCastSocket implements Runnable {
    /**
     * Single shared instance, created lazily under mLock by GetInstance.
     */
    private static VoiceBoradCastSocket mInstance = null;
    private static Object mLock = new Object();

    public static final int PST_LOGIN = 101;                //로그인
    public static final int PST_VOICE_BROADCAST = 102;      //음성 메세지
    public static final int PST_VOICE_ISKEY = 103;          //파일 다운로드 성공유무
    public static final int PST_VOICE_KEY_CLEAR  = 104;     //파일 다운로드 재시도시 키값 삭제
    public static final int PST_CONNECTION_CLOSE = 999;     //Communication Close
    public static final int PST_BINARY_DATA = 998;          //Binary data
    public static final int PST_DUMMY = 997;                //dummy

    public static final int PE_CONNECTION_CLOSE = 123;      //Communication Close
    public static final int PT_REQUEST = 101;               //Request
    public static final int PT_RESPONSE = 102;              //Response
    public static final int PT_OK = 103;                    //Confirmation
    public static final int PT_CANCEL = 104;                //Cancel
    public static final int PT_ERROR = 105;                 //Response error
    public static final int PT_DATA = 106;                  //data transfer
    public static final int PT_MESSAGE = 107;               //Message
    public static final int PT_CLOSE = 108;                 //Communication Close

    /**
     * Watchdog message code; when it is delivered, handleMessage restarts the service as a
     * reconnect.
     */
    private final int HANDLER_INTERNET_CLOSE = 1001;

    private RxSchedulers schedulers = new RxSchedulers();
    private Socket mSocket = null;
    private DataInputStream mInStream = null;
    private DataOutputStream mOutStream = null;
    private Thread mRecvThread = null;
    public boolean mIsServerConnect = false;
    private Context mContext = null;
    private String mIP = "";
    private int mPort = 0;
    SharedPreferences OptionFile;
    private Timer DummyTimer;
    public String mRoomName = "";
    /**
     * True while a file is being prepared or played, or while PlayLock holds playback. preper
     * starts nothing while it is set.
     */
    private boolean mIsRunningSound;
    public MediaPlayer mMediaPlayer;
    /**
     * File names waiting to be played in arrival order; created once in setInit.
     */
    private Queue<String> mVoiceQueue;

    public static final String FILTER = "PRIRIMEX_VOICE_BROADCAST";

    private VoiceBoradCastSocket(){
    }

    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * first creates the singleton.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == HANDLER_INTERNET_CLOSE) {
                // Passing true keeps the stored room name and connect flag, so the reconnect logs
                // in with the same room.
                StartService(true, "");}
        }
    };

    private void ActivityMessage(RecvPacketItem item){
        // Voice broadcasts feed the local play queue unless typed PT_MESSAGE; every other sub type
        // goes to Intent receivers under FILTER.
        if( item.SUB_TYPE == VoiceBoradCastSocket.PST_VOICE_BROADCAST ) {
            if(item.TYPE != VoiceBoradCastSocket.PT_MESSAGE){
                // Only the text before the first delimiter character is queued. An empty first
                // field is skipped, but preper still runs so any earlier items can play.
                String[] pData = item.COMMAND.split("\u0018"); //첫 항목만 사용한다.
                if(pData.length > 0) {
                    if(pData[0].length() > 0) {
                        mVoiceQueue.offer(pData[0]);
                    }
                }
                preper();
            }
        } else {
            Intent intent = new Intent(FILTER);
            intent.putExtra("DATA", item);
            mContext.sendBroadcast(intent);
        }
    }

    public static VoiceBoradCastSocket GetInstance(){
        synchronized (mLock) {
            if(mInstance == null){
                mInstance = new VoiceBoradCastSocket();
            }
        }
        return mInstance;
    }

    /**
     * Only the first call takes effect: once mMediaPlayer exists, later context, ip and port
     * values are ignored.
     */
    public void setInit(Context context, String ip, int port){
        try {
            if (mMediaPlayer == null) {
                mContext = context;
                mIP = ip;
                mPort = port;
                mVoiceQueue = new LinkedList<String>();
                mMediaPlayer = new MediaPlayer();

                // prepareAsync in preper completes here, so playback starts only after the source
                // is ready.
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        mMediaPlayer.start();
                    }
                });

                // Completion clears the busy flag and pulls the next queued file, chaining
                // playback through the whole queue.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        mIsRunningSound = false;
                        preper();
                    }
                });
            }
        }catch (Exception e){
        }
    }

    /**
     * Starts at most one file, and only when the queue has items and nothing holds the busy flag.
     */
    private void preper(){
        if(mVoiceQueue.size() > 0 && mIsRunningSound == false){
            String pData = mVoiceQueue.poll();

            String url ="http://voice.example/mp3Save/";
            // The first ten characters form the directory segment and the whole name is the file,
            // e.g. "abcdefghij_x.mp3" becomes ".../abcdefghij/abcdefghij_x.mp3".
            String dt = pData.substring(0,10);
            String file =  pData.toString();
            url += dt + "/";
            url += file;

            try {
                // Set before preparing so that a second call arriving while preparation is running
                // does not start another file.
                mIsRunningSound = true;
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(mContext, Uri.parse(url));
                mMediaPlayer.prepareAsync();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels any existing timer first, so repeated starts never leave two keep-alive timers
     * running.
     */
    private void StartDummyTimer(){
        if(DummyTimer != null) {
            DummyTimer.cancel();
            DummyTimer = null;
        }

        DummyTimer = new Timer();
        TimerTask time = new TimerTask() {
            @Override
            public void run() {
                try {
                    SendPacketItem pack = new SendPacketItem();
                    pack.AddType(PT_REQUEST, PST_DUMMY);
                    pack.AddRowDelimiter();
                    pack.Commit();
                    Send(pack);
                }catch (Exception e){

                }
            }
        };

        // The first dummy packet goes out at once, then one every 2000 ms.
        DummyTimer.schedule(time , 0, 1000 * 2); //2sec
    }

    private void StopDummyTimer(){
        if(DummyTimer != null) {
            DummyTimer.cancel();
            DummyTimer = null;
        }
    }

    /**
     * Claims the busy flag when nothing is playing, holding back queued files; the caller must
     * later call PlayUnLock to resume the queue.
     */
    public boolean PlayLock(){
        try {
            if( mMediaPlayer.isPlaying() == false) {
                mIsRunningSound = true;
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }

    public void PlayUnLock(){
        mIsRunningSound = false;
        preper();
    }

    /**
     * isErrorStart is false for a user start, which records the room and enables connecting. It is
     * true for a watchdog restart, which reuses both.
     */
    public void StartService(boolean isErrorStart, String roomName){
        StartDummyTimer();
        handler.removeMessages(HANDLER_INTERNET_CLOSE);
        if(!isErrorStart){
            mRoomName = roomName;
            mIsServerConnect = true;
        }

        mRecvThread = null;
        // A fresh thread runs for each start.
        mRecvThread = new Thread(this);
        mRecvThread.start();
    }

    public void StopService(){
        try{
            if(mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mVoiceQueue.clear();
            }
        }catch (Exception e){
        }
        // Cleared after the player is reset so a later start can play again.
        mIsRunningSound = false;

        StopDummyTimer();
        handler.removeMessages(HANDLER_INTERNET_CLOSE);
        mIsServerConnect = false;
        mRoomName = "";
        // Runs after mIsServerConnect is cleared, so a SocketConnect loop in progress stops
        // retrying.
        SocketDisConnect();
    }
    
    @Override
    public void run() {
        try {
            if (SocketConnect()) {
                while (true) {
                    handler.removeMessages(HANDLER_INTERNET_CLOSE);
                    // Rescheduled before every header read. If no packet arrives for five seconds,
                    // or the loop exits, the pending message triggers a reconnect.
                    handler.sendEmptyMessageDelayed(HANDLER_INTERNET_CLOSE, 1000 * 5);//5초간 응답이 없는경우에는 재연결 들어간다.
                    byte[] header = new byte[28];
                    // A single read may return fewer than 28 bytes; -1 means the peer closed and
                    // ends the thread.
                    int recv_size = mInStream.read(header, 0, header.length);
                    if (recv_size == -1)
                        break;
                    // Blocks until the remaining header bytes arrive.
                    mInStream.readFully(header, recv_size, header.length - recv_size);

                    RecvPacketItem item = new RecvPacketItem();
                    if (HeaderParsing(header, item)) {
                        // PACKET_SIZE counts the 28-byte header, so the body is PACKET_SIZE - 28
                        // bytes. A packet of 40 reads 12 body bytes.
                        if (item.PACKET_SIZE > 28) {
                            byte[] command = new byte[item.PACKET_SIZE];
                            int i = 0, dataLen = 0;
                            while (i < (item.PACKET_SIZE - 28)) {
                                dataLen = mInStream.read(command, i, (item.PACKET_SIZE - 28) - i);
                                if (dataLen == -1)
                                    break;
                                i += dataLen;
                            }

                            // End of stream in mid-body ends the thread instead of delivering a
                            // partial packet.
                            if (dataLen == -1) {
                                break;
                            }

                            // The body is decoded with the ksc5601 charset, using only the i bytes
                            // actually read.
                            item.COMMAND = new String(command, 0, i, "ksc5601");
                        }
                        ActivityMessage(item);
                    }
                }
            }
        }catch (Exception e){
            Log.d("PRIRIMEX", "PRIRIMEX RECV = " + e.getMessage());
        }
    }

    public boolean SocketConnect() {
        // Retries immediately, with no delay, until a connect and login succeed or StopService
        // clears the flag. It returns true in every case.
        while(mIsServerConnect == true) {
            // Closes any streams left from an earlier attempt before opening new ones.
            SocketDisConnect();
            try {
                InetSocketAddress socketAddress = new InetSocketAddress(mIP, mPort);
                mSocket = new Socket();
                // The connect times out after 5000 ms.
                mSocket.connect(socketAddress, 5000);
                mInStream = new DataInputStream(mSocket.getInputStream());
                mOutStream = new DataOutputStream(mSocket.getOutputStream());

                // The login packet carries the client id, room name and the four user codes, in
                // that order.
                SendPacketItem pack = new SendPacketItem();
                pack.AddType(PT_REQUEST, PST_LOGIN);
                pack.AddString(PririmexUtil.getCid(mContext));
                pack.AddString(mRoomName);
                pack.AddString(DATA.UserInfo.MCode);
                pack.AddString(DATA.UserInfo.CCode);
                pack.AddString(DATA.UserInfo.Car_Code);
                pack.AddString(DATA.UserInfo.TRS_NO);
                pack.AddRowDelimiter();
                pack.Commit();
                Send(pack);

                break;
            }catch (Exception e){
            }
        }

        return true;
    }

    public void SocketDisConnect(){
        try {
            if(mOutStream != null) {
                mOutStream.close();
                mOutStream = null;
            }

            if(mInStream != null) {
                mInStream.close();
                mInStream = null;
            }

            if(mSocket != null) {
                mSocket.close();
                mSocket = null;
            }
        }catch (Exception e){
            Log.d("PRIRIMEX", "PRIRIMEX DISCONNECT = " + e.getMessage());
        }
    }

    /**
     * The lock covers building and subscribing. The write runs on whatever scheduler
     * applyNetworkFlowableAsysnc applies.
     */
    public synchronized void Send(SendPacketItem pack){
        Flowable.just(pack)
        .map(item -> {
            // In RxJava 2 a null from map becomes a NullPointerException. A missing stream or a
            // failed write therefore reaches onError, not onSuccess.
            if (mOutStream == null)
                return null;

            try {
                mOutStream.write(item.GetData(), 0, item.GetPacketSize());
                mOutStream.flush();
            } catch (Exception e) {
                return null;
            }
            return true;
        })
        .compose(schedulers.applyNetworkFlowableAsysnc())
        .firstOrError()
        .subscribe(new SingleAdapter<Boolean>(){
            @Override
            public void onSuccess(Boolean Value) {
                super.onSuccess(Value);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * Returns false only when the signature does not match; otherwise it fills six header fields
     * of item from bytes 4 to 27.
     */
    public boolean HeaderParsing(byte[] packet, RecvPacketItem item){
        int[] DATA = new int[6];
        byte[] Ascii = new byte[4];
        Ascii[0] = packet[0];
        Ascii[1] = packet[1];
        Ascii[2] = packet[2];
        Ascii[3] = packet[3];

        // Decoded with the platform default charset before comparing with the signature.
        String strDST = new String(Ascii);

        if(strDST.equals("SISD") == false) // 헤더 시그니처 확인
            return false;

        item.HEAD=strDST.toString();

        int i = 4; //skip!
        int j = 0;

        while(i < 28)
        {

            // Each field is assembled low byte first from four bytes, e.g. 01 02 03 04 gives
            // 0x04030201, then passed through PririmexUtil.htonl. The masks stop sign extension:
            // byte 0x80 alone would give -128, masked it gives 128.
            DATA[j] = (packet[i] << 0 ) & 0xff;
            DATA[j] += (packet[i+1] << 8 ) & 0xff00;
            DATA[j] += (packet[i+2] << 16 ) & 0xff0000;
            DATA[j] += (packet[i+3] << 24 ) & 0xff000000;
            DATA[j] = PririmexUtil.htonl(DATA[j]);

            j++;
            i += 4;
        }

        // Field order in the header: size, type, sub type, error, row count, message type.
        item.PACKET_SIZE = DATA[0];
        item.TYPE = DATA[1];
        item.SUB_TYPE = DATA[2];
        item.ERROR = DATA[3];
        item.NROW = DATA[4];
        item.MSG_TYPE = DATA[5];

        return true;
    }
}

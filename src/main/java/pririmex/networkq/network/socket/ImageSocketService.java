/*
 * Keeps one socket to the image port of group 1's or group 2's server. Execute tears down any
 * previous connection and starts a receive thread; run connects and then reads framed packets
 * until an error, handing each to the listener; Send writes outgoing packets through an Rx chain.
 * mSocket and the two streams are shared between the caller's thread and the receive thread, and
 * mRecvThread marks which thread currently owns the connection.
 */
package pririmex.networkq.network.socket;

import android.util.Log;

import pririmex.networkq.DEFINE;
import pririmex.networkq.model.socket.ImageSendPacketItem;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.network.rx.RxSchedulers;
import pririmex.networkq.network.rx.SingleAdapter;
import pririmex.networkq.util.PririmexUtil;

import io.reactivex.Flowable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

// 인수증 이미지 소켓: 그룹 서버 주소의 이미지 포트로 접속하여 SISD 패킷을 주고 받는다.
public class ImageSocketService implements Runnable {

    public interface OnRequestListener {
        void OnRequest(RecvPacketItem item, int LostCount);

        void OnError(String err);
    }

    private RxSchedulers schedulers = new RxSchedulers();
    private Socket mSocket = null;
    private DataInputStream mInStream = null;
    private DataOutputStream mOutStream = null;
    private Thread mRecvThread = null;
    private OnRequestListener mListener = null;
    private String mIP = "";
    private int mPort = 0;
    private int mLostCount = 0;     // SISD 헤더가 아니어서 버린 패킷 수

    public void setOnRequestListener(OnRequestListener listener) {
        mListener = listener;
    }

    public synchronized void Execute(int group) {
        SocketDisConnect();
        // Any group other than 1 uses the group 2 address and image port.
        if (group == 1) {
            mIP = DEFINE.SERVER_IP;
            mPort = DEFINE.IMAGE_PORT;
        } else {
            mIP = DEFINE.SERVER_IP2;
            mPort = DEFINE.IMAGE_PORT2;
        }
        mLostCount = 0;
        mRecvThread = new Thread(this);
        mRecvThread.start();
    }

    @Override
    public void run() {
        Socket socket = null;
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(mIP, mPort), 5000);
            // A later Execute replaces mRecvThread, so a thread whose connect finishes after that
            // closes its socket instead of installing it.
            synchronized (this) {
                if (mRecvThread != Thread.currentThread()) {
                    socket.close();
                    return;
                }
                mSocket = socket;
                mInStream = new DataInputStream(socket.getInputStream());
                mOutStream = new DataOutputStream(socket.getOutputStream());
            }
            DataInputStream in = mInStream;

            while (true) {
                // Each frame starts with a 28-byte header: a 4-byte signature followed by six
                // 4-byte integers.
                byte[] header = new byte[28];
                in.readFully(header);

                RecvPacketItem item = new RecvPacketItem();
                // A rejected header is only counted; the next read starts right after its 28
                // bytes.
                if (!HeaderParsing(header, item)) {
                    mLostCount++;
                    continue;
                }
                // PACKET_SIZE counts the header too, so a value of 40 leaves a 12-byte command
                // body, decoded as KS C 5601 text.
                if (item.PACKET_SIZE > 28) {
                    byte[] command = new byte[item.PACKET_SIZE - 28];
                    in.readFully(command);
                    item.COMMAND = new String(command, "ksc5601");
                }
                if (mListener != null) mListener.OnRequest(item, mLostCount);
            }
        } catch (Exception e) {
            Log.d("PRIRIMEX", "PRIRIMEX IMAGE RECV = " + e.getMessage());
            // Errors are reported only while this thread's socket is still the installed one, so a
            // close by SocketDisConnect or a newer Execute, or a failed connect, ends the thread
            // without OnError.
            if (mSocket == socket && mListener != null) mListener.OnError(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Fields are cleared before the close so the receive thread, whose blocked read then throws,
     * finds mSocket changed and stays silent.
     */
    public void SocketDisConnect() {
        try {
            Socket socket = mSocket;
            mSocket = null;
            mOutStream = null;
            mInStream = null;
            if (socket != null) socket.close();
        } catch (Exception e) {
            Log.d("PRIRIMEX", "PRIRIMEX IMAGE DISCONNECT = " + e.getMessage());
        }
    }

    public synchronized void Send(ImageSendPacketItem pack) {
        Flowable.just(pack)
        .map(item -> {
            if (mOutStream == null)
                return false;

            try {
                mOutStream.write(item.GetData(), 0, item.GetPacketSize());
                mOutStream.flush();
            } catch (Exception e) {
                return false;
            }
            return true;
        })
        .compose(schedulers.applyNetworkFlowableAsysnc())
        .firstOrError()
        .subscribe(new SingleAdapter<Boolean>() {
            @Override
            public void onSuccess(Boolean sent) {
                if (!sent && mListener != null) mListener.OnError("image socket not connected");
            }
        });
    }

    public boolean HeaderParsing(byte[] packet, RecvPacketItem item) {
        String strDST = new String(packet, 0, 4);

        if (!strDST.equals("SISD")) // 헤더 시그니처 확인
            return false;

        item.HEAD = strDST;

        int[] DATA = new int[6];
        for (int i = 4, j = 0; i < 28; i += 4, j++) {
            // Bytes are assembled low byte first, then passed through PririmexUtil.htonl.
            DATA[j] = (packet[i] & 0xff) | ((packet[i + 1] & 0xff) << 8) | ((packet[i + 2] & 0xff) << 16) | ((packet[i + 3] & 0xff) << 24);
            DATA[j] = PririmexUtil.htonl(DATA[j]);
        }

        item.PACKET_SIZE = DATA[0];
        item.TYPE = DATA[1];
        item.SUB_TYPE = DATA[2];
        item.ERROR = DATA[3];
        item.NROW = DATA[4];
        item.MSG_TYPE = DATA[5];

        return true;
    }
}

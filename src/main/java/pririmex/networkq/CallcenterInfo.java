/*
 * Shows one call center's details fetched over SocketService. onCreate binds the service and
 * registers SocketRecv for INTENT_FILTER. When the binder arrives, PST_CALLCENTER_INFO_NEW_SEND
 * requests the record for the "CCCODE" extra. A SUB_TYPE 160 reply is split into tokens and copied
 * by position into the text views. The binding uses the application context while the receiver
 * uses the activity, and onDestroy releases each on its matching context.
 */
package pririmex.networkq;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;

public class CallcenterInfo extends BaseActivity {
    private ISocketAidl service;
    private boolean bound;
    private SocketRecv receiver;
    private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_CALLCENTERINFO";
    private ServiceConnection connection;

    /**
     * The connection is created once here so the same instance is passed to bindService and
     * unbindService.
     */
    public CallcenterInfo()
    {
        connection = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName cName, IBinder binder) {
                service = ISocketAidl.Stub.asInterface(binder);
                bound = true;

                Intent intent = getIntent();
                String CCCODE = intent.getStringExtra("CCCODE");

                // The request is sent only once the binder exists, since DataSend needs the
                // service.
                PST_CALLCENTER_INFO_NEW_SEND(CCCODE);
            }

            @Override
            public void onServiceDisconnected(ComponentName cName) {
                service = null;
                bound = false;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.callcenterinfo);

        // Unlike BoardList, this screen always binds SocketService, whatever the group type.
        if (!bound) {
            getApplicationContext().bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
        }
        receiver = new SocketRecv();	// 수신 데이터 처리
        registerReceiver(receiver, new IntentFilter(INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Reused field holding the most recently built request packet.
     */
    private SendPacketItem sPacket;
    /**
     * Sends type 101/160 with the call center code, tagged with INTENT_FILTER so the reply comes
     * back to SocketRecv. Failures are only logged.
     */
    private void PST_CALLCENTER_INFO_NEW_SEND(String CCCODE) {
        try {

            sPacket = new SendPacketItem();
            sPacket.AddType(101, 160);
            sPacket.AddString(CCCODE);

            Log.i("tag", "CallCenter CCCODE " + CCCODE);

            sPacket.AddRowDelimiter();
            sPacket.Commit();

            service.DataSend(sPacket, INTENT_FILTER);

        } catch (Exception e) {
            Log.d("Error", "PST_CALLCENTER_INFO_NEW_SEND");
        }
    }

    private void PST_CALLCENTER_INFO_NEW_RECV(RecvPacketItem packet) {

        String[] TokenNetWorkQ;
        TokenNetWorkQ = packet.COMMAND.split("\u0018");

        try {
            TextView tvContent1     =   (TextView)findViewById(R.id.tvContent1);
            TextView tvContent2     =   (TextView)findViewById(R.id.tvContent2);
            TextView tvContent3     =   (TextView)findViewById(R.id.tvContent3);
            TextView tvContent4     =   (TextView)findViewById(R.id.tvContent4);
            TextView tvContent5     =   (TextView)findViewById(R.id.tvContent5);
            TextView tvContent6     =   (TextView)findViewById(R.id.tvContent6);
            TextView tvContent7     =   (TextView)findViewById(R.id.tvContent7);
            TextView tvContent9     =   (TextView)findViewById(R.id.tvContent9);
            TextView tvContent10    =   (TextView)findViewById(R.id.tvContent10);

            // 상호명
            tvContent1.setText(TokenNetWorkQ[2]);
            // 전화번호
            tvContent2.setText(TokenNetWorkQ[5]);
            // 시작시간
            tvContent3.setText(TokenNetWorkQ[12]);
            // 종료시간
            tvContent4.setText(TokenNetWorkQ[14]);
            // 기사이름
            tvContent5.setText(TokenNetWorkQ[7]);
            // 연락처
            tvContent6.setText(TokenNetWorkQ[6]);
            // 접속번호
            tvContent7.setText(TokenNetWorkQ[8]);
            // 위치
            tvContent9.setText(TokenNetWorkQ[9]);
            // 비고
            tvContent10.setText(TokenNetWorkQ[17]);

        } catch (Exception e)
        {
            // A short reply stops filling at the first missing index; for example, with 10 tokens,
            // tvContent1 and tvContent2 are set, index 12 throws, and the remaining views keep
            // their old text.
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // The bound flag is cleared before unbinding so the connection is released only once.
        if (bound) {
            bound = false;
            getApplicationContext().unbindService(connection);
        }

        if (null != receiver)
        {
            unregisterReceiver(receiver);
        }
        // Bindings and the receiver are released before super.onDestroy().
        super.onDestroy();
    }

    /**
     * Only reply SUB_TYPE 160 is handled; other subtypes and foreign actions are ignored.
     */
    public class SocketRecv extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(INTENT_FILTER))
            {
                Bundle bundleRecv = intent.getExtras();
                RecvPacketItem packet = bundleRecv.getParcelable("DATA");

                switch(packet.SUB_TYPE)
                {
                    case 160:
                        PST_CALLCENTER_INFO_NEW_RECV(packet);
                        break;
                }
            }
        }
    }
}

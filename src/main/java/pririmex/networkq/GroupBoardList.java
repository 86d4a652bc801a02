/*
 * Shows the bulletin posts of the driver's company group in a padded list and opens a post's
 * detail on tap. The activity binds to SocketService or SocketService2, depending on
 * DATA.group_type, and registers a receiver for its own action. Once connected it sends request
 * 101/113 with the company code. Replies arrive as broadcasts carrying a RecvPacketItem: sub-type
 * 113 refills BoardData and rebuilds the adapter, and a tap sends 114 with the post's sequence
 * number. The 114 reply is forwarded whole to GroupBoardDetail.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;

import java.util.ArrayList;

// 그룹게시글 (게시판 탭): 소속 회사(MCode) 그룹의 게시글 목록
public class GroupBoardList extends BaseActivity {
    /**
     * The list always shows at least this many rows, and each row's minimum height is the list
     * height divided by this number.
     */
    private int RowCount = 7;

    /**
     * Stays null until onServiceConnected runs and again after a disconnect. Send calls made then
     * fail inside their try blocks.
     */
    private ISocketAidl service;
    private boolean bound;
    private SocketRecv receiver;
    /**
     * This one string both registers the receiver and is handed to every DataSend call.
     */
    private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_GROUPBOARDLIST";

    /**
     * Shared between the reply parser, the adapter and the click handler. It is rebuilt on every
     * 113 reply.
     */
    private ArrayList<BoardInfo> BoardData = new ArrayList<BoardInfo>();

    public class BoardInfo {
        public String sSeqNo = "";
        public String sBoardDay = "";
        public String sBoardTitle = "";
        public String sConf_YN = "";
        public String sCAR_CONF_YN = "";
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName cName, IBinder binder) {
            service = ISocketAidl.Stub.asInterface(binder);
            bound = true;
            // The first list request waits until the binder exists, because service is null before
            // this point.
            PST_GROUP_BULLETIN_SEND();
        }

        @Override
        public void onServiceDisconnected(ComponentName cName) {
            service = null;
            bound = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedlist);

        findViewById(R.id.ll_board_title).setVisibility(View.GONE);
        findViewById(R.id.btnClose).setVisibility(View.GONE);

        ListView lv = (ListView) findViewById(R.id.SharedList);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                // Taps on blank padding rows have no post behind them and are ignored.
                if (BoardData.size() <= pos) return;
                PST_GROUP_BULLETIN_DETAIL_SEND(BoardData.get(pos).sSeqNo);
            }
        });

        // compareTo(...) == 0 here is a plain string equality test on the group selector.
        if (DATA.group_type.compareTo("1") == 0) {
            getApplicationContext().bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
        } else {
            getApplicationContext().bindService(new Intent(this, SocketService2.class), connection, Context.BIND_AUTO_CREATE);
        }

        receiver = new SocketRecv();
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from within the app.
        getApplicationContext().registerReceiver(receiver, new IntentFilter(INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only while bound is set, so nothing is unbound when the connection never came up
        // or was reported lost.
        if (bound) {
            bound = false;
            getApplicationContext().unbindService(connection);
        }
        // Unregistered without a check, because onCreate always registers it.
        getApplicationContext().unregisterReceiver(receiver);
    }

    // 113 에 소속 회사 코드를 붙이면 그룹 게시글 목록
    public void PST_GROUP_BULLETIN_SEND() {
        try {
            SendPacketItem sPacket = new SendPacketItem();
            // The 113 sub-type is what SocketRecv matches to route the reply to
            // PST_GROUP_BULLETIN_RECV.
            sPacket.AddType(101, 113);
            // Group 1 sends sMCode, and every other group type sends sMCode2.
            sPacket.AddString(DATA.group_type.compareTo("1") == 0 ? DATA.sMCode : DATA.sMCode2);
            sPacket.AddRowDelimiter();
            sPacket.Commit();

            // If service is still null, the resulting exception is caught and printed, and no
            // request goes out.
            service.DataSend(sPacket, INTENT_FILTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void PST_GROUP_BULLETIN_RECV(RecvPacketItem packet) {
        String Array[] = packet.COMMAND.split("\u0018");
        BoardData.clear();

        // 게시글 하나당 6개 항목 (게시판과 같음), 본문은 상세에서 본다.
        for (int pos = 0; pos + 6 <= Array.length; pos += 6) {
            // The loop condition drops any trailing partial group. For example, 14 fields yield 2
            // posts and the last 2 fields are ignored.
            BoardInfo Data = new BoardInfo();
            Data.sSeqNo = Array[pos];
            Data.sBoardDay = Array[pos + 1];
            Data.sBoardTitle = Array[pos + 2];
            // The field at pos + 3 is not read.
            Data.sConf_YN = Array[pos + 4];
            Data.sCAR_CONF_YN = Array[pos + 5];
            BoardData.add(Data);
        }

        ListView lv = (ListView) findViewById(R.id.SharedList);
        // Row height is taken from the list's current height. If the list has not been laid out
        // yet, this is 0 and rows get no minimum height.
        lv.setAdapter(new GroupBoardAdapter(lv.getHeight() / RowCount));
    }

    public void PST_GROUP_BULLETIN_DETAIL_SEND(String SeqNo) {
        try {
            SendPacketItem sPacket = new SendPacketItem();
            sPacket.AddType(101, 114);
            sPacket.AddString(SeqNo);
            sPacket.AddRowDelimiter();
            sPacket.Commit();

            // Any failure here, including an unbound service, is swallowed without logging.
            service.DataSend(sPacket, INTENT_FILTER);
        } catch (Exception e) {
        }
    }

    public void PST_GROUP_BULLETIN_DETAIL_RECV(RecvPacketItem packet) {
        Intent DetailActivity = new Intent(this, GroupBoardDetail.class);
        // The whole reply packet is passed on as the "DATA" extra. The tab_board flag is set to
        // true.
        DetailActivity.putExtra("DATA", packet);
        DetailActivity.putExtra("tab_board", true);
        DetailActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(DetailActivity);
    }

    public class GroupBoardAdapter extends BaseAdapter {
        private int RowSize;

        public GroupBoardAdapter(int Size) {
            this.RowSize = Size;
        }

        public int getCount() {
            // Example: 3 posts give 7 rows, 4 of them blank.
            return (BoardData.size() >= RowCount) ? BoardData.size() : RowCount;
        }

        public Object getItem(int position) {
            // Items and ids are unused. The click listener indexes BoardData by position instead.
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(GroupBoardList.this).inflate(R.layout.boardlistsub, null);
            }
            // Padding rows bind an empty BoardInfo, so they show blank text.
            BoardInfo info = position < BoardData.size() ? BoardData.get(position) : new BoardInfo();

            ((TextView) convertView.findViewById(R.id.tvBoardDay)).setText(info.sBoardDay.split(" ")[0]);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            // A title is drawn in red only when sConf_YN is "Y" and sCAR_CONF_YN is "N".
            if (info.sCAR_CONF_YN.equals("N") && info.sConf_YN.equals("Y")) {
                tvTitle.setText(Html.fromHtml("<font color=#ff0000>" + info.sBoardTitle + "</font>"));
            } else {
                tvTitle.setText(info.sBoardTitle);
            }
            convertView.setMinimumHeight(RowSize);
            return convertView;
        }
    }

    public class SocketRecv extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast carrying tab_board_intent = true asks for a fresh list instead of
            // delivering a packet.
            if (intent.getBooleanExtra("tab_board_intent", false)) {
                PST_GROUP_BULLETIN_SEND();
                return;
            }

            RecvPacketItem packet = intent.getExtras().getParcelable("DATA");
            // Sub-types other than 113 and 114 are ignored.
            switch (packet.SUB_TYPE) {
                case 113:
                    PST_GROUP_BULLETIN_RECV(packet);
                    break;
                case 114:
                    PST_GROUP_BULLETIN_DETAIL_RECV(packet);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the hosting parent activity, since this screen runs inside another
        // activity.
        getParent().onBackPressed();
    }
}

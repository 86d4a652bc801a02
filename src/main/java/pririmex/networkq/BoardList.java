/*
 * Shows the bulletin list received over the socket service and opens a post's detail when it is
 * tapped. onCreate binds SocketService or SocketService2, depending on DATA.group_type, and
 * registers SocketRecv for INTENT_FILTER. Once the binder arrives, PST_BULLETIN_SEND requests the
 * list. SocketRecv routes SUB_TYPE 113 replies to PST_BULLETIN_RECV, which refills BoardData and
 * the adapter, and 114 replies to PST_BULLETIN_DETAIL_RECV, which opens BoardDetail. Coming back
 * from a detail screen requests the list again, so confirmation state is refreshed. In "tab_board"
 * mode the binding and receiver use the application context, and onDestroy must release them
 * there.
 */
package pririmex.networkq;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class BoardList extends BaseActivity {
    /**
     * Minimum number of rows the list shows, and the divisor of the list height when computing
     * each row's height.
     */
    private int RowCount = 7;

    /**
     * Set to true only after a list reply has been shown; until then the close button refuses to
     * close for MGM_TYPE "1".
     */
    private boolean bsend = false;

    private ISocketAidl service;
    private boolean bound;
    private SocketRecv receiver;
    /**
     * Action used both to register SocketRecv and as the tag passed with every DataSend, so
     * replies reach this screen's receiver.
     */
    private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_BOARDLIST";
    private ServiceConnection connection;

    private String group_type;

    public BoardList()
    {
        // Created in the constructor so the same instance can be passed to both bindService and
        // unbindService.
        connection = new ServiceConnection()
        {
            @Override
            public void onServiceConnected(ComponentName cName, IBinder binder) {
                service = ISocketAidl.Stub.asInterface(binder);
                bound = true;

                Intent intent = getIntent();
                String Login = intent.getStringExtra("LOGIN");

                // With a LOGIN extra present, no request is sent on connect; the list is then
                // requested when a broadcast carries "tab_board_intent".
                if(Login == null) {
                    PST_BULLETIN_SEND();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName cName) {
                service = null;
                bound = false;
            }
        };
    }

	@Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.sharedlist );

        LinearLayout ll_board_title = (LinearLayout) findViewById(R.id.ll_board_title);

        Intent i_dispatch = getIntent();

        group_type = i_dispatch.getStringExtra("group_type");

        // In tab mode the title bar and close button are hidden; back presses are forwarded to the
        // parent activity instead.
        if(i_dispatch.getBooleanExtra("tab_board", false)){
            ll_board_title.setVisibility(View.GONE);

            Button btnClose = (Button) findViewById(R.id.btnClose);
            btnClose.setVisibility(View.GONE);
        }

        ListView lv = (ListView)findViewById(R.id.SharedList);

		lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                // Padding rows beyond the received posts are ignored, since the adapter shows at
                // least RowCount rows.
                if (BoardData.size() <= pos) return;

                BoardInfo info = BoardData.get(pos);

                PST_BULLETIN_DETAIL_SEND(info.sSeqNo);
            }

		});

        Button close = (Button)findViewById(R.id.btnClose);
        close.setOnClickListener( new View.OnClickListener(){
                @Override
                public void onClick(View arg0) {

                    Intent i = getIntent();
                    // RESULT_OK is set first, so any plain finish() further down reports OK; only
                    // the "프로그램 종료" button overrides it with RESULT_CANCELED.
                    setResult(RESULT_OK, i);
                    if( DATA.UserInfo.MGM_TYPE.equals("1"))
                    {
                        // The same condition colours a title red in BoardAdapter, so the user is
                        // blocked exactly while a red row remains.
                        for ( int b=0; b < BoardData.size(); b++ ) {

                            // 확인하지 않은 필수 게시글이 남아 있으면 닫지 않는다.
                            if (BoardData.get(b).sConf_YN.equals("Y") && BoardData.get(b).sCAR_CONF_YN.equals("N")) {

                                new AlertDialog.Builder(BoardList.this).setTitle("확인 메세지").setMessage("빨간색 글을 모두 확인한 후 닫기가 가능합니다")
                                        .setPositiveButton("확인", new android.content.DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialo, int x) {
                                            }
                                        })
                                        .setNeutralButton("프로그램 종료", new android.content.DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int x) {
                                                Intent i = getIntent();
                                                setResult(RESULT_CANCELED, i);
                                                finish();
                                            }
                                        }).create().show();
                                // Returning after the first unconfirmed post shows a single dialog
                                // and leaves the screen open.
                                return;

                            }
                        }
                    }

                    // 게시판 목록을 받기 전에는 닫지 않는다.
                    if( !bsend ) {

                        // Only MGM_TYPE "1" users are held back while the list is still loading;
                        // other users close immediately.
                        if( DATA.UserInfo.MGM_TYPE.equals("1") )
                        {
                            new AlertDialog.Builder(BoardList.this).setTitle("확인 메세지").setMessage("게시판을 조회중입니다. 조회가 길어질경우 인터넷연결상태를 확인해주세요.")
                                    .setPositiveButton("확인", new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialo, int x) {
                                        }
                                    })
                                    .setNeutralButton("프로그램 종료", new android.content.DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int x) {
                                            Intent i = getIntent();
                                            setResult(RESULT_CANCELED, i);
                                            finish();
                                        }
                                    }).create().show();

                        }
                        else
                        {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
        } );

        // Tab mode binds and registers on the application context, so the binding outlives this
        // activity's own context until onDestroy releases it.
        if(i_dispatch.getBooleanExtra("tab_board", false)){
            if (!bound) {
                // A group type of exactly "1" selects SocketService; any other value selects
                // SocketService2.
                if(DATA.group_type.compareTo("1") == 0) {
                    getApplicationContext().bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
                }else{
                    getApplicationContext().bindService(new Intent(this, SocketService2.class), connection, Context.BIND_AUTO_CREATE);
                }
            }

            receiver = new SocketRecv();
            // RECEIVER_NOT_EXPORTED restricts the receiver to broadcasts sent from inside this
            // app.
            getApplicationContext().registerReceiver(receiver, new IntentFilter(INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);
        }else{
            if (!bound) {
                if(DATA.group_type.compareTo("1")==0) {
                    bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
                }else{
                    bindService(new Intent(this, SocketService2.class), connection, Context.BIND_AUTO_CREATE);
                }
            }

            receiver = new SocketRecv();
            registerReceiver(receiver, new IntentFilter(INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);
        }


        i_dispatch = getIntent();
	}

	/**
	 * Fetches a fixed notice page over HTTP and returns true only when the response code is 200;
	 * any exception during connection is logged and yields false. The request runs on the calling
	 * thread.
	 */
	public boolean CheckSystemNotice()
    {
        URL url;
        HttpURLConnection urlConnection;

        int responseCode;
        try {
            url = new URL("http://support.example/pda_popup.html");
            urlConnection = (HttpURLConnection)url.openConnection();
            Log.d("APP", "결과값:" + urlConnection.getResponseCode());
            responseCode = urlConnection.getResponseCode();

        }catch(Exception ex)
        {
            Log.d("APP", "에러0" + ex.getStackTrace());
            return false;
        }

        if(responseCode == 200){return true;}else{return false;}
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        Intent i_dispatch = getIntent();

        // Mirrors onCreate: resources registered on the application context must be released on
        // it, and the others on the activity.
        if(i_dispatch.getBooleanExtra("tab_board", false)){
            if( bound )
            {
                bound = false;
                getApplicationContext().unbindService(connection);
            }

            if (null != receiver)
                getApplicationContext().unregisterReceiver(receiver);
        }else{
            if( bound )
            {
                bound = false;
                unbindService(connection);
            }

            if (null != receiver)
                unregisterReceiver(receiver);
        }
    }
    
    /**
     * Shared by the item-click listener, the close-button check and the adapter, which holds the
     * same list instance.
     */
    private ArrayList<BoardInfo> BoardData = new ArrayList<BoardInfo>();
    /**
     * Builds a list request with type 101/113 and no arguments; failures, including a missing
     * service, are only printed.
     */
    public void PST_BULLETIN_SEND(){
    	try{
      	   SendPacketItem sPacket = new SendPacketItem();
      	   sPacket.AddType( 101, 113 );
             
      	   sPacket.AddRowDelimiter();
          sPacket.Commit();

           // Passing INTENT_FILTER tags the request with the same action SocketRecv listens for.
           service.DataSend(sPacket, INTENT_FILTER);
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    public void PST_BULLETIN_RECV( RecvPacketItem packet )
    {
    	String Array[] = packet.COMMAND.split( "\u0018" );
    	BoardData.clear();
    	
    	int pos =0;
    	Intent i_dispatch = getIntent();
        boolean bMain = i_dispatch.getBooleanExtra( "MAIN", false );
        boolean bMainMenu = i_dispatch.getBooleanExtra( "MAINMENU", false );

        // 게시글 하나당 6개 항목, 마지막 둘은 필독 여부와 기사 확인 여부.
        while( pos + 6 <= Array.length ){
	    	// Example: 13 tokens yield two posts from tokens 0–11, and the 13th token is dropped.
	    	// An empty COMMAND splits into one empty token and yields no posts.
	    	BoardInfo Data = new BoardInfo();
	    	Data.sSeqNo = Array[pos++];
	    	Data.sBoardDay = Array[pos++];
	    	Data.sBoardTitle = Array[pos++];
	    	Data.sBoardContent = Array[pos++];
	    	Data.sConf_YN = Array[pos++];
	    	Data.sCAR_CONF_YN = Array[pos++];
    		BoardData.add(Data);
    	}

        // When this screen was opened from the main screens by an activity in this app's own
        // package, the first list reply returns OK and closes the screen.
        if( ( bMain || bMainMenu ) && getCallingActivity() != null ) {
            if( getCallingActivity().getPackageName().equals( "pririmex.NetworkQ" ) ) {
                setResult( RESULT_OK, getIntent() );
                finish();
            }
        }

    	ListView lv = (ListView)findViewById(R.id.SharedList);
    	// Row height is the list height divided by RowCount; for example, a 700-pixel list gives
    	// rows of at least 100 pixels.
    	lv.setAdapter(new BoardAdapter(BoardData,lv.getHeight()/RowCount));
        bsend = true;
    }
    
    /**
     * All fields start as empty strings, so padding rows and the equals checks never read null.
     */
    public class BoardInfo{
		public String sSeqNo="";
    	public String sBoardTitle="";
    	public String sConf_YN = "";
		public String sBoardDay="";
		public String sCAR_CONF_YN = "";
		public String sBoardContent = "";
    }
    
    /**
     * Requests one post's detail by its sequence number with type 101/114; exceptions are
     * swallowed silently.
     */
    public void PST_BULLETIN_DETAIL_SEND(String SeqNo){
    	try{
	       	SendPacketItem sPacket = new SendPacketItem();
	       	sPacket.AddType( 101, 114 );
	       	sPacket.AddString( SeqNo );
	       	sPacket.AddRowDelimiter();
	        sPacket.Commit();

            service.DataSend(sPacket, INTENT_FILTER);
    	}
    	catch(Exception e)
    	{}
    }
    
    public void PST_BULLETIN_DETAIL_RECV( RecvPacketItem packet )
    {
    	// The whole reply packet is handed to BoardDetail as the "DATA" extra.
    	Intent DetailActivity = new Intent( this, BoardDetail.class);
    	DetailActivity.putExtra("DATA", packet);

        Intent i_dispatch = getIntent();

        if(i_dispatch.getBooleanExtra("tab_board", false)){
            DetailActivity.putExtra("tab_board", true);

            // In tab mode, CLEAR_TOP removes any activities above an existing BoardDetail, so
            // detail screens do not stack.
            DetailActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

    	// Request code 10012 makes onActivityResult reload the list when the detail screen
    	// returns.
    	startActivityForResult(DetailActivity, 10012 );
    }
    
    public class BoardAdapter extends BaseAdapter{
    	private int RowSize;
    	/**
    	 * Keeps a reference to BoardData, not a copy, plus the minimum row height computed by the
    	 * caller.
    	 */
    	public BoardAdapter( ArrayList<BoardInfo> Data,int Size )
    	{ this.RowSize=Size;
    	  this.Data=Data;}
    	private ArrayList<BoardInfo> Data;

		public int getCount() {
			// Pads to at least RowCount rows; for example, 3 posts give 7 rows and 10 posts give
			// 10.
			return (Data.size()>=RowCount)?Data.size():RowCount;
			}

		public Object getItem(int position) {
			// No item objects are exposed; click handling reads BoardData by position instead.
			return null;
			}

		public long getItemId(int position) {
			return 0;
			}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; every field is set again below, so stale text from a
			// previous row is overwritten.
			View viewResource = convertView;
			if(viewResource==null)
			{
				LayoutInflater Inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				viewResource = Inflater.inflate(R.layout.boardlistsub, null); }

			// RowCount 맞춤용
			BoardInfo info = position < Data.size()?Data.get(position):new BoardInfo();

            // Shows only the text before the first space of the day field; an empty day splits to
            // one empty token, so index 0 always exists.
            String[] cSubLine = info.sBoardDay.split( " " );
			TextView tvBoardDay = (TextView) viewResource.findViewById(R.id.tvBoardDay);
            tvBoardDay.setText(cSubLine[0]);
            
            TextView tvTitle = (TextView) viewResource.findViewById(R.id.tvTitle);
            
            // An unconfirmed post that must be read ("Y" with car confirmation "N") gets a red
            // title.
            if(info.sCAR_CONF_YN.equals("N") && info.sConf_YN.equals("Y")) {
            	tvTitle.setText(Html.fromHtml("<font color=#ff0000>" + info.sBoardTitle + "</font>"));
            } else {
            	tvTitle.setText(info.sBoardTitle);
            }
			
			viewResource.setMinimumHeight( RowSize );
    	   	return viewResource;
    	}
    }
    
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent intent )
    {
        // Returning from a detail screen (10012) or from 10021 always reloads the list, so
        // confirmation flags stay current.
        if( requestCode == 10012 )
		{
            PST_BULLETIN_SEND();
        }
        else if(requestCode == 10021 ){
            PST_BULLETIN_SEND();
        }
        else if(requestCode == 10023){
            // For 10023, OK reloads the list, while CANCELED passes the cancel up and closes this
            // screen.
            if(resultCode == RESULT_OK){
                PST_BULLETIN_SEND();
            }else if(resultCode == RESULT_CANCELED){
                setResult(RESULT_CANCELED, getIntent());
                finish();
            }
        }

        super.onActivityResult( requestCode, resultCode, intent );
    }

    /**
     * Ignores broadcasts whose action differs from INTENT_FILTER; SUB_TYPE values other than 113
     * and 114 are ignored as well.
     */
    public class SocketRecv extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(INTENT_FILTER))
            {
                // A "tab_board_intent" broadcast carries no packet; it only triggers a fresh list
                // request.
                if(intent.getBooleanExtra("tab_board_intent", false)){
                    PST_BULLETIN_SEND();
                    return;
                }

                Bundle bundleRecv = intent.getExtras();
                RecvPacketItem packet = bundleRecv.getParcelable("DATA");

                switch(packet.SUB_TYPE)
                {
                    case 113:
                        PST_BULLETIN_RECV(packet);
                        break;
                    case 114:
                        PST_BULLETIN_DETAIL_RECV(packet);
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent i_dispatch = getIntent();

        if(i_dispatch.getBooleanExtra("tab_board", false)){
            getParent().onBackPressed();
        }

        return;
    }
}

/*
 * Lists the messages the socket service returns for one chosen day, splits them into two tabs by
 * their type field, and opens a message's detail on tap. onCreate binds SocketService or
 * SocketService2 depending on DATA.group_type and registers SocketRecv. Once the binding connects,
 * the first day query goes out on its own. Requests go through the AIDL service as type 101 with
 * sub-type 222 (list) or 223 (detail). Broadcasts on INTENT_FILTER reach SocketRecv, which routes
 * them by sub-type. A list reply rebuilds both lists and picks the tab. A detail reply marks the
 * tapped message read and starts MessageDetail.
 */
package pririmex.networkq;

import android.app.DatePickerDialog;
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class MessageList extends BaseActivity 
{
	/**
	 * Null until onServiceConnected runs and again after a disconnect; every send uses it inside a
	 * try, so a send made while it is null is dropped silently.
	 */
	private ISocketAidl service;
	private boolean bound;
	private SocketRecv receiver;
	private boolean bsend = false;	
	/**
	 * Action that SocketRecv is registered for; it is also passed to DataSend with each list and
	 * detail request.
	 */
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_MESSAGELIST";
	
	/**
	 * Rows whose type field is "1"; CenterMsgList holds every other row. PST_MSG_LIST_RECV clears
	 * and refills both together.
	 */
	private ArrayList<MsgListData> OrderMsgList = new ArrayList<MsgListData>();
	private ArrayList<MsgListData> CenterMsgList = new ArrayList<MsgListData>();
	/**
	 * Rows per page: the list height is divided by it to get the row height, and MsgAdapter pads
	 * to seven rows to match.
	 */
	private int RowCount = 7;
	private boolean bIsOrderMsg = true;
	/**
	 * Position of the last tapped row in the current tab's list; PST_MSG_DETAIL_RECV reads it to
	 * pick the message the detail reply is shown for.
	 */
	private int nSelectIndex = 0;
	/**
	 * One record parsed from a list reply; an empty sMsgReadDate marks it unread.
	 */
	public class MsgListData 
	{
		public String sMsgDate = "";
		public String sMsgDetail = "";
		public String sMsgNo = "";
		public String sMsgReadDate = "";
		public String sMsgGbn = "";
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedlist);
                
        to_cal = Calendar.getInstance();
        ToYear  = to_cal.get(Calendar.YEAR);
        ToMonth = to_cal.get(Calendar.MONTH);
        ToDay   = to_cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1. The value is fixed when the screen opens and
        // is later used to stamp read dates, even after another date is picked.
        sToDay  = ToYear+PririmexUtil.pad(ToMonth+1)+PririmexUtil.pad(ToDay);
        
        TextView tvDateTo = (TextView)findViewById(R.id.tvDateTo);
        tvDateTo.setText( new StringBuilder().append(PririmexUtil.getYear(ToYear)).append("-").append(PririmexUtil.getMonth(ToMonth)).append("-").append(PririmexUtil.getDay(ToDay)));
        tvDateTo.setOnClickListener(new View.OnClickListener() 
        {		
        	@Override
        	public void onClick(View view) 
        	{
        	    // The picked date comes back through mDateToListener, which only rewrites
        	    // tvDateTo; no query goes out until the search button is pressed.
        	    new DatePickerDialog(getParent(), mDateToListener,
        		    ToYear, ToMonth, ToDay).show();
        	}
        });
        
        Button btnSend = (Button)findViewById(R.id.btnSearch);
        
        btnSend.setOnClickListener(new View.OnClickListener()// 조회시 전송
        {
			@Override
			public void onClick(View v) 
			{
				PST_SEARCH_SEND();
			}
		});
                
        final RadioGroup radioGroup2 = (RadioGroup)findViewById(R.id.radioGroup2);
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
        {
        	@Override
	        public void onCheckedChanged(RadioGroup group, int checkedId) {
	            RadioButton rbOrder = (RadioButton)findViewById(R.id.rbOrder);
	            RadioButton rbCenter = (RadioButton)findViewById(R.id.rbCenter);
	            
	            if(rbOrder.isChecked())
	            	bIsOrderMsg = true;
	            else if(rbCenter.isChecked())
	            	bIsOrderMsg = false;
	            
	            WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	            ListView lv = (ListView) findViewById(R.id.SharedList);
	            
	            // Switching tabs builds a new adapter over the other, already loaded list without
	            // sending a request.
	            if(bIsOrderMsg)
	            {
	            	ArrayList<MsgListData> Datas = OrderMsgList;
		            // Each row gets an even share of the current list height: a 700-pixel list
		            // with RowCount 7 gives rows at least 100 pixels tall. Before layout the
		            // height is 0, so rows get no minimum height.
		            int rowHeight = lv.getHeight()/RowCount;
		            MsgAdapter mAdapter = new MsgAdapter(MessageList.this, Datas, rowHeight);
		  
		            lv.setAdapter(mAdapter);	            	
	            }
	            else
	            {
	            	ArrayList<MsgListData> Datas = CenterMsgList;
		            int rowHeight = lv.getHeight()/RowCount;
		            MsgAdapter mAdapter = new MsgAdapter(MessageList.this, Datas, rowHeight);
		  
		            lv.setAdapter(mAdapter);
	            }		              
	        }
	    });		
        
        
        LinearLayout ll_title = (LinearLayout)findViewById(R.id.ll_board_title);
        LinearLayout ll_search = (LinearLayout)findViewById(R.id.MessageSearch);
        TextView tv_board_title = (TextView)findViewById(R.id.tv_board_title);
        TextView tv_line = (TextView)findViewById(R.id.tv_line);
        tv_board_title.setText("메세지");
        
        // Embedded mode hides the title bar and close button and shows the date search row,
        // separator and type tabs.
        if(this.getIntent().getBooleanExtra("tab_message", false))
        {
        	ll_title.setVisibility(View.GONE);
        	Button btnClose = (Button)findViewById(R.id.btnClose);
        	btnClose.setVisibility(View.GONE);
        	ll_search.setVisibility(View.VISIBLE);
        	tv_line.setVisibility(View.VISIBLE);
        	radioGroup2.setVisibility(View.VISIBLE);
        }		
        
        ListView lv = (ListView) findViewById(R.id.SharedList);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() // 메세지 상세내용 조회 전송
		{
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) 
			{
				ArrayList<MsgListData> Datas = OrderMsgList;
				if(!bIsOrderMsg)
					Datas = CenterMsgList;
				
				// MsgAdapter draws padding rows past the data, and taps on them fail this check
				// and send nothing; with 3 messages, a tap on position 5 is ignored.
				if(Datas.size() > position)
				{
					nSelectIndex = position;
					MsgListData data = null;
					if(bIsOrderMsg)					
						data = OrderMsgList.get(position);
					else 
						data = CenterMsgList.get(position);
					
					PST_MSG_DETAIL_SEND(data.sMsgNo);
				}
				
				ListView lv = (ListView) findViewById(R.id.SharedList);
				lv.invalidateViews();
			}
		});
        
        Button btnClose = (Button)findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View view) 
			{
				finish();
			}      	
        });

        // Embedded mode binds and registers through the application context, otherwise through the
        // activity. onDestroy tests the same extra so it undoes each through the same context,
        // since Android rejects unbinding or unregistering through a context that did not create
        // the binding or receiver.
        if(this.getIntent().getBooleanExtra("tab_message", false))
        {
    	    // Bind to the socket service
    	    if(!bound) 
    	    {
    	    	if(DATA.group_type.compareTo("1") == 0)
                    getApplicationContext().bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
                else
                    getApplicationContext().bindService(new Intent(this, SocketService2.class), connection, Context.BIND_AUTO_CREATE);
    	    }
    	    
    	    receiver = new SocketRecv();
    	    getApplicationContext().registerReceiver(receiver, new IntentFilter(INTENT_FILTER));        	
        }
        else
        {
    	    // Bind to the socket service
    	    if(!bound) 
    	    {
    	    	if(DATA.group_type.compareTo("1") == 0)
                    bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
                else
                    bindService(new Intent(this, SocketService2.class), connection, Context.BIND_AUTO_CREATE);
    	    }
    	    
    	    receiver = new SocketRecv();
    	    registerReceiver(receiver, new IntentFilter(INTENT_FILTER));        	
        }	
    }

	@Override
	protected void onDestroy() 
	{
	    super.onDestroy();
	    
	    if(this.getIntent().getBooleanExtra("tab_message", false))
        {
            // Unbind from the service
            if (bound) 
            {
                // bound is cleared here because onServiceDisconnected is not called for a
                // deliberate unbind.
                bound = false;
                getApplicationContext().unbindService(connection);
            }
            
            if(receiver != null)
        	    getApplicationContext().unregisterReceiver(receiver);
        }
        else
        {
            // Unbind from the service
            if (bound) 
            {
                bound = false;
                unbindService(connection);
            }
            
            if(receiver != null)
                unregisterReceiver(receiver);
        }
	}

	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if (intent.getAction().equals(INTENT_FILTER))
            {//BroadcastReceiver클래스를 상속받은 클래스를 정의해서 action이벤트가 발생했을때 원하는 작업을 할 수 있다.
				Bundle bundle = intent.getExtras();
				RecvPacketItem item = bundle.getParcelable("DATA");
				
				// Sub-type 222 is a message list and 223 a message detail; any other sub-type is
				// ignored.
				switch(item.SUB_TYPE)
        		{
        		case 222: PST_MSG_LIST_RECV(item);
        			break;
        		case 223: PST_MSG_DETAIL_RECV(item);
        			break;
        		}
            }
		}
	}
	

	public void PST_SEARCH_SEND()
	{
		TextView tvTo = (TextView)findViewById(R.id.tvDateTo);
		String sDate = tvTo.getText().toString();
		// After a pick tvDateTo reads YYYY-MM-DD, so the dashes are stripped to YYYYMMDD; shorter
		// text is sent unchanged. The same day is sent as both start and end, so one day is
		// queried.
		if(sDate.length() >= 10)
			sDate = sDate.replace("-", "");
		
		PST_MSG_LIST_SEND(sDate, sDate);
	}
	
    public void PST_MSG_LIST_RECV(RecvPacketItem item)
    {
    	// Fields are separated by the ASCII 24 control character and read six per record.
    	String[] commands = item.COMMAND.split(String.valueOf((char)24));

    	int i = 0;
    	int nMsgGbn = 0;
    	
        OrderMsgList.clear();
        CenterMsgList.clear();
        
    	// The loop reads only whole six-field records. With 12 fields it reads the records at 0
    	// and 6 and stops at 12. With 11 fields it reads only the first record and leaves the last
    	// five unread.
    	while((i+5) < commands.length)
    	{
    		MsgListData data = new MsgListData();
    		data.sMsgDate = PririmexUtil.SetMinDateTime(commands[i++]);
    		data.sMsgDetail = commands[i++];
    		data.sMsgNo = commands[i++];
    		data.sMsgReadDate = PririmexUtil.SetMinDateTime(commands[i++]);
    		data.sMsgGbn = commands[i++];
    		i++; // 레코드당 6개 항목, 마지막 항목은 사용하지 않음
    		
    		// nMsgGbn ends as the type of the last unread record in the reply: 1 if that record is
    		// type "1", 2 otherwise, and 0 when no record is unread.
    		if(data.sMsgReadDate.trim().length() == 0)
    		{
    			if(data.sMsgGbn.compareTo("1") == 0)
    				nMsgGbn = 1;
    			else
    				nMsgGbn = 2;
    		}

    		if(data.sMsgGbn.compareTo("1") == 0)
    			OrderMsgList.add(data);
    		else
    			CenterMsgList.add(data);
    	}
    	
    	WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        ListView lv = (ListView) findViewById(R.id.SharedList);
        ArrayList<MsgListData> Datas = null;
        
        // Only nMsgGbn 1 opens the order tab; both 2 and 0 (nothing unread) select the center tab.
        // Checking a radio button can also run the group listener, which sets its own adapter; the
        // one set below replaces it.
        if(nMsgGbn == 1)
        {
        	bIsOrderMsg = true;
        	((RadioButton)findViewById(R.id.rbOrder)).setChecked(true);        	
        }
        else
        {
        	bIsOrderMsg = false;
        	((RadioButton)findViewById(R.id.rbCenter)).setChecked(true);
        }    
        
        if(bIsOrderMsg)
        {
        	Datas = OrderMsgList;
        	int rowHeight = lv.getHeight()/RowCount;
          
        	MsgAdapter mAdapter = new MsgAdapter(this, Datas, rowHeight);
          
        	lv.setAdapter(mAdapter);	            	
        }
        else
        {
        	Datas = CenterMsgList;
        	int rowHeight = lv.getHeight()/RowCount;
          
        	MsgAdapter mAdapter = new MsgAdapter(this, Datas, rowHeight);
          
        	lv.setAdapter(mAdapter);
        }		
    }
    
    public void PST_MSG_DETAIL_RECV(RecvPacketItem item)
    {
    	// The row is looked up by the index saved on the last tap, in whichever tab is current
    	// when the reply arrives.
    	MsgListData origin_data = null;
    	if(bIsOrderMsg)
    		origin_data = OrderMsgList.get(nSelectIndex);
    	else
    		origin_data = CenterMsgList.get(nSelectIndex);
    	
    	// Only an unread message sends a read notice: sub-type 210 with the message number, sent
    	// to the main action chosen by group type, as for the service binding.
    	if(origin_data.sMsgReadDate.trim().length() == 0)
    	{
    		try {
	    		SendPacketItem sendItem = new SendPacketItem();
	    		
	    		sendItem.AddType(101, 210);
	    		
	    		sendItem.AddString(origin_data.sMsgNo);
	    		sendItem.AddRowDelimiter();
	    		
	    		sendItem.Commit();
	    		service.DataSend(sendItem, DATA.group_type.compareTo("1") == 0 ? "PRIRIMEX_NetworkQ_MAIN" : "PRIRIMEX_NetworkQ_MAIN2");
	    		
	    		// The local copy is stamped read only after DataSend returns, so a failed send
	    		// leaves it unread and red. The stamp joins sToDay with the hour and minute from
	    		// PririmexUtil.
	    		origin_data.sMsgReadDate = PririmexUtil.SetMinDateTime(sToDay + PririmexUtil.getHour(-1) + PririmexUtil.getMinute(-1));
	    	}
	    	catch(Exception ex){}
    	}    	
    	
    	// MessageDetail receives the read date, the text stored from the list, and the whole
    	// detail packet.
    	Intent intent = new Intent(this, MessageDetail.class);
    	intent.putExtra("Date", origin_data.sMsgReadDate);
    	intent.putExtra("Detail", origin_data.sMsgDetail);
    	intent.putExtra("DATA", item);
        startActivity(intent);
    }

    /**
     * Draws rows over the list it is handed, not a copy, so later changes to that list show on the
     * next redraw.
     */
    public class MsgAdapter extends BaseAdapter 
    {
    	private ArrayList<MsgListData> Data = new ArrayList<MsgListData>();
    	private int RowSize = 0;
    	
    	public MsgAdapter(Context context, ArrayList<MsgListData> Datas, int rowSize) {
    	  Data = Datas;
    	  RowSize = rowSize;
    	}
    	
    	@Override
    	public int getCount() 
    	{
    		int count = 0;
    		// At least seven rows are reported so the page stays filled: 3 messages give 7 rows,
    		// the last 4 drawn from empty records, while 9 messages give 9 rows.
    		if(Data.size() >= 7)
    			count = Data.size();
    		else
    			count = 7;
    		
    		return count;
    	}
    	
    	@Override
    	public Object getItem(int position) {
    	  
    		return null;
    	}
    	
    	@Override
    	public long getItemId(int position) {
    	  
    		return 0;
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    	  
    		if (convertView == null) {
    			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			convertView = inflater.inflate(R.layout.boardlistsub, null);
    		}

    		MsgListData data;
    		if (position < Data.size()) {
    			data = Data.get(position);
    		} else
    			data = new MsgListData();    		

    		try 
    		{
    			// Only the part before the first space of the message date is shown, so a date and
    			// time show just the date. If this step throws, the view keeps whatever text it
    			// had.
    			String[] arrMsgTime = data.sMsgDate.split(" ");
    			TextView tvBoardDay = (TextView) convertView.findViewById(R.id.tvBoardDay);
    			tvBoardDay.setText(arrMsgTime[0]);
    		} 
    		catch (Exception ex) 
    		{
    		}

    		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
    		
    		// Unread rows, including the blank padding rows, are drawn in red through an HTML font
    		// tag, with the message text inserted into that markup as it is.
    		if(data.sMsgReadDate.trim().length() == 0)
    			tvTitle.setText(Html.fromHtml("<font color=#ff0000>" + data.sMsgDetail + "</font>"));
    		else
    			tvTitle.setText(data.sMsgDetail);

    		convertView.setMinimumHeight(RowSize);

    		return convertView;
    	}
    	
    }    
    
    public void PST_MSG_LIST_SEND(String sFrom, String sTo)
    {
    	try
    	{
    		SendPacketItem sendItem = new SendPacketItem();
    		
    		// Type 101 with sub-type 222 asks for the list; SocketRecv handles a reply with
    		// sub-type 222 in PST_MSG_LIST_RECV.
    		sendItem.AddType(101, 222);
    		
    		sendItem.AddString(sFrom);
    		sendItem.AddString(sTo);
    		sendItem.AddRowDelimiter();
    		
    		sendItem.Commit();
    		service.DataSend(sendItem, INTENT_FILTER);
    	}
    	catch(Exception ex){}
    }

	public void PST_MSG_DETAIL_SEND(String sMsgNo)
	{
		try
		{
			SendPacketItem sendItem = new SendPacketItem();
			
			// Sub-type 223 asks for one message by number; a reply with this sub-type goes to
			// PST_MSG_DETAIL_RECV.
			sendItem.AddType(101, 223);
			
			sendItem.AddString(sMsgNo);
			sendItem.AddRowDelimiter();
			
			sendItem.Commit();
			service.DataSend(sendItem, INTENT_FILTER);
		}
		catch(Exception ex){}
	}
    
	
	/** Defines callbacks for service binding, passed to bindService() */
	private ServiceConnection connection = new ServiceConnection() 
	{
	    
	    @Override
	    public void onServiceConnected(ComponentName className,
	            IBinder binder) {
	        // Bound to the socket service, get its AIDL interface
	        service = ISocketAidl.Stub.asInterface(binder);
	        bound = true;
	                        
	        // The first query goes out as soon as the service connects, using the date then shown
	        // in tvDateTo.
	        PST_SEARCH_SEND();
	    }
	    @Override
	    public void onServiceDisconnected(ComponentName arg0) 
	    {
	        // With service null, later sends fail inside their try blocks and do nothing until the
	        // service connects again.
	        service = null;
	        bound = false;
	    }
	};
	
	/**
	 * Date picker state; onCreate sets to_cal and the three ints to today.
	 */
	private Calendar to_cal; 
    private int ToYear, ToMonth, ToDay;
    private String sToDay;
    
    /**
     * 종료일 가져오기
     */
    private DatePickerDialog.OnDateSetListener mDateToListener =
	    new DatePickerDialog.OnDateSetListener() 
		{	
		    @Override
		    public void onDateSet(DatePicker view, int y, int m, int d) 
		    {
		        // Updates only the picker state and the shown date; sToDay keeps the date the
		        // screen opened on.
		        to_cal.set(y, m, d);
		        ToYear = y;
		        ToMonth = m;
		        ToDay = d;
		        
		        TextView tvTo = (TextView) findViewById(R.id.tvDateTo);
		        // The month is shown plus one, and month and day are zero-padded to two digits.
		        // For example, m 2 and d 5 give -03-05, which keeps the text at ten characters so
		        // PST_SEARCH_SEND strips its dashes.
		        tvTo.setText(new StringBuilder().append(ToYear).append("-")
		                .append(("" + (ToMonth+1)).length() == 1 ? "0" + (ToMonth+1) : String.valueOf(ToMonth+1)).append("-")
		                .append(("" + ToDay).length() == 1 ? "0" + ToDay : String.valueOf(ToDay)));
		    }
		};
	 
}

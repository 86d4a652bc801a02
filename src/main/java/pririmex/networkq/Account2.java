/*
 * Lets the user pick a date, asks a bound socket service for that date's deposit and withdrawal
 * records, and lists the reply. onCreate registers a broadcast receiver for this screen's own
 * action, binds to one of two services chosen by DATA.group_type, and sets the date fields to
 * today. The search button builds a request packet from mYear, mMonth and mDay and passes it to
 * the service together with the action name. The reply arrives as a broadcast: SocketRecv routes
 * sub-type 213 to PST_INOUT_REPORT_RECV, which parses the fields into rows, recomputes the running
 * totals and adds the rows to the adapter.
 */
package pririmex.networkq;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class Account2 extends BaseActivity{

	
	// ListView 및 Adapter 선언
	ListView listView;
	/**
	 * Backing list handed to m_adapter; the adapter's add and clear act on this same list object.
	 */
	private ArrayList<classAccountInOut> m_custList = null;

	
	private ListAdapter m_adapter = null;
	/**
	 * Set only by the connection callbacks. It guards the bind in onCreate and the unbind in
	 * onDestroy, so unbindService runs only after a connection has arrived.
	 */
	private boolean bound = false;
	SocketService socket;
	/**
	 * Null until onServiceConnected runs, and null again after a disconnect. A request made while
	 * it is null fails inside InitDayReport2's try block, and nothing is sent.
	 */
	private ISocketAidl service;
	
	/**
	 * Used twice: as the receiver's filter action and as the name passed to DataSend with each
	 * request. SocketRecv handles only broadcasts whose action equals this string.
	 */
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_ACCOUNT2"; 
	private SendPacketItem sPacket;
    private SocketRecv receiver;
    
    
    /**
     * Wraps the binder as ISocketAidl and keeps bound in step with the connection state.
     */
    private ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder ibinder)
        {
            service = ISocketAidl.Stub.asInterface(ibinder);
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            service = null;
            bound = false;
        }
    }; 
    
    @Override
	 public boolean onKeyUp(int keyCode, KeyEvent event)
	 {
		  switch(keyCode)

		  {
		   // Back takes effect on key release: the launching intent is returned as RESULT_OK, the
		   // same result the close button gives.
		   case KeyEvent.KEYCODE_BACK:
			   Intent result = getIntent(); 
				setResult(RESULT_OK, result);
			   finish();
		    return true;
		  }
		  return super.onKeyUp(keyCode, event);
	 }
	   
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) 
	    {
	         switch(keyCode)
	         {
	             // Consuming the press here stops the default back handling from starting, so
	             // onKeyUp is the only place the back key acts.
	             case KeyEvent.KEYCODE_BACK:
	                 return true;
	         }
	         return super.onKeyDown(keyCode, event);
	    }
	    

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.account2);
        listView = (ListView)findViewById(R.id.listView);
        
        receiver = new SocketRecv();
        // Registered on the application context, so it stays registered until onDestroy removes it
        // from that same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getApplicationContext().registerReceiver(receiver, new IntentFilter(INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);
        else
            getApplicationContext().registerReceiver(receiver, new IntentFilter(INTENT_FILTER));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Calendar mCalendar = null;
        mCalendar = Calendar.getInstance();	// 현재의 시작시간을 기본으로 세팅
        // Calendar months are 0-based, so mMonth holds 0 for January; both the label and the
        // request add 1.
        mYear = mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH);
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		
		
        tvStartDate = (TextView)findViewById(R.id.tvStartDate);
        tvStartDate.setOnClickListener(new View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                // On first use showDialog builds the picker through onCreateDialog; later calls
                // reuse that dialog.
                showDialog(DATE_DIALOG_ID);
            }
        });
        

        updateStartDayDisplay();
        
    	// ArrayList 생성
		m_custList = new ArrayList<classAccountInOut>();
		
		// Adapter 생성
		m_adapter = new ListAdapter(this, R.layout.account2, m_custList);
		
		// Listview Adapter 연결
		listView.setAdapter(m_adapter);
		
		// group_type is read only here, so a later change affects this screen only when it is
		// created again.
		if(DATA.group_type.equals("1")){
			if (!bound)
		    {
		        Intent i = new Intent(this, SocketService.class);
		        getApplicationContext().bindService(i, connection, Context.BIND_AUTO_CREATE);
		    }
		}
		
		else {
			if (!bound)
		    {
		        Intent i = new Intent(this, SocketService2.class);
		        getApplicationContext().bindService(i, connection, Context.BIND_AUTO_CREATE);
		    }
		}
		

		
        final Button btnSearch = (Button)findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				
				// Only sends the request for the picked date; rows appear later, when the reply
				// broadcast arrives.
				InitDayReport2();
			}
		});

        final Button btnClose = (Button)findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				Intent result = getIntent(); 
				setResult(RESULT_OK, result);
				finish();
			}
		});

        ListView lv = (ListView)findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			}});
        
    }
    
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

       
        // Unbinds only if onServiceConnected has set bound.
        if(bound)
        {
            bound = false;
            getApplicationContext().unbindService(connection); 
        }
        
        sPacket = null;
      
        if(receiver != null) getApplicationContext().unregisterReceiver(receiver);
        
    }	
	
    
    
	
	
	// 리스트뷰 어댑터
	private class ListAdapter extends ArrayAdapter<classAccountInOut> {
		/**
		 * Refers to the same list object given to the superclass, so items.size() matches getCount
		 * and index lookups match the rows the ListView asks for.
		 */
		private ArrayList<classAccountInOut> items = new ArrayList<classAccountInOut>();
		public ListAdapter(Context context, int textViewResourceId, ArrayList<classAccountInOut> objects)
		{
			super(context, textViewResourceId, objects);
			items = objects;
		}
		
		public int getCount()
		{
			return super.getCount();
		}
		
		/**
		 * Reuses convertView when the ListView recycles a row and inflates account2_list only for
		 * new rows. A position past the end of the list falls back to a freshly built empty item.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.account2_list, null);
			}
			classAccountInOut p = null;
			if(position < items.size())
			{
				p = items.get(position);
			}
			else
			{
				p = new classAccountInOut();
			}
			if (p != null)
			{

				TextView OrderDate = (TextView)v.findViewById(R.id.TextView02);
				TextView OrderDay = (TextView)v.findViewById(R.id.TextView04);
				
				TextView InputMoney = (TextView)v.findViewById(R.id.TextView06);
				TextView OutputMoney = (TextView)v.findViewById(R.id.TextView08);
				TextView Total = (TextView)v.findViewById(R.id.TextView10);
				TextView Comment = (TextView)v.findViewById(R.id.TextView12);

				
				OrderDate.setText(p.OrderDate);
				OrderDay.setText(p.OrderDay);
				InputMoney.setText(p.InputMoney);

				OutputMoney.setText(p.OutputMoney);
				Total.setText(p.Total);
				Comment.setText(p.Comment);

			}
			// Minimum row height in pixels.
			int n = 20;
			v.setMinimumHeight(n);
			return v;
		}
	}

    private void InitDayReport2()
    {
	    	// Clearing first means rows from an earlier search disappear even if this request
	    	// fails or no reply comes.
	    	m_adapter.clear();
			
		  	try{
		  		
		  		sPacket = new SendPacketItem();
				
				// 213 is the same sub-type value that SocketRecv dispatches on.
				sPacket.AddType(101, 213);
				
				String mY = mYear + "";
				String mM = "";
				String mD = "";
				
				// mMonth is 0-based, so mMonth < 9 means a month number below 10, which needs a
				// leading zero. For example, mMonth 2 and mDay 5 give "03" and "05".
				if(mMonth<9) mM = "0"; else mM = "";
				mM +=  (mMonth+1);
				
				
				if(mDay<10) mD = "0"; else mD = ""; 
				mD += mDay; 
				
				// The date is sent twice: zero-padded as year+MMDD, then unpadded. The example
				// above gives year+"0305" and year+"35".
				sPacket.AddString(mY+mM+mD);	
				sPacket.AddString(mYear+""+(mMonth+1)+""+mDay);
				sPacket.AddRowDelimiter();
				sPacket.Commit();

				// Any exception, including one from a null service before binding completes, ends
				// in the empty catch, leaving the list cleared with no message shown.
				service.DataSend(sPacket, INTENT_FILTER);
				
					
		     }
		  	catch(Exception ex)
			{
		  		
			}
			
		    	
			
    }

    
    /**
     * Turns one reply into list rows. A reply of TYPE 105 instead shows a notice that the chosen
     * date has no entries, and nothing is added.
     */
    private void PST_INOUT_REPORT_RECV(RecvPacketItem oPacket)
	{	
    		
    		
		if(oPacket.TYPE==105){
			PririmexUtil.NotifyMessage(this, "알림","해당 날짜의 항목이 없습니다. 날짜를 변경하세요");

		}
		else{
			
	    	classAccountInOut oItem = null;
	    	String[] array;
	    	
	    	// Fields arrive as one string separated by character 24 and are read in groups of six
	    	// per row. An empty COMMAND splits to a single element, so the loop never runs.
	    	array = oPacket.COMMAND.split((char)24+"");
	    	int length = array.length;
	    	
	    	int nRowCount = 0; // row count
	    	String nOldTotal = "";
	    	
	    	// i advances by six inside the body, and the length-1 bound stops once at most one
	    	// field is left. The field count must therefore be 6k or 6k+1; a count of 8, for
	    	// example, makes the second pass index past the array.
	    	for(int i=0; i<length-1; nRowCount++)
		{
	    		 
	    		oItem = new classAccountInOut();
	    		
	    		oItem.OrderDate = array[i++];
	    		oItem.OrderDay = array[i++];
	    		oItem.InputMoney = array[i++];
	    		oItem.OutputMoney = array[i++];
	    		oItem.Total = array[i++];
	    		oItem.Comment = array[i++];
	    		
                // The first row keeps the total from the reply and seeds the running value. Each
                // later row's total becomes previous + deposit - withdrawal: a first total of
                // 1000, then deposit 500 and withdrawal 200, gives 1300.
                if(nRowCount == 0) {
                    nOldTotal = oItem.Total;
                }
                else if (nRowCount > 0){
                    
                    //금일적립합계 = prev. + 입금금액 - 출금금액
                    int nCurTotal = Integer.parseInt(nOldTotal)
							+ Integer.parseInt(oItem.InputMoney)
                            - Integer.parseInt(oItem.OutputMoney);
                    // The raw unformatted number is carried forward, so parsing must happen before
                    // SetCommar formats the fields below. Non-numeric text makes parseInt throw
                    // out of onReceive.
                    nOldTotal = nCurTotal + "";
                    
                    oItem.Total = nOldTotal;
                }

			
				// 날자 형식 설정
				oItem.OrderDate = PririmexUtil.SetDate(oItem.OrderDate);
				
				// 시간 형식 설정
				oItem.OrderDay = PririmexUtil.SetDateTime(oItem.OrderDay);
				
				// 입금금액 설정
				oItem.InputMoney = PririmexUtil.SetCommar(oItem.InputMoney);
				
				// 출금금액 설정
				oItem.OutputMoney = PririmexUtil.SetCommar(oItem.OutputMoney);
				
				// 금일적립합계 설정
				oItem.Total = PririmexUtil.SetCommar(oItem.Total);
			    
				// add updates the shared list and, by ArrayAdapter's default, tells the ListView
				// to redraw.
				m_adapter.add(oItem);
				
		}
		}
		

		
	}
    
    
    public class SocketRecv extends BroadcastReceiver {
    	public SocketRecv(){
  	  
  	}
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this screen's action is handled; SUB_TYPE then chooses the parser, and any
            // other sub-type is ignored.
            if (intent.getAction().equals(INTENT_FILTER)){
            	Bundle bundle = intent.getExtras();
                // The reply packet travels as a Parcelable stored under the key "DATA".
                RecvPacketItem oPacket = (RecvPacketItem)bundle.getParcelable("DATA");
				switch(oPacket.SUB_TYPE){
				
				case 213	: PST_INOUT_REPORT_RECV(oPacket); break; // 입출금내역
				
				}
            }
            
        }
    }    
    
	private int mYear;	    
    private int mMonth;
    private int mDay;
    
    /**
     * Stores the picked date and refreshes the label. The next search reads these fields; picking
     * a date on its own sends nothing.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = 
    	new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                
                updateStartDayDisplay();
            }
        };
	    
	/**
	 * Shows the date as year-month-day, with the month converted to 1-based.
	 */
	private void updateStartDayDisplay() {
    	
		tvStartDate.setText(
				new StringBuilder()
						.append(mYear).append("-")
						.append(PririmexUtil.pad(mMonth + 1)).append("-")
						.append(PririmexUtil.pad(mDay)));
	}
	    
	static final int DATE_DIALOG_ID = 1;
	TextView tvStartDate;
	    
	    
	    protected Dialog onCreateDialog(int id) 
	    {
	        switch(id) 
	        {
	        case DATE_DIALOG_ID:
	            // Seeded from the current fields. Because the framework keeps the first dialog
	            // built for this id, later openings start from that dialog's own state rather than
	            // from these fields.
	            return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
	        }
	        return null;
	    }   
	    
	    

}

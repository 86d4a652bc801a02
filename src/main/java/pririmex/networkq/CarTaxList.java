/*
 * Shows tax-invoice records for a chosen date range and lets the user request issuing or
 * cancelling an invoice, all through a bound socket service reached over AIDL. Each request is a
 * packet of type 101 with sub-type 130 (fetch list) or 131 (update status), sent with
 * INTENT_FILTER so that the reply broadcast returns to the SocketRecv registered here, which
 * dispatches on SUB_TYPE. The first list load waits for the service connection. Changing a date,
 * toggling the checkbox, pressing search and every update reply all fetch the list again. TaxData
 * holds the parsed rows that both the list adapter and the row click handler read.
 */
package pririmex.networkq;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class CarTaxList extends BaseActivity
{
	/**
	 * Used both to register the receiver and as the reply action passed to DataSend, so the
	 * service's answers for this screen reach SocketRecv here.
	 */
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_CARTAXLIST";
	private SocketRecv receiver;

	private ISocketAidl service = null;
	private boolean bound = false;

	/**
	 * Months are zero-based Calendar values, the form DatePickerDialog takes and returns.
	 */
	private int FromYear;
	private int FromMonth;
	private int FromDay;
	
	private int ToYear;
	private int ToMonth;
	private int ToDay;

	/**
	 * Replaced in place on each list reply; the adapter holds this same list reference, so
	 * clearing it also empties the adapter's data.
	 */
	private ArrayList<TAXINFO> TaxData = new ArrayList<TAXINFO>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cartaxlist);

		Calendar c = Calendar.getInstance();

		// Both ends of the range start at the current day.
		FromYear = ToYear = c.get(Calendar.YEAR);
		FromMonth = ToMonth = c.get(Calendar.MONTH);
		FromDay = ToDay = c.get(Calendar.DATE);
		
		TextView tvDateFrom = (TextView)findViewById(R.id.tvDateFrom);
		tvDateFrom.setText(new StringBuilder()
        .append(PririmexUtil.getYear(FromYear)).append("-").append(PririmexUtil.getMonth(ToMonth)).append("-").append(PririmexUtil.getDay(ToDay)));
		tvDateFrom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(CarTaxList.this,
						mDateFromListener,
						FromYear, FromMonth, FromDay).show();
			}
		});

		TextView tvDateTo = (TextView)findViewById(R.id.tvDateTo);
		tvDateTo.setText(new StringBuilder()
        .append(PririmexUtil.getYear(FromYear)).append("-").append(PririmexUtil.getMonth(ToMonth)).append("-").append(PririmexUtil.getDay(ToDay)));
		tvDateTo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(CarTaxList.this,
						mDateToListener,
						ToYear, ToMonth, ToDay).show();
			}
		});

		CheckBox ckPrtGBN = (CheckBox)findViewById(R.id.ckPrtGBN);
		ckPrtGBN.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Any toggle refetches; the send method reads the checkbox state as "Y" or "N".
				PST_GET_TAX_LIST_SEND();
			}
		});

		ListView TaxList = (ListView)findViewById(R.id.TaxList);
		TaxList.setOnItemClickListener(new ListView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// The adapter can report more rows than TaxData holds, padding with blank rows, so
				// clicks past the real data are ignored here.
				if(TaxData.size()>position) {
					final TAXINFO info = TaxData.get(position);
					
					String msg;
					// A status equal to the not-issued text offers an issue request, sent with
					// update code "1".
					if (info.sTaxGBN.compareTo("미발행") == 0) {
						msg = "세금계산서를 발행 하시겠습니까?";
						new AlertDialog.Builder(CarTaxList.this)
						.setMessage(msg)
						.setPositiveButton("확인",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										// 발행처리 요청 데이터를 생성해서 전송한다.
										PST_UPDATE_TAX_GBN_SEND(info.sSeqNo, "1");
									}
								})
						.setNegativeButton("취소",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {}
								})
						.create().show();
					}
					else if (info.sTaxDate.trim().length() <= 0) {
						msg = "세금계산서를 발행을 취소 하시겠습니까?";
						new AlertDialog.Builder(CarTaxList.this)
						.setMessage(msg)
						.setPositiveButton("확인",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										// 발행취소 요청 데이터를 생성해서 전송한다.
										PST_UPDATE_TAX_GBN_SEND(info.sSeqNo, "3");
									}
								})
						.setNegativeButton("취소",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {}
								})
						.create().show();
					}
				}
			}
		});
		
		Button btnSearch = (Button)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				PST_GET_TAX_LIST_SEND();
			}
		});

		Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});

		// 바인드 한다.
		if(!bound) {
			Intent i = new Intent(CarTaxList.this, SocketService.class);	    
			bindService(i, connection, Context.BIND_AUTO_CREATE);     
		}

		// 수신 이벤트에 대한 처리
		receiver = new SocketRecv();
		registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
	}
	
	private DatePickerDialog.OnDateSetListener mDateFromListener =
		new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, 
					int monthOfYear, int dayOfMonth) {
				// Store the picked date, redraw the label in the same dashed form, then refetch
				// for the new range.
				FromYear = year;
				FromMonth = monthOfYear;
				FromDay = dayOfMonth;
				TextView tvDateFrom = (TextView)findViewById(R.id.tvDateFrom);
				tvDateFrom.setText(
						new StringBuilder()
						.append(PririmexUtil.getYear(FromYear)).append("-").append(PririmexUtil.getMonth(FromMonth)).append("-").append(PririmexUtil.getDay(FromDay)));
				PST_GET_TAX_LIST_SEND();
			}
	};

	private DatePickerDialog.OnDateSetListener mDateToListener =
		new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, 
					int monthOfYear, int dayOfMonth) {
				ToYear = year;
				ToMonth = monthOfYear;
				ToDay = dayOfMonth;
				TextView tvDateTo = (TextView)findViewById(R.id.tvDateTo);
				tvDateTo.setText(
						new StringBuilder()
						.append(PririmexUtil.getYear(ToYear)).append("-").append(PririmexUtil.getMonth(ToMonth)).append("-").append(PririmexUtil.getDay(ToDay)));
				PST_GET_TAX_LIST_SEND();
			}
	};

	/**
	 * Until this connects, service is null, and any send throws a NullPointerException that the
	 * send methods catch and drop.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder binder) {
			service = ISocketAidl.Stub.asInterface(binder);
			bound = true;  
			// Initial list load, made only once the binder is available.
			PST_GET_TAX_LIST_SEND();
		}

		public void onServiceDisconnected(ComponentName className) {
			service = null;
			bound = false;
		}
	};
	
	/**
	 * 세금계산서 발행내역을 가져온다.
	 */
	private void PST_GET_TAX_LIST_SEND()
	{
		String sGobn;
		String sFromDate;
		String sToDate;

		TextView tvDateFrom = (TextView)findViewById(R.id.tvDateFrom);
		sFromDate = tvDateFrom.getText().toString();
		// The dates are read back from the labels rather than the fields; a label of 10 or more
		// characters has its dashes stripped (yyyy-MM-dd becomes yyyyMMdd), shorter text is sent
		// unchanged.
		if (sFromDate.length() >= 10) {
			sFromDate = sFromDate.replace("-", "");
		}
		
		TextView tvDateTo = (TextView)findViewById(R.id.tvDateTo);
		sToDate = tvDateTo.getText().toString();
		if (sToDate.length() >= 10) {
			sToDate = sToDate.replace("-", "");
		}
		
		CheckBox ckPrtGBN = (CheckBox)findViewById(R.id.ckPrtGBN);
		sGobn = ckPrtGBN.isChecked()?"Y":"N";

		try {
			SendPacketItem item = new SendPacketItem();
			// Packet body order is the Y/N flag, then the from date and the to date, closed by a
			// row delimiter; Commit must run before DataSend.
			item.AddType(101, 130);
			item.AddString(sGobn);
			item.AddString(sFromDate);
			item.AddString(sToDate);
			item.AddRowDelimiter();
			item.Commit();

			// The reply comes back through SocketRecv with SUB_TYPE 130.
			service.DataSend(item, INTENT_FILTER);
		} catch (Exception e) {}
	}

	/**
	 * 세금계산서 발행자료를 화면에 보여준다.
	 * @param item 수신된 패킷정보
	 */
	private void PST_GET_TAX_LIST_RECV(RecvPacketItem item)
	{
		String[] rows;
		String[] cols;
		TAXINFO info;
		
		// Cleared first so that an empty COMMAND leaves an empty list on screen.
		TaxData.clear();
		if (item.COMMAND.length() > 0) {
			rows = item.COMMAND.split("\u0019");
			for (String row : rows) {
				cols = row.split("\u0018", -1);
				
				info = new TAXINFO();
				info.sSeqNo				= cols[0];
				info.sOrderDate			= PririmexUtil.DateFormat(cols[1]);
				info.sCompDate			= cols[2];
				info.sStart				= cols[3];
				info.sDest				= cols[4];
				info.sShareGBN			= cols[5];
				info.sCarAMT 			= PririmexUtil.MoneyFormat( cols[6]);
				info.sCarAMTSum 		= PririmexUtil.MoneyFormat( cols[7]);
				info.sTaxGBN			= cols[8];
				info.sTaxRequestDate 	= PririmexUtil.DateFormat( cols[9]);
				info.sTaxDate 			= PririmexUtil.DateFormat( cols[10]);
				
				TaxData.add(info);
			}
		}
		
		ListView TaxList = (ListView)findViewById(R.id.TaxList);
		// Row height is one eighth of the list's current height, e.g. 800 px gives 100 px rows.
		TaxList.setAdapter(new TaxAdapter(TaxData, TaxList.getHeight() / 8));
	}

	/**
	 * 세금계산서 요청일시 및 발행일시 갱신을 요청한다.
	 * @param seqNo 주문번호
	 * @param taxGBN 갱신 구분 (1:발행요청, 3:발행취소)
	 */
	private void PST_UPDATE_TAX_GBN_SEND(String seqNo, String taxGBN)
	{
		try {
			SendPacketItem item = new SendPacketItem();
			// Sub-type 131 carries the update code first and the order number second.
			item.AddType(101, 131);
			item.AddString(taxGBN);		// 갱신 구분
			item.AddString(seqNo);		// 주문번호
			item.AddRowDelimiter();
			item.Commit();

			service.DataSend(item, INTENT_FILTER);
		} catch (Exception e) {}
	}

	/**
	 * 세금계산서 요청일시 및 발행일시 갱신 요청 결과
	 * @param item 수신된 패킷정보
	 */
	private void PST_UPDATE_TAX_GBN_RECV(RecvPacketItem item)
	{
		// 두번째 항목이 결과 메시지이다.
		String[] cols = item.COMMAND.split("\u0018");

		// Only the second field is shown, as the result message; the list is refetched whether or
		// not one was present.
		if (cols.length >=2) {
			PririmexUtil.NotifyMessage(this, cols[1]);
		}

		// 내용을 다시읽어온다. 
		PST_GET_TAX_LIST_SEND();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// 서비스 연결 해체
		if(bound) {
			// bound is cleared before unbinding so the block runs once.
			bound = false;
			unbindService(connection);
		}

		// 등록된 이벤트 해제
		if(receiver != null) {
			unregisterReceiver(receiver);
		}
	}

    public class SocketRecv extends BroadcastReceiver
    {
    	/**
    	 * The action is checked against INTENT_FILTER, the payload is the "DATA" parcelable, and
    	 * unknown sub-types are ignored.
    	 */
    	public void onReceive(Context context, Intent intent) {
    		RecvPacketItem item = null;
        
    		// 실행된 메시지에 따라서 구분해서 처리한다.
    		String action = intent.getAction();
    		if(action.equals(INTENT_FILTER)) {
    			Bundle b = intent.getExtras();
    			item = b.getParcelable("DATA");

                switch(item.SUB_TYPE)
                {
					case 130:
						PST_GET_TAX_LIST_RECV(item);
						break;
					case 131:
						PST_UPDATE_TAX_GBN_RECV(item);
						break;
                }
            }
        }
    }	
  
    // 세금계산서 발행내역
    public class TAXINFO
    {
    	/**
    	 * Every field defaults to an empty string so blank padding rows render empty text.
    	 */
    	public String sSeqNo = "";
    	public String sOrderDate = "";
    	public String sCompDate = "";
    	public String sStart = "";
    	public String sDest = "";
		public String sShareGBN = "";
		public String sCarAMT = "";
		public String sCarAMTSum = "";
		public String sTaxGBN = "";
		public String sTaxRequestDate = "";
		public String sTaxDate = "";
    }	
	
    public class TaxAdapter extends BaseAdapter
    {
		private ArrayList<TAXINFO> Data = new ArrayList<TAXINFO>();
		private int RowSize;

		/**
		 * Keeps the caller's list reference rather than a copy.
		 */
		public TaxAdapter(ArrayList<TAXINFO> orgData, int rowsize)
		{
			Data = orgData;
			RowSize = rowsize;
		}

		/**
		 * 
		 * ListView 객체에서 화면에 표시될 항목의 갯수를 요청할 때 호출된다.
		 */
		public int getCount()
		{
			// Returns the larger of the data size and RowSize; with RowSize 100 and 3 records it
			// reports 100 rows, 97 of them blank.
			int GridSize = RowSize;
			int DataSize = Data.size();
			
			if ( DataSize >= GridSize )
				return Data.size();
			
			return GridSize;
		}
	
		/**
		 * Items are not exposed here; the click handler reads TaxData by position instead.
		 */
		public Object getItem(int position)
		{	
			return null;
		}
	
		public long getItemId(int position)
		{
			return 0;
		}
	
		/**
		 * 
		 * 자료를 어떻게 보여줄것인지를 구현하는 함수
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row view is reused and only its texts are reset.
			View v = convertView;
			if (v == null) 
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.cartaxlistsub, null);
			}
	
			TAXINFO info;
			// Positions past the data get a fresh empty TAXINFO, so padding rows show blanks.
			if ( position < Data.size() ) {
				info = Data.get( position );
			}
			else {
				info = new TAXINFO();
			}
			
			// 항목별 내용 설정
			TextView tv;
			tv = (TextView) v.findViewById(R.id.tvOrderDate);
			tv.setText(info.sOrderDate);
			
			tv = (TextView) v.findViewById(R.id.tvStart);
			tv.setText(info.sStart);
			
			tv = (TextView) v.findViewById(R.id.tvDest);
			tv.setText(info.sDest);
			
			tv = (TextView) v.findViewById(R.id.tvShareGBN);
			tv.setText(info.sShareGBN);
			
			tv = (TextView) v.findViewById(R.id.tvCarAMT);
			tv.setText(info.sCarAMT);
			
			tv = (TextView) v.findViewById(R.id.tvCarAMTSum);
			tv.setText(info.sCarAMTSum);
			
			tv = (TextView) v.findViewById(R.id.tvTaxGBN);
			tv.setText(info.sTaxGBN);
			
			tv = (TextView) v.findViewById(R.id.tvTaxRequestDate);
			tv.setText(info.sTaxRequestDate);
			
			tv = (TextView) v.findViewById(R.id.tvTaxDate);
			tv.setText(info.sTaxDate);
			
			// 한줄의 높이를 설정해준다.
			v.setMinimumHeight(RowSize);

			return v;
        }

    }      
}

/*
 * Shows a date-ranged list of in/out amounts fetched through the bound SocketService. onCreate
 * fills the from and to labels (to is today, from is seven days earlier), registers SocketRecv and
 * binds the service, and the bind callback runs the first search. InitDayReport2 checks that the
 * two dates lie within a month of each other and sends a request packet with sub-type 179.
 * SocketRecv routes a 179 reply to PST_INOUT_REPORT_RECV, which builds rows with a running balance
 * and hands them to TransferAdapter. The fields service and bound are shared by the connection
 * callbacks, the search and onDestroy.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DayReport1 extends BaseActivity {
	
	private ISocketAidl service;
	private boolean bound;
	private SocketRecv receiver;
	/**
	 * The same action string is registered for SocketRecv and passed to DataSend with each
	 * request, so both uses must stay equal for replies tagged with it to be handled here.
	 */
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_DAYREPORT2";
	/**
	 * Holds the last request packet built by InitDayReport2; onDestroy clears it.
	 */
	private SendPacketItem sPacket;
	
	private Calendar month_cal;
	private int mYear, mMonth, mDay;
	private ArrayList<classRiderInOut> m_custList = new ArrayList<classRiderInOut>();
	private Calendar to_cal;
	private Calendar from_cal;
	private int ToYear, ToMonth, ToDay;
	private int FromYear, FromMonth, FromDay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dayreport1);
		
		LinearLayout ll_tab_dayreport = (LinearLayout)findViewById(R.id.ll_tab_dayreport);
		Intent i = getIntent();
		// DayReportTab starts this activity with tab_dayreport set to true; inside the tab, the
		// tab strip and Close button are hidden and the bank button is shown instead.
		if(i.getBooleanExtra("tab_dayreport", false))	{
			ll_tab_dayreport.setVisibility(View.GONE);
			((Button)findViewById(R.id.btn_bank)).setVisibility(View.VISIBLE);
			((Button)findViewById(R.id.btnClose)).setVisibility(View.GONE);
		}
				
		receiver = new SocketRecv();
        // Registered on the application context, so it outlives this activity until onDestroy
        // unregisters it on that same context.
        this.getApplicationContext().registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
		
		to_cal = Calendar.getInstance();
		from_cal = Calendar.getInstance();
		month_cal = Calendar.getInstance();
		
		ToYear = to_cal.get(Calendar.YEAR);
		ToMonth = to_cal.get(Calendar.MONTH);
		ToDay = to_cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.add rolls the month and year back as needed when going seven days back from
		// early in a month.
		from_cal.add(Calendar.DAY_OF_MONTH, -7);
		FromYear = from_cal.get(Calendar.YEAR);
		FromMonth = from_cal.get(Calendar.MONTH);
		FromDay = from_cal.get(Calendar.DAY_OF_MONTH);
		
		month_cal.add(Calendar.MONTH, -1);
		month_cal.set(Calendar.DATE, 1);
		mYear = month_cal.get(Calendar.YEAR);
		mMonth = month_cal.get(Calendar.MONTH);
		mDay = month_cal.get(Calendar.DAY_OF_MONTH);
		
		TextView tv_from = (TextView) findViewById(R.id.tvDateFrom);
		// Month is zero-based, so one is added, and single digits get a leading zero: month index
		// 2 and day 5 give "-03-05". InitDayReport2 relies on this ten-character yyyy-MM-dd form.
		tv_from.setText(FromYear + "-" + (String.valueOf(FromMonth + 1).length() == 1 ? "0" + (FromMonth + 1) : (FromMonth + 1)) + "-"	+ (String.valueOf(FromDay).length() == 1 ? "0" + FromDay : FromDay));
		tv_from.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is built on getParent(), the activity hosting this one, which is
				// DayReportTab when this screen is embedded as its tab.
				new DatePickerDialog(getParent(), mDateFromListener , FromYear, FromMonth, FromDay)
				.show();
			}
		});
		
		TextView tv_to = (TextView) findViewById(R.id.tvDateTo);
		tv_to.setText(PririmexUtil.getYear(ToYear) + "-" + PririmexUtil.getMonth(ToMonth) + "-" + PririmexUtil.getDay(ToDay));
		tv_to.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(getParent(), mDateToListener , ToYear, ToMonth, ToDay)
				.show();
			}
		});
		
		final Button btnSearch = (Button)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener(){			
			public void onClick(View v) {
	            // The search reads the dates back from the two labels and from the numeric fields
	            // that the pickers keep in step.
	            InitDayReport2();
			}			
		});
		
		final Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener(){			
			public void onClick(View v) {
				Intent mIntent = getIntent();
				setResult(RESULT_OK, mIntent);
				finish();	 
			}			
		});
		
		((Button)findViewById(R.id.btn_bank)).setOnClickListener(new View.OnClickListener(){  
			public void onClick(View v) {
				Intent i = new Intent(DayReport1.this, BankInfo.class);
				startActivity(i);
			}
		});
		
		// bound starts false on a new instance, so this binds once; onServiceConnected then runs
		// the first search.
		if (!bound) {
			Intent serviceIntent = new Intent(this, SocketService.class);
			getApplicationContext().bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds only when the connection completed, and clears bound first.
		if (bound) {
			bound = false;
			getApplicationContext().unbindService(connection);
		}
		sPacket = null;
		if (receiver != null) {
			getApplicationContext().unregisterReceiver(receiver);
		}
	}
	
	private DatePickerDialog.OnDateSetListener mDateFromListener = new DatePickerDialog.OnDateSetListener()
	 {
	  @Override
	  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	  {
	   // Keeps the numeric fields in step with the label: InitDayReport2 uses FromYear, FromMonth
	   // and FromDay for the range check and the label text for the request.
	   from_cal.set(year, monthOfYear, dayOfMonth); 
	   FromYear = year;
	   FromMonth = monthOfYear;
	   FromDay = dayOfMonth;
	   ((TextView) findViewById(R.id.tvDateFrom)).setText(FromYear + "-" + (String.valueOf(FromMonth + 1).length() == 1 ? "0" + (FromMonth + 1) : (FromMonth + 1)) + "-" + (String.valueOf(FromDay).length() == 1 ? "0" + FromDay : FromDay));
	  };
	 };
	 private DatePickerDialog.OnDateSetListener mDateToListener = new DatePickerDialog.OnDateSetListener()
	 {
	  @Override
	  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	  {
	   to_cal.set(year, monthOfYear, dayOfMonth); 
	   ToYear = year;
	   ToMonth = monthOfYear;
	   ToDay = dayOfMonth;
	   ((TextView) findViewById(R.id.tvDateTo)).setText(ToYear + "-" + (String.valueOf(ToMonth + 1).length() == 1 ? "0" + (ToMonth + 1) : (ToMonth + 1)) + "-" + (String.valueOf(ToDay).length() == 1 ? "0" + ToDay : ToDay));
	  };
	 };
	
	/**
	 * Validates the chosen range and sends the request. The labels become yyyyMMdd numbers, which
	 * compare in the same order as the dates, and each endpoint is shifted one month either way to
	 * bound the other.
	 */
	private void InitDayReport2() {

		String fdate = ((TextView) findViewById(R.id.tvDateFrom)).getText().toString();
		// Only the full ten-character form has its dashes removed: "yyyy-MM-dd" becomes "yyyyMMdd"
		// for the Integer.parseInt calls below.
		if(fdate.length() >= 10)	{
			fdate = fdate.replace("-", "");
		}
		String tdate = ((TextView) findViewById(R.id.tvDateTo)).getText().toString();
		if(tdate.length() >= 10)	{
			tdate = tdate.replace("-", "");
		}
		
		Calendar cToMinus = Calendar.getInstance();
		Calendar cToPlus = Calendar.getInstance();
		Calendar cFromMinus = Calendar.getInstance();
		Calendar cFromPlus = Calendar.getInstance();
		
		cToMinus.set(ToYear, ToMonth, ToDay);
		cToPlus.set(ToYear, ToMonth, ToDay);
		cFromMinus.set(FromYear, FromMonth, FromDay);
		cFromPlus.set(FromYear, FromMonth, FromDay);
		
		// Calendar.add clamps the day to the target month, so day 31 moved into a 30-day month
		// lands on day 30.
		cToMinus.add(Calendar.MONTH, -1);
		cToPlus.add(Calendar.MONTH, 1);
		cFromMinus.add(Calendar.MONTH, -1);
		cFromPlus.add(Calendar.MONTH, 1);
		
		Date dToMinus = cToMinus.getTime();
		Date dToPlus = cToPlus.getTime();
		Date dFromMinus = cFromMinus.getTime();
		Date dFromPlus = cFromPlus.getTime();
		
		// The checks below reject the range when either endpoint falls outside a month of the
		// other, in either direction. A from date 40 days before the to date fails the first test,
		// while one 7 days before passes all four. A from date later than the to date by less than
		// a month also passes.
		String sToMinuse = new SimpleDateFormat("yyyyMMdd").format(dToMinus);
		String sToPlus = new SimpleDateFormat("yyyyMMdd").format(dToPlus);
		String sFromMinus = new SimpleDateFormat("yyyyMMdd").format(dFromMinus);
		String sFromPlus = new SimpleDateFormat("yyyyMMdd").format(dFromPlus);
		
		// 시작날짜와 종료날짜가 서로 1개월 범위 안에 있는지 확인
		if(Integer.parseInt(fdate) < Integer.parseInt(sToMinuse))	{
			Toast.makeText(this, "1개월 미만으로만 조회가 가능합니다", Toast.LENGTH_SHORT).show();
			return;
		}else if(Integer.parseInt(sToPlus) < Integer.parseInt(fdate))	{
			Toast.makeText(this, "1개월 미만으로만 조회가 가능합니다", Toast.LENGTH_SHORT).show();
			return;
		}else if(Integer.parseInt(tdate) < Integer.parseInt(sFromMinus))	{
			Toast.makeText(this, "1개월 미만으로만 조회가 가능합니다", Toast.LENGTH_SHORT).show();
			return;
		}else if(Integer.parseInt(sFromPlus) < Integer.parseInt(tdate))	{
			Toast.makeText(this, "1개월 미만으로만 조회가 가능합니다", Toast.LENGTH_SHORT).show();
			return;
		}
		
		try {
			sPacket = new SendPacketItem();
			// Packet layout: type 101 with sub-type 179, then the from and to dates as yyyyMMdd,
			// then one row delimiter; Commit follows the fields before the packet is sent.
			sPacket.AddType(101, 179);	// 적립금 조회
			sPacket.AddString(fdate);
			sPacket.AddString(tdate);
			sPacket.AddRowDelimiter();
			sPacket.Commit();
			
			// If the service has not bound yet, service is null, and the exception is caught and
			// only logged.
			service.DataSend(sPacket, INTENT_FILTER);
		} catch (Exception e) {
			Log.d("Error", "InitDayReport2");
		}
	}
	
	private void PST_INOUT_REPORT_RECV(RecvPacketItem recvPacketItem) {
		classRiderInOut sterRiderInOut;
		
		String[] m_sTerrList = recvPacketItem.COMMAND.split("\u0018", -1);

		int nSumAmt = 0;
		m_custList.clear();
		
		// The test i + 9 < length admits only complete records: with 25 fields, records start at 0
		// and 10 and the last five fields are ignored. j numbers the rows from 1.
		for (int i = 0, j = 1; i + 9 < m_sTerrList.length; i += 10, j++)	{
			sterRiderInOut = new classRiderInOut();
			sterRiderInOut.sNo = "" + j;
			sterRiderInOut.sDate = m_sTerrList[i + 2];
			sterRiderInOut.sChargeName = m_sTerrList[i + 4];
			sterRiderInOut.sCustName = m_sTerrList[i + 5];
			sterRiderInOut.sStart = m_sTerrList[i + 6];
			sterRiderInOut.sIn = m_sTerrList[i + 7];
			sterRiderInOut.sOut = m_sTerrList[i + 8];
			// Running balance: each row adds its in amount and subtracts its out amount, so in
			// 1000 followed by out 300 gives sums of 1000 and 700. The sum uses the raw strings,
			// before MoneyFormat rewrites sIn and sOut below.
			nSumAmt += PririmexUtil.ParseInt(sterRiderInOut.sIn.trim(), 0)	- PririmexUtil.ParseInt(sterRiderInOut.sOut.trim(), 0);
			sterRiderInOut.sSum = nSumAmt + ""; 
			
			sterRiderInOut.sIn = PririmexUtil.MoneyFormat(sterRiderInOut.sIn);
			sterRiderInOut.sOut = PririmexUtil.MoneyFormat(sterRiderInOut.sOut);
			sterRiderInOut.sSum = PririmexUtil.MoneyFormat(sterRiderInOut.sSum);
			
			sterRiderInOut.sMemo = m_sTerrList[i + 9];
			
			m_custList.add(sterRiderInOut);
		}
		ListView transList = (ListView)findViewById(R.id.transferlist);
		// The minimum row height is a tenth of the list height, so about ten rows fill the list; a
		// height of 800 px gives 80 px. A list not yet laid out has height 0, so its rows keep
		// their natural height.
		TransferAdapter sAdapter = new TransferAdapter(this, m_custList, transList.getHeight() / 10);
		transList.setAdapter(sAdapter);
	}
	
	/**
	 * Adapter over the parsed rows. It keeps the caller's list reference, so m_custList and items
	 * are the same list.
	 */
	private class TransferAdapter extends BaseAdapter
	{
		private ArrayList<classRiderInOut> items = new ArrayList<classRiderInOut>();
		private int nRowSize = 0;
		
		public TransferAdapter(Context context,	ArrayList<classRiderInOut> items, int nSize) {
			this.items = items;
			this.nRowSize = nSize;
		}

		public int getCount()
		{
			return this.items.size();
		}

		public Object getItem(int position)
		{
			return null;
		}

		public long getItemId(int position)
		{
			return 0L;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused, so every label is set below to overwrite the previous
			// row's text.
			View view = convertView;
			if (convertView == null)
			{
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.dayreport_list, null);
			}

			classRiderInOut book;
			// A position past the end of the list is bound to a new, blank classRiderInOut.
			if (position < items.size()) {
				book = items.get(position);
			} else {
				book = new classRiderInOut();
			}
			if (book != null) {
				((TextView) view.findViewById(R.id.tvNo)).setText(book.sNo);
				((TextView) view.findViewById(R.id.tvDate)).setText(book.sDate);
				((TextView) view.findViewById(R.id.tvChargeName)).setText(book.sChargeName);
				((TextView) view.findViewById(R.id.tvCustName)).setText(book.sCustName);
				((TextView) view.findViewById(R.id.tvStart)).setText(book.sStart);
				((TextView) view.findViewById(R.id.tvIn)).setText(book.sIn);
				((TextView) view.findViewById(R.id.tvOut)).setText(book.sOut);
				((TextView) view.findViewById(R.id.tvSum)).setText(book.sSum);
				((TextView) view.findViewById(R.id.tvMemo)).setText(book.sMemo);
			}
			// 최소 사이즈
			view.setMinimumHeight(nRowSize);
			
			return view;
		}
	}
	
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			// Turns the binder into the AIDL proxy that InitDayReport2 sends through.
			service = ISocketAidl.Stub.asInterface(binder);
			bound = true;
			// Each connection triggers a search with the dates currently in the labels.
			InitDayReport2();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			// Clears service so that later sends end in InitDayReport2's catch rather than using
			// the old binder.
			service = null;
			bound = false;
		}
	};
	
	public class SocketRecv extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			// Only broadcasts with this screen's action are handled; among them, only sub-type 179
			// is parsed and any other sub-type is ignored.
			if (action.equals(INTENT_FILTER)) {
				Bundle bundle = intent.getExtras();
				RecvPacketItem recvPacketItem = bundle.getParcelable("DATA");
				switch (recvPacketItem.SUB_TYPE) {
					case 179:
						PST_INOUT_REPORT_RECV(recvPacketItem);
						break;
				}
			}
		}
	}

}

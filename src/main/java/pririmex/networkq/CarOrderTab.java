/*
 * Shows a date-filtered list of car orders fetched over a bound socket service, plus a month-grid
 * picker for the start and end dates. Requests go out through ISocketAidl.DataSend tagged with
 * INTENT_FILTER. Replies come back as broadcasts on that same action, and SocketRecv routes them
 * by SUB_TYPE: 183 rebuilds the order list and 238 opens the detail screen. The picker edits the
 * shared s_cal and d_cal calendars in place, and the backup copies let the back key undo a tap.
 * The list is re-queried on bind, resume, filter changes and return from the detail screen.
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
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity that owns the service binding, the broadcast receiver and the shared date state used by
 * both the order list and the calendar dialog.
 */
public class CarOrderTab extends BaseActivity {
	/**
	 * Used both as the receiver's broadcast action and as the tag given to DataSend, so replies to
	 * these requests reach SocketRecv.
	 */
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_CARORDERTAB";
	private ISocketAidl service;
	private SocketRecv receiver;
	/**
	 * Holds the rows currently shown; the reply handler clears and refills it, and the item click
	 * handler reads from it by position.
	 */
	private ArrayList<ORDERINFO> OrderData = new ArrayList<ORDERINFO>(); 
	private boolean bound;
	

	/**
	 * s_cal backs tvDateFrom and d_cal backs tvDateTo; the calendar dialog mutates these objects
	 * directly.
	 */
	private Calendar s_cal, d_cal;
	/**
	 * Copies saved before each grid tap or confirm, restored by the dialog's back-key handler.
	 */
	private Calendar s_cal_backup, d_cal_backup;
	
	/**
	 * Earliest month the picker can page back to: two months before the current one. Calendar's
	 * lenient set rolls the year back when the month goes below January.
	 */
	private Calendar cal_min;
	private Calendar current_cal;
	
	private int mYear;
	private int mMonth;
	private int mDay;
	Date tempDate;
	String s_yyyyMMdd;
	String d_yyyyMMdd;
	GridView gv_calendar;
	CalendarAdapter adpater;
	TextView tv_calendar_title;
	public ArrayList<DayInfo> mDayList;

	private String versionName;
	
	/**
	 * These values match java.util.Calendar's DAY_OF_WEEK numbering, with Sunday = 1 through
	 * Saturday = 7.
	 */
	public int SUNDAY = 1;
    public int MONDAY = 2;
    public int TUESDAY = 3;
    public int WEDNSESDAY = 4;
    public int THURSDAY = 5;
    public int FRIDAY = 6;
    public int SATURDAY = 7;
	/**
	 * Wires up the date labels, filters and buttons, then binds to SocketService and registers the
	 * reply receiver. The query sent here goes out before the binding exists; the query in
	 * onServiceConnected is the one that reaches the service.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		setContentView(R.layout.carorder);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        
        mDayList = new ArrayList<DayInfo>();
        
        
		s_cal = Calendar.getInstance();
		d_cal = Calendar.getInstance();
		s_cal_backup = Calendar.getInstance();
		d_cal_backup = Calendar.getInstance();
		current_cal  = Calendar	.getInstance();
		
		cal_min = Calendar.getInstance();
		cal_min.set(Calendar.MONTH, current_cal.get(Calendar.MONTH) - 2);
		
		
		final TextView dateFrom = (TextView) CarOrderTab.this.findViewById(R.id.tvDateFrom);
		final TextView dateTo = (TextView) CarOrderTab.this.findViewById(R.id.tvDateTo);
		// Both labels start at today in yyyy.MM.dd form; the send method later strips the dots to
		// get yyyyMMdd.
		dateFrom.setText(DateFormat.format("yyyy.MM.dd", s_cal.getTime()));
		dateTo.setText(DateFormat.format("yyyy.MM.dd", d_cal.getTime()));
		DayInfo day = new DayInfo();
		day.setSelectDay(current_cal.get(current_cal.DATE)+"");
		day.setSelectDay((String) DateFormat.format("yyyyMMdd", current_cal.getTime()));
		
		
		
		
		
		 // Formatting to yyyyMMdd and parsing back gives today at midnight, dropping the time of
		 // day.
		 SimpleDateFormat date = new SimpleDateFormat("yyyyMMdd");
		try {
		 
			tempDate = date.parse((String) DateFormat.format("yyyyMMdd",  current_cal.getTime()));
		} catch (ParseException e) {
			
			e.printStackTrace();
		} 
		
		// 10039 tells CalendarSearch to edit s_cal, and 10040 tells it to edit d_cal, as the
		// switch statements there show.
		dateFrom.setOnClickListener(new Button.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					CalendarSearch(10039, s_cal);
					
				}
		});
		
		
		
		
		
		dateTo.setOnClickListener(new TextView.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CalendarSearch(10040, d_cal);
			}
		});
		
		ListView listView = (ListView) findViewById(R.id.CarOrderList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){	
			@Override
			public void onItemClick(AdapterView<?> parent,View v, int position, long id) {
				// The size check guards against a click landing on a position that no longer has a
				// row after the list was refilled.
				if(OrderData.size()>position) {
					((ListView) findViewById(R.id.CarOrderList)).invalidateViews();
					PST_CAR_ORDER_DETAIL_SEND(OrderData.get(position));
				}
			}
			
		});
		Button btnOrderSuch = (Button) findViewById(R.id.btnOrderSuch);
		btnOrderSuch.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				PST_CAR_ORDER_SUCH_TOTAL_SEND();
			}
		});
		
		final RadioGroup rb_group = (RadioGroup) findViewById(R.id.rb_group);
		
		// Any status change re-runs the query; the reply handler reads the checked button's text
		// to filter rows. Then the checked child's text turns white and every other child's text
		// turns black.
		rb_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				PST_CAR_ORDER_SUCH_TOTAL_SEND();
				
				for (int i = 0; i < rb_group.getChildCount(); i++) {
					RadioButton btn = (RadioButton) findViewById(rb_group.getChildAt(i).getId()); 
					if(rb_group.getChildAt(i).getId() == arg1) {
						btn.setTextColor(Color.WHITE);
					} else {
						btn.setTextColor(Color.BLACK);
					}
		        }
			}
		});
			
		
		

		PST_CAR_ORDER_SUCH_TOTAL_SEND();

		Button btnOrderAdd = (Button) findViewById(R.id.btnOrderAdd);
		btnOrderAdd.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarOrderTab.this,
						CarOrderDetail.class);
				startActivityForResult(intent, 0);

			}
		});
		
		// Each tap moves the label to the next of three fixed texts, and any other text resets to
		// the first one. The query is then re-sent.
		final Button btnStatus = (Button)findViewById(R.id.btnStatus);
		btnStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) { 
				if(btnStatus.getText().toString().compareToIgnoreCase("전체")==0){
					btnStatus.setText("배차");
				}
				else if(btnStatus.getText().toString().compareToIgnoreCase("배차")==0) {
					btnStatus.setText("미배차");
				}
				else if(btnStatus.getText().toString().compareToIgnoreCase("미배차")==0) {
					btnStatus.setText("전체");
				}
				else {
					btnStatus.setText("전체");
				}
				PST_CAR_ORDER_SUCH_TOTAL_SEND();
			}  });
		// The binding uses the application context, and onDestroy unbinds through that same
		// context, which unbindService requires.
		if (!bound) {
    		getApplicationContext().bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
    	}
		
		// versionName is later parsed as a float for the list adapter.
		try {
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		receiver = new SocketRecv();
		registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
		
		getIntent().getBooleanExtra("MAINMENU", false);
        
    }
	
	
	 
	
	
	/**
	 * Rebuilds mDayList in place for the given month. The adapter holds that same list, so
	 * notifyDataSetChanged is enough to redraw it. It relies on CalendarSearch having created
	 * adpater and tv_calendar_title first.
	 */
	public void refreshCalendar(Calendar calendar) {

		getCalendar(calendar);

		adpater.notifyDataSetChanged();
		tv_calendar_title.setText((String) DateFormat.format("yyyy년 MM월 dd일",calendar.getTime()));

	}
	
	
	
	/**
	 * Fills mDayList with a 42-cell, six-week grid: blanks before day 1, then the month's days,
	 * then trailing blanks. Days after today are marked not in month, so CalendarAdapter.isEnabled
	 * blocks them. For example, a 30-day month starting on Wednesday gives dayNum 4, so there are
	 * 3 leading blanks, 30 days and 42-(4+30)+1 = 9 trailing blanks, 42 cells in all.
	 */
	private void getCalendar(Calendar calendar) {
		int maxDay = 0;
		
		

		// The list is cleared, not replaced, because the adapter keeps a reference to this exact
		// list.
		if (mDayList != null) {
			mDayList.clear();
		}

		Calendar mCal = Calendar.getInstance();
		Calendar lastMonthStartDay = Calendar.getInstance();

		mCal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		lastMonthStartDay.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), 1);

		// One day before the 1st is the last day of the previous month; lastMonth gets its day
		// number.
		lastMonthStartDay.add(Calendar.DATE, -1);

		// DAY_OF_WEEK is 1 for Sunday, so dayNum - 1 blank cells push day 1 under its weekday
		// column.
		int dayNum = mCal.get(Calendar.DAY_OF_WEEK);
		int lastMonth = lastMonthStartDay.get(Calendar.DAY_OF_MONTH);

		
		maxDay = mCal.getActualMaximum(Calendar.DAY_OF_MONTH);

		DayInfo before_day = new DayInfo();
		// Today as an integer such as yyyyMMdd. Comparing integers in this form orders dates
		// correctly.
		int current_day = Integer.parseInt((String) DateFormat.format("yyyyMMdd",current_cal.getTime()));

		for (int i = 1; i < dayNum; i++) {
			DayInfo day = new DayInfo();
			day.setDay("");
			day.setInMonth(false);
			mDayList.add(day);
		}

		// Each real day gets a yyyyMMdd key built from the displayed month plus a zero-padded day.
		// Grid clicks parse this key, and the adapter compares it against s_cal or d_cal.
		for (int i = 1; i <= maxDay; i++) {
			DayInfo day = new DayInfo();
			day.setDay(Integer.toString(i));
			day.setInMonth(true);
			String selectCal_tempNum = (String) DateFormat.format("yyyyMM",calendar.getTime());
			if (i < 10) {
				day.setselectCalendar(selectCal_tempNum + "0"+ Integer.toString(i));

			} else {
				day.setselectCalendar(selectCal_tempNum + Integer.toString(i));
			}

			// days after today cannot be selected
			if (current_day < Integer.parseInt(day.getselectCalendar())) {
				day.setInMonth(false);
			}

			mDayList.add(day);
		}

		// pad the grid with empty cells up to six weeks
		for (int i = 0; i < (6 * 7) - (dayNum + maxDay) + 1; i++) {
			DayInfo day = new DayInfo();
			day.setDay("");
			day.setInMonth(false);
			mDayList.add(day);
		}

		Log.i("tag", "");

	}
		
	/**
	 * Re-queries every time the screen comes back to the foreground.
	 */
	@Override
	protected void onResume() {
		PST_CAR_ORDER_SUCH_TOTAL_SEND();
		super.onResume();
	}
	
	/**
	 * Sends the order search for the current label range. A label of 10 or more characters, such
	 * as yyyy.MM.dd, has its dots removed, giving yyyyMMdd.
	 */
	private void PST_CAR_ORDER_SUCH_TOTAL_SEND() {
		String DateFrom = ((TextView) findViewById(R.id.tvDateFrom)).getText().toString();
		if(DateFrom.length() >= 10) { 
			DateFrom = DateFrom.replace(".", "");
		}
		String DateTo = ((TextView) findViewById(R.id.tvDateTo)).getText().toString();
		if(DateTo.length() >= 10) { 
			DateTo = DateTo.replace(".", "");
		}
		
		// Packet layout: type 101/183, start date, end date, row delimiter, then Commit. The reply
		// comes back with SUB_TYPE 183.
		try {
			SendPacketItem SendPacket = new SendPacketItem();
			SendPacket.AddType(101, 183);
			SendPacket.AddString(DateFrom);
			SendPacket.AddString(DateTo);
			SendPacket.AddRowDelimiter();
			SendPacket.Commit();
			// Before onServiceConnected assigns service, this call throws on null and the empty
			// catch drops it; no request is sent then.
			this.service.DataSend(SendPacket, INTENT_FILTER);	
		} catch (Exception e) {
		}
	}
	
	private void PST_CAR_ORDER_SUCH_TOTAL_RECV(RecvPacketItem RecvPacket) {
		String strArray[] = RecvPacket.COMMAND.split("\u0019");
		int lineSize = strArray.length;
		String sArray[] = null;
		ORDERINFO sData;

		if(RecvPacket.TYPE == 105){
			for(int i=0;i<lineSize;i++){
				sArray = strArray[i].split("\u0018");
				PririmexUtil.NotifyMessage(this, "알림", sArray[1]);
			}
			
			return;
		}
		
		// The checked radio button's text is the status filter, and the text "전체" keeps every row.
		RadioGroup rb_group = (RadioGroup)findViewById(R.id.rb_group);
		RadioButton rb = (RadioButton)findViewById(rb_group.getCheckedRadioButtonId());
		String sStatus = rb.getText().toString();
		
		// Clearing happens before parsing. A row with too few fields throws inside the loop, and
		// the catch outside the loop keeps only the rows already added.
		OrderData.clear();
		try {
			if (lineSize > 0) {
				for (int i = 0; i < lineSize; i++) {
						sArray = strArray[i].split("\u0018");
					
						// Field positions come from the reply layout: 0 seq no, 1 customer, 4
						// status, 5 start, 6 destination, 8 car name, 13 charge, 16 car code, 17
						// order day, 19 to 22 driver name, phone and weight, 23 car kind, 25
						// goods, 33 take amount.
						sData = new ORDERINFO();
						sData.sSeqNo = sArray[0];
						sData.sStatus = sArray[4];
						sData.sCustName = sArray[1];
						sData.sStart = sArray[5];
						sData.sDest = sArray[6];
						sData.sCarKind = sArray[23];
						sData.sCharge_AMT = sArray[13];
						sData.sTake_AMT = sArray[33];
						// Both amounts are reformatted by PririmexUtil.MoneyFormat after the raw
						// values are read.
						sData.sCharge_AMT = PririmexUtil.MoneyFormat(sData.sCharge_AMT);
						sData.sTake_AMT = PririmexUtil.MoneyFormat(sData.sTake_AMT);
						sData.sCarCode = sArray[16];
						sData.sCarName = sArray[8];
						sData.sGoodsName = sArray[25];
						sData.sDriverName = sArray[19];
						sData.sDriverTelNo = sArray[20];
						sData.sDriverWeight = sArray[22];
						sData.sOrderDay = sArray[17];
						
						if(sStatus.equals("전체")){
							OrderData.add(sData);
						}
						else{
							if(sStatus.equals(sData.sStatus)){
								OrderData.add(sData);
							}
						}
						

				}
			}
		} catch (Exception e) {
		}

		// A new adapter is set on every reply. The row minimum height is one tenth of the list's
		// current height, so about ten rows fill the screen.
		ListView listView = (ListView) findViewById(R.id.CarOrderList);

		float verison = Float.parseFloat(versionName);
		OrderAdapter adapter = new OrderAdapter(OrderData,listView.getHeight()/10,verison);
		listView.setAdapter(adapter);
	}

	/**
	 * Requests one order's detail by its sequence number; the reply returns with SUB_TYPE 238.
	 */
	private void PST_CAR_ORDER_DETAIL_SEND(ORDERINFO Order) {
		try {
			SendPacketItem SendPacket = new SendPacketItem();
			SendPacket.AddType(101, 238);
			SendPacket.AddString(Order.sSeqNo);
			SendPacket.AddRowDelimiter();
			SendPacket.Commit();
			this.service.DataSend(SendPacket, INTENT_FILTER);	
		} catch (Exception e) {
		}
	}

	private void PST_CAR_ORDER_DETAIL_RECV(RecvPacketItem RecvPacket) {
		String strArray[] = RecvPacket.COMMAND.split("\u0018");

		if(strArray.length==2){
			String data = strArray[1];
			PririmexUtil.NotifyMessage(this, "상세 조회 실패", data);
			return;
		}
		
		Intent intent = new Intent(CarOrderTab.this, CarOrderDetail.class);
		intent.putExtra("DATA", RecvPacket);
  		startActivityForResult(intent, 0);
	}
	
	/**
	 * Whatever the result from CarOrderDetail, opened either for a new order or for detail, the
	 * list is re-queried.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
		PST_CAR_ORDER_SUCH_TOTAL_SEND();
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	@Override
	protected void onDestroy() {
		// Clearing bound first keeps the flag consistent with the unbind that follows.
		if(bound) {
			bound = false;
			getApplicationContext().unbindService(connection);
		}
		
		// The null check covers teardown before onCreate reached registration.
		if(receiver!=null) {
			unregisterReceiver(receiver);
		}
			
		super.onDestroy();
	}
	
	private ServiceConnection connection = new ServiceConnection() {
    	
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
        	
        	// Wraps the binder in the AIDL proxy. Only after this can the send methods actually
        	// reach the service.
        	CarOrderTab.this.service = ISocketAidl.Stub.asInterface(service);
        	bound = true;
        	
        	// The first query that succeeds, since earlier sends found service still null.
        	PST_CAR_ORDER_SUCH_TOTAL_SEND();     
        }
            
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        	CarOrderTab.this.service = null;
        	bound = false;
        }
    };
	
    
	/**
	 * Reads the RecvPacketItem from the "DATA" extra and dispatches it by SUB_TYPE. Other
	 * sub-types are ignored.
	 */
	public class SocketRecv extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(INTENT_FILTER)) { 
				Bundle extra = intent.getExtras();
				RecvPacketItem RecvPacket = extra.getParcelable("DATA");

					switch (RecvPacket.SUB_TYPE) {
					case 183:
						PST_CAR_ORDER_SUCH_TOTAL_RECV(RecvPacket);
						break;
					case 238:
						PST_CAR_ORDER_DETAIL_RECV(RecvPacket);
						break;
					default:
						break;
				}
			}
		}
	}
	
	
	
	

	/**
	 * Opens the date-picker dialog for s_cal (title 10039) or d_cal (title 10040). cal is that
	 * same object, not a copy, so grid taps and month paging change the live start or end date.
	 * The back key restores the backup, and the positive button writes the result to the labels.
	 */
	public void CalendarSearch(final int title, final Calendar cal) {
		// mDayList must be filled for cal's month before the adapter below is created over it.
		getCalendar(cal);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back restores the values saved before the most recent grid tap or confirm.
					// Month paging does not update the backups, so back also undoes that paging.
					s_cal.setTime(s_cal_backup.getTime());
					d_cal.setTime(d_cal_backup.getTime());
					dialog.dismiss();
					return true;
				}

				return false;
			}
		});

		final View innerView = getLayoutInflater().inflate(
				R.layout.carordertab_day_check, null);

		// On confirm, the edited date goes to its label and becomes the new backup. If the range
		// is now reversed, the other end is moved to the same day, so start never follows end.
		DialogInterface.OnClickListener submitListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					TextView dateTo = (TextView) findViewById(R.id.tvDateTo);
					TextView dateFrom = (TextView) findViewById(R.id.tvDateFrom);

					String Date_from;
					String Date_to;
					int date_from;
					int date_to;

					switch (title) {
					case 10039:
						tv_calendar_title = (TextView) innerView.findViewById(R.id.tv_calendar_title);
						tv_calendar_title.setText((String) DateFormat.format("yyyy년 MM월 dd일", s_cal.getTime()));
						dateFrom.setText((String) DateFormat.format(
								"yyyy.MM.dd", s_cal.getTime()));

						Date_from = (String) DateFormat.format("yyyyMMdd",
								s_cal.getTime());
						Date_to = (String) DateFormat.format("yyyyMMdd",
								d_cal.getTime());

						date_from = Integer.parseInt(Date_from);
						date_to = Integer.parseInt(Date_to);

						s_cal_backup.setTime(s_cal.getTime());

						// The yyyyMMdd integers compare in date order. A start picked after the
						// end pulls the end up to that same day.
						if (date_to < date_from) {
							d_cal.setTime(s_cal.getTime());
							d_cal_backup.setTime(d_cal.getTime());

							dateTo.setText((String) DateFormat.format(
									"yyyy.MM.dd", d_cal.getTime()));
						}

						break;

					case 10040:
						tv_calendar_title = (TextView) innerView.findViewById(R.id.tv_calendar_title);
						tv_calendar_title.setText((String) DateFormat.format("yyyy년 MM월 dd일", d_cal.getTime()));
						dateTo.setText((String) DateFormat.format("yyyy.MM.dd", d_cal.getTime()));

						Date_from = (String) DateFormat.format("yyyyMMdd",s_cal.getTime());
						Date_to = (String) DateFormat.format("yyyyMMdd",d_cal.getTime());

						date_from = Integer.parseInt(Date_from);
						date_to = Integer.parseInt(Date_to);

						d_cal_backup.setTime(d_cal.getTime());

						// Mirror of the start case: an end picked before the start pulls the start
						// back to that same day.
						if (date_to < date_from) {
							s_cal.setTime(d_cal.getTime());
							s_cal_backup.setTime(s_cal.getTime());
							dateFrom.setText((String) DateFormat.format("yyyy.MM.dd", s_cal.getTime()));
						}

						break;
					}
				}
			}
		};

		dialog.setView(innerView);
		dialog.setCancelable(true);
		dialog.setPositiveButton("확인", submitListener);

		dialog.show();

		// The grid is looked up after show(); innerView is already inflated, so its children exist
		// either way.
		gv_calendar = (GridView) innerView.findViewById(R.id.gv_calendar);
		
		gv_calendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Disabled cells (blanks and future days) are not clickable, so the item here
				// always carries a yyyyMMdd key.
				DayInfo temp_day_info = (DayInfo) gv_calendar.getAdapter()
						.getItem(position);
				String temp_yyyyMMdd = temp_day_info.getselectCalendar();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				try {
					tempDate = sdf.parse(temp_yyyyMMdd);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Highlights the tapped cell by matching the child index to the adapter position
				// and resets every other child's background.
				for (int i = 0; i < gv_calendar.getChildCount(); i++) {
					if (position == i) {
						gv_calendar.getChildAt(i).setBackgroundResource(
								R.drawable.item_background_focused);
					} else {
						gv_calendar.getChildAt(i).setBackgroundResource(R.drawable.item_background);
					}
				}
				
				switch (title) {
				case 10039:

					// The old value is saved before overwriting, so back can restore it.
					s_cal_backup.setTime(s_cal.getTime());

					s_cal.setTime(tempDate);

					tv_calendar_title = (TextView) innerView.findViewById(R.id.tv_calendar_title);
					tv_calendar_title.setText((String) DateFormat.format("yyyy년 MM월 dd일", s_cal.getTime()));

					break;

				case 10040:

					d_cal_backup.setTime(d_cal.getTime());

					d_cal.setTime(tempDate);

					tv_calendar_title = (TextView) innerView.findViewById(R.id.tv_calendar_title);
					tv_calendar_title.setText((String) DateFormat.format("yyyy년 MM월 dd일", d_cal.getTime()));

					break;
				}

			}
		});

		tv_calendar_title = (TextView) innerView.findViewById(R.id.tv_calendar_title);
		tv_calendar_title.setText((String) DateFormat.format("yyyy년 MM월 dd일", cal.getTime()));

		DayInfo day = new DayInfo();
		day.setSelectDay(cal.get(cal.DATE) + "");

		// The adapter gets the shared mDayList and the title code, so it knows whether to
		// highlight s_cal's or d_cal's day.
		adpater = new CalendarAdapter(this, cal, mDayList, title);
		gv_calendar.setAdapter(adpater);

		final TextView previous = (TextView) innerView.findViewById(R.id.previous);
		final TextView next = (TextView) innerView.findViewById(R.id.next);

		// Months are compared as yyyyMM integers. The previous arrow hides at cal_min's month.
		int min = Integer.parseInt((String) DateFormat.format("yyyyMM", cal.getTime()));

		int check_min =Integer.parseInt((String) DateFormat.format("yyyyMM", cal_min.getTime()));
		
		if (min == check_min ) {
			previous.setVisibility(View.INVISIBLE);
		} else {
			previous.setVisibility(View.VISIBLE);
		}

		// The next arrow hides when the shown month is the current month or later, because future
		// days are not selectable.
		int minus_one = Integer.parseInt((String) DateFormat.format("yyyyMM", current_cal.getTime()));

		
		if (minus_one <= min) {
			next.setVisibility(View.INVISIBLE);
		} else {
			next.setVisibility(View.VISIBLE);
		}

		previous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				next.setVisibility(View.VISIBLE);

				// From January (actual minimum, 0) it steps to December of the previous year;
				// otherwise back one month. Either way the day is set to the 1st.
				if (cal.get(Calendar.MONTH) == cal.getActualMinimum(Calendar.MONTH)) {

					cal.set(cal.get(Calendar.YEAR) - 1, cal.getActualMaximum(Calendar.MONTH), 1);

				} else {
					cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
					cal.set(Calendar.DATE, 1);
				}
				refreshCalendar(cal);

				// After paging, the previous arrow is hidden again once cal_min's month is
				// reached.
				int min1 = Integer.parseInt((String) DateFormat.format("yyyyMM", cal.getTime()));
				
				if (min1 == Integer.parseInt((String) DateFormat.format("yyyyMM", cal_min.getTime()))) {
					previous.setVisibility(View.INVISIBLE);
				} else {
					previous.setVisibility(View.VISIBLE);
				}

			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				previous.setVisibility(View.VISIBLE);
				// From December it steps to January of the next year; otherwise forward one month,
				// always on the 1st.
				if (cal.get(Calendar.MONTH) == cal.getActualMaximum(Calendar.MONTH)) {
					cal.set(cal.get(Calendar.YEAR) + 1, cal.getActualMinimum(Calendar.MONTH), 1);
				} else {
					cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
					cal.set(Calendar.DATE, 1);
				}

				refreshCalendar(cal);
				
				int minus = Integer.parseInt((String) DateFormat.format("yyyyMM", cal.getTime()));
				int minus_one = Integer.parseInt((String) DateFormat.format("yyyyMM", current_cal.getTime()));

				if (minus_one <= minus) {
					next.setVisibility(View.INVISIBLE);
				} else {
					next.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	/**
	 * Renders ORDERINFO rows into carordertab_list views and caches the view lookups in a
	 * ViewHolder on each recycled view.
	 */
	public class OrderAdapter extends BaseAdapter {
		private ArrayList<ORDERINFO> Data = new ArrayList<ORDERINFO>();
		private int RowSize = 0;
		private float currentVersion; 
		
		public OrderAdapter(ArrayList<ORDERINFO> SetData,int Rowsize_Value,float currentVersion) {
			this.Data = SetData;
			this.RowSize = Rowsize_Value;
			this.currentVersion = currentVersion;
		}

		@Override
		public int getCount() {
			return this.Data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Positions beyond the data get an empty ORDERINFO, whose blank fields leave the status
		 * icon unset.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			ORDERINFO data;

			if (convertView == null) {

				LayoutInflater inflator = (LayoutInflater) CarOrderTab.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.carordertab_list, null);

				holder = new ViewHolder();

				holder.linear = (LinearLayout) convertView.findViewById(R.id.ll_rider_info);
				holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
				holder.tvStart = (TextView) convertView.findViewById(R.id.tvStart);
				holder.tvDest = (TextView) convertView.findViewById(R.id.tvDest);
				holder.tvCarKind = (TextView) convertView.findViewById(R.id.tvCarKind);
				holder.tvCharge_AMT = (TextView) convertView.findViewById(R.id.tvCharge_AMT);
				holder.tvTake_AMT = (TextView) convertView.findViewById(R.id.tvTake_AMT);
				holder.tvCarName = (TextView) convertView.findViewById(R.id.tvCarName);
				holder.tvGoodsName = (TextView) convertView.findViewById(R.id.tvGoodsName);
				holder.tvDriverName = (TextView) convertView.findViewById(R.id.tvDriverName);
				holder.tvDriverCenter = (TextView) convertView.findViewById(R.id.tvDriverCenter);
				holder.tvDriverTelNo = (TextView) convertView.findViewById(R.id.tvDriverTelNo);
				holder.tvDriverWeight = (TextView) convertView.findViewById(R.id.tvDriverWeight);
				holder.tvOrderDay = (TextView) convertView.findViewById(R.id.tvOrderDay);
				
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (position < Data.size()) {
				data = this.Data.get(position);
			}
			else
			{
				data = new ORDERINFO();
			}
			    
			
				
				// Status text picks an inline icon through an HTML img tag, which ImageGetter
				// resolves to a drawable. An unrecognised status leaves the previous text on a
				// recycled view.
				if (data.sStatus.equals("접수")) { 
					holder.tvStatus.setText(Html.fromHtml("<img src=\"order_icon_01\" />", new ImageGetter(), null));
				} else if (data.sStatus.equals("배차")) { 
					holder.tvStatus.setText(Html.fromHtml("<img src=\"order_icon_02\" />", new ImageGetter(), null));
				} else if (data.sStatus.equals("운행")) { 
					holder.tvStatus.setText(Html.fromHtml("<img src=\"order_icon_03\" />", new ImageGetter(), null));
				} else if (data.sStatus.equals("완료")) { 
					holder.tvStatus.setText(Html.fromHtml("<img src=\"order_icon_04\" />", new ImageGetter(), null));
				} else if (data.sStatus.equals("대기")) { 
					holder.tvStatus.setText(Html.fromHtml("<img src=\"order_icon_05\" />", new ImageGetter(), null));
				} else if (data.sStatus.equals("취소")) { 
					holder.tvStatus.setText(Html.fromHtml("<img src=\"order_icon_06\" />", new ImageGetter(), null));
				}
				
				holder.tvStart.setText(data.sStart);
				holder.tvDest.setText(data.sDest);
				holder.tvCarKind.setText(data.sCarKind);
			    holder.tvCharge_AMT.setText(data.sCharge_AMT);
			    // The take amount is shown in parentheses only when it is non-empty.
			    if(data.sTake_AMT.equals("")){
			    	holder.tvTake_AMT.setText(data.sTake_AMT);
			    }else {
			    	holder.tvTake_AMT.setText("("+data.sTake_AMT+")");
			    }
			    holder.tvGoodsName.setText(data.sGoodsName);
			    holder.tvDriverName.setText(data.sDriverName);
			    // The driver block is made visible only when a driver name is present; nothing
			    // here hides it again.
			    if(!data.sDriverName.trim().equals("")) {
			    	holder.linear.setVisibility(LinearLayout.VISIBLE);
			    }
			    
			    holder.tvDriverTelNo.setText(data.sDriverTelNo);
			    holder.tvDriverWeight.setText("/"+data.sDriverWeight);
			    

			    
			    // Only the first eight characters of the order day are shown.
			    String sOrderDay = data.sOrderDay.substring(0,8);
			    holder.tvOrderDay.setText(sOrderDay);
			    
			convertView.setMinimumHeight(RowSize);

			return convertView;
		}

	}
	
    /**
     * Resolves the six order_icon names used by the adapter to drawable resources. setBounds is
     * needed because an image span draws only inside the drawable's bounds, here its intrinsic
     * size.
     */
    public class ImageGetter implements Html.ImageGetter {
	    
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            
            int id = 0;
            if (source.equals("order_icon_01"))
		    {
            	id = R.drawable.order_icon_01;
		    }
            else if (source.equals("order_icon_02"))
		    {
            	id = R.drawable.order_icon_02;
		    }
            else if (source.equals("order_icon_03"))
		    {
            	id = R.drawable.order_icon_03;
		    }
            else if (source.equals("order_icon_04"))
		    {
            	id = R.drawable.order_icon_04;
		    }
            else if (source.equals("order_icon_05"))
		    {
            	id = R.drawable.order_icon_05;
		    }
            else if (source.equals("order_icon_06"))
		    {
            	id = R.drawable.order_icon_06;
		    }
           
            drawable = getResources().getDrawable(id);
            
            
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            
            
            return drawable;
        }
    }
    
 	/**
 	 * Cached row views so getView skips findViewById on recycled rows.
 	 */
 	public class ViewHolder {
 		LinearLayout linear;
 		TextView tvStatus, tvCustName, tvStartTelNo, tvStart, tvDest, tvCarKind , tvCharge_AMT, tvTake_AMT, tvCarName, tvGoodsName, tvDriverName,tvDriverCenter, tvDriverTelNo, tvDriverWeight, tvOrderDay;
 	}

	/**
	 * One parsed order row. Every field starts as an empty string, so the adapter's equals and
	 * trim calls work on a fresh instance.
	 */
	public class ORDERINFO {
	    
	    public String sSeqNo = "";
	    public String sStatus = "";
	    public String sCustName = "";
	    public String sStartTelNo = "";
	    public String sStart = "";
	    public String sDest = "";
	    public String sCarKind = "";
	    public String sCharge_AMT = "";
	    public String sTake_AMT = "";
	    public String sCarCode = "";
	    public String sCarName = "";
	    public String sGoodsName = "";
	    public String sDriverName = "";
	    public String sDriverCenter = "";
	    public String sDriverTelNo = "";
	    public String sDriverWeight = "";
	    public String sOrderDay = "";
	}
	
	
	
	
	
	private class CalendarViewHolder {
		LinearLayout linear;
		TextView text;
	}

	/**
	 * Draws the 42 DayInfo cells built by getCalendar and highlights the cell whose key equals the
	 * date being edited.
	 */
	public class CalendarAdapter extends BaseAdapter {

		private Context mContext;
		DayInfo day;

		List<DayInfo> cal_list;
		Calendar cal;
		static final int FIRST_DAY_OF_WEEK = 0;
		int select_title;
		String select_calendar;



		public CalendarAdapter(Context c, Calendar calendar,
				ArrayList<DayInfo> mDayList, int Title) {
			mContext = c;
			select_title = Title;
			cal_list = mDayList;
			cal = calendar;
		}

		@Override
		public int getCount() {
			
			
			
			return cal_list.size();

		}

		@Override
		public Object getItem(int position) {
			return cal_list.get(position);
		}






		/**
		 * Cells outside the month and days after today report disabled, so the grid ignores clicks
		 * on them.
		 */
		@Override
		public boolean isEnabled(int position) {
			if(!cal_list.get(position).isInMonth())
				return false;
			return true;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Blank padding cells never received a selectCalendar key, which is why the null checks
		 * below fall back to the plain background.
		 */
		@Override
		public View getView(int position, View v, ViewGroup parent) {

			CalendarViewHolder holder;

			day = cal_list.get(position);

			if (v == null) {
				
				LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflator.inflate(R.layout.carorder_calendar_item, null);

				holder = new CalendarViewHolder();

				holder.linear = (LinearLayout) v.findViewById(R.id.linear_button);
				holder.text = (TextView) v.findViewById(R.id.tv_date);


				v.setTag(holder);
			} else {

				holder = (CalendarViewHolder) v.getTag();
			}

			holder.text.setTag(position);

			switch (select_title) {
			case 10039:

				if (day.getselectCalendar() != null) {

					// The day matching s_cal gets the focused background, and its key is recorded
					// in s_yyyyMMdd.
					if (day.getselectCalendar().equals( (String) DateFormat.format("yyyyMMdd", s_cal.getTime()))){
						holder.linear.setBackgroundResource(R.drawable.item_background_focused);
						s_yyyyMMdd = day.getselectCalendar();
						Log.i("tag", s_yyyyMMdd);
					} else
						holder.linear.setBackgroundResource(R.drawable.item_background);

				} else
					holder.linear.setBackgroundResource(R.drawable.item_background);

				break;

			case 10040:

				if (day.getselectCalendar() != null) {
					if (day.getselectCalendar().equals((String) DateFormat.format("yyyyMMdd", d_cal.getTime()))) {
						holder.linear.setBackgroundResource(R.drawable.item_background_focused);
						d_yyyyMMdd = day.getselectCalendar();
					} else
						holder.linear.setBackgroundResource(R.drawable.item_background);
				} else
					holder.linear.setBackgroundResource(R.drawable.item_background);

				break;

			}

			// Disabled cells, including future days of the shown month, are drawn with empty text.
			if (day.isInMonth()) {

				holder.text.setText(day.getDay());

			} else
				holder.text.setText("");

			return v;
		}
	}


}

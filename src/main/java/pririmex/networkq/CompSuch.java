/*
 * Lets the user pick a date range, a share filter from a spinner and a credit-only checkbox, then
 * asks one or two bound socket services for a list of orders and shows the rows in a ListView.
 * Every trigger (search button, spinner change, checkbox, date pick, return from the detail
 * screen) calls PST_ORDER_COMP_SUCH_SEND with group 1 when DATA.bKorLogin is set, otherwise with
 * group 2. Replies arrive as broadcasts on one of two actions, and SocketRecv routes them by sub
 * type to a list parser or to the detail handler. When both logins are set, the group 1 reply
 * sends a group 2 request, and the list is drawn only after the group 2 reply, so CompData holds
 * rows from both services. Tapping a row sends a detail request to the service that supplied that
 * row.
 */
package pririmex.networkq;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class CompSuch extends BaseActivity {
	/**
	 * Spinner labels; positions 0, 1 and 2 become the filter codes "%", "1" and "3" in
	 * PST_ORDER_COMP_SUCH_SEND.
	 */
	private final String[] ShareFlag= {"전체","자사","공유"};
	/**
	 * Reply action for service; it is passed to DataSend and registered for receiver, so replies
	 * can be told apart from those of service2.
	 */
	private final String INTENT_FILTER="PRIRIMEX_NetworkQ_COMPSUCH";
	private final String INTENT_FILTER2="PRIRIMEX_NetworkQ_COMPSUCH2";
	/**
	 * Rows currently listed. The parsers fill it, and each CompAdapter holds this same list rather
	 * than a copy.
	 */
	private ArrayList<COMPINFO> CompData = new ArrayList<COMPINFO>();
	/**
	 * Months are zero-based, as Calendar.MONTH and DatePicker give them.
	 */
	private int FromYear, FromMonth, FromDay;
	private int ToYear, ToMonth, ToDay;
	/**
	 * Set by the first spinner callback so that callback sends no query.
	 */
	private boolean bInit=false;
	private boolean bound;
	private boolean bound2;
	private ISocketAidl service;
	private ISocketAidl service2;
	private SocketRecv receiver;
	private SocketRecv receiver2;
	/**
	 * This activity, or its parent when it runs inside another activity; used to inflate the
	 * layout and to show dialogs.
	 */
	private Context mApplicationContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getParent()==null) {
			mApplicationContext = this;
		} else {
			mApplicationContext = this.getParent();
		}

		View view = LayoutInflater.from(mApplicationContext).inflate(R.layout.compsuch, null);
		setContentView(view);
		
		//디폴트 날자값 시스템의 현재 날짜로 설정
		Calendar calcal = Calendar.getInstance();
		
		// Both ends start at today, so the first query covers a single day.
		ToYear = calcal.get(Calendar.YEAR);
		ToMonth = calcal.get(Calendar.MONTH);
		ToDay = calcal.get(Calendar.DAY_OF_MONTH);
		FromYear = calcal.get(Calendar.YEAR);
		FromMonth = calcal.get(Calendar.MONTH);
		FromDay = calcal.get(Calendar.DAY_OF_MONTH);

		//시작일 눌러서 날자 변경 할 수 있도록
		TextView tvDateFrom = (TextView)findViewById(R.id.tvDateFrom);
		tvDateFrom.setText(PririmexUtil.getYear(FromYear)+"-"+PririmexUtil.getMonth(FromMonth)+"-"+PririmexUtil.getDay(FromDay));
		tvDateFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog opens on the current From date; mDateFromListener checks the range
				// before accepting a new one.
				new DatePickerDialog(mApplicationContext, mDateFromListener, FromYear, FromMonth, FromDay).show();
			}
		});

		//종료일 눌러서 날자 변경 할 수 있도록
		TextView tvDateTo = (TextView)findViewById(R.id.tvDateTo);
		tvDateTo.setText(PririmexUtil.getYear(ToYear)+"-"+PririmexUtil.getMonth(ToMonth)+"-"+PririmexUtil.getDay(ToDay));
		tvDateTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new DatePickerDialog(mApplicationContext, mDateToListener, ToYear, ToMonth, ToDay).show();				
			}
		});
		
		//구분 스피너
		Spinner mySpinner = (Spinner)findViewById(R.id.spShareGBN);
		ArrayAdapter myAdapter = new ArrayAdapter(mApplicationContext, R.layout.simple_dropdown_item_1line_ex, ShareFlag);
		mySpinner.setAdapter(myAdapter);
		mySpinner.setPrompt("오더 구분을 선택하세요.\n(취소:뒤로가기)");
		// Selecting position 0 during setup still delivers one onItemSelected call, which bInit
		// swallows.
		mySpinner.setSelection(0);
		mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				//최초 로딩시 호출은 무시
				if (!bInit) {
					// The first query comes from onServiceConnected instead of from this callback.
					bInit=true;
					return ;
				}
				
				//오더내역 새로 가져옴
				if (DATA.bKorLogin) {
					// Group 1 takes precedence; when both logins are set, its reply handler goes
					// on to fetch group 2.
					PST_ORDER_COMP_SUCH_SEND(1);
				} else if (DATA.bWooriLogin) {
					PST_ORDER_COMP_SUCH_SEND(2);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }
		});
		
		//신용만
		CheckBox CkCredit = (CheckBox)findViewById(R.id.ckCredit);
		CkCredit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (DATA.bKorLogin) {
					PST_ORDER_COMP_SUCH_SEND(1);
				} else if (DATA.bWooriLogin) {
					PST_ORDER_COMP_SUCH_SEND(2);
				}
			}
		});

		// 오더리스트 클릭
		ListView compList = (ListView)findViewById(R.id.CompList);
		compList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Positions past CompData are ignored.
				if (CompData.size() > arg2) {
					PST_ORDER_DETAIL_SEND(CompData.get(arg2));
				}
			}
		});

		//조회 버튼 
		Button btnSearch = (Button)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (DATA.bKorLogin) {
					PST_ORDER_COMP_SUCH_SEND(1);
				} else if (DATA.bWooriLogin) {
					PST_ORDER_COMP_SUCH_SEND(2);
				}
			}
		});
		
		//자기 정보서비스 바인드 설정
		if (DATA.bKorLogin) {
			if (!bound) {
				// The first list query is sent from connection's onServiceConnected once binding
				// completes. The application context is used here and again for unbindService in
				// onDestroy.
				getApplicationContext().bindService(new Intent(this, SocketService.class), connection, BIND_AUTO_CREATE);
			}
			// Registered on the application context, so onDestroy must unregister it there.
			receiver = new SocketRecv();
			registerSocketReceiver(receiver, new IntentFilter(INTENT_FILTER));
		}
		
		//우리 정보서비스 바인드 설정
		if (DATA.bWooriLogin) {
			if (!bound2) {
				getApplicationContext().bindService(new Intent(this, SocketService2.class), connection2, BIND_AUTO_CREATE);
			}
			receiver2 = new SocketRecv();
			registerSocketReceiver(receiver2, new IntentFilter(INTENT_FILTER2));			
		}

		TextView titleView = (TextView)findViewById(R.id.call_amt_title_text);
		// The column header follows VAT mode, matching PST_ORDER_COMP_SUCH_NEW_RECV, which shows a
		// net amount in VAT mode.
		if(PririmexUtil.isEnableVat()) {
			titleView.setText("실운임");
		}
		else {
			titleView.setText("운송료");
		}
	}

	/**
	 * On API 33 and above the receiver is registered as not exported, so broadcasts from other
	 * apps are not delivered; older versions use the two-argument overload.
	 */
	private void registerSocketReceiver(BroadcastReceiver r, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getApplicationContext().registerReceiver(r, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getApplicationContext().registerReceiver(r, filter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Renders CompData rows. getItem returns null and getItemId returns 0, so click handling
	 * indexes CompData by position.
	 */
	public class CompAdapter extends BaseAdapter {
		private int RowSize;
		private ArrayList<COMPINFO> Data = new ArrayList<COMPINFO>();
		
		public CompAdapter(ArrayList<COMPINFO> data, int rowSize) {
			// Minimum row height in pixels; callers pass the list height divided by 6, so a 600 px
			// list gives 100 px rows.
			RowSize=rowSize;
			Data=data;
		}
		@Override
		public int getCount() {
			return Data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View v = arg1;
			// A recycled view is reused, and every field is set again below so it keeps no text
			// from an earlier row.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.compsub, null);
			}
			
			COMPINFO Temp;
			// A position past the data shows an empty placeholder row.
			if (arg0 < Data.size()) {
				Temp = Data.get(arg0);
			} else {
				Temp = new COMPINFO();
			}

			TextView tvOderTime = (TextView)v.findViewById(R.id.tvDate);
			tvOderTime.setText(Temp.sOrderTime);

			TextView tvStatus = (TextView)v.findViewById(R.id.tvStatus);
			tvStatus.setText(Temp.sStatus);

			TextView tvBaechaTime = (TextView)v.findViewById(R.id.tvBaechaTime);
			tvBaechaTime.setText(Temp.sAllocDate);

			TextView tvStart = (TextView)v.findViewById(R.id.tvStart);
			tvStart.setText(Temp.sStart);

			TextView tvDest = (TextView)v.findViewById(R.id.tvDest);
			tvDest.setText(Temp.sDest);

			TextView tvShareGBN = (TextView)v.findViewById(R.id.tvShareGBN);
			tvShareGBN.setText(Temp.sShareGBN);

			TextView  tvSAMT = (TextView)v.findViewById(R.id.tvCarAMT);
			tvSAMT.setText(Temp.sCarAMTSum);

			TextView tvCTotal = (TextView)v.findViewById(R.id.tvCarAMTSum);
			tvCTotal.setText(Temp.sCTotal);

			LinearLayout LinearLayout01 = (LinearLayout)v.findViewById(R.id.LinearLayout01);
			// Rows with sTax "Y" get a highlight; the transparent branch clears a highlight left
			// on a recycled view.
			if (Temp.sTax.equals("Y")) {
				LinearLayout01.setBackgroundColor(Color.parseColor("#A6D3FF"));
			} else {
				LinearLayout01.setBackgroundColor(Color.TRANSPARENT);
			}

			v.setMinimumHeight(RowSize);

			return v;
		}
	}

	/**
	 * One order row. The constructor sets every string to "", so getView can call setText and
	 * equals without null checks.
	 */
	public class COMPINFO {
		public String sSeqNo;//오더번호
		public String sStatus;// 상태 
		public String sAllocDate;// 배차시간
		public String sPickupDate;// 예약시간
		public String sStart;// 출발지
		public String sDest;// 목적지
		public String sShareGBN;// 공유구분
		public String sCTotal;// 요금
		public String sCarAMTSum;// 차값 총계
		public String sQTType;// 오더타입
		public String sOrderTime;// 발생시간
		public String sTax;//계산서발행유무 Y값이면 책 여백 표시 함.  
		/**
		 * Chooses which service gets this row's detail request: 1 sends through service, any other
		 * value through service2.
		 */
		public int sGroup;//자사와 우리 구분값
		
		public COMPINFO() {
			sSeqNo="";
			sStatus="";
			sAllocDate="";
			sPickupDate="";
			sStart="";
			sDest="";
			sShareGBN="";
			sCTotal="";
			sCarAMTSum="";
			sQTType="";
			sOrderTime="";
			sGroup=1;
			sTax="";
		}
	}
	
	/**
	 * 오더 구분 전송
	 */
	private void PST_ORDER_COMP_SUCH_SEND(int sGroup) {
		// Spinner position to filter code, for example position 2 sends "3"; any other position
		// keeps "%".
		int pos = ((Spinner)findViewById(R.id.spShareGBN)).getSelectedItemPosition();
		String sP1="%";
		switch(pos) {
		case 0:sP1="%";break;
		case 1:sP1="1";break;
		case 2:sP1="3";break;
		}
		
		// The From date is read back from its label, and hyphens are stripped only when the text
		// is at least 10 characters long. The To date is rebuilt from its fields instead.
		String sP2=((TextView)findViewById(R.id.tvDateFrom)).getText().toString();
		if (sP2.length()>=10)
			sP2=sP2.replace("-", "");

		String sP3=PririmexUtil.getYear(ToYear)+PririmexUtil.getMonth(ToMonth)+PririmexUtil.getDay(ToDay);
		
		String sP4="N";
		if (((CheckBox)findViewById(R.id.ckCredit)).isChecked()) {
			sP4="Y";
		}
		
		try {
			SendPacketItem packet = new SendPacketItem();
			// Sub type 289 matches the SocketRecv case that calls PST_ORDER_COMP_SUCH_NEW_RECV.
			// Field order is from date, to date, credit flag, share code.
			packet.AddType(101, 289);
			packet.AddString(sP2);
			packet.AddString(sP3);
			packet.AddString(sP4);
			packet.AddString(sP1);
			packet.AddRowDelimiter();
			packet.Commit();
			// Any exception, including a call made before the chosen service is bound, is
			// swallowed, and no request goes out.
			if (sGroup==1) {
				service.DataSend(packet, INTENT_FILTER);
			} else {
				service2.DataSend(packet, INTENT_FILTER2);
			}
		} catch (Exception err) { }
	}

	/**
	 * 오더구분 받음
	 * @param packet : 브로드캐스트 패킷
	 */
	private void PST_ORDER_COMP_SUCH_RECV(RecvPacketItem packet, int sGroup) {
		//배열 초기화
		if (sGroup==1 && DATA.bKorLogin && DATA.bWooriLogin)
			CompData.clear();	//자사 리스트
		else if (sGroup==1 && !DATA.bWooriLogin)
			CompData.clear();
		else if (sGroup==2 && !DATA.bKorLogin)
			CompData.clear();
		
		// Before this, CompData was cleared on a group 1 reply, or on a group 2 reply when
		// DATA.bKorLogin is unset. With both logins set, the group 2 reply appends after the group
		// 1 rows.
		if (packet.COMMAND.length()>0) {
			String temp=packet.COMMAND;
			// A limit of -1 keeps trailing empty fields, so the field count stays a whole number
			// of records.
			String	Data1[]=temp.split("\u0018",-1);
			
			// Records take 13 fields each, and field 10 is not read. With 26 fields, records start
			// at 0 and 13, and i = 26 ends the loop.
			for (int i=0; i+12<=Data1.length;i+=13) {
				COMPINFO info = new COMPINFO();
				info.sSeqNo=Data1[i+0];//오더번호
				info.sStatus=Data1[i+1];// 상태 
				info.sAllocDate=Data1[i+2];// 배차시간
				info.sPickupDate=Data1[i+3];// 예약시간
				info.sStart=Data1[i+4];// 출발지
				info.sDest=Data1[i+5];// 목적지
				info.sShareGBN=Data1[i+6];// 공유구분
				info.sCTotal=PririmexUtil.MoneyFormat(Data1[i+7]);// 요금
				info.sCarAMTSum=PririmexUtil.MoneyFormat(Data1[i+8]);// 차값 총계
				info.sOrderTime=Data1[i+9];// 발생시간
				// Every parsed row gets order type "Y".
				info.sQTType="Y";// 오더타입
				info.sTax=Data1[i+11];//계산서발행유무 Y값이면 책 여백 표시 함.
				info.sGroup=sGroup;
				CompData.add(info);
			}
		}
		
		// With both logins set, a group 1 reply only chains the group 2 request; the list is drawn
		// when the group 2 reply arrives.
		if (sGroup==1 && DATA.bWooriLogin) {
			PST_ORDER_COMP_SUCH_SEND(2);
		} else {
			//적용된 것을 화면에 표시
			ListView temp = (ListView)findViewById(R.id.CompList);
			// A new adapter is created on every reply; if the list has not been laid out yet, its
			// height is 0 and rows get no minimum height.
			CompAdapter adt=new CompAdapter(CompData, temp.getHeight()/6);
	        temp.setAdapter(adt);
		}
	}

	/**
	 * 오더구분 받음
	 * @param packet : 브로드캐스트 패킷
	 */
	private void PST_ORDER_COMP_SUCH_NEW_RECV(RecvPacketItem packet, int sGroup) {
		//배열 초기화
		if (sGroup==1 && DATA.bKorLogin && DATA.bWooriLogin)
			CompData.clear();	//자사 리스트
		else if (sGroup==1 && !DATA.bWooriLogin)
			CompData.clear();
		else if (sGroup==2 && !DATA.bKorLogin)
			CompData.clear();

		if (packet.COMMAND.length()>0) {
			String temp=packet.COMMAND;
			String	Data1[]=temp.split("\u0018",-1);
			
			int baechaAmt;      //배차료
			int driverOtherAmt; //기사타운 수수료
			// Records take 14 fields each; fields 0 to 9, 11 and 12 are read. With 28 fields,
			// records start at 0 and 14.
			for (int i=0; i+12<=Data1.length;i+=14) {
				COMPINFO info = new COMPINFO();
				info.sSeqNo=Data1[i+0];//오더번호
				info.sStatus=Data1[i+1];// 상태 
				info.sAllocDate=Data1[i+2];// 배차시간
				info.sPickupDate=Data1[i+3];// 예약시간
				info.sStart=Data1[i+4];// 출발지
				info.sDest=Data1[i+5];// 목적지
				info.sShareGBN=Data1[i+6];// 공유구분

				// In VAT mode the fare column is blank and the car amount is field 8 minus field 7
				// minus field 12, so 50000, 5000 and 2000 give 43000 before MoneyFormat.
				if(PririmexUtil.isEnableVat()) {
					baechaAmt = PririmexUtil.ParseInt(Data1[i+7], 0);
					driverOtherAmt = PririmexUtil.ParseInt(Data1[i+12], 0);
					info.sCTotal = "";
					info.sCarAMTSum=PririmexUtil.MoneyFormat(String.valueOf(PririmexUtil.ParseInt(Data1[i+8], 0) - baechaAmt - driverOtherAmt)); // 차값 총계
				}
				else {
					// Outside VAT mode, fields are mapped as in PST_ORDER_COMP_SUCH_RECV.
					info.sCTotal=PririmexUtil.MoneyFormat(Data1[i+7]);// 요금
					info.sCarAMTSum=PririmexUtil.MoneyFormat(Data1[i+8]);// 차값 총계
				}

				info.sOrderTime=Data1[i+9];// 발생시간
				info.sQTType="Y";// 오더타입
				info.sTax=Data1[i+11];//계산서발행유무 Y값이면 책 여백 표시 함.
				info.sGroup=sGroup;
				CompData.add(info);
			}
		}

		if (sGroup==1 && DATA.bWooriLogin) {
			PST_ORDER_COMP_SUCH_SEND(2);
		} else {
			//적용된 것을 화면에 표시
			ListView temp = (ListView)findViewById(R.id.CompList);
			CompAdapter adt=new CompAdapter(CompData, temp.getHeight()/6);
	        temp.setAdapter(adt);
		}
	}

	/**
	 * 오더상세 보내기
	 */
	private void PST_ORDER_DETAIL_SEND(COMPINFO temp) {
		try {
			SendPacketItem packet = new SendPacketItem();
			// Sub type 227 carries only the order number; its reply reaches PST_ORDER_DETAIL_RECV.
			packet.AddType(101, 227);
			packet.AddString(temp.sSeqNo);
			packet.AddRowDelimiter();
			packet.Commit();
			
			// The request goes to the service that supplied the row, so the reply comes back on
			// that service's action.
			if (temp.sGroup==1) {
				service.DataSend(packet, INTENT_FILTER);
			} else {
				service2.DataSend(packet, INTENT_FILTER2);
			}
		} catch (Exception err) {}
	}

	/**
	 * 오더상세 받음
	 */
	private void PST_ORDER_DETAIL_RECV(RecvPacketItem packet, int sGroup) {
		String temp = packet.COMMAND;
		// Without a limit, trailing empty fields are dropped, and exactly two fields means an
		// error whose second field is the message.
		String Data[] = temp.split("\u0018");
		try {
			if (Data.length==2) {
				//에러
				PririmexUtil.NotifyMessage(mApplicationContext, "상세 조회 실패", Data[1]);
			} else {
				//상세보기 창 띄움
				Intent oi = new Intent(this, OrderDetail.class);
				// The whole received packet is handed to OrderDetail as a Parcelable extra,
				// together with the group.
				oi.putExtra("ORDERDETAIL", packet);
				oi.putExtra("ISGROUP", sGroup);
				// onActivityResult reloads the list whatever request code or result comes back.
				startActivityForResult(oi, 10004);
			}
		} catch (Exception err) {
			// Any exception while opening the detail screen is reported with a toast.
			Toast.makeText(this, "고객 정보가 정확하지 않습니다. 콜센터에 문의해주세요.", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the list after any returned activity, so changes made in the detail screen show
		// up.
		if (DATA.bKorLogin) {
			PST_ORDER_COMP_SUCH_SEND(1);
		} else if (DATA.bWooriLogin) {
			PST_ORDER_COMP_SUCH_SEND(2);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 날자 지정
	 */
	private DatePickerDialog.OnDateSetListener mDateFromListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			//달수 체크
			Calendar first = Calendar.getInstance();
			// Both calendars keep the current time of day and only the date is changed, so the
			// difference below is close to whole days.
			first.set(ToYear, ToMonth, ToDay);
			Calendar second = Calendar.getInstance();
			second.set(arg1, arg2, arg3);
			// Whole days from the new From date to To: 93 is rejected and 92 is accepted.
			if ((first.getTimeInMillis()-second.getTimeInMillis())/1000/60/60/24>92) {
				Toast.makeText(CompSuch.this, "3개월 미만으로만 조회가 가능합니다", Toast.LENGTH_SHORT).show();
				return ;
			}
			
			// The fields change only after the range check passes.
			FromYear=arg1;
			FromMonth=arg2;
			FromDay=arg3;
			
			TextView tv = (TextView)findViewById(R.id.tvDateFrom);
			// The label must be updated before the query, because PST_ORDER_COMP_SUCH_SEND reads
			// the From date from this TextView.
			tv.setText(PririmexUtil.getYear(FromYear)+"-"+PririmexUtil.getMonth(FromMonth)+"-"+PririmexUtil.getDay(FromDay));
			
			if (DATA.bKorLogin) {
				PST_ORDER_COMP_SUCH_SEND(1);
			} else if (DATA.bWooriLogin) {
				PST_ORDER_COMP_SUCH_SEND(2);
			}
		}
	};

	/**
	 * 날자 지정
	 */
	private DatePickerDialog.OnDateSetListener mDateToListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
			//달수 체크
			Calendar first = Calendar.getInstance();
			first.set(arg1, arg2, arg3);
			Calendar second = Calendar.getInstance();
			second.set(FromYear, FromMonth, FromDay);
			// Whole days from From to the new To date: 92 is rejected and 91 is accepted.
			if ((first.getTimeInMillis()-second.getTimeInMillis())/1000/60/60/24>91) {
				Toast.makeText(CompSuch.this, "3개월 미만으로만 조회가 가능합니다", Toast.LENGTH_SHORT).show();
				return ;
			}
			
			// The fields are set before the query, because PST_ORDER_COMP_SUCH_SEND builds the To
			// date from them.
			ToYear=arg1;
			ToMonth=arg2;
			ToDay=arg3;

			TextView tv = (TextView)findViewById(R.id.tvDateTo);
			tv.setText(PririmexUtil.getYear(ToYear)+"-"+PririmexUtil.getMonth(ToMonth)+"-"+PririmexUtil.getDay(ToDay));
			
			if (DATA.bKorLogin) {
				PST_ORDER_COMP_SUCH_SEND(1);
			} else if (DATA.bWooriLogin) {
				PST_ORDER_COMP_SUCH_SEND(2);
			}
		}
	};

	/**
	 * 소켓정보 가져옴
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			// Binding completes asynchronously; the first group 1 list query is sent from here.
			service = ISocketAidl.Stub.asInterface(arg1);
			bound = true;
			PST_ORDER_COMP_SUCH_SEND(1);
		}
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			service = null;
			bound = false;
		}
	};

	/**
	 * 소켓 정보 가져옴
	 */
	private ServiceConnection connection2 = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			service2 = ISocketAidl.Stub.asInterface(arg1);
			bound2 = true;
			// With both logins set, group 2 is fetched through the chain in the reply handlers, so
			// no query is sent from here.
			if (!DATA.bKorLogin) {
				PST_ORDER_COMP_SUCH_SEND(2);
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			service2 = null;
			bound2 = false;
		}
	};

	@Override
	protected void onDestroy() {
		// Each connection is unbound only while it is bound, and each receiver is unregistered
		// only if onCreate created it.
		if (bound) {
			bound=false;
			getApplicationContext().unbindService(connection);	
		}
		
		if (receiver != null) {
			getApplicationContext().unregisterReceiver(receiver);
		}
		
		if (bound2) {
			bound2=false;
			getApplicationContext().unbindService(connection2);	
		}
		
		if (receiver2 != null) {
			getApplicationContext().unregisterReceiver(receiver2);
		}
		
		super.onDestroy();
	}
	
	/**
	 * Both registered receivers are instances of this class; the intent action selects group 1 or
	 * 2. Sub types 225, 227 and 289 are handled, and others are ignored.
	 */
	public class SocketRecv extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(INTENT_FILTER)) {
				// 데이터를 받음
				Bundle x = intent.getExtras();
				// The reply packet travels as the Parcelable extra "DATA".
				RecvPacketItem packet = (RecvPacketItem) x.getParcelable("DATA");

				switch (packet.SUB_TYPE) {
				case 225://기사 접수/출발/완료 진행 상태 오더 조회
					PST_ORDER_COMP_SUCH_RECV(packet, 1);
					break;
				case 227://선택한 오더 조회
					PST_ORDER_DETAIL_RECV(packet, 1);
					break;
				case 289://새로운 조회 값
					PST_ORDER_COMP_SUCH_NEW_RECV(packet, 1);
					break;
				}
			} else if (intent.getAction().equals(INTENT_FILTER2)) {
				// 데이터를 받음
				Bundle x = intent.getExtras();
				RecvPacketItem packet = (RecvPacketItem) x.getParcelable("DATA");

				switch (packet.SUB_TYPE) {
				case 225://기사 접수/출발/완료 진행 상태 오더 조회
					PST_ORDER_COMP_SUCH_RECV(packet, 2);
					break;
				case 227://선택한 오더 조회
					PST_ORDER_DETAIL_RECV(packet, 2);
					break;
				case 289://새로운 조회 값
					PST_ORDER_COMP_SUCH_NEW_RECV(packet, 2);
					break;
				}

			}
		}	
	}
}

/*
 * Lets the user pick a reservation date and up to six loading regions, and shows how many orders
 * each region has on that date. The selection lives in the shared DATA.ArrReservationSido array,
 * which ArrSido aliases, and in DATA.nReservationSidoCount; the handlers edit both and setBtnImage
 * redraws from them. onCreate registers a broadcast receiver and binds SocketService. Once
 * connected, and again after each date change, a count request is sent, and SocketRecv routes the
 * reply broadcast under INTENT_FILTER to the parser that rewrites the button labels. finish
 * returns the chosen date to the caller.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

public class ReservationOrderLocation extends BaseActivity {

	private ISocketAidl service;
	private boolean bound;
	private SocketRecv receiver;
	/**
	 * Used both as the receiver's action filter and as the reply tag handed to DataSend, so
	 * replies to this screen's requests reach SocketRecv.
	 */
	final private String INTENT_FILTER = "PRIRIMEX_NetworkQ_RESERVATIONORDERLOCATION";

	private int FromYear;
	private int FromMonth;
	private int FromDay;

	/**
	 * The off and on drawable arrays are indexed in parallel with ArrAreaName and ArrBtnSido;
	 * every entry in each array is the same resource.
	 */
	private final int ArrAreaDrawable[] = {R.drawable.share_button_off, R.drawable.share_button_off,
			R.drawable.share_button_off, R.drawable.share_button_off, R.drawable.share_button_off,
			R.drawable.share_button_off, R.drawable.share_button_off, R.drawable.share_button_off,
			R.drawable.share_button_off, R.drawable.share_button_off};
	private final int ArrAreaDrawable_On[] = {R.drawable.share_button_on, R.drawable.share_button_on,
			R.drawable.share_button_on, R.drawable.share_button_on, R.drawable.share_button_on,
			R.drawable.share_button_on, R.drawable.share_button_on, R.drawable.share_button_on,
			R.drawable.share_button_on, R.drawable.share_button_on};
	private final String ArrAreaName[] = { "서울", "경기", "인천", "충청도"
			, "경상도", "부산", "강원", "광주", "전라도", "제주"};

	private Button ArrBtnSido[] = new Button[10];
	/**
	 * Holds the same array object as DATA.ArrReservationSido, so writes here change the shared
	 * selection directly. Each slot holds a region name, "" when empty, or the all-areas marker in
	 * slot 0. The handlers index up to slot 5 and compare every entry, so the array needs at least
	 * six non-null entries.
	 */
	private String[] ArrSido = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reservationorderlocation);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		ArrSido = DATA.ArrReservationSido;

		((Button) findViewById(R.id.btnDate)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(ReservationOrderLocation.this, mDateFromListener, FromYear, FromMonth, FromDay).show();
			}
		});

		Button btnDate = (Button) findViewById(R.id.btnReservationDate);

		String sDate = getIntent().getStringExtra("DATE");
		// DATE is read by position: characters 0-3 are the year, 4-5 the month and 6-7 the day.
		// The month is shifted down by one because DatePickerDialog months start at 0. A shorter
		// or absent value leaves all three fields at 0.
		if( sDate != null && sDate.length() >= 8) {
			FromYear = PririmexUtil.ParseInt(sDate.substring(0, 4), 2013);
			FromMonth = PririmexUtil.ParseInt(sDate.substring(4, 6), 0) - 1;
			FromDay = PririmexUtil.ParseInt(sDate.substring(6, 8), 1);
			btnDate.setText(new StringBuilder().append(PririmexUtil.getYear(FromYear))
				.append("-").append(PririmexUtil.getMonth(FromMonth)).
				append("-").append(PririmexUtil.getDay(FromDay)));
		}

		btnDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new DatePickerDialog(ReservationOrderLocation.this, mDateFromListener, FromYear, FromMonth, FromDay).show();
			}
		});

		((Button) findViewById(R.id.btnCapital)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selects the first three regions in fixed slots and clears slots 3 to 5, setting
				// the count to 3 whatever was chosen before.
				ArrSido[0] = "서울";
				ArrSido[1] = "경기";
				ArrSido[2] = "인천";
				ArrSido[3] = "";
				ArrSido[4] = "";
				ArrSido[5] = "";
				DATA.nReservationSidoCount = 3;
				setBtnImage();
			}
		});

		((Button) findViewById(R.id.btnCarType)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReservationOrderLocation.this, CarType.class);
				startActivity(intent);
			}
		});
		((Button) findViewById(R.id.btnCarWeight)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReservationOrderLocation.this, CarWeight.class);
				startActivity(intent);
			}
		});

		Button btnAllArea = (Button) findViewById(R.id.btnAllArea);
		if(DATA.nReservationSidoCount <= 0) {
			btnAllArea.setBackgroundResource(R.drawable.share_button_on);
		}
		btnAllArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// All areas are already selected, so there is nothing to clear.
				if(DATA.nReservationSidoCount <= 0) return;
				((Button)findViewById(R.id.btnAllArea)).setBackgroundResource(R.drawable.share_button_on);

				// Clears every slot, then puts the all-areas marker in slot 0 with a count of 0.
				for(int i = 0; i < ArrSido.length ; i++)
					ArrSido[i] = "";

				DATA.nReservationSidoCount = 0;
				ArrSido[0] = "(상차지)전체";
				setBtnImage();
			}
		});
		ArrBtnSido[0] = (Button) findViewById(R.id.btnSeoul);
		ArrBtnSido[1] = (Button) findViewById(R.id.btnGyeonggi);
		ArrBtnSido[2] = (Button) findViewById(R.id.btnIncheon);
		ArrBtnSido[3] = (Button) findViewById(R.id.btnChoongCheongDo);
		ArrBtnSido[4] = (Button) findViewById(R.id.btnGyeongSangDo);
		ArrBtnSido[5] = (Button) findViewById(R.id.btnBusan);
		ArrBtnSido[6] = (Button) findViewById(R.id.btnGangwon);
		ArrBtnSido[7] = (Button) findViewById(R.id.btnGwangju);
		ArrBtnSido[8] = (Button) findViewById(R.id.btnJeolRaDo);
		ArrBtnSido[9] = (Button) findViewById(R.id.btnJeju);
		// Every region starts off, with a black label and a zero count until the count reply
		// arrives.
		for(int i = 0; i < 10; i++) {
			ArrBtnSido[i].setTextColor(0xff000000);
			ArrBtnSido[i].setBackgroundResource(ArrAreaDrawable[i]);
			ArrBtnSido[i].setText(ArrAreaName[i] + "(0)");
		}
		// Turns on each button whose tag appears in the saved selection; lookups by tag expect
		// each button's tag to equal its ArrAreaName entry.
		for(int i = 0; i < 10; i++) {
			for( String str : ArrSido) {
				if(str.compareTo(ArrBtnSido[i].getTag().toString()) == 0) {
					ArrBtnSido[i].setBackgroundResource(ArrAreaDrawable_On[i]);
					break;
				}
			}
			ArrBtnSido[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int nNewCount = DATA.nReservationSidoCount;
					Button btn = (Button)v;
					
					String sSelArea = btn.getTag().toString();
					boolean bIsOn = false;
					int nIdx = 0, nId = 0;
					// nIdx is the region's position in ArrAreaName and picks its drawable; nId is
					// its slot in ArrSido, and ends at ArrSido.length when the region is not
					// selected.
					for(String str : ArrAreaName) {
						if(str.compareToIgnoreCase(sSelArea) == 0) break;
						nIdx++;
					}
				
					for(String String : ArrSido) {
						if(String.compareTo(sSelArea) == 0) {
							bIsOn = true;
							break;
						}
						nId++;
					}

					// Deselecting clears the slot and decrements the count; when the count drops
					// to 0, slot 0 takes the all-areas marker.
					if(bIsOn == true) {
						btn.setBackgroundResource(ArrAreaDrawable[nIdx]);
						ArrSido[nId] = "";
						nNewCount = nNewCount - 1;
						if(nNewCount <= 0)
							ArrSido[0] = "(상차지)전체";
					} else {
						// Selecting is allowed only while fewer than six regions are chosen. If
						// slot 0 holds the all-areas marker it is replaced and i stays 0.
						// Otherwise the first empty slot of 0..5 is used: with slots A, B, empty
						// and a count of 2, the new region lands in slot 2 and the count becomes
						// 3.
						if(nNewCount < 6) {
							int i = 0;
							btn.setBackgroundResource(ArrAreaDrawable_On[nIdx]);
							if(ArrSido[0].compareTo("(상차지)전체") == 0) {
								ArrSido[0] = sSelArea;
							} else {
								for(i = 0; i < 6; i++) {
									if(ArrSido[i].length() <= 0) {
										ArrSido[i] = sSelArea;
										break;
									}
								}
							}
							// Count only when a free slot was found
							if(i < 6)
								nNewCount++;
						}
					}

					DATA.nReservationSidoCount = nNewCount;
					Button btnAllArea = (Button) findViewById(R.id.btnAllArea);
					
					// The all-areas button is lit exactly when no region is selected.
					if(nNewCount > 0) {
						btnAllArea.setBackgroundResource(R.drawable.share_button_off);
					} else {
						btnAllArea.setBackgroundResource(R.drawable.share_button_on);
					}
				}
			});
		}

		((Button) findViewById(R.id.btnApply)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Registered before binding, so the receiver exists when the reply to the request sent on
		// connection arrives.
		receiver = new SocketRecv();
		registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
		if(!bound) {
			bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
		}
	}

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			ReservationOrderLocation.this.service = ISocketAidl.Stub.asInterface(service);
			bound = true;

			// The first request goes out here, using the date parsed in onCreate.
			PST_ORDER_SIDO_CNT_SEND();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
			bound = false;
		}
	};

	public void PST_ORDER_SIDO_CNT_SEND()
	{
		// The date key is built from the same year, month and day parts as the result in finish.
		String sDate = PririmexUtil.getYear(FromYear) + PririmexUtil.getMonth(FromMonth) +
					PririmexUtil.getDay(FromDay);
		// Any exception is swallowed, including the one from a null service when the date changes
		// before the bind completes, so that request is simply not sent.
		try {
			SendPacketItem item = new SendPacketItem();
			// Packet layout: type 0x65 with sub-type 0xB0, a "Y" field, the date, then a row
			// delimiter; Commit runs after all fields are added and before the send.
			item.AddType(0x65, 0xB0);
			item.AddString("Y");
			item.AddString(sDate);//예약일자
			item.AddRowDelimiter();
			item.Commit();
			service.DataSend(item, INTENT_FILTER);
		} catch (Exception e) {
			
		}
	}

	private void PST_ORDER_SIDO_CNT_RECV(RecvPacketItem item) {
		int nTotal = 0;

		// Labels are reset to zero first, so regions missing from the reply show 0.
		for(int i = 0; i < 10; i++) {
			ArrBtnSido[i].setText(ArrAreaName[i] + "(0)");
		}
		int nChungnam = 0, nGyungnam = 0, nJeonnam = 0;
		if(item.COMMAND.length() > 0) {
			String[] strRow = item.COMMAND.split("\u0019");
			for(int a = 0; a < strRow.length; a++) {
				String[] strColt = strRow[a].split("\u0018");
				for(int i = 0; i < 10; i++) {
					if(ArrAreaName[i].compareTo(strColt[0]) == 0) {
						nTotal += Integer.parseInt(strColt[1]);
						ArrBtnSido[i].setText(ArrAreaName[i] + "(" + strColt[1] + ")");
						break;
					}
					else if("충남".compareTo(strColt[0]) == 0 || "충북".compareTo(strColt[0]) == 0) {
						nTotal += Integer.parseInt(strColt[1]);
						nChungnam += Integer.parseInt(strColt[1]); 
						break;
					}
					else if("경남".compareTo(strColt[0]) == 0 || "경북".compareTo(strColt[0]) == 0) {
						nTotal += Integer.parseInt(strColt[1]);
						nGyungnam += Integer.parseInt(strColt[1]);
						break;
					}
					else if("전남".compareTo(strColt[0]) == 0 || "전북".compareTo(strColt[0]) == 0) {
						nTotal += Integer.parseInt(strColt[1]);
						nJeonnam += Integer.parseInt(strColt[1]);
						break;
					}
				}
			}
			
			
		}

		Button btnAllArea = (Button) findViewById(R.id.btnAllArea);

		if(nTotal > 0) {
			btnAllArea.setText("전국(" + Integer.toString(nTotal) + ")");
		} else {
			btnAllArea.setText("전국(0)");
		}
		
		// Writes the three merged totals onto the buttons tagged with those province names,
		// replacing any label set above for them. The loop over ArrSido does not use its element:
		// a matching button breaks after one pass, and if ArrSido were empty no label would be
		// written here.
		for( int nviewIdx = 0 ; nviewIdx < 10 ; nviewIdx++ )
		{
			for( String str : ArrSido)
			{
				if("충청도".compareTo(ArrBtnSido[nviewIdx].getTag().toString()) == 0)
				{
					if(nChungnam > 0) {
						ArrBtnSido[nviewIdx].setText("충청도" + "(" + Integer.toString(nChungnam) + ")");
					} else {
						ArrBtnSido[nviewIdx].setText("충청도(0)");
					}
					break;
				}
				else if("경상도".compareTo(ArrBtnSido[nviewIdx].getTag().toString()) == 0)
				{
					if(nGyungnam > 0) {
						ArrBtnSido[nviewIdx].setText("경상도" + "(" + Integer.toString(nGyungnam) + ")");
					} else {
						ArrBtnSido[nviewIdx].setText("경상도(0)");
					}
					break;
				}
				else if("전라도".compareTo(ArrBtnSido[nviewIdx].getTag().toString()) == 0)
				{
					if(nJeonnam > 0) {
						ArrBtnSido[nviewIdx].setText("전라도" + "(" + Integer.toString(nJeonnam) + ")");
					} else {
						ArrBtnSido[nviewIdx].setText("전라도(0)");
					}
					break;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds only while bound; the receiver is always registered in onCreate, so it is
		// unregistered here when set.
		if(bound) {
			bound = false;
			unbindService(connection);
		}
		if(receiver != null) unregisterReceiver(receiver);
	}

	@Override
	public void finish() {
		// Every close, through Apply or any other call to finish, returns the chosen date in DATE
		// with RESULT_OK on the launching intent.
		String sDate = PririmexUtil.getYear(FromYear) + PririmexUtil.getMonth(FromMonth) +
				PririmexUtil.getDay(FromDay);
		Intent intent = getIntent();
		intent.putExtra("DATE", sDate);
		setResult(Activity.RESULT_OK, intent);
		super.finish();
	}
	public void setBtnImage() {
		// Redraws from scratch: all regions off, then on for each tag found in ArrSido, then the
		// all-areas button lit only at a count of 0.
		for(int i = 0; i < 10; i++) {
			ArrBtnSido[i].setBackgroundResource(ArrAreaDrawable[i]);
		}

		for(int i = 0; i < 10; i++) {
			for( String str : ArrSido) {
				if(str.compareTo(ArrBtnSido[i].getTag().toString()) == 0) {
					ArrBtnSido[i].setBackgroundResource(ArrAreaDrawable_On[i]);
					break;
				}
			}
		}

		Button btnAllArea = (Button) findViewById(R.id.btnAllArea);
		if(DATA.nReservationSidoCount > 0) {
			btnAllArea.setBackgroundResource(R.drawable.share_button_off);
		} else {
			btnAllArea.setBackgroundResource(R.drawable.share_button_on);
		}
	}
	private DatePickerDialog.OnDateSetListener mDateFromListener = new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// monthOfYear is 0-based, matching how onCreate stores FromMonth; each new date
				// triggers a fresh count request.
				FromYear = year;
				FromMonth = monthOfYear;
				FromDay = dayOfMonth;

				Button btnDate = (Button) findViewById(R.id.btnReservationDate);
				btnDate.setText(new StringBuilder().append(PririmexUtil.getYear(FromYear))
						.append("-").append(PririmexUtil.getMonth(FromMonth)).
						append("-").append(PririmexUtil.getDay(FromDay)));
				PST_ORDER_SIDO_CNT_SEND();
			}
		};

	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this screen's action is handled, and among its packets only sub-type 0xB0;
			// others are dropped.
			if (intent.getAction().equals(INTENT_FILTER))
			{
				RecvPacketItem item = intent.getExtras().getParcelable("DATA");
				switch(item.SUB_TYPE) {
					case 0xB0:
						PST_ORDER_SIDO_CNT_RECV(item);
						break;
				}
			}
		}
	}
}

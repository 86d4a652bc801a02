/*
 * Lets a user create, edit, cancel, copy or change the status of one freight order, with all
 * server traffic going through a bound socket service as typed packets. Once the service connects,
 * the activity asks for tonnage options, then car types. Only after the car-type reply arrives
 * does it fill the form from an order record passed in the launching Intent, if there is one. Area
 * searches, the pickup and drop-off day dialogs and the grid pickers fill buttons and fields, and
 * the day dialogs keep their choices in default SharedPreferences under start_ and dest_ keys.
 * Saving validates the form, rebuilds the day and time strings from those preferences, and sends
 * an insert or an update packet, while a BroadcastReceiver sends each reply by sub-type to the
 * matching handler.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarOrderDetail extends BaseActivity {

	/**
	 * True only between onServiceConnected and either onServiceDisconnected or onDestroy;
	 * onDestroy unbinds only while it is set.
	 */
	private boolean bound = false;
	/**
	 * Remote socket interface, null until the connection callback runs. Every send method calls
	 * DataSend on it inside a try block, so a send made before binding throws, the exception is
	 * swallowed, and nothing goes out.
	 */
	private ISocketAidl service;
	/**
	 * Registered in onCreate for INTENT_FILTER and unregistered in onDestroy, so it lives exactly
	 * as long as the activity.
	 */
	private SocketRecv receiver;
	/**
	 * Default shared preferences. The day dialogs, SetContent and the insert and update builders
	 * all pass the chosen day, the 오전/오후 header, the hour, the hour-list positions and the
	 * half-hour flag to each other through start_ and dest_ keys here.
	 */
	private SharedPreferences option_preference;
	private boolean button_control = false;
	private String[] ArrSido;
	/**
	 * Parallel arrays filled by PST_CAR_TYPE_RECV: index i of ArrCarType is a label shown on
	 * btn_cartype, and the same index of ArrCarCode is the code sent in packets. ArrCarCode stays
	 * null until that reply arrives, and insert and update return early while it does.
	 */
	private String[] ArrCarType;
	private String[] ArrCarCode;
	private String[] ArrAMTime;
	private String[] ArrPMTime;
	private String[] ArrEmptyTime;
	private String[] Time;
	private String[] ArrWeight;
	private String[] sOrderData = null;

	private String start_sido;
	private String start_gungu;
	private String start_areaName;
	private String dest_sido;
	private String dest_gungu;
	private String dest_areaName;
	/**
	 * Start (s_) and destination (d_) coordinates kept as text. They are set by an area search
	 * pick, by SetContent, or by a 185 reply, or reset to "0" by showResult on an empty route
	 * response, and both insert and update send them.
	 */
	String s_lon = "";
	String s_lat = "";
	String d_lon = "";
	String d_lat = "";
	/**
	 * Collects tokens from 185 replies across calls; PST_GET_AREA_LON_LAT_RECV uses and clears it
	 * once it holds exactly four.
	 */
	List<String> lonlat = new ArrayList<>();

	/**
	 * The dialog most recently shown by showAlertDialog or showCalendarDialog. Grid cells dismiss
	 * it, so it must refer to the grid dialog those cells sit in.
	 */
	private AlertDialog mPopupDlg;
	private AlertDialog.Builder builder;

	/**
	 * Broadcast action used both to register the receiver and as the second argument of every
	 * DataSend call in this class, which ties replies to this screen.
	 */
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_CARORDERDETAIL";
	private String dest_loc;
	private String start_loc;
	private String today_time;
	private String tomorrow_time;
	private String[] ArrOrderPayment;

	private String[] ArrOrderGBN;
	private String[] ArrDokhonLength;
	private String[] ArrDokhonWeight;
	private boolean location_control; // 지역 판별용 *true = 하차 지역 false = 상차 지역
	private String[] ArrOrderGunsu;
	CalendarAdapter cal_adapter;

	private int dokhon = 1;

	private final int HANDLER_DISPLAY_INIT = 1000;

	private String[] ArrGunguStart;
	private String[] ArrGunguDest;
	private String[] ArrGunguData;
	private String[] ArrDestDay;
	private String[] ArrStartDay;

	public String dest_button_title;
	public String start_button_title;
	boolean start_dayset;
	boolean dest_dayset;
	String btn_day = "";
	public String[] list_yyyyMMdd;
	public String[] list_year;
	public String[] list_month;
	public String[] list_day;
	public int[] list_week;

	public String[] list_yyyyMMdd_dest;
	public String[] list_year_dest;
	public String[] list_month_dest;
	public String[] list_day_dest;
	public int[] list_week_dest;

	/**
	 * Choices for the pickup and drop-off load-method grids (10033 and 10034); memo_load maps
	 * these same labels to short codes.
	 */
	private String[] ArrMethod = {"지게차", "수작업","호이스트","크레인","컨베이어","수작업해줌"};

	private boolean bIsFirst = true;

	List<String> cal_list;

	SharedPreferences.Editor carorder_prefernce;
	/**
	 * Working state of whichever day dialog is open. getStartRegistry or getDestRegistry loads it
	 * from preferences, the dialog's listeners change it, and setStartRegistry or setDestRegistry
	 * writes it back. Both sides share these fields, so the dialog must reload them each time it
	 * opens, as showCalendarDialog does first.
	 */
	String   rb_header              = "";
	String   rb_header_control      = "";
	String   sp_hour_result         = "";
	boolean  ck_min_result          = false;
	String   start_result           = "";
	String   dest_result            = "";
	String   start_string_header    = "";
	String   dest_string_header     = "";
	String   min_result             = "";
	String   sp_title               = "";
	String   start_select_year      = "";
	String   start_select_month     = "";
	String   start_select_day       = "";
	String   start_select_time      = "";
	String   dest_select_year       = "";
	String   dest_select_month      = "";
	String   dest_select_day        = "";
	String   dest_select_time       = "";
	/**
	 * Day choice of the open dialog: empty or 선택 for none, a checkbox label such as 지금, 당상, 내상,
	 * 당착, 내착 or 월착, or any text typed into the day field.
	 */
	String   ck_day                 = "";

	/**
	 * Last hour-spinner position for each of the three hour lists; the sp_hour listener keeps only
	 * the slot of the list on show and sets the other two to 0.
	 */
	int sp_hour_am_select_pos    = 0;
	int sp_hour_pm_select_pos    = 0;
	int sp_hour_empty_select_pos = 0;
	/**
	 * Which list sp_hour shows: 1 the EmptyTime list, 2 AMTime, 3 PMTime. The sp_time listener
	 * sets it, and the sp_hour listener uses it to pick which position slot to update.
	 */
	int sp_hour_control          = 0;

	Calendar select_cal_sunday 		= Calendar.getInstance();
	Calendar today_calendar 		= Calendar.getInstance();//현재 날짜가 들어갈 변수
	Calendar tomorrow_calendar 		= Calendar.getInstance();

	EditText et_startday;
	EditText et_destday;

	/**
	 * Each flag stays false until its spinner's first onItemSelected call, so the selection
	 * Android reports when the adapter is first set does not apply the text_stroke background, and
	 * later selections do. sp_order_count reads sp_pay_control and sp_payment reads
	 * sp_count_control.
	 */
	Boolean sp_pay_control          = false;
	Boolean sp_count_control        = false;
	Boolean sp_gbn_control          = false;
	Boolean sp_dokhon_weight_control= false;
	Boolean sp_dokhon_length_control= false;
	Boolean sp_startday_control     = false;
	Boolean sp_destday_control      = false;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.carorderdetail);

		// RESULT_OK with the launching Intent is preset here, so any path that ends the activity,
		// including the close button and the reply dialogs that call finish, returns OK to the
		// caller.
		setResult(Activity.RESULT_OK, getIntent());
		
		option_preference = PreferenceManager.getDefaultSharedPreferences(this);

		btn_day = (String) DateFormat.format("dd", today_calendar.getTime());

		ArrOrderGunsu = getResources().getStringArray(R.array.OrderGunsu);
		Spinner sp_order_count = (Spinner) findViewById(R.id.sp_order_count);
		sp_order_count.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, ArrOrderGunsu));
		sp_order_count.setPrompt("오더건수를 선택하세요. \n(취소:뒤로가기)");
		sp_order_count.setPadding(5, 0, 0, 0);
		sp_order_count.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				if (sp_pay_control) {
					TextView tv = (TextView) view.findViewById(R.id.tv_spinner_item);
					sp_order_count.setBackgroundResource(R.drawable.text_stroke);
				}
				sp_pay_control = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ArrOrderPayment = getResources().getStringArray(R.array.OrderPaymentRider);
		Spinner sp_payment = (Spinner) findViewById(R.id.sp_payment);
		sp_payment.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, ArrOrderPayment));
		sp_payment.setPrompt("지급구분");
		sp_payment.setPadding(5, 0, 0, 0);
		sp_payment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				TextView tv = (TextView) view.findViewById(R.id.tv_spinner_item);

				EditText et_take_amt = (EditText) findViewById(R.id.et_take_amt);
				LinearLayout ll_take_amt = (LinearLayout) findViewById(R.id.ll_take_amt);
				// For MGM_TYPE 1, 5 or 9 the take-amount field loses focusability, so those users
				// cannot type into it; the field's click listener in onCreate shows a toast
				// instead.
				if(DATA.UserInfo.MGM_TYPE.equals("1") || DATA.UserInfo.MGM_TYPE.equals("5") || DATA.UserInfo.MGM_TYPE.equals("9")){
					et_take_amt.setFocusable(false);
				}
				// The take-amount row is made visible on every payment selection, the initial one
				// included, whatever value was chosen.
				ll_take_amt.setVisibility(View.VISIBLE);

				if(sp_count_control){
					sp_payment.setBackgroundResource(R.drawable.text_stroke);
				}
				sp_count_control = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ArrOrderGBN = getResources().getStringArray(R.array.OrderGBN);
		final Spinner sp_gbn = (Spinner) findViewById(R.id.sp_gbn);
		sp_gbn.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, ArrOrderGBN));
		sp_gbn.setPrompt("배송구분");
		sp_gbn.setPadding(5, 0, 0, 0);
		sp_gbn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				TextView tv = (TextView) view.findViewById(R.id.tv_spinner_item);
				if(sp_gbn_control){
					sp_gbn.setBackgroundResource(R.drawable.text_stroke);
				}
				sp_gbn_control = true;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ArrDokhonLength = getResources().getStringArray(R.array.DokhonLength);
		Spinner sp_dokhon_length = (Spinner) findViewById(R.id.sp_dokhon_length);
		sp_dokhon_length.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, ArrDokhonLength));
		sp_dokhon_length.setPrompt("혼적길이");
		sp_dokhon_length.setPadding(5, 0, 0, 0);
		sp_dokhon_length.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				TextView tv = (TextView) view.findViewById(R.id.tv_spinner_item);
				if(sp_dokhon_length_control){
					sp_dokhon_length.setBackgroundResource(R.drawable.text_stroke);
				}
				sp_dokhon_length_control = true;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ArrDokhonWeight = getResources().getStringArray(R.array.DokhonWeight);
		Spinner sp_dokhon_weight = (Spinner) findViewById(R.id.sp_dokhon_weight);
		sp_dokhon_weight.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, ArrDokhonWeight));
		sp_dokhon_weight.setPrompt("혼적톤수");
		sp_dokhon_weight.setPadding(5, 0, 0, 0);
		sp_dokhon_weight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				TextView tv = (TextView) view.findViewById(R.id.tv_spinner_item);
				if(sp_dokhon_weight_control){
					sp_dokhon_weight.setBackgroundResource(R.drawable.text_stroke);
				}
				sp_dokhon_weight_control = true;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		//오더 취소
		Button btnOrderCancel = (Button) findViewById(R.id.btnOrderCancel);
		btnOrderCancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				// Cancel only applies to an existing order; without a loaded record there is no
				// order number at index 1 to send.
				if (sOrderData == null || sOrderData.length == 0) return;
				
				new AlertDialog.Builder(CarOrderDetail.this)
				.setTitle("확인").setMessage("등록한 화물을 취소하시겠습니까?")
				.setNeutralButton("예", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sent only after the user confirms; the 233 reply is shown by the
						// receiver, whose dialog then closes the activity.
						PST_CAR_ORDER_CANCEL_SEND();
					}

				}).setNegativeButton("아니요", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create().show();				
			}
		});

		final Button btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {

				// The button is disabled and re-enabled one second later by button_run, which
				// blocks double taps. The re-enable is scheduled before any validation, so a
				// failed check below still frees the button, and button_run re-enables both search
				// buttons as well.
				btnSave.setEnabled(false);

				final Handler handler = new Handler();
				handler.postDelayed(button_run, 1000);

				final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				//상차지가 등록되지 않았을때
				Button start_location = (Button) findViewById(R.id.start_location);
				final String s_sido = start_location.getText().toString();

				final EditText start_info = (EditText) findViewById(R.id.start_info);
				// An empty start_location text means no area has been chosen yet, because only an
				// area search pick and SetContent set this button's text.
				if(s_sido.compareTo("") == 0){
					Toast.makeText(CarOrderDetail.this, "상차지 시도가 등록되지 않았습니다.\n상차지를 검색하여 등록하실 수 있습니다.", Toast.LENGTH_SHORT).show();
					start_info.requestFocus();
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
					return;		
				}

				//하차지가 등록되지 않았을때
				Button dest_location = (Button) findViewById(R.id.dest_location);
				String d_sido = dest_location.getText().toString();
				final EditText dest_info = (EditText) findViewById(R.id.dest_info);
				if(d_sido.compareTo("") == 0){
					Toast.makeText(CarOrderDetail.this, "하차지 시도가 등록되지 않았습니다.\n하차지를 검색하여 등록하실 수 있습니다", Toast.LENGTH_SHORT).show();
					dest_info.requestFocus();
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
					return;						
				}

				//톤수가 등록되지 않았을때
				Button btn_weight = (Button) findViewById(R.id.btn_weight);
				String s_weight = btn_weight.getText().toString();
				// 톤수선택 is taken as the unset label of the tonnage button. performClick opens the
				// tonnage grid, which works only after PST_CAR_WEIGHT_RECV has installed the
				// button's click listener.
				if(s_weight.equals("톤수선택")){
					Toast.makeText(CarOrderDetail.this, "톤수를 선택해주세요.", Toast.LENGTH_SHORT).show();
					btn_weight.performClick();
					return;
				}

				// 운임료가 등록되지 않았을때
				EditText et_charge_amt = (EditText) findViewById(R.id.et_charge_amt);
				String s_charge_amt = et_charge_amt.getText().toString();
				// Commas from the formatting watcher are stripped first, so a field holding
				// nothing but separators also counts as empty.
				s_charge_amt = s_charge_amt.replaceAll("[^0-9]", "");
				if(s_charge_amt.compareTo("") == 0){
					Toast.makeText(CarOrderDetail.this, "운임료를 넣어주세요.", Toast.LENGTH_SHORT).show();
					et_charge_amt.requestFocus();
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
					return;
				}

				//키패드 감추기
				View view = getCurrentFocus();  
				if(view != null){
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
				}  				

				// A loaded order record means edit, otherwise a new order. Both builders read the
				// form again rather than reusing the values checked here.
				if(sOrderData != null && sOrderData.length > 0){			
					PST_CAR_ORDER_UPDATE_SEND();
				}
				else{		
					PST_CAR_ORDER_INSERT_SEND();
				}			
			}

		});		

		//닫기
		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final Button btnToJubsu = (Button) findViewById(R.id.btnToJubsu);
		btnToJubsu.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {

				// Status change needs the loaded record for its order number and current status
				// code.
				if (sOrderData == null || sOrderData.length == 0) return;

				PST_SET_ORDER_STSTUS_SEND();
			}

		});

		final Button start_search = (Button) findViewById(R.id.start_search);
		start_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				start_search.setEnabled(false);

				final Handler handler = new Handler();
				handler.postDelayed(button_run, 1000);

				EditText edStartInfo = (EditText) findViewById(R.id.start_info);
				String search_string = edStartInfo.getText().toString();

				// An empty query shows a notice and sends nothing; button_run still re-enables the
				// button a second later.
				if(search_string.equals("")){
					new AlertDialog.Builder(CarOrderDetail.this)
					.setTitle("알림").setMessage("상차지를 입력해주세요")
					.setNeutralButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
					return;
				}
				// location_control tells PST_GET_AREA_LIST_RECV which side the chosen result
				// fills: false for pickup, true for drop-off. It is set just before sending, so
				// the side used is the one of the search button pressed last.
				location_control = false;
				PST_GET_AREA_LIST_SEND(edStartInfo.getText().toString());
			}
		});

		final Button dest_search = (Button) findViewById(R.id.dest_search);
		dest_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dest_search.setEnabled(false);

				final Handler handler = new Handler();
				handler.postDelayed(button_run, 1000);

				EditText edDestInfo = (EditText) findViewById(R.id.dest_info);
				String destInfo = edDestInfo.getText().toString();
				if(destInfo.equals("")){
					new AlertDialog.Builder(CarOrderDetail.this)
					.setTitle("알림").setMessage("하차지를 입력해주세요")
					.setNeutralButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
					return;
				}
				location_control = true;
				PST_GET_AREA_LIST_SEND(edDestInfo.getText().toString());
			}
		});

		final Button btn_load_start = (Button)findViewById(R.id.btn_load_start);
		btn_load_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 10033 opens a two-column grid of ArrMethod; the current button text is passed so
				// the matching cell is highlighted.
				showAlertDialog(ArrMethod,10033,btn_load_start.getText().toString());
			}
		});

		final Button btn_load_dest = (Button)findViewById(R.id.btn_load_dest);
		btn_load_dest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog(ArrMethod,10034,btn_load_dest.getText().toString());
			}
		});

		Button btn_start_day = (Button)findViewById(R.id.btn_start_day);
		// The pickup day defaults to today. Month and day are zero-padded only for
		// start_select_time, so month 3 and day 7 give the year followed by 0307, while
		// start_select_month and start_select_day stay 3 and 7.
		start_select_year            = today_calendar.get(Calendar.YEAR) + "";
		start_select_month           = (today_calendar.get(Calendar.MONTH)+1)+"";
		start_select_day             = today_calendar.get(Calendar.DATE)+"";

		String select_month = start_select_month;
		if(select_month.length() == 1){
			select_month = "0" + select_month;
		}
		String select_day = start_select_day;
		if(select_day.length() == 1){
			select_day   = "0" + select_day;
		}

		start_select_time         = start_select_year.toString() + select_month.toString() + select_day.toString();

		// Writing the preferences here resets every start_ key to the working defaults (empty day
		// and header, hour positions 0, no half hour) each time the activity is created, so
		// choices from an earlier order are not carried over. SetContent later overwrites them for
		// an existing order.
		setStartRegistry();

		// today_time keeps the button's initial text; SetContent replaces it with a month, day and
		// weekday label when an order is loaded.
		today_time                  = btn_start_day.getText().toString();
		btn_start_day.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showCalendarDialog(10035, today_time, today_calendar);

			}
		});

		Button btn_dest_day = (Button)findViewById(R.id.btn_dest_day);
		dest_select_year             = today_calendar.get(Calendar.YEAR) + "";
		dest_select_month            = (today_calendar.get(Calendar.MONTH)+1)+"";
		dest_select_day              = today_calendar.get(Calendar.DATE)+"";

		String select_dest_month = dest_select_month;
		if(select_dest_month.length() == 1){
			select_dest_month = "0" + select_dest_month;
		}
		String select_dest_day = dest_select_day;
		if(select_dest_day.length() == 1){
			select_dest_day   = "0" + select_dest_day;
		}


		dest_select_time         = dest_select_year.toString() + select_dest_month.toString() + select_dest_day.toString();

		// setDestRegistry writes through the editor that setStartRegistry has just created, so it
		// must run after it.
		setDestRegistry();

		tomorrow_time               = btn_dest_day.getText().toString();
		btn_dest_day.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showCalendarDialog(10036,tomorrow_time,tomorrow_calendar);

			}
		});



		//서비스 바인드, 리시버 등록
		if (!bound) {
			// Binding starts the load chain: the connection callback requests tonnages, that reply
			// requests car types, and the car-type reply fills the form from the Intent.
			bindService(new Intent(this, SocketService.class),
					connection, Context.BIND_AUTO_CREATE);
		}	
		// The receiver is registered on every create, whatever the outcome of the bind, and
		// removed in onDestroy.
		receiver = new SocketRecv();
		registerReceiver(receiver, new IntentFilter(INTENT_FILTER));		

		bIsFirst = false;

		final CheckBox cb_dokhon = (CheckBox)findViewById(R.id.cb_dokhon);

		final LinearLayout ll_dokhon = (LinearLayout)findViewById(R.id.ll_dokhon);
		final LinearLayout ll_dokhon_weight = (LinearLayout)findViewById(R.id.ll_dokhon_weight);
		// The mixed-load checkbox only toggles the visibility of the length and weight rows; the
		// builders read the checkbox directly to choose delivery_div.
		cb_dokhon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ll_dokhon.setVisibility(View.VISIBLE);
					ll_dokhon_weight.setVisibility(View.VISIBLE);
				}else{
					ll_dokhon.setVisibility(View.GONE);
					ll_dokhon_weight.setVisibility(View.GONE);
				}
			}
		});

		// 운임료 천원단위 콤마 찍기
		TextWatcher watcher = new TextWatcher() {
			private EditText start_info = (EditText) findViewById(R.id.start_info);
			private EditText dest_info = (EditText) findViewById(R.id.dest_info);
			private EditText et_memo = (EditText) findViewById(R.id.et_memo);
			private EditText et_charge_amt = (EditText) findViewById(R.id.et_charge_amt);
			private EditText et_take_amt = (EditText) findViewById(R.id.et_take_amt);
			// d keeps start_info's original background and is put back on whichever field is
			// emptied, whatever that field's own original background was.
			Drawable d = start_info.getBackground();
			// Last formatted amount, shared by both amount fields. onTextChanged compares the new
			// text against it, so the setText it triggers comes back equal and returns without
			// formatting again.
			private String strAmount = "";


			public void afterTextChanged(Editable s) {

				String str_data = s.toString();
				View view = getCurrentFocus();

				// Non-empty text gives the focused field the et_color background; emptying it puts
				// back d.
				if(str_data.length() > 0){

					switch(view.getId())
					{
						case R.id.start_info:
							start_info.setBackgroundResource(R.drawable.et_color);
							break;
						case R.id.dest_info:
							dest_info.setBackgroundResource(R.drawable.et_color);
							break;
						case R.id.et_memo:
							et_memo.setBackgroundResource(R.drawable.et_color);
							break;
						case R.id.et_charge_amt:
							et_charge_amt.setBackgroundResource(R.drawable.et_color);
							break;
						case R.id.et_take_amt:
							et_take_amt.setBackgroundResource(R.drawable.et_color);
							break;
					}
				}
				else{
					switch(view.getId())
					{
						case R.id.start_info:
							start_info.setBackgroundDrawable(d);
							break;
						case R.id.dest_info:
							dest_info.setBackgroundDrawable(d);
							break;
						case R.id.et_memo:
							et_memo.setBackgroundDrawable(d);
							break;
						case R.id.et_charge_amt:
							et_charge_amt.setBackgroundDrawable(d);
							break;
						case R.id.et_take_amt:
							et_take_amt.setBackgroundDrawable(d);
							break;
					}
				}

			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			// For the two amount fields the digits are regrouped with commas and the cursor moved
			// to the end. Example: typing 5 after 1,234 gives 1,2345; removing commas gives 12345,
			// makeStringComma returns 12,345, and the setText call comes back with text equal to
			// strAmount, which ends the cycle.
			public void onTextChanged(CharSequence charseq, int start, int before, int count) {

				switch (getCurrentFocus().getId()) {
					case R.id.et_charge_amt:
						if (!charseq.toString().equals(strAmount)) {
							strAmount = makeStringComma(charseq.toString().replace(",", ""));
							et_charge_amt.setText(strAmount);
							Selection.setSelection(et_charge_amt.getText(), strAmount.length());
						}
						break;
					case R.id.et_take_amt:
						if (!charseq.toString().equals(strAmount)) {
							strAmount = makeStringComma(charseq.toString().replace(",", ""));
							et_take_amt.setText(strAmount);
							Selection.setSelection(et_take_amt.getText(), strAmount.length());
						}
						break;
				}
			}
		};
		((EditText) findViewById(R.id.start_info)).addTextChangedListener(watcher);
		((EditText) findViewById(R.id.dest_info)).addTextChangedListener(watcher);
		((EditText) findViewById(R.id.et_memo)).addTextChangedListener(watcher);
		((EditText) findViewById(R.id.et_charge_amt)).addTextChangedListener(watcher);
		final EditText et_take_amt = (EditText)findViewById(R.id.et_take_amt);
		// A click still arrives when a field is not focusable, so users of MGM_TYPE 1, 5 and 9 get
		// a toast saying the field cannot be changed.
		et_take_amt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(DATA.UserInfo.MGM_TYPE.equals("1") || DATA.UserInfo.MGM_TYPE.equals("5") || DATA.UserInfo.MGM_TYPE.equals("9")){
					Toast.makeText(CarOrderDetail.this,"차량회원은 수수료를 변경 할 수 없습니다. 실제 받을 운송료만 입력해주세요",Toast.LENGTH_SHORT).show();
				}
			}
		});
		et_take_amt.addTextChangedListener(watcher);
	}

	/**
	 * Builds the pickup (10035) or drop-off (10036) day dialog from the carorder_day layout. It
	 * first loads that side's saved state into the shared working fields, then restores the
	 * checkboxes, typed day and spinners from them. On the positive button it writes the state
	 * back and relabels btn_start_day or btn_dest_day from the stored preferences, so the label
	 * always matches what insert and update will read.
	 */
	private void showCalendarDialog(int id, String day, Calendar calendar){

		switch(id){
			case 10035:
				// Loads ck_day, rb_header, the hour positions, the hour text and the half-hour
				// flag for the pickup side; the drop-off case loads the same fields from dest_
				// keys.
				getStartRegistry();
				sp_title = "상차 시간 선택";
				break;
			case 10036:
				getDestRegistry();
				sp_title = "하차 시간 선택";
				break;
		}

		builder = new AlertDialog.Builder(CarOrderDetail.this);
		View view = getLayoutInflater().inflate(R.layout.carorder_day, null);

		// The hour lists are reloaded from resources each time, so the zero padding SetContent
		// applies to ArrAMTime and ArrPMTime does not carry into this dialog.
		ArrAMTime = getResources().getStringArray(R.array.AMTime);		
		ArrPMTime = getResources().getStringArray(R.array.PMTime);
		ArrEmptyTime = getResources().getStringArray(R.array.EmptyTime);		
		Time = getResources().getStringArray(R.array.Time);

		ArrayAdapter tmp_AMTAdapter = new ArrayAdapter(this, R.layout.spinner_item, ArrAMTime);
		ArrayAdapter tmp_PMTAdapter = new ArrayAdapter(this, R.layout.spinner_item, ArrPMTime);
		ArrayAdapter tmp_EmptyAdapter = new ArrayAdapter(this, R.layout.spinner_item, ArrEmptyTime);
		ArrayAdapter tmp_TimeAdapter = new ArrayAdapter(this, R.layout.spinner_item, Time);

		// 체크버튼
		CheckBox ck_start_day1 = (CheckBox) view.findViewById(R.id.ck_start_day1);
		CheckBox ck_start_day2 = (CheckBox) view.findViewById(R.id.ck_start_day2);
		CheckBox ck_start_day3 = (CheckBox) view.findViewById(R.id.ck_start_day3);

		CheckBox ck_dest_day1 = (CheckBox) view.findViewById(R.id.ck_dest_day1);
		CheckBox ck_dest_day2 = (CheckBox) view.findViewById(R.id.ck_dest_day2);
		CheckBox ck_dest_day3 = (CheckBox) view.findViewById(R.id.ck_dest_day3);

		et_startday         = (EditText) view.findViewById(R.id.et_startday);
		et_destday          = (EditText) view.findViewById(R.id.et_destday);
		final Spinner sp_time     = (Spinner) view.findViewById(R.id.sp_time);
		final Spinner sp_hour     = (Spinner) view.findViewById(R.id.sp_hour);

		final CheckBox ck_min     = (CheckBox) view.findViewById(R.id.ck_min);

		sp_time.setAdapter(tmp_TimeAdapter);		
		sp_time.setPrompt(sp_title);
		CheckBox ck_min_control = ck_min;
		// Restoring the day controls: with no day, both spinners are reset and disabled; 지금 checks
		// the first pickup box and keeps the hour spinner off; another known label checks its own
		// box; any other text is put back into the typed-day field.
		switch(id){
			case 10035: // 상차
				if(ck_day.equals("") || ck_day.equals("선택")){
					sp_time.setSelection(0);
					sp_time.setEnabled(false);
					sp_hour.setSelection(0);
					sp_hour.setEnabled(false);
				}else{
					if(ck_day.equals("지금")){
						ck_start_day1.setChecked(true);
						sp_time.setEnabled(false);
						sp_hour.setSelection(0);
						sp_hour.setEnabled(false);
					}else if(ck_day.equals("당상")){
						ck_start_day2.setChecked(true);
						sp_hour.setEnabled(true);
					}else if(ck_day.equals("내상")){
						ck_start_day3.setChecked(true);
						sp_hour.setEnabled(true);
					}else{
						et_startday.setText(ck_day);
						sp_hour.setEnabled(false);
					}
				}
				break;
			case 10036: // 하차
				if(ck_day.equals("") || ck_day.equals("선택")){
					sp_time.setSelection(0);
					sp_time.setEnabled(false);
					sp_hour.setSelection(0);
					sp_hour.setEnabled(false);
				}else{
					if(ck_day.equals("당착")){
						ck_dest_day1.setChecked(true);
						sp_hour.setEnabled(true);
					}else if(ck_day.equals("내착")){
						ck_dest_day2.setChecked(true);
						sp_hour.setEnabled(true);
					}else if(ck_day.equals("월착")){
						ck_dest_day3.setChecked(true);
						sp_hour.setEnabled(true);
					}else{
						et_destday.setText(ck_day);
						sp_hour.setSelection(0);
						sp_hour.setEnabled(false);
					}
				}
				break;
		}

		// rb_header picks both the sp_time position (0 선택, 1 오전, 2 오후) and which hour list sp_hour
		// shows, in the same way as the sp_time listener below.
		if(rb_header.equals("선택")){
			sp_time.setSelection(0);
			sp_hour.setAdapter(tmp_EmptyAdapter);
		}else if(rb_header.equals("오전")){
			sp_time.setSelection(1);
			sp_hour.setAdapter(tmp_AMTAdapter);
		}else if(rb_header.equals("오후")){
			sp_time.setSelection(2);
			sp_hour.setAdapter(tmp_PMTAdapter);
		}

		sp_hour.setPrompt(sp_title);
		sp_hour.setSelection(sp_hour_empty_select_pos);

		// The three day boxes of a side act as one choice: checking one clears the other two and
		// the typed day and sets ck_day to its label; unchecking sets ck_day to empty and disables
		// sp_time.
		View.OnClickListener cb_click_listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				switch (v.getId()) {
					case R.id.ck_start_day1: {

						// Checking the first pickup box also forces sp_time back to position 0 and
						// keeps it disabled, so no time header can go with that choice.
						if(ck_start_day1.isChecked()){
							ck_start_day2.setChecked(false);
							ck_start_day3.setChecked(false);
							et_startday.setText("");
							sp_time.setSelection(0);
							sp_time.setEnabled(false);
							ck_day = ck_start_day1.getText().toString();
						}else{
							ck_start_day1.setChecked(false);
							sp_time.setSelection(0);
							sp_time.setEnabled(false);
							ck_day         = "";

						}
					}
					break;
					case R.id.ck_start_day2: {

						ck_start_day1.setChecked(false);
						ck_start_day3.setChecked(false);
						et_startday.setText("");

						if(ck_start_day2.isChecked()){
							sp_time.setEnabled(true);
							ck_day = ck_start_day2.getText().toString();
						}else{
							sp_time.setEnabled(false);
							ck_day              = "";
						}
					}
					break;
					case R.id.ck_start_day3: {

						ck_start_day1.setChecked(false);
						ck_start_day2.setChecked(false);
						et_startday.setText("");

						if(ck_start_day3.isChecked()){
							sp_time.setEnabled(true);
							ck_day = ck_start_day3.getText().toString();
						}else{
							sp_time.setEnabled(false);
							ck_day              = "";
						}
					}
					break;
					case R.id.ck_dest_day1: {

						ck_dest_day2.setChecked(false);
						ck_dest_day3.setChecked(false);
						et_destday.setText("");
						if(ck_dest_day1.isChecked()){
							sp_time.setEnabled(true);
							ck_day = ck_dest_day1.getText().toString();
						}else{
							sp_time.setEnabled(false);
							ck_day              = "";
						}
					}
					break;
					case R.id.ck_dest_day2: {

						ck_dest_day1.setChecked(false);
						ck_dest_day3.setChecked(false);
						et_destday.setText("");
						if(ck_dest_day2.isChecked()){
							sp_time.setEnabled(true);
							ck_day = ck_dest_day2.getText().toString();
						}else{
							sp_time.setEnabled(false);
							ck_day              = "";
						}
					}
					break;
					case R.id.ck_dest_day3: {
						ck_dest_day1.setChecked(false);
						ck_dest_day2.setChecked(false);
						et_destday.setText("");
						if(ck_dest_day3.isChecked()){
							sp_time.setEnabled(true);
							ck_day = ck_dest_day3.getText().toString();
						}else{
							sp_time.setEnabled(false);
							ck_day              = "";
						}
					}
					break;
				}
			}
		};
		//날짜 텍스트
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String str_data = s.toString();

				if(str_data.length() > 0){
					// The Editable instances are compared by identity to tell which of the two
					// fields changed, since one watcher serves both.
					if(s == et_startday.getEditableText()){
						ck_start_day1.setChecked(false);
						ck_start_day2.setChecked(false);
						ck_start_day3.setChecked(false);
						sp_time.setEnabled(true);
						ck_day = str_data;
					}else if(s == et_destday.getEditableText()){
						ck_dest_day1.setChecked(false);
						ck_dest_day2.setChecked(false);
						ck_dest_day3.setChecked(false);
						sp_time.setEnabled(true);
						ck_day = str_data;
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

		};

		et_startday.addTextChangedListener(watcher);
		et_destday.addTextChangedListener(watcher);

		// Only the boxes of the side being edited get the listener; the other side's boxes stay
		// hidden inside their layout below.
		switch(id){
			case 10035: // 상차
				ck_start_day1.setOnClickListener(cb_click_listener);
				ck_start_day1.setOnClickListener(cb_click_listener);
				ck_start_day2.setOnClickListener(cb_click_listener);
				ck_start_day3.setOnClickListener(cb_click_listener);

				sp_title = "상차 시간 선택";
				break;
			case 10036: // 하차
				ck_dest_day1.setOnClickListener(cb_click_listener);
				ck_dest_day2.setOnClickListener(cb_click_listener);
				ck_dest_day3.setOnClickListener(cb_click_listener);
				sp_title = "하차 시간 선택";
				break;
		}

		// Choosing a header swaps sp_hour's adapter and restores the position remembered for that
		// list; position 0 also disables sp_hour. sp_hour_control records the list for the sp_hour
		// listener.
		sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						rb_header = "선택";
						sp_hour.setAdapter(tmp_EmptyAdapter);
						sp_hour.setPrompt(sp_title);
						sp_hour.setSelection(sp_hour_empty_select_pos);
						sp_hour.setEnabled(false);
						sp_hour_control = 1;
						break;
					case 1:
						rb_header = "오전";
						sp_hour.setAdapter(tmp_AMTAdapter);
						sp_hour.setPrompt(sp_title);
						sp_hour.setSelection(sp_hour_am_select_pos);
						sp_hour.setEnabled(true);
						sp_hour_control = 2;
						break;
					case 2:
						rb_header = "오후";
						sp_hour.setAdapter(tmp_PMTAdapter);
						sp_hour.setPrompt(sp_title);
						sp_hour.setSelection(sp_hour_pm_select_pos);
						sp_hour.setEnabled(true);
						sp_hour_control = 3;
						break;
				}
				sp_hour_result = sp_hour.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		sp_hour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Positions are remembered per list: choosing position 4 while the AM list is
				// shown stores am = 4 and sets empty and pm to 0, so switching to PM afterwards
				// starts from its first entry.
				if(sp_hour_control == 1){
					sp_hour_empty_select_pos = position;
					sp_hour_am_select_pos = 0;
					sp_hour_pm_select_pos = 0;
				}else if(sp_hour_control == 2){
					sp_hour_empty_select_pos = 0;
					sp_hour_am_select_pos = position;
					sp_hour_pm_select_pos = 0;

				}else{
					sp_hour_empty_select_pos = 0;
					sp_hour_am_select_pos = 0;
					sp_hour_pm_select_pos = position;
				}

				// Position 0 is the leading entry of the list, for which the half-hour checkbox is
				// hidden; any other position shows it.
				if(position == 0){
					ck_min_control.setVisibility(View.GONE);
				}
				else{
					ck_min_control.setVisibility(View.VISIBLE);
				}
				sp_hour_result = sp_hour.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// The checkbox starts from the stored flag and mirrors every change into ck_min_result,
		// which setStartRegistry and setDestRegistry save.
		ck_min_control.setChecked(ck_min_result);
		ck_min_control.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ck_min_result = true;
				}else{
					ck_min_result = false;
				}
			}
		});

		DialogInterface.OnClickListener show_popup_listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch(which) {
					// -1 is DialogInterface.BUTTON_POSITIVE, the only button this dialog sets.
					case -1: // 확인

						carorder_prefernce   = option_preference.edit();

						String hour_result = sp_hour_result;

						Button btn_start_day = (Button)findViewById(R.id.btn_start_day);
						Button btn_dest_day = (Button)findViewById(R.id.btn_dest_day);

						// Single-digit hours are padded, so 9 becomes 09 and start_result becomes
						// " 09:00", or " 09:30" when the half-hour box is checked; start_result is
						// only tested for emptiness further down.
						if(hour_result.length() == 1) hour_result = "0" + hour_result;
						switch(id) {
							case 10035: // 상차지
								// No header, or the 선택 header, leaves no time; a header together
								// with the 선택 hour does the same.
								if(rb_header.equals("") || rb_header.equals("선택")){ // 오전/오후/선택

									start_result = "";

								}else if(rb_header.equals("오전")){

									if(hour_result.equals("선택")){
										start_result = "";
									}else{

										start_result = " " + hour_result;
										if(ck_min.isChecked()){
											min_result = "30";
										}else{
											min_result = "00";
										}
										start_result = start_result + ":" + min_result;
									}

								}else if(rb_header.equals("오후")){

									if(hour_result.equals("선택")){
										start_result = "";
									}else{
										start_result = " " + hour_result;
										if(ck_min.isChecked()){
											min_result = "30";
										}else{
											min_result = "00";
										}
										start_result = start_result + ":" + min_result;
									}

								}else{
									start_result = "";
								}

								// The state is saved first and then read back, so the label is
								// built from exactly the values insert and update will later read.
								setStartRegistry();

								String get_start_rb_header    = option_preference.getString("start_rb_header", "");
								String get_start_ck_day         = option_preference.getString("start_ck_day", "");
								String get_start_sp_hour        = option_preference.getString("start_sp_hour", "");
								Boolean get_start_ck_min        = option_preference.getBoolean("start_ck_min", false);

								// The header stays in the label only when the stored hour is
								// exactly 선택 and the header is not 선택, since a concrete hour
								// already fixes the half of the day.
								if(get_start_rb_header.equals("선택") || !get_start_sp_hour.equals("선택")){
									get_start_rb_header = "";
								}

								String temp_start_day = "";
								String temp_start_time = "";
								// A stored hour other than 선택 adds 시 to the label, and 30분 when
								// the half-hour flag is set.
								if(!get_start_sp_hour.equals("선택")){
									temp_start_time = get_start_sp_hour+"시";
									if(get_start_ck_min){
										temp_start_time += "30분";
									}
									get_start_rb_header = "";
								}

								// Examples: day 당상, hour 9 and half hour on give 당9시30분상; day 내상
								// with header 오전 and hour 선택 gives 내오전상; a typed day 15 with hour
								// 14 gives 15일14시상; 지금 is shown as it is.
								if(get_start_ck_day.equals("당상")){
									temp_start_day = "당" + get_start_rb_header + temp_start_time + "상";
								}else if(get_start_ck_day.equals("내상")){
									temp_start_day = "내" + get_start_rb_header + temp_start_time + "상";
								}else if(get_start_ck_day.equals("지금")){
									temp_start_day = "지금";
								}else if(get_start_ck_day.equals("")){
									temp_start_day = "";
								}else{
									temp_start_day = get_start_ck_day + "일" + get_start_rb_header + temp_start_time + "상";
								}

								// The button falls back to 선택 when neither a day nor a time was
								// chosen.
								if((ck_day + start_result).trim().equals("")){
									btn_start_day.setText("선택");
								}else{
									btn_start_day.setText(temp_start_day);
								}
								btn_start_day.setBackgroundResource(R.drawable.text_stroke);

								break;
							case 10036: // 하차지
								if(rb_header.equals("") || rb_header.equals("선택")){

									dest_result = "";

								}else if(rb_header.equals("오전")){

									if(hour_result.equals("선택")){
										dest_result = "";
									}else{
										dest_result = " " + hour_result;
										if(ck_min.isChecked()){
											min_result = "30";
										}else{
											min_result = "00";
										}
										dest_result = dest_result + ":" + min_result;
									}

								}else if(rb_header.equals("오후")){
									if(hour_result.equals("선택")){
										dest_result = "";
									}else{
										dest_result = " " + hour_result;
										if(ck_min.isChecked()){
											min_result = "30";
										}else{
											min_result = "00";
										}
										dest_result = dest_result + ":" + min_result;
									}
								}else{
									dest_result = "";
								}

								setDestRegistry();

								// get_dest_result plays the role that ck_day plus start_result
								// plays for the pickup side.
								String get_dest_result      = ck_day + dest_result;
								String get_dest_rb_header   = option_preference.getString("dest_rb_header", "");
								String get_dest_ck_day      = option_preference.getString("dest_ck_day", "");
								String get_dest_sp_hour     = option_preference.getString("dest_sp_hour", "");
								Boolean get_dest_ck_min     = option_preference.getBoolean("dest_ck_min", false);

								if(get_dest_rb_header.equals("선택") || !get_dest_sp_hour.equals("선택")){
									get_dest_rb_header = "";
								}

								String temp_dest_day = "";
								String temp_dest_time = "";
								if(!get_dest_sp_hour.equals("선택")){
									temp_dest_time = get_dest_sp_hour+"시";
									if(get_dest_ck_min){
										temp_dest_time += "30분";
									}
									get_dest_rb_header = "";
								}
								// Drop-off labels end in 착; 월착 with hour 10 gives 월10시착, and a
								// typed day 20 with header 오후 and hour 선택 gives 20일오후착.
								if(get_dest_ck_day.equals("당착")){
									temp_dest_day = "당" + get_dest_rb_header + temp_dest_time + "착";
								}else if(get_dest_ck_day.equals("내착")){
									temp_dest_day = "내" + get_dest_rb_header + temp_dest_time + "착";
								}else if(get_dest_ck_day.equals("월착")){
									temp_dest_day = "월" + get_dest_rb_header + temp_dest_time + "착";
								}else if(get_dest_ck_day.equals("")){
									temp_dest_day = "";
								}else{
									temp_dest_day = get_dest_ck_day + "일" + get_dest_rb_header + temp_dest_time + "착";
								}

								if(get_dest_result.trim().equals("")){
									btn_dest_day.setText("선택");
								}else{
									btn_dest_day.setText(temp_dest_day);
								}
								btn_dest_day.setBackgroundResource(R.drawable.text_stroke);


								break;
						}
						break;
				}
			}
		};

		LinearLayout ll_startday = (LinearLayout) view.findViewById(R.id.ll_startday);
		LinearLayout ll_destday = (LinearLayout) view.findViewById(R.id.ll_destday);

		// Only the layout of the side being edited is visible; the title is drawn at 20dp through
		// an AbsoluteSizeSpan.
		switch(id){
			case 10035: //상차지
				ll_startday.setVisibility(View.VISIBLE);
				ll_destday.setVisibility(View.GONE);
				SpannableStringBuilder ssstartday = new SpannableStringBuilder("상차일");
				ssstartday.setSpan(new AbsoluteSizeSpan(20,true),0,ssstartday.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setTitle(ssstartday);
				break;
			case 10036: //하차지
				ll_startday.setVisibility(View.GONE);
				ll_destday.setVisibility(View.VISIBLE);
				SpannableStringBuilder ssdestday = new SpannableStringBuilder("하차일");
				ssdestday.setSpan(new AbsoluteSizeSpan(20,true),0,ssdestday.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setTitle(ssdestday);
				break;
		}

		builder.setView(view);
		builder.setCancelable(true);
		builder.setPositiveButton("확인",show_popup_listener);
		// builder.show() creates and shows the dialog in one step; keeping the result in mPopupDlg
		// lets other code reach the dialog later.
		mPopupDlg = builder.show();
	}

	@Override
	protected void onDestroy() {
		// Unbinds only while still bound and clears the flag first; the receiver registered in
		// onCreate is removed here to match.
		if (bound) {
			bound = false;
			unbindService(connection);
		}
		
		if (receiver != null)
			unregisterReceiver(receiver);		
		
		super.onDestroy();
	}

	/**
	 * Re-enables the save button and both search buttons together, whichever of them scheduled it.
	 */
	Runnable button_run = new Runnable() {
		@Override
		public void run() {
			Button start_search = (Button) findViewById(R.id.start_search);
			start_search.setEnabled(true);
			Button dest_search = (Button) findViewById(R.id.dest_search);
			dest_search.setEnabled(true);
			Button btnSave = (Button) findViewById(R.id.btnSave);
			btnSave.setEnabled(true);
		}
	};

	/**
	 * Builds and sends a new-order packet (sub-type 230). Nothing is sent until the car-type reply
	 * has filled ArrCarCode, or when the mixed-load tonnage is over 110% of the chosen tonnage.
	 * Day and time strings come from the start_ and dest_ preferences written by the day dialog or
	 * SetContent, not from the button labels, and the 230 reply is shown by the receiver before
	 * the activity closes.
	 */
	public void PST_CAR_ORDER_INSERT_SEND(){

		if(ArrCarCode == null) return;

		EditText edStartInfo = (EditText) findViewById(R.id.start_info);
		String s_search_start = "";
		if(edStartInfo.getText().toString().equals("")){
			s_search_start = start_sido + " " +start_gungu + " " + start_areaName;
		}
		else if (edStartInfo.getText().toString().equals("특별시") || edStartInfo.getText().toString().equals("광역시")|| edStartInfo.getText().toString().equals("특별자치시")|| edStartInfo.getText().toString().equals("특별자치도")) {
			s_search_start = start_sido + edStartInfo.getText().toString();
		}else{
			s_search_start = start_sido + " " + edStartInfo.getText().toString();
		}
		s_search_start = s_search_start.replace(" " + start_sido,"");
		s_search_start = s_search_start.trim();

		EditText edDetInfo = (EditText) findViewById(R.id.dest_info);
		String s_search_dest = "";
		if(edDetInfo.getText().toString().equals("")){
			s_search_dest = dest_sido + " " +dest_gungu + " " + dest_areaName;
		}
		else if (edDetInfo.getText().toString().equals("특별시") || edDetInfo.getText().toString().equals("광역시")|| edDetInfo.getText().toString().equals("특별자치시")|| edDetInfo.getText().toString().equals("특별자치도")) {
			s_search_dest = dest_sido + edDetInfo.getText().toString();
		}else{
			s_search_dest = dest_sido + " " + edDetInfo.getText().toString();
		}
		s_search_dest = s_search_dest.replace(" " + dest_sido,"");
		s_search_dest = s_search_dest.trim();

		Button btn_weight = (Button) findViewById(R.id.btn_weight);
		String s_weight = btn_weight.getText().toString();

		Spinner sp_dokhon_length = (Spinner) findViewById(R.id.sp_dokhon_length);
		String str_dokhon_length = (String) sp_dokhon_length.getSelectedItem();
		// The mixed-load length is sent doubled: a spinner value of 2.5 becomes 5.0, and formatD
		// gives "5"; SetContent halves it again when loading.
		if(str_dokhon_length.equals("선택")){
			str_dokhon_length = "";
		}
		else{
			double d_dokhon_length = 0;
			d_dokhon_length = Double.parseDouble(str_dokhon_length);
			d_dokhon_length = d_dokhon_length * 2;
			str_dokhon_length = formatD(d_dokhon_length);
		}

		Spinner sp_dokhon_weight = (Spinner) findViewById(R.id.sp_dokhon_weight);
		String str_dokhon_weight = (String) sp_dokhon_weight.getSelectedItem();
		String str_dokhon_weight_result = "";

		//혼적톤수 확인
		CheckBox cb_dokhon = (CheckBox) findViewById(R.id.cb_dokhon);
		// Ratio check: letters and Hangul are stripped, so a tonnage of 5t and a mixed weight of
		// 5.5 give a = 5 and b = 5.5. 5 * 1.1 is not below 5.5, so this passes, while 6 would be
		// refused with a toast and nothing sent. A 미정 tonnage or the 선택 weight skips the check.
		if(cb_dokhon.isChecked()){
			if(!s_weight.equals("미정") && !str_dokhon_weight.trim().equals("선택")){
				String weight_num = s_weight.replaceAll("[ㄱ-ㅎ가-힣]|[a-zA-Z]", "");
				String dokhon_weight_num = str_dokhon_weight.replaceAll("[ㄱ-ㅎ가-힣]|[a-zA-Z]", "");
				Log.i("tag","a/c - " +weight_num + "/" + dokhon_weight_num );
				double b = Double.parseDouble(dokhon_weight_num);
				double a = Double.parseDouble(weight_num);
				Log.i("tag","b/d - " +a + "/" + b );
				if(a*1.1 < b){
					Toast.makeText(CarOrderDetail.this,"톤수의 110% 초과 설정할 수 없습니다.",Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		// The weight is doubled like the length, but it is sent only when the mixed-load box is
		// checked; otherwise it is cleared below.
		if(str_dokhon_weight.equals("선택")){
			str_dokhon_weight = "";
		}else{
			double d_dokhon_weight = 0;
			d_dokhon_weight = Double.parseDouble(str_dokhon_weight);
			d_dokhon_weight = d_dokhon_weight * 2;
			str_dokhon_weight_result = formatD(d_dokhon_weight);
		}

		Button btn_cartype = (Button) findViewById(R.id.btn_cartype);
		String s_cartype = btn_cartype.getText().toString();

		// Label to code through the parallel arrays; a label with no match is sent unchanged, and
		// if a label appears twice the last match wins.
		for(int i=0;i<ArrCarType.length;i++){
			if(s_cartype.equals(ArrCarType[i])){
				s_cartype = ArrCarCode[i];
			}
		}

		Button btn_load_start = (Button)findViewById(R.id.btn_load_start);
		String s_load_start = btn_load_start.getText().toString();

		Button btn_load_dest = (Button)findViewById(R.id.btn_load_dest);
		String s_load_dest = btn_load_dest.getText().toString();

		// The unset button labels are sent as 미정.
		if(s_load_start.equals("상차선택")){
			s_load_start = "미정";
		}
		if(s_load_dest.equals("하차선택")){
			s_load_dest = "미정";
		}

		EditText etMGRMemo = (EditText) findViewById(R.id.et_memo);
		String et_memo = etMGRMemo.getText().toString();

		EditText etChargeAmt = (EditText) findViewById(R.id.et_charge_amt);
		String s_charge_amt = etChargeAmt.getText().toString();
		// Amounts are entered in thousands: 12,345 becomes 12345 and then 12345000, and an empty
		// field becomes "000".
		s_charge_amt = s_charge_amt.replaceAll("[^0-9]", "")+"000";

		EditText etTakeAmt = (EditText) findViewById(R.id.et_take_amt);
		String s_take_amt = etTakeAmt.getText().toString();
		s_take_amt = s_take_amt.replaceAll("[^0-9]", "")+"000";

		//지급구분
		Spinner sp_payment = (Spinner) findViewById(R.id.sp_payment);
		String str_payment = (String) sp_payment.getSelectedItem();
		// Payment labels map to codes 1, 2 and 3. Only 인수증 sets the receipt flag to Y, 선불 and 착불
		// leave it N, and any other label is sent as it is with an empty flag.
		String str_insurance_chk = "N";
		if(str_payment.equals("선불")){
			str_payment = "1";
		}else if(str_payment.equals("착불")){
			str_payment = "2";
		}else if(str_payment.equals("인수증")){
			str_insurance_chk = "Y";
			str_payment = "3";
		}else{
			str_insurance_chk = "";
		}

		//배송구분
		Spinner sp_gbn = (Spinner) findViewById(R.id.sp_gbn);
		String str_gbn = (String) sp_gbn.getSelectedItem();
		// Delivery labels map to 3, 5 and 7; any other label is sent unchanged.
		if (str_gbn.equals("왕복"))  str_gbn = "3";
		else if (str_gbn.equals("경유"))  str_gbn = "5";
		else if (str_gbn.equals("긴급"))  str_gbn = "7";

		String delivery_div;
		// delivery_div is 6 with mixed load and 4 without; SetContent treats 4 as unchecked and
		// any other value as checked.
		if(cb_dokhon.isChecked()) {
			delivery_div = "6";
		}else{
			delivery_div = "4";
			str_dokhon_weight_result = "";
		}

		Spinner sp_order_count = (Spinner) findViewById(R.id.sp_order_count);
		String str_order_count = (String) sp_order_count.getSelectedItem();

		String u_url     = "http://route-service.example/etc/navigation/?";
		String p1_param  = "s_lon="+s_lon;
		String p2_param  = "&s_lat="+s_lat;
		String p3_param  = "&e_lon="+d_lon;
		String p4_param  = "&e_lat="+d_lat;
		String p6_param  = "&type="+"json";
		String url  = u_url + p1_param + p2_param + p3_param + p4_param + p6_param;

		BackTask b = new BackTask(true,url);
		String aa_result = "";
		try {
			String result = b.execute().get();
			try {
				// When the route lookup returns nothing, showResult resets all four coordinate
				// fields to "0", and those zeros are what the packet below carries.
				JSONObject jsonObj = showResult(true, result);
				if (jsonObj != null) {
					aa_result = jsonObj.getString("distance");
				} else {
					aa_result = "0";
				}
			} catch (JSONException e) {
				aa_result = "0";
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			aa_result = "";
		} catch (ExecutionException e) {
			e.printStackTrace();
			aa_result = "";
		}

		Log.i("tag","" + aa_result);

		String get_select_time  = option_preference.getString("start_select_time",(String) DateFormat.format("yyyyMMdd", today_calendar.getTime()));
		String get_select_day   = option_preference.getString("start_select_day",(String) DateFormat.format("dd", today_calendar.getTime()));
		String get_ck_day       = option_preference.getString("start_ck_day", "");


		Calendar temp_calendar  = Calendar.getInstance();
		String yyyyMMdd         = (String) DateFormat.format("yyyyMMdd", temp_calendar.getTime());

		Calendar temp1_calendar  = Calendar.getInstance();
		temp1_calendar.add(Calendar.DATE,1);

		String tomorrow_yyyyMMdd = (String) DateFormat.format("yyyyMMdd", temp1_calendar.getTime());

		Calendar temp2_calendar  = Calendar.getInstance();
		temp2_calendar.set(Calendar.WEEK_OF_MONTH, temp2_calendar.get(Calendar.WEEK_OF_MONTH) + 1);
		temp2_calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

		String month_yyyyMMdd    = (String) DateFormat.format("yyyyMMdd", temp2_calendar.getTime());

		String sp_hour = option_preference.getString("start_sp_hour","");
		boolean ck_min = option_preference.getBoolean("start_ck_min", false);

		String dest_select_time = option_preference.getString("dest_select_time",(String) DateFormat.format("yyyyMMdd", today_calendar.getTime()));
		String dest_select_day = option_preference.getString("dest_select_day",(String) DateFormat.format("dd", today_calendar.getTime()));
		String dest_ck_day = option_preference.getString("dest_ck_day", "");
		String dest_sp_hour = option_preference.getString("dest_sp_hour", "");
		boolean dest_ck_min = option_preference.getBoolean("dest_ck_min",false);

		String year_month = (String) DateFormat.format("yyyyMM", temp_calendar.getTime());

		String start_rb_header = "";
		String dest_rb_header  = "";

		start_rb_header     = option_preference.getString("start_rb_header", "");
		dest_rb_header      = option_preference.getString("dest_rb_header", "");

		// Same header rule as the dialog label: the header is kept only when the stored hour is
		// exactly 선택.
		if(start_rb_header.equals("선택") || !sp_hour.equals("선택")){
			start_rb_header = "";
		}

		if(dest_rb_header.equals("선택") || !dest_sp_hour.equals("선택")){
			dest_rb_header = "";
		}

		// The hour is zero-padded here, so a stored 9 is sent as 09시, although the dialog label
		// shows it unpadded.
		if(sp_hour.length() == 1) sp_hour = "0" + sp_hour;

		String sp_hour_result = "";
		String min_result = "";
		// With a real hour, start_rb_header is cleared because the hour already implies the half
		// of the day.
		if(!sp_hour.equals("") && !sp_hour.equals("선택")){
			sp_hour_result = sp_hour + "시";
			if(ck_min) {
				min_result = "30분";
			}
			start_rb_header = "";
		}

		String start_day = "";

		// start_day has no trailing 상: 당상 with hour 9 and half hour gives 당09시30분, and 내상 with
		// header 오후 and no hour gives 내오후. A typed day leaves start_day empty here.
		if(get_ck_day.equals("당상")){
			start_day = "당" + start_rb_header + sp_hour_result + min_result;
		}else if(get_ck_day.equals("내상")){
			start_day = "내" + start_rb_header + sp_hour_result + min_result;
		}else if(get_ck_day.equals("지금")){
			start_day = "지금";
		}else{
			start_day = "";
		}

		if(dest_sp_hour.length() == 1) dest_sp_hour = "0" + dest_sp_hour;

		String dest_hour = "";
		String dest_min = "";
		if(!dest_sp_hour.equals("") && !dest_sp_hour.equals("선택")){
			dest_hour = dest_sp_hour + "시";
			if(dest_ck_min) {
				dest_min = "30분";
			}
			dest_rb_header = "";
		}

		String end_day = "";

		// Drop-off follows the same pattern: 월착 with hour 8 gives 월08시, and a typed day leaves
		// end_day empty.
		if(dest_ck_day.equals("당착")){
			end_day = "당" + dest_rb_header + dest_hour + dest_min;
		}else if(dest_ck_day.equals("내착")){
			end_day = "내" + dest_rb_header + dest_hour + dest_min;
		}else if(dest_ck_day.equals("월착")){
			end_day = "월" + dest_rb_header + dest_hour + dest_min;
		}else{
			end_day = "";
		}
		//상차지 비어있을 시 지역이름
		if(start_areaName.trim().equals("")){
			if(start_sido.equals(start_gungu)){
				start_areaName = start_gungu;
			}else{
				if(start_gungu.equals("특별시") || start_gungu.equals("광역시") || start_gungu.equals("특별자치시") || start_gungu.equals("특별자치도")){
					start_areaName = start_sido + start_gungu;
				}
			}
		}

		//하차지 비어있을 시 지역이름
		if(dest_areaName.trim().equals("")){
			if(dest_sido.equals(dest_gungu)){
				dest_areaName = dest_sido;
			}else{
				if(dest_gungu.equals("특별시") || dest_gungu.equals("광역시") || dest_gungu.equals("특별자치시") || dest_gungu.equals("특별자치도")){
					dest_areaName = dest_sido + dest_gungu;
				}
			}
		}

		//상차 일자 ckday 없을시 보내기
		String get_start_ck_day     = get_ck_day;
		if(!start_day.equals("")){
			get_start_ck_day = "";
		}

		//하차 일자 ckday 없을시 보내기
		String get_dest_ck_day      = dest_ck_day;
		if(!end_day.equals("")){
			get_dest_ck_day = "";
		}

		// The two header fields near the end carry the stored header unchanged, unlike
		// start_rb_header and dest_rb_header above.
		String get_start_rb_header         = option_preference.getString("start_rb_header", "");
		String get_dest_rb_header          = option_preference.getString("dest_rb_header", "");

		try{
			SendPacketItem packet = new SendPacketItem();

			String packetDate = "";

			// Fields are positional: insert and update send the same sequence, except that update
			// puts the order number first and sends a fixed count of 1 where insert sends the
			// spinner value.
			packet.AddType(101, 230);
			packet.AddString(DATA.UserInfo.Driver_Name); //기사 이름
			packet.AddString(DATA.UserInfo.Driver_Tell_No); // 기사 번호
			packet.AddString(start_day); // 상차일
			packet.AddString(start_areaName);//상차지
			packet.AddString(end_day); // 하차일
			packet.AddString(dest_areaName); //하차지
			packet.AddString(et_memo); // 회원메모
			packet.AddString(s_weight); // 적재톤수
			packet.AddString(s_cartype); // 차종
			packet.AddString(s_charge_amt); // 운임료
			packet.AddString(s_take_amt); // 수수료
			packet.AddString(delivery_div);
			packet.AddString(str_gbn); //배송구분
			packet.AddString(s_load_start); // 상차방법
			packet.AddString(str_payment); // 지급방법
			packet.AddString(packetDate);
			packet.AddString(start_sido); // 상차지시도
			packet.AddString(str_order_count); // 건수
			packet.AddString(start_gungu);  //상차지구군
			packet.AddString(s_lon);// 상차지 경도
			packet.AddString(s_lat); // 상차지위도
			packet.AddString(dest_sido); // 하차지 시도
			packet.AddString(dest_gungu); //하차지 구군
			packet.AddString(d_lon); //하차지경도
			packet.AddString(d_lat); // 하차지 위도
			packet.AddString(str_dokhon_length); // 혼적길이
			packet.AddString(str_dokhon_weight_result); // 혼적톤수
			packet.AddString("");
			packet.AddString(str_insurance_chk); // 전자인수증 여부
			packet.AddString(s_load_dest); // 하차방법
			packet.AddString(sp_hour_result + min_result); // 상차시간
			packet.AddString(dest_hour + dest_min); // 하차시간
			packet.AddString(get_start_rb_header); // 상차 오전/오후/선택
			packet.AddString(get_dest_rb_header); // 하차 오전/오후/선택
			packet.AddString(get_start_ck_day); // 상차일
			packet.AddString(get_dest_ck_day); // 하차일

			packet.AddRowDelimiter();
			packet.Commit();

			service.DataSend(packet, INTENT_FILTER);

		}catch(Exception ex){
		}
	}

	@Override
	protected void onResume() {

		super.onResume();		
	}

	/**
	 * Sets RESULT_OK again and finishes; both copy-result dialogs use it.
	 */
	public void Close(){
		setResult(Activity.RESULT_OK, getIntent());
		finish();
	}	

	/**
	 * Sends the edit packet (sub-type 231) for the loaded order, keyed by sOrderData[1]. The form
	 * is read and converted as in PST_CAR_ORDER_INSERT_SEND, but text values are trimmed first,
	 * and the same early returns apply when ArrCarCode is null or the mixed-load tonnage check
	 * fails.
	 */
	public void PST_CAR_ORDER_UPDATE_SEND(){

		if(ArrCarCode == null) return;

		EditText edStartInfo = (EditText) findViewById(R.id.start_info);
		EditText edDetInfo = (EditText) findViewById(R.id.dest_info);
		String s_search_start = "";
		if(edStartInfo.getText().toString().equals("")){
			s_search_start = start_sido + " " +start_gungu + " " + start_areaName;
		}
		else if (edStartInfo.getText().toString().equals("특별시") || edStartInfo.getText().toString().equals("광역시")|| edStartInfo.getText().toString().equals("특별자치시")|| edStartInfo.getText().toString().equals("특별자치도")) {
			s_search_start = start_sido + edStartInfo.getText().toString();
		}else{
			s_search_start = start_sido + " " + edStartInfo.getText().toString();
		}
		s_search_start = s_search_start.replace(" " + start_sido,"");
		s_search_start = s_search_start.trim();

		String s_search_dest = "";
		if(edDetInfo.getText().toString().equals("")){
			s_search_dest = dest_sido + " " +dest_gungu + " " + dest_areaName;
		}
		else if (edDetInfo.getText().toString().equals("특별시") || edDetInfo.getText().toString().equals("광역시")|| edDetInfo.getText().toString().equals("특별자치시")|| edDetInfo.getText().toString().equals("특별자치도")) {
			s_search_dest = dest_sido + edDetInfo.getText().toString();
		}else{
			s_search_dest = dest_sido + " " + edDetInfo.getText().toString();
		}
		s_search_dest = s_search_dest.replace(" " + dest_sido,"");
		s_search_dest = s_search_dest.trim();

		Button btn_weight = (Button) findViewById(R.id.btn_weight);
		String s_weight = btn_weight.getText().toString();
		// Trimming here means a label with stray spaces still matches 미정, the unset button labels
		// and the car-type list.
		s_weight = s_weight.trim();

		Spinner sp_dokhon_length = (Spinner) findViewById(R.id.sp_dokhon_length);
		String str_dokhon_length = (String) sp_dokhon_length.getSelectedItem();
		if(str_dokhon_length.equals("선택")){
			str_dokhon_length = "";
		}
		else{
			double d_dokhon_length = 0;
			d_dokhon_length = Double.parseDouble(str_dokhon_length);
			d_dokhon_length = d_dokhon_length * 2;
			str_dokhon_length = formatD(d_dokhon_length);
		}

		Spinner sp_dokhon_weight = (Spinner) findViewById(R.id.sp_dokhon_weight);
		String str_dokhon_weight = (String) sp_dokhon_weight.getSelectedItem();
		String str_dokhon_weight_result = "";

		//혼적톤수 확인
		CheckBox cb_dokhon = (CheckBox) findViewById(R.id.cb_dokhon);
		if(cb_dokhon.isChecked()){
			if(!s_weight.equals("미정") && !str_dokhon_weight.trim().equals("선택")){
				String weight_num = s_weight.replaceAll("[ㄱ-ㅎ가-힣]|[a-zA-Z]", "");
				String dokhon_weight_num = str_dokhon_weight.replaceAll("[ㄱ-ㅎ가-힣]|[a-zA-Z]", "");
				Log.i("tag","a/c - " +weight_num + "/" + dokhon_weight_num );
				double b = Double.parseDouble(dokhon_weight_num);
				double a = Double.parseDouble(weight_num);
				Log.i("tag","b/d - " +a + "/" + b );
				if(a*1.1 < b){
					Toast.makeText(CarOrderDetail.this,"톤수의 110% 초과 설정할 수 없습니다.",Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}

		if(str_dokhon_weight.equals("선택")){
			str_dokhon_weight = "";
		}else{
			double d_dokhon_weight = 0;
			d_dokhon_weight = Double.parseDouble(str_dokhon_weight);
			d_dokhon_weight = d_dokhon_weight * 2;
			str_dokhon_weight_result = formatD(d_dokhon_weight);
		}


		Button btn_cartype = (Button) findViewById(R.id.btn_cartype);
		String s_cartype = btn_cartype.getText().toString();
		s_cartype = s_cartype.trim();

		for(int i=0;i<ArrCarType.length;i++){
			if(s_cartype.equals(ArrCarType[i])){
				s_cartype = ArrCarCode[i];
			}
		}

		Button btn_load_start = (Button)findViewById(R.id.btn_load_start);
		String s_load_start = btn_load_start.getText().toString();
		s_load_start = s_load_start.trim();

		Button btn_load_dest = (Button)findViewById(R.id.btn_load_dest);
		String s_load_dest = btn_load_dest.getText().toString();
		s_load_dest = s_load_dest.trim();

		if(s_load_start.equals("상차선택")){
			s_load_start = "미정";
		}
		if(s_load_dest.equals("하차선택")){
			s_load_dest = "미정";
		}

		EditText etMGRMemo      = (EditText) findViewById(R.id.et_memo);
		String et_memo          = etMGRMemo.getText().toString();
		et_memo                 = et_memo.trim();

		EditText etChargeAmt    = (EditText) findViewById(R.id.et_charge_amt);
		String s_charge_amt     = etChargeAmt.getText().toString();
		s_charge_amt            = s_charge_amt.trim();
		s_charge_amt            = s_charge_amt.replaceAll("[^0-9]", "")+"000";

		EditText etTakeAmt = (EditText) findViewById(R.id.et_take_amt);
		String s_take_amt       = etTakeAmt.getText().toString();
		s_take_amt              = s_take_amt.trim();
		s_take_amt              = s_take_amt.replaceAll("[^0-9]", "")+"000";

		//지급구분
		Spinner sp_payment      = (Spinner) findViewById(R.id.sp_payment);
		String str_payment      = (String) sp_payment.getSelectedItem();
		String str_insurance_chk = "N";
		if(str_payment.equals("선불")){
			str_payment = "1";
		}else if(str_payment.equals("착불")){
			str_payment = "2";
		}else if(str_payment.equals("인수증")){
			str_insurance_chk = "Y";
			str_payment = "3";
		}else{
			str_insurance_chk = "";
		}

		//배송구분
		Spinner sp_gbn = (Spinner) findViewById(R.id.sp_gbn);
		String str_gbn = (String) sp_gbn.getSelectedItem();
		if      (str_gbn.equals("왕복"))  str_gbn = "3";
		else if (str_gbn.equals("경유"))  str_gbn = "5";
		else if (str_gbn.equals("긴급"))  str_gbn = "7";

		String delivery_div;
		if(cb_dokhon.isChecked()) {
			delivery_div = "6";
		}else{
			delivery_div = "4";
			str_dokhon_weight_result = "";
		}

		memo_load(s_load_start, s_load_dest);

		String u_url     = "http://route-service.example/etc/navigation/?";
		String p1_param  = "s_lon="+s_lon;
		String p2_param  = "&s_lat="+s_lat;
		String p3_param  = "&e_lon="+d_lon;
		String p4_param  = "&e_lat="+d_lat;
		String p5_param  = "&type="+"json";
		String url  = u_url + p1_param + p2_param + p3_param + p4_param + p5_param;

		BackTask b = new BackTask(true,url);
		String aa_result="";
		try {
			String result = b.execute().get();
			try {
				JSONObject jsonObj = showResult(true, result);
				if (jsonObj != null) {
					aa_result = jsonObj.getString("distance");
				} else {
					aa_result = "0";
				}
			} catch (JSONException e) {
				aa_result = "0";
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			aa_result = "";
		} catch (ExecutionException e) {
			e.printStackTrace();
			aa_result = "";
		}

		Log.i("tag",""+aa_result);

		String get_select_time  = option_preference.getString("start_select_time",(String) DateFormat.format("yyyyMMdd", today_calendar.getTime()));
		String get_select_day   = option_preference.getString("start_select_day",(String) DateFormat.format("dd", today_calendar.getTime()));
		String get_ck_day       = option_preference.getString("start_ck_day", "");

		Calendar temp_calendar  = Calendar.getInstance();
		String yyyyMMdd         = (String) DateFormat.format("yyyyMMdd", temp_calendar.getTime());

		Calendar temp1_calendar  = Calendar.getInstance();
		temp1_calendar.add(Calendar.DATE,1);

		String tomorrow_yyyyMMdd = (String) DateFormat.format("yyyyMMdd", temp1_calendar.getTime());

		Calendar temp2_calendar  = Calendar.getInstance();
		temp2_calendar.set(Calendar.WEEK_OF_MONTH, temp2_calendar.get(Calendar.WEEK_OF_MONTH) + 1);
		temp2_calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

		String month_yyyyMMdd    = (String) DateFormat.format("yyyyMMdd", temp2_calendar.getTime());

		String sp_hour = option_preference.getString("start_sp_hour","");
		boolean ck_min = option_preference.getBoolean("start_ck_min", false);

		String dest_select_time = option_preference.getString("dest_select_time",(String) DateFormat.format("yyyyMMdd", today_calendar.getTime()));
		String dest_select_day = option_preference.getString("dest_select_day",(String) DateFormat.format("dd", today_calendar.getTime()));
		String dest_ck_day = option_preference.getString("dest_ck_day", "");
		String dest_sp_hour = option_preference.getString("dest_sp_hour", "");
		boolean dest_ck_min = option_preference.getBoolean("dest_ck_min",false);

		String year_month = (String) DateFormat.format("yyyyMM", temp_calendar.getTime());

		String start_rb_header = "";
		String dest_rb_header = "";

		start_rb_header     = option_preference.getString("start_rb_header", "");
		dest_rb_header      = option_preference.getString("dest_rb_header", "");

		if(start_rb_header.equals("선택") || !sp_hour.equals("선택")){
			start_rb_header = "";
		}
		if(dest_rb_header.equals("선택") || !dest_sp_hour.equals("선택")){
			dest_rb_header = "";
		}

		if(sp_hour.length() == 1) sp_hour = "0" + sp_hour;

		String sp_hour_result = "";
		String min_result = "";
		if(!sp_hour.equals("") && !sp_hour.equals("선택")){
			sp_hour_result = sp_hour + "시";
			if(ck_min) {
				min_result = "30분";
			}
			start_rb_header = "";
		}

		String start_day = "";
		if(get_ck_day.equals("당상")){
			start_day = "당" + start_rb_header + sp_hour_result + min_result;
		}else if(get_ck_day.equals("내상")){
			start_day = "내" + start_rb_header + sp_hour_result + min_result;
		}else if(get_ck_day.equals("지금")){
			start_day = "지금";
		}else{
			start_day = "";
		}

		if(dest_sp_hour.length() == 1) dest_sp_hour = "0" + dest_sp_hour;

		String dest_hour = "";
		String dest_min = "";
		if(!dest_sp_hour.equals("") && !dest_sp_hour.equals("선택")){
			dest_hour = dest_sp_hour + "시";
			if(dest_ck_min) {
				dest_min = "30분";
			}
			dest_rb_header = "";
		}

		String end_day = "";

		if(dest_ck_day.equals("당착")){
			end_day = "당" + dest_rb_header + dest_hour + dest_min;
		}else if(dest_ck_day.equals("내착")){
			end_day = "내" + dest_rb_header + dest_hour + dest_min;
		}else if(dest_ck_day.equals("월착")){
			end_day = "월" + dest_rb_header + dest_hour + dest_min;
		}else{
			end_day = "";
		}


		//상차지 비어있을 시 지역이름
		if(start_areaName.trim().equals("")){
			if(start_sido.equals(start_gungu)){
				start_areaName = start_gungu;
			}else{
				if(start_gungu.equals("특별시") || start_gungu.equals("광역시") || start_gungu.equals("특별자치시") || start_gungu.equals("특별자치도")){
					start_areaName = start_sido + start_gungu;
				}
			}
		}

		//하차지 비어있을 시 지역이름
		if(dest_areaName.trim().equals("")){
			if(dest_sido.equals(dest_gungu)){
				dest_areaName = dest_sido;
			}else{
				if(dest_gungu.equals("특별시") || dest_gungu.equals("광역시") || dest_gungu.equals("특별자치시") || dest_gungu.equals("특별자치도")){
					dest_areaName = dest_sido + dest_gungu;
				}
			}
		}


		String get_start_ck_day = get_ck_day;
		if(!start_day.equals("")){
			get_start_ck_day = "";
		}

		String get_dest_ck_day = dest_ck_day;
		if(!end_day.equals("")){
			get_dest_ck_day = "";
		}

		String get_start_rb_header         = option_preference.getString("start_rb_header", "");
		String get_dest_rb_header          = option_preference.getString("dest_rb_header", "");

		try{
			SendPacketItem packet = new SendPacketItem();

			// sOrderData[1] is the order number; this method is reached only when sOrderData is
			// non-empty.
			packet.AddType(101, 231);
			packet.AddString(sOrderData[1]);
			packet.AddString(DATA.UserInfo.Driver_Name);//기사 이름
			packet.AddString(DATA.UserInfo.Driver_Tell_No);//기사 번호
			packet.AddString(start_day);//상차일
			packet.AddString(start_areaName);//상차지
			packet.AddString(end_day);//하차일
			packet.AddString(dest_areaName);//하차지
			packet.AddString(et_memo);//회원메모
			packet.AddString(s_weight);//적재톤수
			packet.AddString(s_cartype);//차종
			packet.AddString(s_charge_amt);//운임료
			packet.AddString(s_take_amt);//수수료
			packet.AddString(delivery_div);
			packet.AddString(str_gbn);//배송구분
			packet.AddString(s_load_start);//상차방법
			packet.AddString(str_payment);//지급방법
			packet.AddString("");
			packet.AddString(start_sido);//상차지시도
			packet.AddString("1");//건수
			packet.AddString(start_gungu);//상차지구군
			packet.AddString(s_lon);//상차지 경도
			packet.AddString(s_lat);//상차지위도
			packet.AddString(dest_sido);//하차지 시도
			packet.AddString(dest_gungu);//하차지 구군
			packet.AddString(d_lon);//하차지경도
			packet.AddString(d_lat);//하차지 위도
			packet.AddString(str_dokhon_length);//혼적길이
			packet.AddString(str_dokhon_weight_result);//혼적톤수
			packet.AddString("");
			packet.AddString(str_insurance_chk);//전자인수증 여부
			packet.AddString(s_load_dest);//하차방법
			packet.AddString(sp_hour_result + min_result);//상차시간
			packet.AddString(dest_hour + dest_min);//하차시간
			packet.AddString(get_start_rb_header);//상차 오전/오후/선택
			packet.AddString(get_dest_rb_header);//하차 오전/오후/선택
			packet.AddString(get_start_ck_day); // 상차일
			packet.AddString(get_dest_ck_day); // 하차일

			packet.AddRowDelimiter();
			packet.Commit();

			service.DataSend(packet, INTENT_FILTER);
		}catch(Exception ex){
		}
	}

	/**
	 * Sends the area text, sido and gungu as sub-type 185; PST_GET_AREA_LON_LAT_RECV handles the
	 * reply.
	 */
	private void PST_GET_AREA_LON_LAT_SEND(String user_area, String sido, String gungu){
		try {
			SendPacketItem packet = new SendPacketItem();

			packet.AddType(101, 185);
			packet.AddString(user_area);
			packet.AddString(sido);
			packet.AddString(gungu);
			packet.Commit();

			service.DataSend(packet, INTENT_FILTER);
		} catch (Exception ex) {
		}
	}

	private void PST_GET_AREA_LON_LAT_RECV(RecvPacketItem packet){
		String[] token_result1;
		token_result1 = packet.COMMAND.split("\u0018");

		try{
			for(int i=0;i<token_result1.length;i++){
				lonlat.add(token_result1[i]);
			}

			if(lonlat.size() == 4){
				Log.i("tag","lonlat = = = " + lonlat + " / " + lonlat.size());
				s_lon = lonlat.get(0);
				s_lat = lonlat.get(1);
				d_lon = lonlat.get(2);
				d_lat = lonlat.get(3);
				lonlat.clear();

				if(sOrderData != null && sOrderData.length > 0){
					PST_CAR_ORDER_UPDATE_SEND();
				}
				else{
					PST_CAR_ORDER_INSERT_SEND();
				}

			}
		}
		catch (Exception e){
			lonlat.clear();
			s_lon = "0";
			s_lat = "0";
			d_lon = "0";
			d_lat = "0";
		}
	}

	/**
	 * 상차지/하차지 검색요청 전송
	 * @param searchstring 검색어
	 */
	private void PST_GET_AREA_LIST_SEND(String searchstring){
		try{
			SendPacketItem packet = new SendPacketItem();

			packet.AddType(101, 232);
			// The search text is trimmed before sending; the reply comes back as sub-type 232.
			packet.AddString(searchstring.trim());
			packet.Commit();

			service.DataSend(packet, INTENT_FILTER);
		}catch(Exception ex){
		}
	}

	private void PST_GET_AREA_LIST_RECV(RecvPacketItem packet){
		String[] token_result1;
		token_result1 = packet.COMMAND.split("\u0019");

		String[] token_result2;
		token_result2 = token_result1[0].split("\u0018");

		if(token_result2[0].equals("99") || token_result2[0].trim().equals("")){
			new AlertDialog.Builder(CarOrderDetail.this)
			.setTitle("알림").setMessage("결과값이 없습니다.")
			.setNeutralButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create().show();

		}else{
			// 검색리스트용 팝업창 띄우기
			final ArrayList<SearchClass> search_arr = new ArrayList<SearchClass>();
			for(int i=0;i<token_result1.length;i++){
				String[] area_item = token_result1[i].split("\u0018");
				SearchClass search_class = new SearchClass();
				search_class.Type = area_item[0];
				search_class.AreaName = area_item[1];
				search_class.Sido = area_item[2];
				search_class.Gungu = area_item[3];
				search_class.Dong = area_item[4];
				search_class.Lon = area_item[5];
				search_class.Lat = area_item[6];

				search_arr.add(search_class);
			}

			final SearchAdapter adapter = new SearchAdapter(this,search_arr);

			AlertDialog.Builder ab = new AlertDialog.Builder(CarOrderDetail.this);
			ab.setTitle("지역선택");
			ab.setNegativeButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});


			// Tapping a listed row fills the side chosen by location_control and closes the list;
			// the 확인 button only dismisses it.
			ab.setAdapter(adapter, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					SearchClass search = adapter.getItem(which);

					if(location_control == false){
						//상차지에 리스트 출력
						start_sido = search.Sido;
						start_gungu = search.Gungu;
						s_lat = search.Lat; //위도
						s_lon = search.Lon; // 경도
						start_areaName = search.AreaName;

						Button start_location = (Button) findViewById(R.id.start_location);
						start_location.setText(search.Sido);

						EditText start_info = (EditText) findViewById(R.id.start_info);
						// The info field shows the area name, prefixed with the gungu unless the
						// name already starts with it: gungu AB with name ABC shows ABC, and with
						// name XY it shows AB XY. A blank name shows only the gungu; a gungu
						// longer than the name leaves the field unchanged.
						if(!search.AreaName.trim().equals("")){
							if(search.Gungu.length() <= search.AreaName.length()){
								String gungu = search.AreaName.substring(0,search.Gungu.length());
								if(search.Gungu.equals(gungu)){
									start_info.setText(search.AreaName);
								}else{
									start_info.setText(search.Gungu + " " + search.AreaName);
								}
							}
						}else{
							start_info.setText(search.Gungu);
						}
					}else if(location_control == true){
						//하차지에 리스트 출력
						dest_sido = search.Sido;
						dest_gungu = search.Gungu;
						d_lat = search.Lat; //위도
						d_lon = search.Lon; // 경도
						dest_areaName = search.AreaName;

						Button dest_location = (Button) findViewById(R.id.dest_location);
						dest_location.setText(search.Sido);

						EditText dest_info = (EditText) findViewById(R.id.dest_info);
						if(!search.AreaName.trim().equals("")){
							if(search.Gungu.length() <= search.AreaName.length()){
								String gungu = search.AreaName.substring(0,search.Gungu.length());
								if(search.Gungu.equals(gungu)){
									dest_info.setText(search.AreaName);
								}else{
									dest_info.setText(search.Gungu + " " + search.AreaName);
								}
							}
						}else{
							dest_info.setText(search.Gungu);
						}
					}
				}
			});
			ab.show();
		}
	}

	//Search 어답터
	private class SearchAdapter extends BaseAdapter{
		Context context;
		ArrayList<SearchClass> search_arr;

		private SearchAdapter(Context context, ArrayList<SearchClass> search_arr){
			this.context = context;
			this.search_arr = search_arr;
		}

		@Override
		public int getCount() {
			return search_arr.size();
		}

		@Override
		public SearchClass getItem(int position) {
			return search_arr.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are not used; a click is resolved by position through getItem.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if(v == null){
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.search_item,null);
			}

			TextView tv_sido = (TextView)v.findViewById(R.id.tv_sido);
			tv_sido.setText(search_arr.get(position).Sido);
			TextView tv_gungu = (TextView)v.findViewById(R.id.tv_gungu);
			tv_gungu.setText(search_arr.get(position).Gungu);
			TextView tv_name = (TextView)v.findViewById(R.id.tv_name);
			tv_name.setText(search_arr.get(position).AreaName);
			return v;
		}
	}


	/**
	 * One row of the 232 reply; every field defaults to empty.
	 */
	private class SearchClass{
		String Type = "";
		String AreaName = "";
		String Sido = "";
		String Gungu = "";
		String Dong = "";
		String Lon = "";
		String Lat = "";
	}

	/**
	 * At most two decimals and no trailing zeros, with the default HALF_EVEN rounding: 5.0 gives
	 * 5, 2.5 gives 2.5, 1.666 gives 1.67.
	 */
	public String formatD(double d) {
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(d);
	}

	/**
	 * Parses a JSON array and returns its last object, or null for an empty array or a parse
	 * error. A null or empty response also returns null and resets all four coordinate fields to
	 * "0", which the calling builder then sends.
	 */
	private JSONObject showResult(Boolean type,String result) {
		JSONObject object = null;
		if(result == null || result.equals("")){
			s_lat = "0";
			s_lon = "0";
			d_lat = "0";
			d_lon = "0";
			return object;
		}

		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				object = array.getJSONObject(i);
			}

		}catch(JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Sends sub-type 234 with the order number, the current status code from field 22 and change
	 * code 10; only reached with a loaded record.
	 */
	public void PST_SET_ORDER_STSTUS_SEND(){

		try{
			SendPacketItem packet = new SendPacketItem();

			packet.AddType(101, 234);
			packet.AddString(sOrderData[1]);//화물 번호
			packet.AddString(sOrderData[22]);//오더 상태 코드
			packet.AddString("10");//변경코드
			packet.AddString(DATA.UserInfo.MName);
			packet.AddRowDelimiter();
			packet.Commit();

			service.DataSend(packet, INTENT_FILTER);
		}catch(Exception ex){
		}		
	}

	/**
	 * Field 1 of the reply is always shown as a toast; field 0 equal to 00 also finishes the
	 * activity.
	 */
	private void PST_SET_ORDER_STSTUS_RECV(RecvPacketItem packet){

		String[] token_result1;
		token_result1 = packet.COMMAND.split("\u0018");

		Toast.makeText(CarOrderDetail.this,token_result1[1], Toast.LENGTH_SHORT).show();

		if(token_result1[0].compareTo("00") == 0){
			finish();
		}
	}

	/**
	 * Sends sub-type 233 with the order number, the current status from field 22 and change code
	 * 40; the receiver shows the reply and closes the activity on OK.
	 */
	private void PST_CAR_ORDER_CANCEL_SEND(){

		try{
			SendPacketItem packet = new SendPacketItem();

			packet.AddType(101, 233);
			packet.AddString(sOrderData[1]); //화물번호
			packet.AddString(sOrderData[22]);//오더 상태 코드
			packet.AddString("40");//변경코드
			packet.AddString(DATA.UserInfo.MName);
			packet.Commit();

			service.DataSend(packet, INTENT_FILTER);
		}
		catch(Exception ex){
		}		
	}

	/**
	 * Asks for the car types of a tonnage; PST_CAR_WEIGHT_RECV calls it with the fixed value "1t".
	 */
	private void PST_CAR_TYPE_SEND(String weight){

		try{
			SendPacketItem packet = new SendPacketItem();

			packet.AddType(101, 202);
			packet.AddString(weight);
			packet.Commit();

			service.DataSend(packet, INTENT_FILTER);
		}catch(Exception ex){
		}		
	}

	private void PST_CAR_TYPE_RECV(RecvPacketItem packet){
		String[] token_result1;
		token_result1 = packet.COMMAND.split("\u0018");

		// 8개 항목 단위로 사용가능(Y) 차종 개수 세기
		int count = 0;
		// i advances by eight per pass (the loop's i++ plus 7), in step with type_position.
		int type_position = 5;
		for(int i=0;i<token_result1.length;i++){
			if(type_position < token_result1.length){
				if(token_result1[type_position].equals("Y")){ // 사용가능
					count++;
				}
				i += 7;
				type_position += 8;
			}
		}
		ArrCarCode = new String[count];
		ArrCarType = new String[count];

		int position = 0;
		type_position = 5;
		for(int code_position=3;code_position<token_result1.length;code_position+=8){
			if(token_result1[type_position].equals("Y")){
				ArrCarCode[position] = token_result1[code_position];
				ArrCarType[position] = token_result1[code_position+1];
				position++;
			}
			type_position += 8;
		}

		final Button btn_cartype = (Button) findViewById(R.id.btn_cartype);
		// The first usable type becomes the default label, so the reply needs at least one record
		// flagged Y.
		btn_cartype.setText(ArrCarType[0]);

		btn_cartype.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showAlertDialog(ArrCarType,10032,btn_cartype.getText().toString()); 
			}
		});	

		Intent data = getIntent();		
		RecvPacketItem packetorder = (RecvPacketItem) data.getParcelableExtra("DATA");

		if(packetorder != null){

			String COMAND = packetorder.COMMAND;
			// Limit -1 keeps trailing empty fields, so fixed indexes such as 44 exist as long as
			// the record has that many separators.
			String[] token_order = COMAND.split("\u0018",-1);

			sOrderData = token_order;

			if(sOrderData != null) SetContent(sOrderData);

		}
	}

	/**
	 * Sub-type 203 with no arguments; onServiceConnected sends it as the first request.
	 */
	public void PST_CAR_WEIGHT_SEND(){
		try{
			SendPacketItem packet = new SendPacketItem();

			packet.AddType(101, 203);
			packet.Commit();

			service.DataSend(packet, INTENT_FILTER);
		}catch(Exception ex){
		}		
	}

	/**
	 * Takes every second token from index 1 into ArrWeight, which is sized at half the token
	 * count. With seven tokens the loop takes indexes 1, 3 and 5 and fills all three slots, and
	 * the i + 2 <= length test stops it before the end. It then wires the tonnage grid and
	 * requests car types.
	 */
	private void PST_CAR_WEIGHT_RECV(RecvPacketItem packet){
		String[] token_result1;
		token_result1 = packet.COMMAND.split("\u0018");

		ArrWeight = new String[(token_result1.length)/2];

		int cnt = 0;
		for(int i=1;i+2 <= token_result1.length;i++){ // 2개씩 뛰어야함
			ArrWeight[cnt] = token_result1[i].toString();
			cnt++;
			i++;
		}

		final Button btn_weight = (Button) findViewById(R.id.btn_weight);

		btn_weight.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showAlertDialog(ArrWeight,10031,btn_weight.getText().toString());
			}
		});	

		PST_CAR_TYPE_SEND("1t");
	}

	/**
	 * Sub-type 132 with no arguments; its reply fills ArrSido.
	 */
	public void PST_SIDO_LIST_SEND(){		
		try{			
			SendPacketItem packet = new SendPacketItem();

			packet.AddType(101, 132);
			packet.Commit();

			service.DataSend(packet, INTENT_FILTER);
		}catch(Exception ex){
		}		
	}

	/**
	 * Sends sub-type 239 with the given value, which the copy button supplies as the order number,
	 * and the user's MName.
	 */
	public void PST_ORDER_COPY_SEND(String order_sql){		
		try {			
			SendPacketItem packet = new SendPacketItem();

			packet.AddType(101, 239);
			packet.AddString(order_sql);
			packet.AddString(DATA.UserInfo.MName);
			packet.Commit();

			service.DataSend(packet, INTENT_FILTER);
		}catch(Exception ex){
		}
	}

	/**
	 * Sends each reply by SUB_TYPE to its handler. 230, 231 and 233 share one path: field 1 of the
	 * reply is shown in a dialog that cannot be cancelled, whose button finishes the activity.
	 * Other sub-types are ignored. Registered without a Handler, the receiver runs on the main
	 * thread, so the handlers may touch views directly.
	 */
	public class SocketRecv extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this screen's action is handled; the DATA extra is cast to RecvPacketItem.
			if(intent.getAction().equals(INTENT_FILTER)){
				
				RecvPacketItem Item = (RecvPacketItem)intent.getExtras().getParcelable("DATA");
				
				switch (Item.SUB_TYPE) {
					case 132:
						PST_SIDO_LIST_RECV(Item);
						break;
					case 185:
						PST_GET_AREA_LON_LAT_RECV(Item);
						break;
					case 234:
						PST_SET_ORDER_STSTUS_RECV(Item);
						break;
					case 202:
						PST_CAR_TYPE_RECV(Item);
						break;
					case 232:
						PST_GET_AREA_LIST_RECV(Item);
						break;
					case 203:
						PST_CAR_WEIGHT_RECV(Item);
						break;
					case 230:
					case 231:
					case 233:
						String data = Item.COMMAND;
						String[] get_result = data.split("\u0018");
						new AlertDialog.Builder(CarOrderDetail.this).setTitle("알림")
							.setMessage(get_result[1])
							.setCancelable(false)
							.setNeutralButton("확인",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							})
							.create()
							.show();

						break;
					case 239:
						PST_ORDER_COPY_RECV(Item);
						break;
					default:
						break;
				}	
			}
		}
	}

	/**
	 * -1 in field 0 means failure and any other value success; both dialogs call Close, so the
	 * activity ends with RESULT_OK either way.
	 */
	private void PST_ORDER_COPY_RECV(RecvPacketItem packet) {

		final String data = packet.COMMAND;
		String[] get_result = data.split("\u0018");

		if(get_result[0].equals("-1")) {
			new AlertDialog.Builder(CarOrderDetail.this).setTitle("알림")
				.setMessage("오더 복사에 실패하였습니다")
				.setNeutralButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Close();
					}
				}).create().show();
		}else{
		new AlertDialog.Builder(CarOrderDetail.this).setTitle("알림")
			.setMessage("오더가 복사되었습니다")
			.setNeutralButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Close();
				}
			}).create().show();
		}
	}

	private void PST_SIDO_LIST_RECV(RecvPacketItem packet){
		
		String[] token_result1;
		token_result1 = packet.COMMAND.split("\u0018");
		
		ArrSido = new String[token_result1.length];
		if(ArrSido == null){
			PST_SIDO_LIST_SEND();
		}
		
		for(int i=0;i<token_result1.length;i++){			
			ArrSido[i] = token_result1[i].toString();
		}		
	}

	/**
	 * Fills the form from an order record. Status field 22 sets editability: 10 shows the save
	 * button as 수정 and enables the controls, 40 hides cancel, and 11, 12, 20 and 40 show
	 * btnToJubsu. Stored codes are turned back into labels, and the day strings in fields 4 and 6
	 * are parsed into the start_ and dest_ preferences read by the day dialog and the builders. It
	 * needs ArrCarCode and carorder_prefernce, which running after onCreate and PST_CAR_TYPE_RECV
	 * provides.
	 */
	public void SetContent(String[] result){

		boolean edit_on = false;
		if(result[22].compareTo("10") == 0) edit_on = true;
		Button btnSave = (Button) findViewById(R.id.btnSave);

		if(edit_on){
			btnSave.setVisibility(View.VISIBLE);
			btnSave.setText("수정");
			((Button) findViewById(R.id.btnOrderCancel)).setVisibility(View.VISIBLE);

		}else{
			btnSave.setVisibility(View.GONE);
		}		

		if(result[22].compareTo("40") == 0)
			((Button) findViewById(R.id.btnOrderCancel)).setVisibility(View.GONE);
		else
			((Button) findViewById(R.id.btnOrderCancel)).setVisibility(View.VISIBLE);
		if(result[22].compareTo("11") == 0 || result[22].compareTo("12") == 0 || result[22].compareTo("20") == 0 || result[22].compareTo("40") == 0)
			((Button) findViewById(R.id.btnToJubsu)).setVisibility(View.VISIBLE);

		// 기사님 정보
		LinearLayout ll_rider_info = (LinearLayout) findViewById(R.id.ll_rider_info);
		EditText et_rider_info = (EditText) findViewById(R.id.et_rider_info);
		Button btn_rider_info = (Button) findViewById(R.id.btn_rider_info);
		Button btn_sms = (Button) findViewById(R.id.btn_sms);

		// The rider row appears only when field 20 is not blank. Field 21 is shown in brackets and
		// its digits alone become the SMS target, so 12-34 gives sms:1234.
		if(!result[20].trim().equals("")){
			ll_rider_info.setVisibility(View.VISIBLE);
			et_rider_info.setEnabled(edit_on);
			et_rider_info.setText(result[20]+" ["+result[21]+"]");
			final String rider_number = result[21].replaceAll("[^0-9]","");
			btn_rider_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CarOrderDetail.this,CarOrderRiderInformation.class);
					// The rider screen receives field 19 as CarCode and field 1 as OrderSEQ.
					intent.putExtra("CarCode", sOrderData[19]);
					intent.putExtra("OrderSEQ", sOrderData[1]);
					startActivity(intent);
				}
			});

			btn_sms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent sms_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"+rider_number));
					startActivity(sms_intent);
				}
			});
		}

		Button btn_start_sido = (Button) findViewById(R.id.start_location);
		btn_start_sido.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT));
		btn_start_sido.setText(result[23]);

		String s_start_info = "";
		// Display text: when gungu is 특별시, 광역시, 특별자치시 or 특별자치도, or equals the area name, only the
		// area name is shown; otherwise gungu and area name are joined with a space.
		if(result[24].equals("특별시") || result[24].equals("광역시")|| result[24].equals("특별자치시")|| result[24].equals("특별자치도")){
			s_start_info = result[25];
		}else{
			if(result[24].equals(result[25])){
				s_start_info = result[25];
			}else{
				s_start_info = result[24] + " " + result[25];
			}
		}
		EditText start_info = (EditText) findViewById(R.id.start_info);
		start_info.setText(s_start_info);
		start_info.setFocusable(edit_on);
		start_info.setVisibility(View.VISIBLE);

		Button btn_dest_sido = (Button) findViewById(R.id.dest_location);
		btn_dest_sido.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT));
		btn_dest_sido.setText(result[28]);


		// The area fields and coordinates are restored so that a save made without a new search
		// sends the order's original locations.
		start_sido     = result[23];
		start_gungu    = result[24];
		start_areaName = result[25];
		s_lon   = result[26];
		s_lat    = result[27];

		String s_dest_info = "";
		if(result[29].equals("특별시") || result[29].equals("광역시")|| result[29].equals("특별자치시")|| result[29].equals("특별자치도")){
			s_dest_info = result[30];
		}else{
			if(result[29].equals(result[30])){
				s_dest_info = result[30];
			}else{
				s_dest_info = result[29] + " " + result[30];
			}
		}
		EditText dest_info = (EditText) findViewById(R.id.dest_info);
		dest_info.setText(s_dest_info);
		dest_info.setFocusable(edit_on);
		dest_info.setVisibility(View.VISIBLE);

		dest_sido      = result[28];
		dest_gungu     = result[29];
		dest_areaName  = result[30];
		d_lon    = result[31];
		d_lat     = result[32];

		Button btn_weight = (Button) findViewById(R.id.btn_weight);
		btn_weight.setText(result[9]); //적재톤수
		boolean finalEdit_on = edit_on;
		btn_weight.setEnabled(finalEdit_on);

		//혼적길이
		String dokhon_length = "";
		// Stored lengths are halved back to spinner values, so 5 becomes 2.5 through formatD, and
		// an empty field selects 선택. A value with no matching spinner entry leaves the current
		// selection.
		if(result[33].trim().equals("")){
			dokhon_length = "선택";
		}
		else{
			double d_dokhon_length;
			d_dokhon_length = Double.parseDouble(result[33]);
			d_dokhon_length = d_dokhon_length / 2;
			dokhon_length   = formatD(d_dokhon_length);
		}

		Spinner sp_dokhon_length = (Spinner) findViewById(R.id.sp_dokhon_length);
		for(int i=0;i<ArrDokhonLength.length;i++){
			if(ArrDokhonLength[i].equals(dokhon_length)){
				sp_count_control = false;
				sp_dokhon_length.setSelection(i);
				break;
			}
		}
		sp_dokhon_length.setEnabled(finalEdit_on);

		//혼적톤수
		String dokhon_weight = "";
		if(result[34].trim().equals("")){
			dokhon_weight = "선택";
		}
		else{
			double d_dokhon_weight;
			d_dokhon_weight = Double.parseDouble(result[34]);
			d_dokhon_weight = d_dokhon_weight / 2;
			dokhon_weight   = formatD(d_dokhon_weight);
		}

		Spinner sp_dokhon_weight = (Spinner) findViewById(R.id.sp_dokhon_weight);
		for(int i=0;i<ArrDokhonWeight.length;i++){
			if(ArrDokhonWeight[i].equals(dokhon_weight)){
				sp_count_control = false;
				sp_dokhon_weight.setSelection(i);
				break;
			}
		}
		sp_dokhon_weight.setEnabled(finalEdit_on);

		Button btn_cartype = (Button) findViewById(R.id.btn_cartype);

		//차종
		String car_type = "";
		// Code to label, the reverse of the lookup used when saving; an unknown code leaves the
		// button blank.
		for(int i=0;i<ArrCarCode.length;i++){
			if(result[10].equals(ArrCarCode[i])){
				car_type = ArrCarType[i];
			}
		}
		btn_cartype.setText(car_type);
		btn_cartype.setEnabled(finalEdit_on);

		String s_pay = "";
		String s_load_start = "";
		String s_load_dest = "";

		try {
			s_load_start = result[15];
			s_load_dest = result[44];

			if(s_load_start.trim().equals("")){
				s_load_start = "상차선택";
			}
			if(s_load_dest.trim().equals("")){
				s_load_dest = "하차선택";
			}


			Button btn_load_start = (Button) findViewById(R.id.btn_load_start);
			btn_load_start.setText(s_load_start);
			btn_load_start.setEnabled(finalEdit_on);

			Button btn_load_dest = (Button) findViewById(R.id.btn_load_dest);
			btn_load_dest.setText(s_load_dest);
			btn_load_dest.setEnabled(finalEdit_on);

			EditText etMGRMemo = (EditText) findViewById(R.id.et_memo);
			etMGRMemo.setText(result[18]);
			etMGRMemo.setFocusable(finalEdit_on);

			EditText et_charge_amt = (EditText) findViewById(R.id.et_charge_amt);
			s_pay = result[11];
			// Stored amounts carry three trailing zeros; they are cut and commas added, so
			// 12345000 shows 12,345. A value of three characters or fewer leaves the field as it
			// was.
			if(s_pay.length() > 3){
				s_pay = s_pay.substring(0,s_pay.length() - 3);
				et_charge_amt.setText(makeStringComma(s_pay));
			}
			et_charge_amt.setFocusable(finalEdit_on);

			EditText et_take_amt = (EditText) findViewById(R.id.et_take_amt);
			s_pay = result[12];
			if(s_pay.length() > 3){
				s_pay = s_pay.substring(0,s_pay.length() - 3);
				et_take_amt.setText(makeStringComma(s_pay));
			}
			et_take_amt.setFocusable(finalEdit_on);
			LinearLayout ll_take_amt = (LinearLayout) findViewById(R.id.ll_take_amt);
			ll_take_amt.setVisibility(View.VISIBLE);

			// Payment code back to label: 3 is 인수증, 1 선불, 2 착불.
			String str_pay = result[16];
			if(str_pay.equals("3")){
				str_pay = "인수증";
			}else if(str_pay.equals("1")){
				str_pay = "선불";
			}else if(str_pay.equals("2")){
				str_pay = "착불";
			}

			Spinner sp_payment = (Spinner) findViewById(R.id.sp_payment);
			for(int i=0;i<ArrOrderPayment.length;i++){
				if(ArrOrderPayment[i].equals(str_pay)){
					sp_count_control = false;
					sp_payment.setSelection(i);
					break;
				}
			}
			sp_payment.setEnabled(finalEdit_on);

			String str_gbn = result[14];
			if (str_gbn.equals("3"))  str_gbn = "왕복";
			else if (str_gbn.equals("5"))  str_gbn = "경유";
			else if (str_gbn.equals("7"))  str_gbn = "긴급";

			Spinner sp_gbn = (Spinner) findViewById(R.id.sp_gbn);
			for(int i=0;i<ArrOrderGBN.length;i++){
				if(ArrOrderGBN[i].equals(str_gbn)){
					sp_gbn_control = false;
					sp_gbn.setSelection(i);
					break;
				}
			}
			sp_gbn.setEnabled(finalEdit_on);

			// Parses the pickup day string in field 4 by its first character and the positions of
			// 일, 시 and 분. Examples: 지금 gives day 지금 and header 선택; 당9시30분 gives 당상, hour 9, 오전,
			// minute 30; 내14시 gives 내상, hour 14, 오후 and tomorrow's date; 15일8시 gives day 15, hour
			// 8, 오전. Hours below 12 count as 오전.
			try {
				// 상차일 분석
				String day_divide = result[4].substring(0,1);
				int idx_il = result[4].indexOf("일");
				int idx_si = result[4].indexOf("시");
				int idx_bun =result[4].indexOf("분");

				SimpleDateFormat dateFormat1 = new SimpleDateFormat( "yyyyMMdd" );
				Calendar temp1_calendar  = Calendar.getInstance();
				int dayofweek = temp1_calendar.get(Calendar.DAY_OF_WEEK);

				String start_ck_day;
				String start_month;
				String start_date;
				String start_rb_header;
				String start_hour;
				String start_min;

				if(result[4].equals("지금")){

					Calendar select_calendar = Calendar.getInstance();
					start_month = (select_calendar.get(Calendar.MONTH)+1) + "";
					start_date = select_calendar.get(Calendar.DATE) + "";

					start_ck_day = "지금";
					start_rb_header = "선택";
					start_hour = "";
					start_min = "";

				}else if(day_divide.equals("당")){

					Calendar select_calendar = Calendar.getInstance();
					start_month = (select_calendar.get(Calendar.MONTH)+1) + "";
					start_date = select_calendar.get(Calendar.DATE) + "";

					if(idx_si != -1){
						start_hour = result[4].substring(1,idx_si);
						if(Integer.parseInt(start_hour) < 12){
							start_rb_header = "오전";
						}else{
							start_rb_header = "오후";
						}
						if(idx_bun != -1){
							start_min = result[4].substring(idx_si+1,idx_bun);
						}else{
							start_min = "";
						}
					}else if(result[4].equals("당오전")){
						start_rb_header = "오전";
						start_hour = "";
						start_min = "";
					}else if(result[4].equals("당오후")){
						start_rb_header = "오후";
						start_hour = "";
						start_min = "";
					}else{
						start_rb_header = "";
						start_hour = "";
						start_min = "";
					}
					start_ck_day = "당상";

				}else if(day_divide.equals("내")){

					Calendar select_calendar = Calendar.getInstance();
					start_ck_day = "내상";
					start_month = (select_calendar.get(Calendar.MONTH)+1) + "";
					start_date = (select_calendar.get(Calendar.DATE)+1) + "";

					if(idx_si != -1){
						start_hour = result[4].substring(1,idx_si);
						if(Integer.parseInt(start_hour) < 12){
							start_rb_header = "오전";
						}else{
							start_rb_header = "오후";
						}
						if(idx_bun != -1){
							start_min = result[4].substring(idx_si+1,idx_bun);
						}else{
							start_min = "";
						}
					}else if(result[4].equals("당오전")){
						start_rb_header = "오전";
						start_hour = "";
						start_min = "";
					}else if(result[4].equals("당오후")){
						start_rb_header = "오후";
						start_hour = "";
						start_min = "";
					}else{
						start_rb_header = "";
						start_hour = "";
						start_min = "";
					}

				}else if(result[4].trim().length() == 0){

					Calendar select_calendar = Calendar.getInstance();
					start_month = (select_calendar.get(Calendar.MONTH)+1) + "";
					start_date = select_calendar.get(Calendar.DATE) + "";

					start_ck_day = "";
					start_rb_header = "";
					start_hour = "";
					start_min = "";

				}else{
					start_ck_day = result[4].split("일")[0];

					start_month = (temp1_calendar.get(Calendar.MONTH)+1) + "";
					start_date = result[4].substring(0,idx_il);

					if(idx_si != -1){
						start_hour = result[4].substring(idx_il+1,idx_si);
						if(Integer.parseInt(start_hour) < 12){
							start_rb_header = "오전";
						}else{
							start_rb_header = "오후";
						}
						if(idx_bun != -1){
							start_min = result[4].substring(idx_si+1,idx_bun);
						}else{
							start_min = "";
						}
					}else if(result[4].equals("당오전")){
						start_rb_header = "오전";
						start_hour = "";
						start_min = "";
					}else if(result[4].equals("당오후")){
						start_rb_header = "오후";
						start_hour = "";
						start_min = "";
					}else{
						start_rb_header = "";
						start_hour = "";
						start_min = "";
					}
				}

				// The half-hour flag is true whenever any minute text was parsed, whatever its
				// value.
				boolean ck_min = !start_min.equals("");

				ArrAMTime = getResources().getStringArray(R.array.AMTime);
				ArrPMTime = getResources().getStringArray(R.array.PMTime);
				ArrEmptyTime = getResources().getStringArray(R.array.EmptyTime);

				int position_AM = 0;
				int position_PM = 0;
				int position_Empty = 0;

				// One-character AM or PM entries are padded to two characters before comparing, so
				// the hour must match the padded form; the matching index becomes that list's
				// remembered position.
				if(start_rb_header.equals("오전")){
					for(int i = 0;i<ArrAMTime.length;i++){
						if(ArrAMTime[i].length() == 1){
							ArrAMTime[i] = "0" + ArrAMTime[i];
						}
						if(start_hour.equals(ArrAMTime[i])){
							position_AM = i;
						}
					}
				}else if(start_rb_header.equals("오후")){
					for(int i = 0;i<ArrPMTime.length;i++){
						if(ArrPMTime[i].length() == 1){
							ArrPMTime[i] = "0" + ArrPMTime[i];
						}
						if(start_hour.equals(ArrPMTime[i])){
							position_PM = i;
						}
					}
				}else{
					for(int i = 0;i<ArrEmptyTime.length;i++){
						if(start_hour.equals(ArrEmptyTime[i])){
							position_Empty = i;
						}
					}
				}

				Button start_day = (Button) findViewById(R.id.btn_start_day);
				start_day.setEnabled(finalEdit_on);

				if(result[4].trim().length() == 0){
					start_day.setText("선택");
				}else{
					start_day.setText(result[4]);
				}

				// today_time is built from start_month, then 월, today's date, 일, and the weekday
				// label from weeked.
				today_time = start_month + "월 " + temp1_calendar.get(Calendar.DATE) + "일 " + weeked(dayofweek);

				// These writes use the editor created in onCreate and replace the defaults written
				// there, so the pickup dialog and the builders see the order's values.
				carorder_prefernce.putString("start_ck_day", start_ck_day);
				carorder_prefernce.putString("start_sp_hour", start_hour);
				carorder_prefernce.putBoolean("start_ck_min", ck_min);
				carorder_prefernce.putString("start_select_day", start_date);
				carorder_prefernce.putInt("start_sp_hour_am_select_pos",position_AM);
				carorder_prefernce.putInt("start_sp_hour_pm_select_pos", position_PM);
				carorder_prefernce.putInt("start_sp_hour_empty_select_pos", position_Empty);
				carorder_prefernce.putString("start_rb_header",start_rb_header);
				carorder_prefernce.commit();

				// 하차일 분석
				String day_divide1 = result[6].substring(0,1);
				int idx_il1 = result[6].indexOf("일");
				int idx_si1 = result[6].indexOf("시");
				int idx_bun1 =result[6].indexOf("분");

				Calendar temp2_calendar  = Calendar.getInstance();
				int dayofweek1 = temp2_calendar.get(Calendar.DAY_OF_WEEK);

				String dest_ck_day;
				String dest_month;
				String dest_date;
				String dest_rb_header;
				String dest_hour;
				String dest_min;

				// Drop-off parsing follows the same pattern with 당착, 내착 and 월착. For 월 the date is
				// Monday of next week, found by advancing WEEK_OF_MONTH and then setting
				// DAY_OF_WEEK to Monday.
				if(day_divide1.equals("당")){
					dest_ck_day = "당착";
					Calendar select_calendar = Calendar.getInstance();
					dest_month = (select_calendar.get(Calendar.MONTH)+1) + "";
					dest_date = select_calendar.get(Calendar.DATE) + "";

					if(idx_si1 == -1){
						if(result[6].equals("당오전")){
							dest_rb_header = "오전";
							dest_hour = "";
							dest_min = "";
						}else if(result[6].equals("당오후")){
							dest_rb_header = "오후";
							dest_hour = "";
							dest_min = "";
						}else{
							dest_rb_header = "";
							dest_hour = "";
							dest_min = "";
						}
					}else{
						dest_hour = result[6].substring(1,idx_si1);
						if(Integer.parseInt(dest_hour) < 12){
							dest_rb_header = "오전";
						}else{
							dest_rb_header = "오후";
						}
						if(idx_bun1 != -1){
							dest_min = result[6].substring(idx_si1+1,idx_bun1);
						}else{
							dest_min = "";
						}
					}

				}else if(day_divide1.equals("내")){

					dest_ck_day = "내착";
					Calendar select_calendar = Calendar.getInstance();
					dest_month = (select_calendar.get(Calendar.MONTH)+1) + "";
					dest_date = (select_calendar.get(Calendar.DATE)+1) + "";

					if(idx_si1 == -1){
						if(result[6].equals("당오전")){
							dest_rb_header = "오전";
							dest_hour = "";
							dest_min = "";
						}else if(result[6].equals("당오후")){
							dest_rb_header = "오후";
							dest_hour = "";
							dest_min = "";
						}else{
							dest_rb_header = "";
							dest_hour = "";
							dest_min = "";
						}
					}else{
						dest_hour = result[6].substring(1,idx_si1);
						if(Integer.parseInt(dest_hour) < 12){
							dest_rb_header = "오전";
						}else{
							dest_rb_header = "오후";
						}
						if(idx_bun1 != -1){
							dest_min = result[6].substring(idx_si1+1,idx_bun1);
						}else{
							dest_min = "";
						}
					}

				}else if(day_divide1.equals("월")){

					dest_ck_day = "월착";
					Calendar select_calendar = Calendar.getInstance();
					select_calendar.set(Calendar.WEEK_OF_MONTH, select_calendar.get(Calendar.WEEK_OF_MONTH) +1);
					select_calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

					dest_month = (select_calendar.get(Calendar.MONTH)+1) + "";
					dest_date = select_calendar.get(Calendar.DATE) + "";

					if(idx_si1 == -1){
						if(result[6].equals("월오전")){
							dest_rb_header = "오전";
							dest_hour = "";
							dest_min = "";
						}else if(result[6].equals("월오후")){
							dest_rb_header = "오후";
							dest_hour = "";
							dest_min = "";
						}else{
							dest_rb_header = "";
							dest_hour = "";
							dest_min = "";
						}
					}else{
						dest_hour = result[6].substring(1,idx_si1);
						if(Integer.parseInt(dest_hour) < 12){
							dest_rb_header = "오전";
						}else{
							dest_rb_header = "오후";
						}
						if(idx_bun1 != -1){
							dest_min = result[6].substring(idx_si1+1,idx_bun1);
						}else{
							dest_min = "";
						}
					}

				}else{

					if(result[6].trim().length() == 0){
						Calendar select_calendar = Calendar.getInstance();
						dest_month = (select_calendar.get(Calendar.MONTH)+1) + "";
						dest_date = select_calendar.get(Calendar.DATE) + "";

						dest_ck_day = "";
						dest_rb_header = "";
						dest_hour = "";
						dest_min = "";
					}else{
						// A typed day such as 20일9시 keeps 20 as the day choice and the date, and
						// the hour between 일 and 시.
						dest_ck_day = result[6].split("일")[0];

						dest_month = (temp2_calendar.get(Calendar.MONTH)+1) + "";
						dest_date = result[6].substring(0,idx_il1);

						if(idx_si1 != -1){
							dest_hour = result[6].substring(idx_il1+1,idx_si1);
							if(Integer.parseInt(dest_hour) < 12){
								dest_rb_header = "오전";
							}else{
								dest_rb_header = "오후";
							}
							if(idx_bun1 != -1){
								dest_min = result[6].substring(idx_si1+1,idx_bun1);
							}else{
								dest_min = "";
							}
						}else if(result[6].equals("당오전")){
							dest_rb_header = "오전";
							dest_hour = "";
							dest_min = "";
						}else if(result[6].equals("당오후")){
							dest_rb_header = "오후";
							dest_hour = "";
							dest_min = "";
						}else{
							dest_rb_header = "";
							dest_hour = "";
							dest_min = "";
						}
					}
				}

				boolean dest_ck_min = !dest_min.equals("");

				// The matching index in the list chosen by the header becomes the remembered
				// drop-off hour position.
				int dest_position_AM = 0;
				int dest_position_PM = 0;
				int dest_position_Empty = 0;

				if(dest_rb_header.equals("오전")){
					for(int i = 0;i<ArrAMTime.length;i++){
						if(dest_hour.equals(ArrAMTime[i])){
							dest_position_AM = i;
						}
					}
				}else if(dest_rb_header.equals("오후")){
					for(int i = 0;i<ArrPMTime.length;i++){
						if(dest_hour.equals(ArrPMTime[i])){
							dest_position_PM = i;
						}
					}
				}else{
					for(int i = 0;i<ArrEmptyTime.length;i++){
						if(dest_hour.equals(ArrEmptyTime[i])){
							dest_position_Empty = i;
						}
					}
				}

				Button dest_day = (Button) findViewById(R.id.btn_dest_day);

				if(result[6].trim().length() == 0){
					dest_day.setText("선택");
				}else{
					dest_day.setText(result[6]);
				}


				// tomorrow_time is built from the parsed drop-off month and date plus today's
				// weekday label.
				tomorrow_time = dest_month + "월 " + dest_date + "일 " + weeked(dayofweek1);
				dest_day.setEnabled(finalEdit_on);

				// Stored under dest_ keys with the same editor, so the drop-off dialog and the
				// builders start from the order's values.
				carorder_prefernce.putString("dest_ck_day", dest_ck_day);
				carorder_prefernce.putString("dest_sp_hour", dest_hour);
				carorder_prefernce.putBoolean("dest_ck_min", dest_ck_min);
				carorder_prefernce.putString("dest_select_day", dest_date);
				carorder_prefernce.putInt("dest_sp_hour_am_select_pos", dest_position_AM);
				carorder_prefernce.putInt("dest_sp_hour_pm_select_pos", dest_position_PM);
				carorder_prefernce.putInt("dest_sp_hour_empty_select_pos", dest_position_Empty);
				carorder_prefernce.putString("dest_rb_header",dest_rb_header);
				carorder_prefernce.commit();

			}catch(Exception e){
				e.printStackTrace();
			}

			final CheckBox cb_dokhon = (CheckBox)findViewById(R.id.cb_dokhon);

			final LinearLayout ll_dokhon = (LinearLayout)findViewById(R.id.ll_dokhon);
			final LinearLayout ll_dokhon_weight = (LinearLayout)findViewById(R.id.ll_dokhon_weight);
			// Delivery division 4 means no mixed load; any other value checks the box and shows
			// its rows.
			if(result[13].equals("4")){
				cb_dokhon.setChecked(false);
				ll_dokhon.setVisibility(View.GONE);
				ll_dokhon_weight.setVisibility(View.GONE);
			}else {
				cb_dokhon.setChecked(true);
				ll_dokhon.setVisibility(View.VISIBLE);
				ll_dokhon_weight.setVisibility(View.VISIBLE);
			}
			cb_dokhon.setEnabled(finalEdit_on);

			Spinner sp_order_count = (Spinner) findViewById(R.id.sp_order_count);
			LinearLayout ll_order_count = (LinearLayout)findViewById(R.id.ll_order_count);
			// The count spinner is matched against field 16, and then the whole count row is
			// hidden for an existing order.
			for(int i=0;i<ArrOrderGunsu.length;i++){
				if(ArrOrderGunsu[i].compareTo(result[16]) == 0){
					sp_order_count.setSelection(i);
					break;
				}
			}
			sp_order_count.setEnabled(finalEdit_on);
			ll_order_count.setVisibility(View.GONE);

			// Copy is offered only for a loaded order and sends its order number.
			Button btnCopy = (Button)findViewById(R.id.btnCopy);
			btnCopy.setVisibility(View.VISIBLE);
			btnCopy.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					PST_ORDER_COPY_SEND(sOrderData[1]);
				}
			});
		}catch(Exception e){
		}
	}

	/**
	 * Shows the given labels as a grid in a dialog whose title and column count depend on id:
	 * 10031 tonnage in 3 columns, 10032 car type in 4, 10033 and 10034 load method in 2, 10041 and
	 * 10042 day in 1. The cell equal to button_name is highlighted. Choosing a cell sets the
	 * matching button and dismisses the dialog, so the positive button only closes it.
	 */
	private void showAlertDialog(String[]array, int id,String button_name) {

		int title = id;

		builder = new AlertDialog.Builder(CarOrderDetail.this);
		View view = getLayoutInflater().inflate(R.layout.gridlayout, null);
		GridView gridview = (GridView) view.findViewById(R.id.gridview);

		TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
		subtitle.setText(button_name);

		List<String> DataList = new ArrayList<String>();
		for(int i=0;i<array.length;i++){
			DataList.add(array[i]);
		}

		gridview.setAdapter(new GridArrayAdapter(DataList,title,button_name));

		switch(id){
			case 10031:
				gridview.setNumColumns(3);
				break;
			case 10032:
				gridview.setNumColumns(4);
				break;
			case 10033:
				gridview.setNumColumns(2);
				break;
			case 10034:
				gridview.setNumColumns(2);
				break;
			case 10041:
			case 10042:
				gridview.setNumColumns(1);
		}

		DialogInterface.OnClickListener show_popup_listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		TextView test = new TextView(this);
		test.setText("상차");
		test.setPadding(10, 10, 10, 10);
		test.setGravity(Gravity.CENTER);
		test.setBackgroundColor(Color.BLACK);
		test.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
		test.setTextColor(Color.WHITE);

		builder.setView(view);
		builder.setCancelable(true);
		builder.setPositiveButton("확인",show_popup_listener);
		switch(Integer.valueOf(id)){

			case 10031:
				SpannableStringBuilder ss1 = new SpannableStringBuilder("톤수");
				ss1.setSpan(new AbsoluteSizeSpan(20,true),0,ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setTitle(ss1);
				break;
			case 10032:
				SpannableStringBuilder ss2 = new SpannableStringBuilder("차종");
				ss2.setSpan(new AbsoluteSizeSpan(20,true),0,ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setTitle(ss2);
				break;
			case 10033:
				SpannableStringBuilder ss3 = new SpannableStringBuilder("상차적재구분");
				ss3.setSpan(new AbsoluteSizeSpan(20,true),0,ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setTitle(ss3);
				break;
			case 10034:
				SpannableStringBuilder ss4 = new SpannableStringBuilder("하차적재구분");
				ss4.setSpan(new AbsoluteSizeSpan(20,true),0,ss4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setTitle(ss4);
				break;
			case 10041:
				SpannableStringBuilder ss41 = new SpannableStringBuilder("상차일");
				ss41.setSpan(new AbsoluteSizeSpan(20,true),0,ss41.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setTitle(ss41);
				break;
			case 10042:
				SpannableStringBuilder ss42 = new SpannableStringBuilder("하차일");
				ss42.setSpan(new AbsoluteSizeSpan(20,true),0,ss42.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setTitle(ss42);
				break;
		}

		mPopupDlg = builder.show();

	}

	/**
	 * Cells are inflated anew on every call, so no state carries between rows; the title id
	 * decides which form button a click writes to.
	 */
	public class GridArrayAdapter extends BaseAdapter {

		private List DataList;
		private int title;
		private String name;

		public GridArrayAdapter(List<String> DataList, int title, String string) {
			this.DataList = DataList;
			this.title = title;
			this.name = string;
		}

		@Override
		public int getCount() {
			return this.DataList.size();
		}

		@Override
		public Object getItem(int position) {
			return this.DataList.get(position);
		}

		@Override
		public long getItemId(int position) {	
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.griditem, parent, false);
			Button button = (Button) view.findViewById(R.id.grid_item);

			button.setText((String) this.DataList.get(position));

			// The cell whose text equals the current button text is highlighted in white on the
			// selected background.
			if(name.equals((String)this.DataList.get(position))){
				button.setBackgroundResource(R.drawable.btn_location_selector_on);
				button.setTextColor(Color.WHITE);
			}

			final String strtext  = (String) this.DataList.get(position);
			switch(title){
				case 10031:
					SpannableStringBuilder ss1 = new SpannableStringBuilder((String)this.DataList.get(position));
					ss1.setSpan(new AbsoluteSizeSpan(20,true),0,ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					button.setText(ss1);
					button.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					break;
				case 10032:
					SpannableStringBuilder ss2 = new SpannableStringBuilder((String)this.DataList.get(position));
					ss2.setSpan(new AbsoluteSizeSpan(20,true),0,ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					button.setText(ss2);
					button.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					break;
				case 10033:
					SpannableStringBuilder ss3 = new SpannableStringBuilder((String)this.DataList.get(position));
					ss3.setSpan(new AbsoluteSizeSpan(20,true),0,ss3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					button.setText(ss3);
					button.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					break;
				case 10034:
					SpannableStringBuilder ss4 = new SpannableStringBuilder((String)this.DataList.get(position));
					ss4.setSpan(new AbsoluteSizeSpan(20,true),0,ss4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					button.setText(ss4);
					button.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					break;
				case 10041:
					SpannableStringBuilder ss41 = new SpannableStringBuilder((String)this.DataList.get(position));
					ss41.setSpan(new AbsoluteSizeSpan(20,true),0,ss41.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					button.setText(ss41);
					button.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					break;
				case 10042:
					SpannableStringBuilder ss42 = new SpannableStringBuilder((String)this.DataList.get(position));
					ss42.setSpan(new AbsoluteSizeSpan(20,true),0,ss42.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					button.setText(ss42);
					button.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
					break;
			}

			float textSize = button.getTextSize();
			// Labels longer than four characters are drawn at 18dp so they fit the cell.
			if(strtext.length() > 4){
				button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
			}

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					switch(title) {
						case 10031:
							Button btn_weight = (Button) findViewById(R.id.btn_weight);
							btn_weight.setText((String) DataList.get(position));
							btn_weight.setBackgroundResource(R.drawable.text_stroke);
							break;
						case 10032:
							Button btn_cartype = (Button) findViewById(R.id.btn_cartype);
							btn_cartype.setText((String) DataList.get(position));
							btn_cartype.setBackgroundResource(R.drawable.text_stroke);
							break;
						case 10033:
							Button btn_load_start = (Button) findViewById(R.id.btn_load_start);
							btn_load_start.setText((String) DataList.get(position));
							btn_load_start.setBackgroundResource(R.drawable.text_stroke);
							break;
						case 10034:
							Button btn_load_dest = (Button) findViewById(R.id.btn_load_dest);
							btn_load_dest.setText((String) DataList.get(position));
							btn_load_dest.setBackgroundResource(R.drawable.text_stroke);
							break;
						case 10041:
							Button btn_start_day = (Button) findViewById(R.id.btn_start_day);
							btn_start_day.setText((String) DataList.get(position));
							btn_start_day.setBackgroundResource(R.drawable.text_stroke);
							break;
						case 10042:
							Button btn_dest_day = (Button) findViewById(R.id.btn_dest_day);
							btn_dest_day.setText((String) DataList.get(position));
							btn_dest_day.setBackgroundResource(R.drawable.text_stroke);
							break;
					}
					// mPopupDlg is the dialog holding this grid, because showAlertDialog assigns
					// it as it shows the dialog, before any cell can be clicked.
					mPopupDlg.dismiss();
				}
			});
			return view;
		}
	}

	/**
	 * Grid adapter over day strings. The constructor stores the list in the outer cal_list field,
	 * so the adapter created last decides what every instance shows. Empty strings are disabled
	 * cells, and the cell equal to start_select_day (10035) or dest_select_day (10036) gets the
	 * focused background.
	 */
	public class CalendarAdapter extends BaseAdapter {
		static final int FIRST_DAY_OF_WEEK = 0;
		private Context mContext;
		int select_title;

		public CalendarAdapter(Context c, Calendar monthCalendar, int title, List<String> cal_list) {
			mContext = c;
			this.select_title = title;
			CarOrderDetail.this.cal_list = cal_list;
		}

		public int getCount() {
			return cal_list.size();
		}

		public Object getItem(int position) {
			return cal_list.get(position);
		}

		public boolean isEnabled(int position) {
			return !cal_list.get(position).equals("");
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// The ViewHolder keeps the two child views on the row, so a recycled row skips the
			// findViewById calls.
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.carorder_calendar_item,null);

				viewHolder =  new ViewHolder();
				viewHolder.linear = (LinearLayout)convertView.findViewById(R.id.linear_button);
				viewHolder.text = (TextView)convertView.findViewById(R.id.tv_date);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}

			viewHolder.text.setTag(position);

			switch(select_title){
				case 10035:
					for (int i = 0; i < cal_list.size(); i++) {

						if(start_select_day.equals(cal_list.get(position))) {
							viewHolder.linear.setBackgroundResource(R.drawable.item_background_focused);
						}
					}
					break;
				case 10036:
					for (int i = 0; i < cal_list.size(); i++) {

						if(dest_select_day.equals(cal_list.get(position))) {
							viewHolder.linear.setBackgroundResource(R.drawable.item_background_focused);
						}
					}
					break;
			}

			viewHolder.text.setText(""+cal_list.get(position));

			return convertView;
		}

	}

	private class ViewHolder{
		LinearLayout linear;
		TextView text;
	}

	/**
	 * This class is used to create a spinner that supports item reelection.
	 */
	public class MySpinner extends Spinner {

		public MySpinner(Context context) {
			super(context);
		}

		public MySpinner(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		AdapterView.OnItemSelectedListener listener;

		/**
		 * Calls the stored listener itself after setting the position, with null parent and view,
		 * so choosing the current item again also reaches it. setOnItemSelectedListener below
		 * keeps the listener only in this class and never passes it to Spinner, so this call is
		 * the only way it fires, and a listener must be set before setSelection is used.
		 */
		@Override
		public void setSelection(int position) {
			super.setSelection(position);

			if (position == getSelectedItemPosition())
				listener.onItemSelected(null, null, position, 0);
		}

		@Override
		public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
			this.listener = listener;
		}
	}

	/**
	 * Groups digits by thousands: 1234567 gives 1,234,567. Empty input gives empty output; the
	 * input must be digits only, so callers remove commas first, and anything else, or a value
	 * beyond long range, throws NumberFormatException.
	 */
	protected String makeStringComma(String str) {
		if (str.length() == 0)
			return "";
		long value = Long.parseLong(str);
		DecimalFormat format = new DecimalFormat("###,###,###");
		return format.format(value);
	}

	/**
	 * Maps the pickup and drop-off load methods to short codes joined by a slash; the pickup code
	 * has a leading space. Example: 지게차 and 크레인 give " 지/크". 미정 or an unknown label gives an empty
	 * side, so 미정 and 수작업 give "/수".
	 */
	public String memo_load(String start, String dest){

		String start_memo = "";
		if(start.equals("지게차")){
			start_memo = " 지";
		}else if(start.equals("수작업")){
			start_memo = " 수";
		}else if(start.equals("호이스트")){
			start_memo = " 호";
		}else if(start.equals("크레인")){
			start_memo = " 크";
		}else if(start.equals("컨베이어")){
			start_memo = " 컨";
		}else if(start.equals("수작업해줌")){
			start_memo = " 수해줌";
		}else if(start.equals("미정")){
			start_memo = "";
		}

		String dest_memo = "";
		if(dest.equals("지게차")){
			dest_memo = "지";
		}else if(dest.equals("수작업")){
			dest_memo = "수";
		}else if(dest.equals("호이스트")){
			dest_memo = "호";
		}else if(dest.equals("크레인")){
			dest_memo = "크";
		}else if(dest.equals("컨베이어")){
			dest_memo = "컨";
		}else if(dest.equals("수작업해줌")){
			dest_memo = "수해줌";
		}

		String memo_sb = start_memo + "/" + dest_memo;

		return memo_sb;
	}

	/**
	 * Opens a new editor, stores the shared working fields under start_ keys and commits
	 * synchronously. The editor stays in carorder_prefernce, where setDestRegistry and SetContent
	 * reuse it.
	 */
	public void setStartRegistry(){
		carorder_prefernce   = option_preference.edit();
		carorder_prefernce.putString("start_ck_day", ck_day);
		carorder_prefernce.putInt("start_sp_hour_am_select_pos", sp_hour_am_select_pos);
		carorder_prefernce.putInt("start_sp_hour_pm_select_pos", sp_hour_pm_select_pos);
		carorder_prefernce.putInt("start_sp_hour_empty_select_pos", sp_hour_empty_select_pos);
		carorder_prefernce.putString("start_rb_header", rb_header);
		carorder_prefernce.putString("start_sp_hour", sp_hour_result);
		carorder_prefernce.putBoolean("start_ck_min", ck_min_result);
		carorder_prefernce.putString("start_select_year", start_select_year);
		carorder_prefernce.putString("start_select_month", start_select_month);
		carorder_prefernce.putString("start_select_day", start_select_day);
		carorder_prefernce.putString("start_select_time", start_select_time);
		carorder_prefernce.putBoolean("start_dayset", start_dayset);
		carorder_prefernce.commit();
	}

	/**
	 * Stores the same fields under dest_ keys through the editor that already exists; it must
	 * follow a setStartRegistry call, or carorder_prefernce is still null.
	 */
	public void setDestRegistry(){
		carorder_prefernce.putString("dest_ck_day", ck_day);
		carorder_prefernce.putInt("dest_sp_hour_am_select_pos", sp_hour_am_select_pos);
		carorder_prefernce.putInt("dest_sp_hour_pm_select_pos", sp_hour_pm_select_pos);
		carorder_prefernce.putInt("dest_sp_hour_empty_select_pos", sp_hour_empty_select_pos);
		carorder_prefernce.putString("dest_rb_header", rb_header);
		carorder_prefernce.putString("dest_sp_hour", sp_hour_result);
		carorder_prefernce.putBoolean("dest_ck_min", ck_min_result);
		carorder_prefernce.putString("dest_select_year", dest_select_year);
		carorder_prefernce.putString("dest_select_month", dest_select_month);
		carorder_prefernce.putString("dest_select_day", dest_select_day);
		carorder_prefernce.putString("dest_select_time", dest_select_time);
		carorder_prefernce.putBoolean("dest_dayset", dest_dayset);
		carorder_prefernce.commit();
	}

	/**
	 * Loads start_ values into the shared working fields. Missing keys fall back to empty, 0 or
	 * false, and start_select_time falls back to today as yyyyMMdd.
	 */
	public void getStartRegistry(){
		ck_day                        = option_preference.getString("start_ck_day", "");
		sp_hour_am_select_pos         = option_preference.getInt("start_sp_hour_am_select_pos",0);
		sp_hour_pm_select_pos         = option_preference.getInt("start_sp_hour_pm_select_pos",0);
		sp_hour_empty_select_pos      = option_preference.getInt("start_sp_hour_empty_select_pos",0);
		rb_header                     = option_preference.getString("start_rb_header", "");
		sp_hour_result                = option_preference.getString("start_sp_hour", "");
		ck_min_result                 = option_preference.getBoolean("start_ck_min", false);
		start_result                  = option_preference.getString("start_result", "");
		start_select_year             = option_preference.getString("start_select_year", "");
		start_select_month            = option_preference.getString("start_select_month", "");
		start_select_day              = option_preference.getString("start_select_day", "");
		start_select_time             = option_preference.getString("start_select_time",(String) DateFormat.format("yyyyMMdd", today_calendar.getTime()));
		start_dayset                 = option_preference.getBoolean("start_dayset",false);
	}

	/**
	 * Same loading for the drop-off side from dest_ keys, with the same fallbacks.
	 */
	public void getDestRegistry(){
		ck_day                      = option_preference.getString("dest_ck_day", "");
		sp_hour_am_select_pos       = option_preference.getInt("dest_sp_hour_am_select_pos",0);
		sp_hour_pm_select_pos       = option_preference.getInt("dest_sp_hour_pm_select_pos",0);
		sp_hour_empty_select_pos    = option_preference.getInt("dest_sp_hour_empty_select_pos",0);
		rb_header                   = option_preference.getString("dest_rb_header", "");
		sp_hour_result              = option_preference.getString("dest_sp_hour", "");
		ck_min_result               = option_preference.getBoolean("dest_ck_min", false);
		dest_result                 = option_preference.getString("dest_result", "");
		dest_select_year            = option_preference.getString("dest_select_year", "");
		dest_select_month           = option_preference.getString("dest_select_month", "");
		dest_select_day             = option_preference.getString("dest_select_day", "");
		dest_select_time            = option_preference.getString("dest_select_time", (String) DateFormat.format("yyyyMMdd", today_calendar.getTime()));
		dest_dayset                 = option_preference.getBoolean("dest_dayset",false);
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, to a bracketed Korean weekday
	 * label; any other value gives null.
	 */
	public String weeked(int week){

		String weeked = null;
		switch(week){
			case 1:
				weeked  = "(일)";
				break;
			case 2:
				weeked  = "(월)";
				break;
			case 3:
				weeked  = "(화)";
				break;
			case 4:
				weeked  = "(수)";
				break;
			case 5:
				weeked  = "(목)";
				break;
			case 6:
				weeked  = "(금)";
				break;
			case 7:
				weeked  = "(토)";
				break;
		}
		return weeked;
	}

	/**
	 * On connect it stores the interface, sets bound and starts the load chain with the tonnage
	 * request; on disconnect it clears both, after which sends fail silently inside their try
	 * blocks.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder iservice) {
			service = ISocketAidl.Stub.asInterface(iservice);
			bound = true;

			PST_CAR_WEIGHT_SEND();			
		}

		public void onServiceDisconnected(ComponentName className) {
			service = null;
			bound = false;			
		}
	};
}

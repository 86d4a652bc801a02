/*
 * Lets the user pick up to six entries from each of four lists (start regions, destination
 * regions, car weights and car types) in one shared grid, then publishes the picks to DATA. Saved
 * picks are read from the default SharedPreferences using the normal or the R-prefixed key set, as
 * chosen by the RESERV extra. Once the socket service connects, a 202 request is sent; its reply
 * builds the car type list and triggers a 203 request for the weight list. Each list has a
 * six-slot label array, a parallel Boolean array and a counter, and loc_control tells the click
 * listener and adapter which set is live.
 */
package pririmex.networkq;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;

import java.util.ArrayList;
import java.util.List;

public class OrderLocation extends BaseActivity{
	
	/**
	 * Used both to register SocketRecv and as the reply target passed to DataSend, so replies to
	 * this screen's requests come back here.
	 */
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_ORDERLOCATION";
	
	/**
	 * Proxy set in onServiceConnected; it is null before connection and after a disconnect.
	 */
	private ISocketAidl service;
	private SocketRecv receiver;
	
	private boolean bound;
	
	/**
	 * Selects the active list: 1 start, 2 destination, 3 weight, 4 type. It is set by
	 * START_SIDO_CNT, DEST_SIDO_CNT, CAR_WEIGHT and CAR_TYPE and read by the click listener and
	 * getView.
	 */
	private int loc_control;
	
	private SharedPreferences OptionFile;
	
	/**
	 * Index 0, "전국", is the cell that stands for the all-selection; it is lit whenever no other
	 * start region is picked.
	 */
	private final String[] ArrAreaName = {"전국", "서울", "인천", "강원", "경기남", "경기북", "대전", "충북", "충남", 
			"대구", "경남", "경북", "부산", "울산", "광주", "전남", "전북", "제주"};

	/**
	 * One entry shorter than ArrAreaName because a single "경기" replaces the two split entries;
	 * dest_boolean_arr is sized from this array.
	 */
	private final String[] ArrDestAreaName = {"전국", "서울", "인천", "강원", "경기", "대전", "충북", "충남", 
			"대구", "경남", "경북", "부산", "울산", "광주", "전남", "전북", "제주"};
	
	List<String> StartSidoList = new ArrayList<String>();
	List<String> DestSidoList = new ArrayList<String>();
	/**
	 * These stay null until the 202 and 203 replies arrive; CAR_TYPE and CAR_WEIGHT return early
	 * while their list is null.
	 */
	List<String> CarTypeList;
	List<String> CarCodeList;
	List<String> CarWeightList;
	Boolean[] cartype_boolean_arr;
	Boolean[] carweight_boolean_arr;
	
	/**
	 * Each slot holds a list label, "" for empty, or (slot 0 only) the list's all-sentinel such as
	 * "(상차지)전체". Cells are matched to slots by exact string equality.
	 */
	String[] start_arr = new String[6];
	String[] dest_arr = new String[6];
	String[] carweight_arr = new String[6];
	String[] cartype_arr = new String[6];
	
	/**
	 * Parallel to the label lists: index i is true while cell i is shown as selected.
	 */
	Boolean[] start_boolean_arr = new Boolean[ArrAreaName.length];
	Boolean[] dest_boolean_arr = new Boolean[ArrDestAreaName.length];
	/**
	 * These count picked non-sentinel entries; the click listener stops adding at 6, which matches
	 * the slot count.
	 */
	private int count_control_start = 0;
	private int count_control_dest = 0;
	private int count_control_carweight = 0;
	private int count_control_cartype = 0;
	
	RecvPacketItem rPacket = null;
	
	/**
	 * Chooses both the preference key set read at startup and the DATA fields written on Apply.
	 */
	Boolean bReserv = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature request has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderlocation);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		OptionFile = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Registered before binding, so replies to the request sent from onServiceConnected are
		// not missed; it is unregistered in onDestroy.
		receiver = new SocketRecv();
		registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
		
		if(!bound){
			// Both services share the same connection callback, so the rest of the flow does not
			// depend on which one is bound.
			if(DATA.bKorLogin)
				bindService(new Intent(OrderLocation.this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
			else
				bindService(new Intent(OrderLocation.this, SocketService2.class), connection, Context.BIND_AUTO_CREATE);
		}
		
		// The lists and flags must be filled before getRegistry, because START_SIDO_CNT reads
		// StartSidoList and writes start_boolean_arr.
		for(int i=0; i<ArrAreaName.length; i++){
			StartSidoList.add(ArrAreaName[i]);
			start_boolean_arr[i] = false;
		}
		
		for(int i=0; i<ArrDestAreaName.length; i++){
			DestSidoList.add(ArrDestAreaName[i]);
			dest_boolean_arr[i] = false;
		}
		
		bReserv = getIntent().getBooleanExtra("RESERV", false);
		
		// Only the region flags are rebuilt here, through START_SIDO_CNT. Type and weight flags
		// are built later, when their lists arrive from the server.
		if(!bReserv){
			getRegistry();
			getCarTypeRegistry();
			getCarWeightRegistry();
		}
		else{
			getReservRegistry();
			getReservCarTypeRegistry();
			getReservCarWeightRegistry();
		}
		
		// The grid opens on the start list, matching the start tab being lit below.
		ExpandableHeightGridView gv_location = (ExpandableHeightGridView)(findViewById(R.id.gv_location));
		gv_location.setExpanded(true);
		gv_location.setAdapter(new LocationAdapter(OrderLocation.this, StartSidoList));
		loc_control = 1;
		gv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
				TextView tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
				String string = "";
				// All four cases follow the same pattern: a click on the sentinel cell resets to
				// the all-state, a click on a lit cell removes that entry, and a click on an unlit
				// cell adds it if fewer than six are picked.
				switch(loc_control){
				case 1:
					// Selecting "전국" clears every flag for the grid's current children and lights
					// only this cell. It then empties all six slots and puts the sentinel in slot
					// 0, with the counter set to 0.
					if(StartSidoList.get(position).equals("전국")){
						for(int i=0; i<gv_location.getChildCount(); i++){
							start_boolean_arr[i] = false;
							if(position == i)
								gv_location.getChildAt(position).setBackgroundResource(R.drawable.btn_location_selector_on);
							else
								gv_location.getChildAt(i).setBackgroundResource(R.drawable.btn_location_selector);
						}
						count_control_start = 0;
						for(int j=0; j<start_arr.length; j++){
							start_arr[j] = "";
						}
						start_arr[0] = "(상차지)전체";
						start_boolean_arr[0] = true;
					}
					else{
						// Any region click first drops the sentinel, so slot 0 can receive a real
						// region.
						if(start_arr[0].equals("(상차지)전체")){
							start_arr[0] = "";
						}
						// Deselect. Example: start_arr ["서울","","","","",""] with count 1;
						// clicking 서울 blanks slot 0 and drops count to 0. That triggers the
						// fallback, which relights cell 0 and puts the sentinel back.
						if(start_boolean_arr[position] == true && count_control_start > 0){
							start_boolean_arr[position] = false;
							gv_location.getChildAt(position).setBackgroundResource(R.drawable.btn_location_selector);
							for(int i=0; i<start_arr.length; i++){
								if(StartSidoList.get(position).toString().equals(start_arr[i])){
									start_arr[i] = "";
								}
							}
							count_control_start--;
							if(count_control_start == 0){
								gv_location.getChildAt(0).setBackgroundResource(R.drawable.btn_location_selector_on);
								start_arr[0] = "(상차지)전체";
								start_boolean_arr[0] = true;
								count_control_start = 0;
							}
						}
						else if(start_boolean_arr[position] == false && count_control_start < 6){
							start_boolean_arr[position] = true;
							gv_location.getChildAt(position).setBackgroundResource(R.drawable.btn_location_selector_on);
							gv_location.getChildAt(0).setBackgroundResource(R.drawable.btn_location_selector);
							start_boolean_arr[0] = false;
							for(int i=0; i<start_arr.length; i++){
								if(start_arr[i].equals("")){
									start_arr[i] = StartSidoList.get(position).toString();
									break;
								}
							}
							count_control_start++;
						}
					}
					// Recolors every cell from its flag and rebuilds the subtitle from the
					// selected labels in list order, with "충남" shown as "충남/세종".
					for(int i=0; i<start_boolean_arr.length; i++){
						if(start_boolean_arr[i] == false){
							((TextView)gv_location.getChildAt(i)).setTextColor(Color.BLACK);
						}
						else{
							((TextView)gv_location.getChildAt(i)).setTextColor(Color.WHITE);
							if(StartSidoList.get(i).equals("충남"))
								string = string + " 충남/세종";
							else
								string = string + " " + StartSidoList.get(i);
							tv_subtitle.setText(string);
						}
					}
					break;
				// Mirrors case 1 for destinations, using the "(하차지)전체" sentinel and its own array,
				// flags and counter.
				case 2:
					if(DestSidoList.get(position).toString().equals("전국")){
						for(int i=0; i<gv_location.getChildCount(); i++){
							dest_boolean_arr[i] = false;
							if(position == i)
								gv_location.getChildAt(position).setBackgroundResource(R.drawable.btn_location_selector_on);
							else
								gv_location.getChildAt(i).setBackgroundResource(R.drawable.btn_location_selector);
						}
						count_control_dest = 0;
						for(int j=0; j<dest_arr.length; j++){
							dest_arr[j] = "";
						}
						dest_arr[0] = "(하차지)전체";
						dest_boolean_arr[0] = true;
					}
					else{
						if(dest_arr[0].equals("(하차지)전체")){
							dest_arr[0] = "";
						}
						if(dest_boolean_arr[position] == true && count_control_dest > 0){
							dest_boolean_arr[position] = false;
							gv_location.getChildAt(position).setBackgroundResource(R.drawable.btn_location_selector);
							for(int i=0; i<dest_arr.length; i++){
								if((DestSidoList.get(position).toString()).equals(dest_arr[i])){
									dest_arr[i] = "";
								}
							}
							count_control_dest--;
							if(count_control_dest == 0){
								gv_location.getChildAt(0).setBackgroundResource(R.drawable.btn_location_selector_on);
								dest_arr[0] = "(하차지)전체";
								dest_boolean_arr[0] = true;
								count_control_dest = 0;
							}
						}
						else if(dest_boolean_arr[position] == false && count_control_dest < 6){
							dest_boolean_arr[position] = true;
							gv_location.getChildAt(position).setBackgroundResource(R.drawable.btn_location_selector_on);
							gv_location.getChildAt(0).setBackgroundResource(R.drawable.btn_location_selector);
							dest_boolean_arr[0] = false;
							for(int i=0; i<dest_arr.length; i++){
								if(dest_arr[i].equals("")){
									dest_arr[i] = DestSidoList.get(position).toString();
									break;
								}
							}
							count_control_dest++;
						}
					}
					for(int i=0; i<dest_boolean_arr.length; i++){
						if(dest_boolean_arr[i] == false){
							((TextView)gv_location.getChildAt(i)).setTextColor(Color.BLACK);
						}
						else{
							((TextView)gv_location.getChildAt(i)).setTextColor(Color.WHITE);
							if(DestSidoList.get(i).equals("충남"))
								string = string + " 충남/세종";
							else
								string = string + " " + DestSidoList.get(i);
							tv_subtitle.setText(string);
						}
					}
					break;
				// Weight list. Its entry 0 is the "(톤수)전체" sentinel that PST_CAR_WEIGHT_RECV
				// inserts, and the subtitle spells the sentinel and "다마스" differently from their
				// cell labels.
				case 3:
					string = "";
					if(CarWeightList.get(position).equals("(톤수)전체")){
						Log.i("tag", "count_control_carweight = " + count_control_carweight);
						for(int i=0; i<gv_location.getChildCount(); i++){
							carweight_boolean_arr[i] = false;
							if(position == i)
								gv_location.getChildAt(position).setBackgroundResource(R.drawable.btn_location_selector_on);
							else
								gv_location.getChildAt(i).setBackgroundResource(R.drawable.btn_location_selector);
						}
						count_control_carweight = 0;
						for(int j=0; j<carweight_arr.length; j++){
							carweight_arr[j] = "";
						}
						carweight_arr[0] = "(톤수)전체";
						carweight_boolean_arr[0] = true;
					}
					else{
						if(carweight_arr[0].equals("(톤수)전체")){
							carweight_arr[0] = "";
						}
						if(carweight_boolean_arr[position] == true && count_control_carweight > 0){
							carweight_boolean_arr[position] = false;
							gv_location.getChildAt(position).setBackgroundResource(R.drawable.btn_location_selector);
							for(int i=0; i<carweight_arr.length; i++){
								if(CarWeightList.get(position).toString().equals(carweight_arr[i])){
									carweight_arr[i] = "";
								}
							}
							count_control_carweight--;
							Log.i("tag", "count_control_carweight = " + count_control_carweight);
							if(count_control_carweight == 0){
								gv_location.getChildAt(0).setBackgroundResource(R.drawable.btn_location_selector_on);
								carweight_arr[0] = "(톤수)전체";
								carweight_boolean_arr[0] = true;
								count_control_carweight = 0;
							}
						}
						else if(carweight_boolean_arr[position] == false && count_control_carweight < 6){
							carweight_boolean_arr[position] = true;
							gv_location.getChildAt(position).setBackgroundResource(R.drawable.btn_location_selector_on);
							gv_location.getChildAt(0).setBackgroundResource(R.drawable.btn_location_selector);
							carweight_boolean_arr[0] = false;
							for(int i=0; i<carweight_arr.length; i++){
								if(carweight_arr[i].equals("")){
									carweight_arr[i] = CarWeightList.get(position).toString();
									break;
								}
							}
							count_control_carweight++;
							Log.i("tag", "count_control_carweight = " + count_control_carweight);
						}
					}
					for(int i=0; i<carweight_boolean_arr.length; i++){
						if(carweight_boolean_arr[i] == false){
							((TextView)gv_location.getChildAt(i)).setTextColor(Color.BLACK);
						}
						else{
							((TextView)gv_location.getChildAt(i)).setTextColor(Color.WHITE);
							if(CarWeightList.get(i).equals("(톤수)전체"))
								string = string + "전체";
							else if(CarWeightList.get(i).equals("다마스"))
								string = string + "다마스라보";
							else
								string = string + " " + CarWeightList.get(i);
							tv_subtitle.setText(string);
						}
					}
					break;
				// Type list. Its sentinel "(차종)전체" comes from PST_CAR_TYPE_RECV renaming the
				// server's "전체" or "미정" entries.
				case 4:
					string = "";
					if(CarTypeList.get(position).equals("(차종)전체")){
						Log.i("tag", "count_control_cartype = " + count_control_cartype);
						for(int i=0; i<gv_location.getChildCount(); i++){
							cartype_boolean_arr[i] = false;
							if(position == i)
								gv_location.getChildAt(position).setBackgroundResource(R.drawable.btn_location_selector_on);
							else
								gv_location.getChildAt(i).setBackgroundResource(R.drawable.btn_location_selector);
						}
						count_control_cartype = 0;
						for(int j=0; j<cartype_arr.length; j++){
							cartype_arr[j] = "";
						}
						cartype_arr[0] = "(차종)전체";
						cartype_boolean_arr[0] = true;
					}
					else{
						if(cartype_arr[0].equals("(차종)전체")){
							cartype_arr[0] = "";
						}
						if(cartype_boolean_arr[position] == true && count_control_cartype > 0){
							cartype_boolean_arr[position] = false;
							gv_location.getChildAt(position).setBackgroundResource(R.drawable.btn_location_selector);
							for(int i=0; i<cartype_arr.length; i++){
								if(CarTypeList.get(position).toString().equals(cartype_arr[i])){
									cartype_arr[i] = "";
								}
							}
							count_control_cartype--;
							Log.i("tag", "count_control_cartype = " + count_control_cartype);
							if(count_control_cartype == 0){
								gv_location.getChildAt(0).setBackgroundResource(R.drawable.btn_location_selector_on);
								cartype_arr[0] = "(차종)전체";
								cartype_boolean_arr[0] = true;
								count_control_cartype = 0;
							}
						}
						else if(cartype_boolean_arr[position] == false && count_control_cartype < 6){
							cartype_boolean_arr[position] = true;
							gv_location.getChildAt(position).setBackgroundResource(R.drawable.btn_location_selector_on);
							gv_location.getChildAt(0).setBackgroundResource(R.drawable.btn_location_selector);
							cartype_boolean_arr[0] = false;
							for(int i=0; i<cartype_arr.length; i++){
								if(cartype_arr[i].equals("")){
									cartype_arr[i] = CarTypeList.get(position).toString();
									break;
								}
							}
							count_control_cartype++;
							Log.i("tag", "count_control_cartype = " + count_control_cartype);
						}
					}
					for(int i=0; i<cartype_boolean_arr.length; i++){
						if(cartype_boolean_arr[i] == false){
							((TextView)gv_location.getChildAt(i)).setTextColor(Color.BLACK);
						}
						else{
							((TextView)gv_location.getChildAt(i)).setTextColor(Color.WHITE);
							if(CarTypeList.get(i).equals("(차종)전체"))
								string = string + "전체";
							else
								string = string + " " + CarTypeList.get(i);
							tv_subtitle.setText(string);
						}
					}
					break;
				}
		}});
		
		// Lit at startup because the grid opens on the start list.
		Button btnStart = (Button)(findViewById(R.id.btnStart));
		btnStart.setBackgroundResource(R.drawable.btn_location_selector_on);
		btnStart.setTextColor(Color.WHITE);
		// Each tab button lights itself and unlights the other three, then calls the method that
		// swaps the grid's list and sets loc_control.
		btnStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Button btnStart = (Button)(findViewById(R.id.btnStart));
				btnStart.setBackgroundResource(R.drawable.btn_location_selector_on);
				btnStart.setTextColor(Color.WHITE);
				Button btnDest = (Button)(findViewById(R.id.btnDest));
				btnDest.setBackgroundResource(R.drawable.btn_location_selector);
				btnDest.setTextColor(Color.BLACK);
				Button btnCarType = (Button)(findViewById(R.id.btnCarType));
				btnCarType.setBackgroundResource(R.drawable.btn_location_selector);
				btnCarType.setTextColor(Color.BLACK);
				Button btnCarWeight = (Button)(findViewById(R.id.btnCarWeight));
				btnCarWeight.setBackgroundResource(R.drawable.btn_location_selector);
				btnCarWeight.setTextColor(Color.BLACK);
				START_SIDO_CNT();
			}
		});
		Button btnDest = (Button)(findViewById(R.id.btnDest));
		btnDest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Button btnStart = (Button)(findViewById(R.id.btnStart));
				btnStart.setBackgroundResource(R.drawable.btn_location_selector);
				btnStart.setTextColor(Color.BLACK);
				Button btnDest = (Button)(findViewById(R.id.btnDest));
				btnDest.setBackgroundResource(R.drawable.btn_location_selector_on);
				btnDest.setTextColor(Color.WHITE);
				Button btnCarType = (Button)(findViewById(R.id.btnCarType));
				btnCarType.setBackgroundResource(R.drawable.btn_location_selector);
				btnCarType.setTextColor(Color.BLACK);
				Button btnCarWeight = (Button)(findViewById(R.id.btnCarWeight));
				btnCarWeight.setBackgroundResource(R.drawable.btn_location_selector);
				btnCarWeight.setTextColor(Color.BLACK);
				DEST_SIDO_CNT();
			}
		});
		
		Button btnCarType = (Button)(findViewById(R.id.btnCarType));
		btnCarType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Button btnStart = (Button)(findViewById(R.id.btnStart));
				btnStart.setBackgroundResource(R.drawable.btn_location_selector);
				btnStart.setTextColor(Color.BLACK);
				Button btnDest = (Button)(findViewById(R.id.btnDest));
				btnDest.setBackgroundResource(R.drawable.btn_location_selector);
				btnDest.setTextColor(Color.BLACK);
				Button btnCarType = (Button)(findViewById(R.id.btnCarType));
				btnCarType.setBackgroundResource(R.drawable.btn_location_selector_on);
				btnCarType.setTextColor(Color.WHITE);
				Button btnCarWeight = (Button)(findViewById(R.id.btnCarWeight));
				btnCarWeight.setBackgroundResource(R.drawable.btn_location_selector);
				btnCarWeight.setTextColor(Color.BLACK);
				CAR_TYPE();
			}
		});
		
		Button btnCarWeight = (Button)(findViewById(R.id.btnCarWeight));
		btnCarWeight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Button btnStart = (Button)(findViewById(R.id.btnStart));
				btnStart.setBackgroundResource(R.drawable.btn_location_selector);
				btnStart.setTextColor(Color.BLACK);
				Button btnDest = (Button)(findViewById(R.id.btnDest));
				btnDest.setBackgroundResource(R.drawable.btn_location_selector);
				btnDest.setTextColor(Color.BLACK);
				Button btnCarType = (Button)(findViewById(R.id.btnCarType));
				btnCarType.setBackgroundResource(R.drawable.btn_location_selector);
				btnCarType.setTextColor(Color.BLACK);
				Button btnCarWeight = (Button)(findViewById(R.id.btnCarWeight));
				btnCarWeight.setBackgroundResource(R.drawable.btn_location_selector_on);
				btnCarWeight.setTextColor(Color.WHITE);
				CAR_WEIGHT();
			}
		});
		
		Button btnApply = (Button)(findViewById(R.id.btnApply));
		btnApply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compacts the array toward the front while keeping order. Example:
				// ["","서울","","인천","",""] becomes ["서울","","","인천","",""] at i=0, then
				// ["서울","인천","","","",""] at i=1.
				for(int i=0; i<start_arr.length; i++){
					for(int j=0; j<start_arr.length; j++){
						if(start_arr[i].equals("") && i < j && !start_arr[j].equals("")){
							start_arr[i] = start_arr[j];
							start_arr[j] = "";
							break;
						}
					}
				}
				for(int i=0; i<dest_arr.length; i++){
					for(int j=0; j<dest_arr.length; j++){
						if(dest_arr[i].equals("") && i < j && !dest_arr[j].equals("")){
							dest_arr[i] = dest_arr[j];
							dest_arr[j] = "";
							break;
						}
					}
				}
				for(int i=0; i<cartype_arr.length; i++){
					for(int j=0; j<cartype_arr.length; j++){
						if(cartype_arr[i].equals("") && i < j && !cartype_arr[j].equals("")){
							cartype_arr[i] = cartype_arr[j];
							cartype_arr[j] = "";
							break;
						}
					}
				}
				for(int i=0; i<carweight_arr.length; i++){
					for(int j=0; j<carweight_arr.length; j++){
						if(carweight_arr[i].equals("") && i < j && !carweight_arr[j].equals("")){
							carweight_arr[i] = carweight_arr[j];
							carweight_arr[j] = "";
							break;
						}
					}
				}
				// Reverses the expansion done in getCarWeightRegistry, so the weight values leave
				// this screen in their short form.
				for(int i=0; i<carweight_arr.length; i++){
					if(carweight_arr[i].equals("5t축"))
						carweight_arr[i] = "5축";
					else if(carweight_arr[i].equals("5t플러스"))
						carweight_arr[i] = "5플";
				}
				
				for(int i=0; i<start_arr.length; i++){
					Log.i("tag", "start_arr[" + i + "] - " + start_arr[i]);
				}
				for(int i=0; i<dest_arr.length; i++){
					Log.i("tag", "dest_arr[" + i + "] - " + dest_arr[i]);
				}
				for(int i=0; i<cartype_arr.length; i++){
					Log.i("tag", "cartype_arr[" + i + "] - " + cartype_arr[i]);
				}
				for(int i=0; i<carweight_arr.length; i++){
					Log.i("tag", "carweight_arr[" + i + "] - " + carweight_arr[i]);
				}
				// The counters exclude the sentinel, so the all-state is published as a count of
				// 0. The arrays are assigned by reference, not copied.
				if(!bReserv){
					DATA.nStartSidoCount = count_control_start;
					DATA.nDestSidoCount = count_control_dest;
					DATA.ArrStartSido = start_arr;
					DATA.ArrDestSido = dest_arr;
					DATA.ArrSelectCarType = cartype_arr;
					DATA.ArrSelectWeight = carweight_arr;
				}
				else{
					DATA.nReservStartSidoCount = count_control_start;
					DATA.nReservDestSidoCount = count_control_dest;
					DATA.ArrReservStartSido = start_arr;
					DATA.ArrReservDestSido = dest_arr;
					DATA.ArrReservSelectCarType = cartype_arr;
					DATA.ArrReservSelectWeight = carweight_arr;
				}
				// The result carries only the launching intent; the selections themselves travel
				// through the DATA fields set above.
				Intent intent = getIntent();
				setResult(RESULT_OK, intent);

				finish();
			}
		});
	}
	
	/**
	 * Keeps the 176 reply packet in rPacket.
	 */
	private void PST_ORDER_SIDO_CNT_RECV(RecvPacketItem recv) {
		rPacket = recv;
	}
	
	/**
	 * The request has no body, only type 101 and sub type 202. Any exception, including a null
	 * service, is caught and ignored, so no reply and no list will follow.
	 */
	private void PST_CAR_TYPE_SEND(){		
		try {
			SendPacketItem send = new SendPacketItem();
			send.AddType(101, 202);
			send.Commit();
			service.DataSend(send, INTENT_FILTER);
		} catch (Exception ex) {
		}
	}

	private void PST_CAR_TYPE_RECV(RecvPacketItem recv) {
		// Splits on character 24. Entries alternate code then type, so even indices go to
		// CarCodeList and odd ones to CarTypeList. Example: "c1␘전체␘c2␘t2" gives codes [c1,c2] and
		// types ["(차종)전체",t2].
		String[] temp = recv.COMMAND.split((char) 24 + "");
		
		try{
			CarTypeList = new ArrayList<String>();
			CarCodeList = new ArrayList<String>();
			for(int i=0; i<temp.length; i++){
				// The rename is applied before the even/odd split, so a code equal to "전체" or "미정"
				// is renamed as well.
				if(temp[i].equals("전체") || temp[i].equals("미정")){
					temp[i] = "(차종)전체";
				}
				if(i % 2 == 1)
					CarTypeList.add(temp[i]);
				else
					CarCodeList.add(temp[i]);
			}
			
			// Flags are sized to the received list, and the saved types are reloaded, which
			// replaces whatever cartype_arr held.
			cartype_boolean_arr = new Boolean[CarTypeList.size()];
			for(int i=0; i<cartype_boolean_arr.length; i++)
				cartype_boolean_arr[i] = false;
			if(!bReserv)
				getCarTypeRegistry();
			else
				getReservCarTypeRegistry();
			
			// Marks each list entry found in a slot. The counter grows per match only when slot 0
			// is not the sentinel, so the all-state leaves it at 0.
			for(int i=0; i<CarTypeList.size(); i++){
				for(int j=0; j<cartype_arr.length; j++){
					if(cartype_arr[j].equals(CarTypeList.get(i))){
						cartype_boolean_arr[i] = true;
						if(!cartype_arr[0].equals("(차종)전체"))
							count_control_cartype++;
					}
				}
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
		
		// The weight request is sent only after the type reply is handled, so the two requests
		// never overlap.
		PST_CAR_WEIGHT_SEND();
	}
	
	public void PST_CAR_WEIGHT_SEND() {
		try {
			SendPacketItem send = new SendPacketItem();
			send.AddType(101, 203);
			send.Commit();
			service.DataSend(send, INTENT_FILTER);
		} catch (Exception ex) {
		}
	}

	private void PST_CAR_WEIGHT_RECV(RecvPacketItem recv) {
		// The reply is a list of weight labels separated by character 24.
		String[] temp = recv.COMMAND.split((char) 24 + "");
		
		try{
			CarWeightList = new ArrayList<String>();
			// The sentinel is fixed at index 0 and "다마스" is appended at the end; getView case 3
			// relies on position 0 being the sentinel.
			CarWeightList.add("(톤수)전체");
			for(int i=0; i<temp.length; i++){
				CarWeightList.add(temp[i]);
			}
			CarWeightList.add("다마스");

			carweight_boolean_arr = new Boolean[CarWeightList.size()];
			for(int i=0; i<carweight_boolean_arr.length; i++)
				carweight_boolean_arr[i] = false;
			// The normal key path expands "5축" and "5플" to "5t축" and "5t플러스", so saved values can
			// match list entries spelled that way.
			if(!bReserv)
				getCarWeightRegistry();
			else
				getReservCarWeightRegistry();
			
			// Same matching rule as for types: flags are set per match, and the counter is raised
			// only outside the all-state.
			for(int i=0; i<CarWeightList.size(); i++){
				for(int j=0; j<carweight_arr.length; j++){
					if(carweight_arr[j].equals(CarWeightList.get(i))){
						carweight_boolean_arr[i] = true;
						if(!carweight_arr[0].equals("(톤수)전체"))
							count_control_carweight++;
					}
				}
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Recounts from start_arr. The sentinel never equals a list entry, so it sets flag 0 directly
	 * and is not counted. Flags are only set to true here, never cleared.
	 */
	private void START_SIDO_CNT(){
		count_control_start = 0;
		if(start_arr[0].equals("(상차지)전체"))
			start_boolean_arr[0] = true;
		for(int i=0; i<StartSidoList.size(); i++){
			for(int j=0; j<start_arr.length; j++){
				if(start_arr[j].equals(StartSidoList.get(i))){
					start_boolean_arr[i] = true;
					count_control_start++;
				}
			}
		}
		// A fresh adapter is installed so getView redraws every cell from start_arr.
		ExpandableHeightGridView gv_location = (ExpandableHeightGridView)(findViewById(R.id.gv_location));
		gv_location.setExpanded(true);
		gv_location.setNumColumns(4);
		gv_location.setAdapter(new LocationAdapter(OrderLocation.this, StartSidoList));
		loc_control = 1;
		String string = "";
		TextView tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
		for(int i=0; i<start_boolean_arr.length; i++){
			if(start_boolean_arr[i] == true){
				if(StartSidoList.get(i).equals("충남"))
					string = string + " 충남/세종";
				else
					string = string + " " + StartSidoList.get(i);
				tv_subtitle.setText(string);
			}
		}
	}
	
	/**
	 * Destination counterpart of START_SIDO_CNT, using dest_arr, dest_boolean_arr and the
	 * "(하차지)전체" sentinel.
	 */
	private void DEST_SIDO_CNT(){
		count_control_dest = 0;
		if(dest_arr[0].equals("(하차지)전체"))
			dest_boolean_arr[0] = true;
		for(int i=0; i<DestSidoList.size(); i++){
			for(int j=0; j<dest_arr.length; j++){
				if(dest_arr[j].equals(DestSidoList.get(i))){
					dest_boolean_arr[i] = true;
					count_control_dest++;
				}
			}
		}
		ExpandableHeightGridView gv_location = (ExpandableHeightGridView)(findViewById(R.id.gv_location));
		gv_location.setExpanded(true);
		gv_location.setNumColumns(4);
		gv_location.setAdapter(new LocationAdapter(OrderLocation.this, DestSidoList));
		loc_control = 2;
		TextView tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
		String string = "";
		for(int i=0; i<dest_boolean_arr.length; i++){
			if(dest_boolean_arr[i] == true){
				if(DestSidoList.get(i).equals("충남"))
					string = string + " 충남/세종";
				else
					string = string + " " + DestSidoList.get(i);
				tv_subtitle.setText(string);
			}
		}
	}
	
	/**
	 * Unlike the region methods, this does not recount, because the counter is maintained by
	 * PST_CAR_WEIGHT_RECV and the click listener. Weights use three columns.
	 */
	private void CAR_WEIGHT(){
		if(CarWeightList == null)
			return;
		ExpandableHeightGridView gv_location = (ExpandableHeightGridView)(findViewById(R.id.gv_location));
		gv_location.setExpanded(true);
		gv_location.setNumColumns(3);
		gv_location.setAdapter(new LocationAdapter(OrderLocation.this, CarWeightList));
		loc_control = 3;
		String string = "";
		TextView tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
		for(int i=0; i<carweight_boolean_arr.length; i++){
			if(carweight_boolean_arr[i] == true){
				if(CarWeightList.get(i).equals("(톤수)전체"))
					string = string + "전체";
				else if(CarWeightList.get(i).equals("다마스"))
					string = string + "다마스라보";
				else
					string = string + " " + CarWeightList.get(i);
				tv_subtitle.setText(string);
			}
		}
	}
	
	/**
	 * Does nothing until the type list has arrived; otherwise it redraws the grid from cartype_arr
	 * and the saved flags.
	 */
	private void CAR_TYPE(){
		if(CarTypeList == null)
			return;
		ExpandableHeightGridView gv_location = (ExpandableHeightGridView)(findViewById(R.id.gv_location));
		gv_location.setExpanded(true);
		gv_location.setNumColumns(4);
		gv_location.setAdapter(new LocationAdapter(OrderLocation.this, CarTypeList));
		loc_control = 4;
		String string = "";
		TextView tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
		for(int i=0; i<cartype_boolean_arr.length; i++){
			if(cartype_boolean_arr[i] == true){
				if(CarTypeList.get(i).equals("(차종)전체"))
					string = string + "전체";
				else
					string = string + " " + CarTypeList.get(i);
				tv_subtitle.setText(string);
			}
		}
	}
	
	/**
	 * Caches the item's TextView so recycled views skip findViewById.
	 */
	private class ViewHolder {
		TextView text;
	}
	
	/**
	 * Serves whichever of the four lists it was given. getView reads loc_control and the matching
	 * array when it is called, not when the adapter is built.
	 */
	public class LocationAdapter extends BaseAdapter {

		private Context context;
		private List DataList;

		public LocationAdapter(Context context, List<String> DataList) {
			this.DataList = DataList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return DataList.size();
		}

		@Override
		public Object getItem(int position) {
			return DataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder vh;
			// New views are inflated from orderlocation_item, while recycled ones reuse the holder
			// stored in their tag.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				v = inflater.inflate(R.layout.orderlocation_item, parent, false);
				// create custom ViewHolder
				vh = new ViewHolder();
				vh.text = (TextView) v.findViewById(R.id.tv_select);
				vh.text.setTag(position);
				v.setTag(vh);
			} else {
				// recycle old view
				vh = (ViewHolder) v.getTag();
			}
			
			switch(loc_control){
			case 1:
				// A cell is lit when its label appears in any slot of the active array.
				for(int i=0; i<start_arr.length; i++){
					if(start_arr[i].equals((String)DataList.get(position))){
						vh.text.setBackgroundResource(R.drawable.btn_location_selector_on);
						vh.text.setTextColor(Color.WHITE);
					}
				}
				// The region sentinel differs from the "전국" text, so cell 0 is lit explicitly.
				if(start_arr[0].equals("(상차지)전체") && position == 0){
					vh.text.setBackgroundResource(R.drawable.btn_location_selector_on);
					vh.text.setTextColor(Color.WHITE);
				}
				// The label becomes "충남/세종", and the span covers all five characters, setting the
				// whole label to 15 dip.
				if(DataList.get(position).toString().equals("충남")){
					vh.text.setText("");
					SpannableStringBuilder ssb = new SpannableStringBuilder(DataList.get(position).toString() + "/세종");
					ssb.setSpan(new AbsoluteSizeSpan(15, true), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					vh.text.append(ssb);
				}
				else
					vh.text.setText(DataList.get(position).toString());
				break;
			case 2:
				for(int i=0; i<dest_arr.length; i++){
					if(dest_arr[i].equals((String)DataList.get(position))){
						vh.text.setBackgroundResource(R.drawable.btn_location_selector_on);
						vh.text.setTextColor(Color.WHITE);
					}
				}
				if(dest_arr[0].equals("(하차지)전체") && position == 0){
					vh.text.setBackgroundResource(R.drawable.btn_location_selector_on);
					vh.text.setTextColor(Color.WHITE);
				}
				if(DataList.get(position).toString().equals("충남")){
					vh.text.setText("");
					SpannableStringBuilder ssb = new SpannableStringBuilder(DataList.get(position).toString() + "/세종");
					ssb.setSpan(new AbsoluteSizeSpan(15, true), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					vh.text.append(ssb);
				}
				else
					vh.text.setText(DataList.get(position).toString());
				break;
			case 3:
				for(int i=0; i<carweight_arr.length; i++){
					if(carweight_arr[i].equals((String)DataList.get(position))){
						vh.text.setBackgroundResource(R.drawable.btn_location_selector_on);
						vh.text.setTextColor(Color.WHITE);
					}
				}
				// The weight sentinel matches entry 0 in the loop above, so it is lit there; here
				// only its display text is changed.
				if(position == 0){
					vh.text.setText("전 체");
				}
				else if(DataList.get(position).toString().equals("다마스")){
					vh.text.setText("다마스\n라보");
				}
				else
					vh.text.setText(DataList.get(position).toString());
				break;
			case 4:
				for(int i=0; i<cartype_arr.length; i++){
					if(cartype_arr[i].equals((String)DataList.get(position))){
						vh.text.setBackgroundResource(R.drawable.btn_location_selector_on);
						vh.text.setTextColor(Color.WHITE);
					}
				}
				// Position 0 always reads "전체", whatever text that list entry holds.
				if(position == 0){
					vh.text.setText("전체");
				}
				else
					vh.text.setText(DataList.get(position).toString());
				break;
			}

			return v;
		}
	}
	
	/**
	 * On connection the proxy is stored and the 202 then 203 request chain starts.
	 */
	private ServiceConnection connection = new ServiceConnection(){
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			OrderLocation.this.service = ISocketAidl.Stub.asInterface(service);
			bound = true;
			PST_CAR_TYPE_SEND();
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			OrderLocation.this.service = null;
			bound = false;
		}
	};
	
	/**
	 * Unbinds only while bound, and clears the flag first.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(bound){
			bound = false;
			unbindService(connection);
		}
		if(receiver != null)
			unregisterReceiver(receiver);
	}
	
	/**
	 * Dispatches replies by SUB_TYPE (176, 202 or 203) and ignores any other value. A receiver
	 * registered this way runs on the main thread, so the list updates happen on the UI thread.
	 */
	public class SocketRecv extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(INTENT_FILTER)){
				RecvPacketItem rPacket = intent.getExtras().getParcelable("DATA");
				switch(rPacket.SUB_TYPE){
					case 176:
						PST_ORDER_SIDO_CNT_RECV(rPacket);
						break;
					case 202:
						PST_CAR_TYPE_RECV(rPacket);
						break;
					case 203:
						PST_CAR_WEIGHT_RECV(rPacket);
						break;
				}
			}
		}
	}
	
	// 상차지/하차지 등록 불러오기
		public void getRegistry() {
			// Slot 0 defaults to the sentinel and the other slots to "", so a first launch starts
			// in the all-state for both regions.
			start_arr[0] = OptionFile.getString("SIDO1", "(상차지)전체");
			start_arr[1] = OptionFile.getString("SIDO2", "");
			start_arr[2] = OptionFile.getString("SIDO3", "");
			start_arr[3] = OptionFile.getString("SIDO4", "");
			start_arr[4] = OptionFile.getString("SIDO5", "");
			start_arr[5] = OptionFile.getString("SIDO6", "");
			
			dest_arr[0] = OptionFile.getString("DSIDO1", "(하차지)전체");
			dest_arr[1] = OptionFile.getString("DSIDO2", "");
			dest_arr[2] = OptionFile.getString("DSIDO3", "");
			dest_arr[3] = OptionFile.getString("DSIDO4", "");
			dest_arr[4] = OptionFile.getString("DSIDO5", "");
			dest_arr[5] = OptionFile.getString("DSIDO6", "");

			START_SIDO_CNT();
		}

		/**
		 * Short saved forms are expanded to the list spelling so they can match server entries;
		 * the Apply handler converts them back.
		 */
		public void getCarWeightRegistry() {
			carweight_arr[0] = OptionFile.getString("WEIGHT1", "(톤수)전체");
			carweight_arr[1] = OptionFile.getString("WEIGHT2", "");
			carweight_arr[2] = OptionFile.getString("WEIGHT3", "");
			carweight_arr[3] = OptionFile.getString("WEIGHT4", "");
			carweight_arr[4] = OptionFile.getString("WEIGHT5", "");
			carweight_arr[5] = OptionFile.getString("WEIGHT6", "");
			for(int i=0; i<carweight_arr.length; i++){
				if(carweight_arr[i].equals("5축"))
					carweight_arr[i] = "5t축";
				else if(carweight_arr[i].equals("5플"))
					carweight_arr[i] = "5t플러스";
			}
		}

		/**
		 * Flags for these values are set only after the type list arrives, in PST_CAR_TYPE_RECV.
		 */
		public void getCarTypeRegistry() {
			cartype_arr[0] = OptionFile.getString("CARTYPE1", "(차종)전체");
			cartype_arr[1] = OptionFile.getString("CARTYPE2", "");
			cartype_arr[2] = OptionFile.getString("CARTYPE3", "");
			cartype_arr[3] = OptionFile.getString("CARTYPE4", "");
			cartype_arr[4] = OptionFile.getString("CARTYPE5", "");
			cartype_arr[5] = OptionFile.getString("CARTYPE6", "");
		}
		
		/**
		 * Same layout as getRegistry but with R-prefixed keys, so reservation picks are kept apart
		 * from normal ones.
		 */
		public void getReservRegistry() {
			start_arr[0] = OptionFile.getString("RSIDO1", "(상차지)전체");
			start_arr[1] = OptionFile.getString("RSIDO2", "");
			start_arr[2] = OptionFile.getString("RSIDO3", "");
			start_arr[3] = OptionFile.getString("RSIDO4", "");
			start_arr[4] = OptionFile.getString("RSIDO5", "");
			start_arr[5] = OptionFile.getString("RSIDO6", "");
			
			dest_arr[0] = OptionFile.getString("RDSIDO1", "(하차지)전체");
			dest_arr[1] = OptionFile.getString("RDSIDO2", "");
			dest_arr[2] = OptionFile.getString("RDSIDO3", "");
			dest_arr[3] = OptionFile.getString("RDSIDO4", "");
			dest_arr[4] = OptionFile.getString("RDSIDO5", "");
			dest_arr[5] = OptionFile.getString("RDSIDO6", "");

			START_SIDO_CNT();
		}

		/**
		 * Reservation weights are read as stored, without the short-form expansion done in
		 * getCarWeightRegistry.
		 */
		public void getReservCarWeightRegistry() {
			carweight_arr[0] = OptionFile.getString("RWEIGHT1", "(톤수)전체");
			carweight_arr[1] = OptionFile.getString("RWEIGHT2", "");
			carweight_arr[2] = OptionFile.getString("RWEIGHT3", "");
			carweight_arr[3] = OptionFile.getString("RWEIGHT4", "");
			carweight_arr[4] = OptionFile.getString("RWEIGHT5", "");
			carweight_arr[5] = OptionFile.getString("RWEIGHT6", "");
		}

		/**
		 * Reservation counterpart of getCarTypeRegistry, reading the RCARTYPE keys.
		 */
		public void getReservCarTypeRegistry() {
			cartype_arr[0] = OptionFile.getString("RCARTYPE1", "(차종)전체");
			cartype_arr[1] = OptionFile.getString("RCARTYPE2", "");
			cartype_arr[2] = OptionFile.getString("RCARTYPE3", "");
			cartype_arr[3] = OptionFile.getString("RCARTYPE4", "");
			cartype_arr[4] = OptionFile.getString("RCARTYPE5", "");
			cartype_arr[5] = OptionFile.getString("RCARTYPE6", "");
		}
}

package pririmex.networkq;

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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for registering, updating or cancelling today's standby report (sub-types 248 to 255).
 * The area is picked from server sido and gungu lists or derived from the GPS position. All
 * replies arrive through SocketRecv.
 */
public class WaitingCar extends BaseActivity
{
	private ISocketAidl service;
	private boolean bound;
	private SocketRecv receiver;
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_WAITINGCAR";
	
	private AlertDialog mPopupDlg;
	private AlertDialog.Builder builder;

	Button btn_close;
	Button btn_delete;
	Button btn_save;
	Button btn_sido;

	String gpsAddressSido;
	String gpsAddressGungu;

    String gpsAddressResult;
	
	ListView lv_sido;
	ListView lv_gungu;

	private String userCarType ="";
	private String sido;
	
	private String selectDay = "";//요일
	private String[] grid_list;

	SidoGunguAdapter sidoAdapter;
	SidoGunguAdapter gunguAdapter;

	int selectTimePosition = 0;//선택된 공차시간 위치 값
	/**
	 * -1 means no row is highlighted. It is set when a list arrives with a matching stored name,
	 * or on a click.
	 */
	int currentSidoPosition = -1;//현재 시도의 리스트 위치 값
	int currentGunguPosition = -1;//현재 군,구의 리스트 위치 값
	int selectRadioButtonId = 0;//선택된 RadioButton의 ID
	String selectAddressSido = "";//선택한 시도
	String selectAddressGungu = "";//선택한 군,구 
	String selectAddressDong = "";//선택한 읍,면,동 
	String selectLon = "";//선택한 주소의 경도
	String selectLat = "";//선택한 주소의 위도	
	String selectGpsLon = "";//GPS 경도값
	String selectGpsLat = "";//GPS 위도값
	
	Boolean bGPSGunguLoadControl = false;//공차대기 화면 생성시 GPS군구 데이터값 로드 플래그 값
	Boolean bGPSDongLoadControl = false;//공차대기 화면 생성시 GPS동 데이터값 로드 플래그 값
	
	String currentToday;
	
	TextView tv_selectAddress;
	TextView tv_gpsAdress;

	getAddressFromJson gpsAsyncTask;
	SharedPreferences OptionFile;
	Spinner sp_waitTime;
	private String[] ArrCarType;
	private String[] ArrCarCode;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waiting_car);
		OptionFile = PreferenceManager.getDefaultSharedPreferences(this);//환경설정 값 가져오기
		userCarType = getIntent().getStringExtra("userCarType");
		
		
		// All branches register the same receiver. Only the service class differs: SocketService2
		// whenever bWooriLogin is set, SocketService otherwise.
		if(DATA.bKorLogin && DATA.bWooriLogin)
		{
			if(!bound)
			{
				bindService(new Intent(WaitingCar.this, SocketService2.class), connection, Context.BIND_AUTO_CREATE);
			}
			
			receiver = new SocketRecv();
			
			registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
		}
		else if(DATA.bWooriLogin)
		{
			if(!bound)
			{
				bindService(new Intent(WaitingCar.this, SocketService2.class), connection, Context.BIND_AUTO_CREATE);
			}
			
			receiver = new SocketRecv();
			
			registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
		}
		else
		{
			if(!bound)
			{
				bindService(new Intent(WaitingCar.this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
			}
			
			receiver = new SocketRecv();
			
			registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
		}
		
		tv_selectAddress = (TextView)findViewById(R.id.tv_selectAddress);
		btn_close = (Button)findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		btn_delete = (Button)findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder b = new AlertDialog.Builder(WaitingCar.this);
			    b.setTitle("하차지보고취소");
			    b.setMessage("하차지보고를 취소 하시겠습니까?");
			    b.setPositiveButton("확인", new DialogInterface.OnClickListener()
			    {
			        public void onClick(DialogInterface dialog, int which)
			        {
			        	PST_DELETE_STANDBY_CAR_LIST_SEND();
			        }
			    });
			    b.setNeutralButton("취소", new DialogInterface.OnClickListener()
			    {
			        public void onClick(DialogInterface dialog, int which) {}
			    });
			    b.create().show();
			}
		});
		
		btn_save = (Button)findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Saving needs a sido and both coordinates. Coordinates are only set once a gungu
				// is clicked or matched after a list load, so choosing a sido alone is not enough.
				if(selectAddressSido.equals("")){
					Toast.makeText(WaitingCar.this, "시도를 선택해주세요.", Toast.LENGTH_SHORT).show();
				}else if(!selectLon.equals("") && !selectLat.equals("")){
					AlertDialog.Builder b = new AlertDialog.Builder(WaitingCar.this);
				    b.setTitle("하차지보고");
				    b.setMessage("하차지보고 하시겠습니까?");
				    b.setPositiveButton("확인", new DialogInterface.OnClickListener()
				    {
				        public void onClick(DialogInterface dialog, int which)
				        {
				        	PKG_GET_STANDBY_CAR_SEND();
				        }
				    });
				    b.setNeutralButton("취소", new DialogInterface.OnClickListener()
				    {
				        public void onClick(DialogInterface dialog, int which) {}
				    });
				    b.create().show();
				}else{
					Toast.makeText(WaitingCar.this, "GPS 좌표가 없습니다. 지역을 선택해주세요", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		sp_waitTime = (Spinner)findViewById(R.id.sp_waitTime);
		sp_waitTime.setPrompt("차량공차시간");
		
	}
	
	//동선택화면(시도정보 요청) 전송 ===============================================
	public void PST_DONGSECTOR_SIDO_SEND()
	{
		try
		{
			SendPacketItem pg = new SendPacketItem();
			
			pg.AddType(101, 191);//191 - 시도정보 요청
			
			pg.Commit();
			
			service.DataSend(pg, INTENT_FILTER);
		}
		catch(Exception e)
		{
			
		}
	}
	
	//동선택화면(시도정보) 수신 ===============================================
	public void PST_DONGSECTOR_SIDO_RECV(RecvPacketItem RECV_PACKET)
	{
		String[] recvData = RECV_PACKET.COMMAND.split("\u0018");
		try
		{
			List<String> ret = new ArrayList<String>(Arrays.asList(recvData));
			ret.remove("\u0019");
			
			String[] sDongSectorListData = ret.toArray(new String[0]);
			lv_sido = (ListView)findViewById(R.id.lv_sido);
			sidoAdapter = new SidoGunguAdapter(WaitingCar.this,  sDongSectorListData,"SIDO");
			lv_sido.setAdapter(sidoAdapter);

			for(int i = 0; i < sDongSectorListData.length; i++){//선택된 Sido 정보가 있으면 현재 위치값 Update
				if(selectAddressSido.equals(sDongSectorListData[i])){
					currentSidoPosition = i;
				}
			}
			
			lv_sido.setSelection(currentSidoPosition);//위치 이동
			
			lv_sido.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
	
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{					
					TextView tv = (TextView)view.findViewById(R.id.tv_item);
					
					currentSidoPosition= position;//선택한 시도의 위치값 원장에 저장
					selectAddressSido = tv.getText().toString();//선택한 시도 주소 저장 ex)OO시
					
					
					// A new sido makes the old gungu, dong and coordinates stale. They are cleared
					// so they cannot be sent with the new sido.
					selectAddressGungu = "";//선택한 군,구 값 초기화 (시도를 변경하였기 때문에 선택한 군,구 값 초기화) 
					selectAddressDong = "";//선택한 읍,면,동 값 초기화 (위와 동일)
					selectLon = "";//선택한 주소의 경도 값 초기화 (위와 동일)
					selectLat = "";//선택한 주소의 위도 값 초기화 (위와 동일)
					tv_selectAddress.setText(selectAddressSido);//선택한 지역정보 보여주기
					
					currentGunguPosition = -1;//선택한 군,구의 위치값을 원형 저장(시도를 변경하였기 때문에 군,구 도 변경되기 때문에 기존에 선택된 값은 초기화 )
					sidoAdapter.notifyDataSetChanged();//라디오 설정 Update
					
					// lv_gungu and gunguAdapter are set together when a gungu list arrives, so a
					// non-null lv_gungu means the adapter exists too.
					if (lv_gungu != null){//군,구 데이터가 있는 경우 초기화 
						gunguDataList.clear();
						lv_gungu.setAdapter(null);
						gunguAdapter.notifyDataSetChanged();//동정보 초기화 진행
					}
					
					PST_DONGSECTOR_GUNGU_SEND(sDongSectorListData[position]);//선택한 군,구 정보 요청 진행(시도에 대한 군,구 정보를 요청)
				}
			});
	
			// A sido already chosen (from the server report or GPS) triggers its gungu list right
			// away, so the stored gungu can be matched and highlighted.
			if (!selectAddressSido.trim().equals("")){//기존에 선택한 주소(시도 값이 있으면)
				PST_DONGSECTOR_GUNGU_SEND(selectAddressSido);//시도에 대한 군,구 정보 요청 진행 (기존에 선택된 시도에 대해 군,구 조회를 진행)  
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	//동선택화면(선택한 군,구 정보 요청) 전송 ===============================================
	public void PST_DONGSECTOR_GUNGU_SEND(String sido)
	{
		try
		{
			SendPacketItem pg = new SendPacketItem();
			
			pg.AddType(101, 192);//192 - 시도별 군,구정보 요청
			pg.AddString(sido);//시도
			
			pg.Commit();
			
			service.DataSend(pg, INTENT_FILTER);
		}
		catch(Exception e)
		{
			
		}
	}
	
	//동선택화면(선택한 군,구 정보 요청) 수신 ===============================================
	ArrayList<GunguDataClass> gunguDataList = new ArrayList<GunguDataClass>();//군,구 정보 담을 리스트 
	public void PST_DONGSECTOR_GUNGU_RECV(RecvPacketItem RECV_PACKET)
	{
		String[] recvData = RECV_PACKET.COMMAND.split("\u0018");
		
		try
		{
			gunguDataList.clear();//군구 원소 초기화
			List<String> list = new ArrayList<String>(Arrays.asList(recvData));//전송받은 군,구 정보 list에 담기
			list.remove("\u0019");
			
			recvData = list.toArray(new String[0]);
			
			// Fields come in triples of gungu, lon and lat, and i advances three times per pass.
			// Six fields give two entries. A trailing incomplete triple throws and is swallowed
			// below, leaving the list view as it was.
			for (int len = recvData.length, i = 0; i < len; i++)//Datalist에 넣기
			{
				GunguDataClass gungudata = new GunguDataClass();
				//recvData[i] - 군,구, recvData[i+1] - 경도값, recvData[i+2] - 위도값
				gungudata.Gungu = recvData[i++];
				gungudata.Lon =   recvData[i++];
				gungudata.Lat =   recvData[i];
				gunguDataList.add(gungudata);
			}
			
			String[] grid_list = new String[gunguDataList.size()];//배열 형태로 군,구 정보 다시 생성
			
			for(int i =0;i< gunguDataList.size();i++){//배열에 결과값 넣기
				grid_list[i] = gunguDataList.get(i).Gungu;
			}
			
			lv_gungu = (ListView)findViewById(R.id.lv_gungu);//리스트뷰 사용,.Listview id 가져오기

			gunguAdapter = new SidoGunguAdapter(WaitingCar.this,  grid_list,"GUNGU");//군,구 리스트 adapter 설정
			lv_gungu.setAdapter(gunguAdapter);//Adapter 설정
			
			for(int i = 0; i < gunguDataList.size(); i++){
				if(selectAddressGungu.equals(gunguDataList.get(i).Gungu)){//기존에 선택된 군,구 값이 있는 경우(그려졌을때 현재 위치를 표시해주기 위함)
					currentGunguPosition = i;//선택된 위치에 current 표시

					// GPS coordinates take priority over the table's coordinates, but only once.
					// They are cleared right after, so a later reload of this gungu list uses the
					// server's lon and lat.
					if(!selectGpsLat.equals("") && !selectGpsLon.equals("")){//GPS로 받아온 경도, 위도 값이 있을 경우 GPS 값 사용 
						selectLon = selectGpsLon;//경도 값을 선택한 경도값 변수로 옮기기
						selectLat = selectGpsLat;//위도 값을 선택한 위도값 변수로 옮기기
						
						selectGpsLat = "";//선택한 GPS로 받아온 경도, 위도 값 제거
						selectGpsLon = "";//선택한 GPS로 받아온 경도, 위도 값 제거	
					}
					else{
						selectLon = gunguDataList.get(i).Lon;//선택한 군구 정보에 대한 경도값 저장
						selectLat = gunguDataList.get(i).Lat;//선택한 군구 정보에 대한 위도값 저장
					}
				}
			}

			lv_gungu.setSelection(currentGunguPosition);//위치 이동
			
			lv_gungu.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					TextView tv = (TextView)view.findViewById(R.id.tv_item);					
					selectAddressDong = "";
					selectAddressGungu = tv.getText().toString();
					tv_selectAddress.setText(selectAddressSido+ " " + selectAddressGungu);
					currentGunguPosition = position;//현재위치 저장
					gunguAdapter.notifyDataSetChanged();//뷰갱신으로 인한 라디오버튼 설정
					
					//선택한 군,구에 대한 경도, 위도 값 적용
					for(int j = 0;j<gunguDataList.size();j++){
						if(gunguDataList.get(j).Gungu.equals(selectAddressGungu)){
							selectLon = gunguDataList.get(j).Lon;
							selectLat = gunguDataList.get(j).Lat;
						}
					}					
				}
			});
		}
		catch(Exception e)
		{
			
		}
	}
	
	//253 요청 전송
	public void PST_SELECT_CARTRACE_SEND()
	{
		try
		{
			SendPacketItem pg = new SendPacketItem();
			
			pg.AddType(101, 253);
			
			
			pg.Commit();
			
			service.DataSend(pg, INTENT_FILTER);
		}
		catch(Exception e)
		{
			
		}
	}
	
	//253 수신 (시도, 군구 정보가 있으면 적용)
	public void PST_SELECT_CARTRACE_RECV(RecvPacketItem RECV_PACKET)
	{
		try
		{
			String[] recvData = RECV_PACKET.COMMAND.split("\u0018");
			
			// Two or more fields mean a report exists, and the first two are sido and gungu.
			// Otherwise, or on any error, only the sido list is requested.
			if(1 < recvData.length)//Length가 2 이상일 경우(하차지보고 정보가 있을 경우)
			{
				selectAddressSido = recvData[0];//sido 정보 저장
				selectAddressGungu = recvData[1];//gungu 정보
				
				PST_DONGSECTOR_SIDO_SEND();//시도정보 요청 진행
				
				tv_selectAddress = (TextView)findViewById(R.id.tv_selectAddress);//선택한 주소 TextView
				tv_selectAddress.setText(recvData[0] + " " + recvData[1]);//주소 set
			}
			else{
				PST_DONGSECTOR_SIDO_SEND();
			}
		}
		catch(Exception e)
		{
			PST_DONGSECTOR_SIDO_SEND(); //sido 정보 부터 요청
		}
	}
	

	//하차지보고 등록 요청
	public void PST_INSERT_STANDBY_CAR_LIST_SEND()
	{
		try
		{
			String waitTime = (String) sp_waitTime.getSelectedItem();
			
			// Non-digit characters are removed and the remaining digits are concatenated, e.g.
			// "30분" becomes "30" and "1시간 30분" becomes "130". A label with no digits is sent as
			// "99".
			waitTime = waitTime.replaceAll("[^0-9]","");//시간정보 문자열에서 숫자값을 추출 ""만들어지면 99
			waitTime = (waitTime.equals("")) ? "99":waitTime; 
			
			String carsel = "";
			// ArrCarType stays null until the 202 reply arrives. Until then this loop throws and
			// the catch drops the request without sending. If no name matches userCarType, an
			// empty car code is sent.
			for(int i = 0;i<ArrCarType.length ;i++){
				if(ArrCarType[i].equals(userCarType))carsel = ArrCarCode[i];
			}
			
			
			
			SendPacketItem pg = new SendPacketItem();
			
			pg.AddType(101, 248);  //248 - 하차지 등록

			pg.AddString("");//S0 - 예약번호 
			pg.AddString("4");//S1 - 화면 구분
			pg.AddString(carsel);//S2 - 차종
			pg.AddString(selectAddressSido);//S3-sido 정보
			pg.AddString(selectAddressGungu);//S4-gungu정보
			pg.AddString(selectAddressDong);//S5-dong 저장
			pg.AddString(selectLon);//S6 - Lon값 전송
			pg.AddString(selectLat);//S7 - Lat값 전송
			pg.AddString(waitTime);//S8 - 공차시간(waitTime 전송)
			
			pg.Commit();
			
			service.DataSend(pg, INTENT_FILTER);
		}
		catch(Exception e)
		{
			
		}
	}
	
	//하차지보고 등록정보 결과 수신
	private void PST_INSERT_STANDBY_CAR_LIST_RECV(RecvPacketItem RECV_PACKET){
		String[] recvData = RECV_PACKET.COMMAND.split("\u0018");
		
		
		// A first field of "OK" means success. Any other reply shows field 1 as the message. The
		// activity finishes in both cases.
		if(recvData[0].equals("OK"))
		{
			new AlertDialog.Builder(WaitingCar.this).setMessage("하차지가 등록되었습니다.").setNeutralButton("확인", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					Spinner waitTime = (Spinner)findViewById(R.id.sp_waitTime);
					SharedPreferences.Editor editor = OptionFile.edit();//waitCar 시간 option값 저장 
					// The chosen spinner position is stored so the next visit with an existing
					// report restores it. bTime tells the caller a time was set.
					editor.putInt("waitTimeSelect", waitTime.getSelectedItemPosition());
					editor.commit();
					Intent intent = getIntent();
					intent.putExtra("bTime", true);
					setResult(RESULT_OK, intent);
					finish();
				}}).create().show();
		}
		else
		{
			new AlertDialog.Builder(WaitingCar.this).setMessage(recvData[1]).setNeutralButton("확인", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1){finish();}}).create().show();
		}
	}
	
	//하차지보고 수정전송
	public void PST_UPDATE_STANDBY_CAR_LIST_SEND(RecvPacketItem RECV_PACKET)
	{
		try
		{
			String[] recvData = RECV_PACKET.COMMAND.split("\u0018");//수신데이터
			
			String waitTime = (String) sp_waitTime.getSelectedItem();//spinner에서 선택된 공차시간 가져오기
			
			waitTime = waitTime.replaceAll("[^0-9]","");
			waitTime = (waitTime.equals("")) ? "99":waitTime;

			
			String carsel = "";
			for(int i = 0;i<ArrCarType.length ;i++){
				if(ArrCarType[i].equals(userCarType))carsel = ArrCarCode[i];
			}
			
			SendPacketItem pg = new SendPacketItem();
			
			pg.AddType(101, 250);//250 - 하차지 수정
			
			// currentToday is the eight-digit date set in PST_GET_STANDBY_STATE_SEND. It goes
			// first, ahead of the same fields the insert sends.
			pg.AddString(currentToday);			
			pg.AddString("");//SO - Car_number
			pg.AddString("4");//S1- acc_num
			pg.AddString(carsel);//S2 - 차종
			pg.AddString(selectAddressSido);//S3 - Sido 정보 전송
			pg.AddString(selectAddressGungu);//S4 - gungu 정보 전송
			pg.AddString(selectAddressDong);//S5 - dong 정보 전송
			pg.AddString(selectLon);//S6 - Lon값 전송
			pg.AddString(selectLat);//S7 - Lat값 전송
			pg.AddString(waitTime);//S8  - 공차시간(waitTime) 전송
			
			pg.Commit();
			
			service.DataSend(pg, INTENT_FILTER);
		}
		catch(Exception e)
		{
			
		}
	}
	
	//하차지보고 수정 수신
	private void PST_UPDATE_STANDBY_CAR_LIST_RECV(RecvPacketItem RECV_PACKET)
	{
		String[] recvData = RECV_PACKET.COMMAND.split("\u0018");
		
		if(recvData[0].equals("OK"))
		{
			new AlertDialog.Builder(WaitingCar.this).setMessage("하차지가 수정되었습니다.").setNeutralButton("확인", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					Spinner waitTime = (Spinner)findViewById(R.id.sp_waitTime);
					SharedPreferences.Editor editor = OptionFile.edit();//waitCar 시간 option값 저장 
					editor.putInt("waitTimeSelect", waitTime.getSelectedItemPosition());
					editor.commit();
					Intent intent = getIntent();
					intent.putExtra("bTime", true);
					setResult(RESULT_OK, intent);
					finish();
				}}).create().show();
		}
		else
		{
			new AlertDialog.Builder(WaitingCar.this).setMessage(recvData[1]).setNeutralButton("확인", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1){finish();}}).create().show();
		}
	}
	
	//하차지보고 현재등록 유무 요청
	public void PKG_GET_STANDBY_CAR_SEND()
	{
		try
		{
			Calendar currCal = Calendar.getInstance();
			String CurrentDate  = PririmexUtil.getYear(currCal.get(Calendar.YEAR)) + 
								  PririmexUtil.getMonth(currCal.get(Calendar.MONTH)) + 
								  PririmexUtil.getDay(currCal.get(Calendar.DAY_OF_MONTH));
	
			SendPacketItem pg = new SendPacketItem();
			
			pg.AddType(101, 249);//249 - 하차지 등록/수정
			pg.AddString(CurrentDate);//오늘날짜 전송
			
			pg.Commit();
			
			service.DataSend(pg, INTENT_FILTER);
		}
		catch(Exception e)
		{
			
		}
	}
	
	//하차지보고 등록 유무 요청 결과 수신
	private void PKG_GET_STANDBY_CAR_RECV(RecvPacketItem RECV_PACKET)
	{
		String[] recvData = RECV_PACKET.COMMAND.split("\u0018");
		Log.i("tag", "PKG_GET_STANDBY_CAR_RECV - recvData[0]"+recvData[0]);
		
		// A blank first field means no report exists for today, so the save becomes an insert
		// (248). Anything else becomes an update (250).
		if (recvData[0].trim().equals("")){//등록 
			PST_INSERT_STANDBY_CAR_LIST_SEND();
		}else {//수정
			PST_UPDATE_STANDBY_CAR_LIST_SEND(RECV_PACKET);
		}
	}
	
	//차종정보 요청 수신
	private void PST_CAR_TYPE_RECV(RecvPacketItem RECV_PACKET)
	{
		String[] recvData = RECV_PACKET.COMMAND.split("\u0018");
		// Fields come in pairs of code and name. Five fields give two entries, and the odd last
		// field is ignored.
		ArrCarCode = new String[recvData.length/2];//차종 코드번호
		ArrCarType = new String[recvData.length/2];//차종 이름
		
		int j = 0;
		for(int i = 0;i+2<=recvData.length; j++)
		{
			ArrCarCode[j] = recvData[i++];//차종 코드 번호 배열에 저장
			ArrCarType[j] = recvData[i++];//차종 이름 배열에 저장
		}
	}
	
	//차종정보 요청 전송
	private void PST_CAR_TYPE_SEND()
	{
		try
		{
			SendPacketItem pg = new SendPacketItem();
			
			pg.AddType(101, 202);//202 - 차종정보 요청
			
			pg.Commit();
			
			service.DataSend(pg, INTENT_FILTER);
		}
		catch(Exception e)
		{
			
		}
	}
	
	//하차지보고 요청 전송
	private void PST_GET_STANDBY_STATE_SEND()
	{
		try
		{
			Date currentTime = Calendar.getInstance().getTime();
			currentToday = new SimpleDateFormat("yyyyMMdd").format(currentTime);
			SendPacketItem pg = new SendPacketItem();
			
			pg.AddType(101, 255);//255 - 하차지 보고 등록 유무
			pg.AddString(currentToday);//오늘날짜 전송
			
			pg.Commit();
			
			service.DataSend(pg, INTENT_FILTER);
		}
		catch(Exception e)
		{
			
		}
	}
		
	//하차지보고요청 수신
	private void PST_GET_STANDBY_STATE_RECV(RecvPacketItem RECV_PACKET)
	{
		String[] recvData = RECV_PACKET.COMMAND.split("\u0018");
		try
		{
			// Two or more fields mean today's report exists, and the first two are its sido and
			// gungu. Otherwise the area is derived from the current GPS position.
			if(1 < recvData.length)//Length가 2 이상일 경우(하차지보고 정보가 있을 경우)
			{
				selectAddressSido = recvData[0];//sido 정보 저장
				selectAddressGungu = recvData[1];//gungu 정보

				PST_DONGSECTOR_SIDO_SEND();//시도정보 요청 진행
				
				tv_selectAddress = (TextView)findViewById(R.id.tv_selectAddress);//선택한 주소 TextView
				tv_selectAddress.setText(recvData[0] + " " + recvData[1]);//주소 set
				
				selectTimePosition= OptionFile.getInt("waitTimeSelect", 0);
				sp_waitTime.setSelection(selectTimePosition);
			}
			else//GPS의 시도, 군구 데이터를 가져와야된다.
			{
				SharedPreferences.Editor editor = OptionFile.edit();//waitTime 시간 option값 저장 
				// The reset is written and then read straight back, so with no existing report the
				// spinner always starts at position 0.
				editor.putInt("waitTimeSelect", 0);
				editor.commit();
				
				
				selectTimePosition= OptionFile.getInt("waitTimeSelect", 0);
				sp_waitTime.setSelection(selectTimePosition);
				
				// Worked example: a stored value of 45720000 divided by 360000 gives 127.0, which
				// is passed on as a double into the latlng query.
				double lon = (double)DATA.nLon;
				lon = (lon / 360000);
				double lat = (double)DATA.nLat;
				lat = (lat / 360000);
				updateUI((lat), (lon));//주소 가져오기
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	
	//하차지보고 취소 수신
	private void PST_DELETE_STANDBY_CAR_LIST_RECV(RecvPacketItem RECV_PACKET)
	{
		String[] recvData = RECV_PACKET.COMMAND.split("\u0018");
		
		// Replies other than "OK" are ignored here, and the screen stays open.
		if(recvData[0].equals("OK"))
		{
			new AlertDialog.Builder(WaitingCar.this).setMessage("하차지가 취소되었습니다.").setNeutralButton("확인", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1){
					SharedPreferences.Editor editor = OptionFile.edit();//waitTime 시간 option값 저장 
					// With the report cancelled, the stored wait time goes back to position 0.
					editor.putInt("waitTimeSelect", 0);
					editor.commit();
					finish();
					}}).create().show();
		}
	}
	
	//하차지보고 취소 요청
	private void PST_DELETE_STANDBY_CAR_LIST_SEND()
	{
		try
		{
			SendPacketItem pg = new SendPacketItem();
			
			pg.AddType(101, 254);//254 - 하차지보고 취소
			// currentToday is only set by the 255 request, so this relies on the service having
			// connected first.
			pg.AddString(currentToday);//오늘날짜 전송
			
			pg.Commit();
			
			service.DataSend(pg, INTENT_FILTER);
		}
		catch(Exception e)
		{
			
		}
	}
	/**
	 * One gungu entry from a 192 reply, with the coordinate strings sent on save when it is
	 * selected.
	 */
	public class GunguDataClass{//군,구 정보 저장  class
		public String Gungu = "";//군,구 
		public String Lon = "";//선택한 군,구에 대한 경도
		public String Lat = "";//선택한 군,구에 대한 위도
	}
	
	public class ViewHolder
	{
		TextView textview, textviewImage;
	}

	private class SidoGunguAdapter extends BaseAdapter
	{
		Context		context;
		String []	Data;
		String 		GunguDong;//현재 군,구 인지 리스트 정보인지 판단하는 정보(SIDO or GUNGU)
		
		public SidoGunguAdapter(Context context, String[] data, String GunguDong)
		{
			this.context = context;
			this.Data = data;
			this.GunguDong = GunguDong;//군,구 인지 판단하기 위한 정보
		}
		
		@Override
		public int getCount()
		{
			return Data.length;
		}
	
		@Override
		public Object getItem(int position)
		{
			return null;
		}
	
		@Override
		public long getItemId(int position)
		{
			return 0;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.waiting_car_adapter_item, null);
				holder = new ViewHolder();
				holder.textview = (TextView)convertView.findViewById(R.id.tv_item);
				holder.textviewImage = (TextView)convertView.findViewById(R.id.tv_image);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			
			holder.textview.setText(Data[position]);
			holder.textview.setTextSize(30);

			// "SIDO" and "GUNGU" choose which position field marks the highlighted row. Callers
			// call notifyDataSetChanged after changing it so the highlight is redrawn.
			if(GunguDong.equals("SIDO")){
				if(currentSidoPosition == position){//현재 시도의 위치와 그려지는 인덱스 값이 같을 경우에만 배경 및 이미지 추가
					holder.textview.setBackgroundColor(Color.parseColor("#FFFF99"));
					holder.textviewImage.setVisibility(View.VISIBLE);
				}
				else{//기타 다른 Item들에 대해서 배경 및 이미지 제거
					holder.textview.setBackgroundColor(Color.WHITE);
					holder.textviewImage.setVisibility(View.GONE);
				}
			}else if(GunguDong.equals("GUNGU")){
				if(currentGunguPosition == position){//현재 군,구의 위치와 그려지는 인덱스 값이 같을 경우만 배경 및 이미지 추가
					holder.textview.setBackgroundColor(Color.parseColor("#FFFF99"));
					holder.textviewImage.setVisibility(View.VISIBLE);	
				}else{//기타 다른 Item들에 대해서 배경 및 이미지 제거
					holder.textview.setBackgroundColor(Color.WHITE);
					holder.textviewImage.setVisibility(View.GONE);
				}
				
			}

			return convertView;
		}
	}
	
	private ServiceConnection connection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			WaitingCar.this.service = ISocketAidl.Stub.asInterface(service);
			bound = true;
			// Requests can only go out once the binder is set. The standby state is asked for
			// first (it also sets currentToday), then the car types that the save path needs.
			PST_GET_STANDBY_STATE_SEND();
			PST_CAR_TYPE_SEND();
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			WaitingCar.this.service = null;
			bound = false;
		}
	};

	@Override
	protected void onDestroy()
	{
		if(bound)
		{
			bound = false;
			
			unbindService(connection);
		}
		
		if(receiver != null)
		{
			unregisterReceiver(receiver);
		}
		
		super.onDestroy();
		
		try
		{
			// gpsAsyncTask is null unless a geocode was started. The resulting exception is
			// swallowed. cancel(true) may interrupt the running request.
			if (gpsAsyncTask.getStatus() == AsyncTask.Status.RUNNING)
			{
				gpsAsyncTask.cancel(true);			
			}
		}
		catch(Exception e){}
	}
	

	public class SocketRecv extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			
			if(action.equals(INTENT_FILTER))//결과가 pririmex_Network 일때
			{
				Bundle extra = intent.getExtras();
				RecvPacketItem RECV_PACKET = (RecvPacketItem) extra.getParcelable("DATA");//받은 데이터를 get
				
				// Sub-types not listed here are ignored.
				switch(RECV_PACKET.SUB_TYPE)
				{
					case 191://191 - 시도정보
					{
						PST_DONGSECTOR_SIDO_RECV(RECV_PACKET);
						break;
					}
					case 192://시도별 군,구 정보
					{
						PST_DONGSECTOR_GUNGU_RECV(RECV_PACKET);
						break;
					}
					case 202:
					{
						PST_CAR_TYPE_RECV(RECV_PACKET);
						break;
					}
					case 248://248 - 하차지 등록 정보 결과 수신
					{
						PST_INSERT_STANDBY_CAR_LIST_RECV(RECV_PACKET);//하차지 등록 수신
						break;
					}
					case 249://249 - 하차지 등록/수정 유무 확인 요청 결과 수신
					{
						PKG_GET_STANDBY_CAR_RECV(RECV_PACKET);//하차지 수정
						break;
					}
					case 250://250 - 하차지 수정 정보 결과 수신
					{
						PST_UPDATE_STANDBY_CAR_LIST_RECV(RECV_PACKET);//하차지수정 수신
						break;
					}
					case 253:
					{
						PST_SELECT_CARTRACE_RECV(RECV_PACKET);
						break;
					}
					case 254://254 - 하차지보고 삭제 정보
					{
						PST_DELETE_STANDBY_CAR_LIST_RECV(RECV_PACKET);
						break;
					}
					case 255://255 - 하차지 현재 등록 유무 정보
					{
						PST_GET_STANDBY_STATE_RECV(RECV_PACKET);
						break;
					}
				}
			}
		}
	}
	

	//위,경도 데이터를 통해서 실제 주소 data 가져오기
	private void updateUI(double lat, double lon) {
    	String strUrl = "http://maps.googleapis.com/maps/api/geocode/json?latlng="+lat+","+lon+"&sensor=true&language=ko";
    	gpsAsyncTask = new getAddressFromJson();//구글맵스 API 사용을 위한 AsyncTask 
    	gpsAsyncTask.execute(strUrl);//주소 가져오기 시작
    }
	
    //구글 맵 API를 이용하여 위도, 경도를 통한 주소 얻어오기
    private class getAddressFromJson extends AsyncTask<String,String,String>{
    	@Override
    	protected void onPreExecute() {
    		
    	}
    	
    	@Override
    	protected String doInBackground(String... param) { //URL
	    	HttpClient httpclient = new DefaultHttpClient();
	        StringBuilder builder = new StringBuilder();
	        HttpPost httppost = new HttpPost(param[0]);
	        
	        try {
	        	HttpResponse response = httpclient.execute(httppost);//get JSON code
	            
	            int statusCode = response.getStatusLine().getStatusCode();
	            
	            if(statusCode == HttpStatus.SC_OK){//성공
	                
	            	HttpEntity entity = response.getEntity();
	            	InputStream content = entity.getContent();
	            	BufferedReader reader = new BufferedReader(new InputStreamReader(content));
	            	String line;
	            	while ((line = reader.readLine()) != null) {
	            		builder.append(line);
	            	}
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
    	
			// An empty string is returned on a non-200 status or any exception. JSONObject then
			// throws in onPostExecute, which falls back to a plain sido request.
			return builder.toString();
		}


		@Override
		protected void onPostExecute(String result) {
			try {
				Log.e("result","result : "+result);
				JSONObject obj = new JSONObject(result);
				JSONArray results = obj.getJSONArray("results");
				String formatted_addressArray[] = new String [results.length()];
				
				for(int k = 0;k<results.length();k++){//results에 n개의 배열값이 들어감
					//formatted_address - 서울특별시 00구 00동
					formatted_addressArray[k] = results.getJSONObject(k).getString("formatted_address").toString();
					Log.e("tag","Address : "+ formatted_addressArray[k]);
				}
				
				// Only the first result is used. This loop only logs the component names, and the
				// address itself comes from formatted_address of result 0.
				for(int i=0;i<1;i++){//첫번째 결과의 address_components 참조.(시, 구, 동 정보가 따로 들어가 있음)
					JSONArray address_components = results.getJSONObject(i).getJSONArray("address_components");
					for(int j = 0;j<address_components.length();j++){
						String result_long_name = address_components.getJSONObject(j).getString("long_name");
						System.out.println(" " + result_long_name);
					}
				}
				
				gpsAddressResult = GpsAddress(formatted_addressArray[0]);// 한국어로 된 시, 구, 동 정보를 리턴 해준다.
				String[] splitgpsAddress = gpsAddressResult.split(" ");//서울특별시 00구 00동으로 나옴
				
				// Index 2 is read although only two parts are checked. With exactly two parts,
				// sido and gungu are already assigned when the read throws, and the catch still
				// requests the sido list.
				if(1 < splitgpsAddress.length){
					selectAddressSido = splitgpsAddress[0];//sido 정보 저장
					selectAddressGungu = splitgpsAddress[1];//gungu 정보
					selectAddressDong = splitgpsAddress[2];//dong 정보
					
					// These are the raw DATA values, not the values divided by 360000 for the
					// geocode URL. They are what the save packet sends when a GPS-derived gungu is
					// matched.
					selectGpsLat = String.valueOf(DATA.nLat);//선택한 GPS로 받아온 위도값 문자열로 변경하여 저장
					selectGpsLon = String.valueOf(DATA.nLon);//선택한 GPS로 받아온 경도값 문자열로 변경하여 저장
					
					
					PST_DONGSECTOR_SIDO_SEND();
					
					tv_selectAddress = (TextView)findViewById(R.id.tv_selectAddress);//선택한 주소 TextView
					tv_selectAddress.setText(splitgpsAddress[0] + " " + splitgpsAddress[1]);//주소 set
				}
				else
					PST_DONGSECTOR_SIDO_SEND();
				
			} catch (Exception ex) {
				PST_DONGSECTOR_SIDO_SEND();
			}
		}
    }
    
	//GPS 처리를 위한 주소처리  처리 메쏘드 
	private String GpsAddress(String formatted_address){
		// Token 0 is skipped; tokens 1, 2 and 3 are read as sido, gungu and dong. An address with
		// fewer than four tokens throws here, and onPostExecute's catch falls back to a plain sido
		// request.
		String[] temp = formatted_address.split(" ");
		String gpsAddress = "";

		//temp[1] - 시도, temp[2] - 군구, temp[3] - 읍,면,동
		if(temp[1].equals("충청북도")){
			temp[1] = temp[1].replace("충청북도", "충북");
		}
		else if(temp[1].equals("충청남도")){
			temp[1] = temp[1].replace("충청남도", "충남");
		}
		else if(temp[1].equals("전라북도")){
			temp[1] = temp[1].replace("전라북도", "전북");
		}
		else if(temp[1].equals("전라남도")){
			temp[1] = temp[1].replace("전라남도", "전남");
		}
		else if(temp[1].equals("경상북도")){
			temp[1] = temp[1].replace("경상북도", "경북");
		}
		else if(temp[1].equals("경상남도")){
			temp[1] = temp[1].replace("경상남도", "경남");
		}
		
		// substring(0, 2) keeps the first two characters of any sido, e.g. "서울특별시" becomes "서울".
		// The six replacements above are needed because the two Chungcheong, Jeolla and Gyeongsang
		// names would otherwise both shorten to the same prefix ("충청", "전라", "경상"). Two-character
		// results such as "충북" pass through unchanged.
		gpsAddress = temp[1].substring(0, 2)+" "+temp[2]+" "+temp[3];
		
		return gpsAddress;
	}
}

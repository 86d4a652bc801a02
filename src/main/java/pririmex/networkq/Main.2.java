package pririmex.networkq;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import pririmex.networkq.app.Group1ServiceWorker;
import pririmex.networkq.app.Group2ServiceWorker;
import pririmex.networkq.util.PririmexUtil;
import java.util.ArrayList;
import java.util.Locale;

public class Main extends BaseActivity{

	private AlertDialog.Builder MoneyBuilder;
	private AlertDialog MoneyPopupDlg;

	private boolean new_control;
	
	private SharedPreferences OptionFile;
	private boolean bTouch;
	private WifiCheckRun WifiCheck;
	
	private TextToSpeech tts ;

	private SocketRecv receiver;

	private ArrayList<ORDER_ITEM> OrderData;

	private boolean bRun;  

	private boolean bPageContinue;
	
	private int NowPage;
	private int TotalPage;
	
	private int NowPage2;
	private int TotalPage2;
	
	private boolean bPageingOrderSend;

	private boolean bound;
	private ServiceConnection connection;

	private boolean bound2;
	private ServiceConnection connection2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		OptionFile = PreferenceManager.getDefaultSharedPreferences(Main.this);
		getRegistry();

		setContentView(R.layout.main);
		rootingCheck();

		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
				if (!task.isSuccessful()) {
					return;
				}

				// Get the Instance ID token
				String token = task.getResult().getToken();
				String msg = getString(R.string.msg_token_fmt, token);
				Log.d("FirebaseToken", msg);
				DATA.PUSH_ID = token;
			}
		});
		
		//음성출력 기능 초기화
		PreferenceManager.getDefaultSharedPreferences(this);
		
		try {
				tts = new TextToSpeech(getApplicationContext(),new TextToSpeech.OnInitListener() {   
			        public void onInit(int status) {   
			         if (status == TextToSpeech.SUCCESS) { 
			      	   try
			      	   {
								Locale locale = Locale.getDefault();
			      		   
							 Log.i("tag","Main Locale.getDefault() -- "+ Locale.getDefault());							  
							 if(isAvailableLocale(tts, locale))	
							 {			             
							    DATA.bInitTTS = true;
							    tts.setLanguage(locale);
							 }
							 else
							 {
							    DATA.bInitTTS = false;
							 }
			      	   }
			      	   catch(Exception Ex)
			      	   {
			      		   Ex.printStackTrace();
			      	   }
			         }
			        }   		        
				});   
				
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		
		int rssi;
		if(wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			rssi = wifiInfo.getRssi();
			if(rssi < -65) {
				Toast.makeText(this, "WIFI 수신율이 좋지않아 3G로 전환합니다.", Toast.LENGTH_SHORT).show();
				wifiManager.setWifiEnabled(false);
			}
		}
		
		// Gps Start
		if (DATA.isNomap() || DATA.isDaumMap()) {  
			LocationManager mLocMan = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean gpsEnable = mLocMan.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if(gpsEnable == false)
            {
            	CreateGPSDisabledAlert();
            }
            
            initGps();
		}
		

		showDialog(0);
		receiver = new SocketRecv();

		IntentFilter filter = new IntentFilter();
		filter.addAction("PRIRIMEX_NetworkQ_MAIN");
		filter.addAction("PRIRIMEX_NetworkQ_MAIN2");
		filter.addAction("PRIRIMEX_NetworkQ_PUSH");
		filter.addAction("GROUP_ONE_NICE_INTENT_FILTER");
		filter.addAction("GROUP_TWO_NICE_INTENT_FILTER");

		registerReceiver(receiver, filter);

		Intent serviceIntent = new Intent(Main.this, SocketService.class);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
			OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(Group1ServiceWorker.class)
					.addTag("Group1Worker")
					.build();

			WorkManager.getInstance(this).enqueue(myWorkRequest);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(serviceIntent);
		} else {
			startService(serviceIntent);
		}


		// bind service
		if (!bound) {
			Intent service = new Intent(Main.this, SocketService.class);
			getApplicationContext().bindService(service, connection, BIND_AUTO_CREATE);
		}



		Intent serviceIntent2 = new Intent(Main.this, SocketService2.class);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
			OneTimeWorkRequest myWorkRequest = new OneTimeWorkRequest.Builder(Group2ServiceWorker.class)
					.addTag("Group2Worker")
					.build();

			WorkManager.getInstance(this).enqueue(myWorkRequest);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(serviceIntent2);
		} else {
			startService(serviceIntent2);
		}

		// bind service
		if (!bound2) {
			Intent service2 = new Intent(Main.this, SocketService2.class);
			getApplicationContext().bindService(service2, connection2, BIND_AUTO_CREATE);
		}


		WifiCheck = new WifiCheckRun();
		WifiCheck.execute();
		
		Button LocationBtn = (Button)findViewById(R.id.btnLocationSelect);
		LocationBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				SetStopOrder();
				Intent intent;
				intent = new Intent(Main.this, OrderLocation.class);
				startActivityForResult(intent, 10005);
			}
		});
		
		Button PushBtn = (Button)findViewById(R.id.btnPushOption);
		PushBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				SetStopOrder(); 
				Intent intent = new Intent(Main.this, PushOption.class);
				startActivityForResult(intent, 10025);
			}
		});
		
		Button SmartTrs = (Button)findViewById(R.id.btnSmartTrs);
		SmartTrs.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(Main.this, VoiceSpeak.class);
				startActivity(intent);
			}
		});
		
		Button hopeBtn = (Button)findViewById(R.id.btnHope);
		hopeBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				SetStopOrder();
				Intent intent = new Intent(Main.this, HopeBaechaActivity.class);
				startActivityForResult(intent, 10055);
			}
		});


        Button moneyBtn = (Button)findViewById(R.id.btnMoneyOption);
		moneyBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
                MoneyBuilder = new AlertDialog.Builder(Main.this);
                LayoutInflater layoutInflater = getLayoutInflater();
                final View layout = layoutInflater.inflate(R.layout.moneylayout, null);

                final TextView subtitle = (TextView) layout.findViewById(R.id.subtitle);
                final EditText et_money1 = (EditText) layout.findViewById(R.id.et_money1);
                final EditText et_money2 = (EditText) layout.findViewById(R.id.et_money2);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int pos) {
                        if (pos == DialogInterface.BUTTON_POSITIVE) {
                            String moneyFilterFrom = "";
                            String moneyFilterTo = "";

                            moneyFilterFrom = et_money1.getText().toString();
                            moneyFilterTo = et_money2.getText().toString();

                            moneyFilterFrom = moneyFilterFrom.replaceAll(",", "");
                            moneyFilterTo = moneyFilterTo.replaceAll(",", "");

                            try {
                                float moneyFilterFromInt = (float) (Float.parseFloat(moneyFilterFrom) / 1000.0);
                                float moneyFilterToInt = (float) (Float.parseFloat(moneyFilterTo) / 1000.0);

                                if (moneyFilterToInt < moneyFilterFromInt || ((int) moneyFilterToInt) > 999) {
                                    PririmexUtil.DisplayString(Main.this, "설정 오류 \n범위를 확인 하여주세요.");
                                    return;
                                }else{
                                    DATA.moneyFilterFrom = (float) (Float.parseFloat(moneyFilterFrom) / 1000.0);
                                    DATA.moneyFilterTo = (float) (Float.parseFloat(moneyFilterTo) / 1000.0);
                                }

                                SharedPreferences.Editor prefEditor = OptionFile.edit();

                                prefEditor.putFloat("MONEYFILTERMIN", DATA.moneyFilterFrom);
                                prefEditor.putFloat("MONEYFILTERMAX", DATA.moneyFilterTo);
                                prefEditor.commit();

                                SetReStartOrder();
                            } catch (Exception Ex) {
                                PririmexUtil.DisplayString(Main.this, "설정 오류 \n범위를 확인 하여주세요.");
                            }
                        }
                    }
                };
                MoneyBuilder.setTitle("금액 설정");
                MoneyBuilder.setView(layout);
                MoneyBuilder.setCancelable(true);
                MoneyBuilder.setPositiveButton("확인", listener);

                MoneyPopupDlg = MoneyBuilder.show();

                int d = (int) (DATA.moneyFilterFrom * 1000.0);
                int c = (int) (DATA.moneyFilterTo * 1000.0);

                et_money1.setText(d + "");
                et_money2.setText(c + "");

                subtitle.setText (et_money1.getText().toString()+ " ~ " + et_money2.getText().toString());
            }
		});
		
	    Button AutoBtn = (Button)findViewById(R.id.btnAutoStart);
	    AutoBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				Button NowAutoBtn = (Button)findViewById(R.id.btnAutoStart);
				if (DATA.nAutoDisIndex == 0)
				{
					new AlertDialog.Builder(Main.this)
					.setTitle("거리 미설정")
					.setMessage("자동배차 받을 거리가  설정 되어 있지 않습니다.설정후 사용하세요.")
					.setCancelable(false)
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							SetStopOrder();
							Intent intent = new Intent(Main.this, AutoBaecha.class);
							startActivityForResult(intent, 10046);
						}
					})
					.create().show();					
					
				}
				else
				{
					if(DATA.bAutoChk)
					{
						NowAutoBtn.setBackgroundResource(R.drawable.btn_selector_off_detail);
						NowAutoBtn.setText("시작");
					}
					else
					{
						NowAutoBtn.setBackgroundResource(R.drawable.btn_selector_on);
						NowAutoBtn.setText("정지");						
					}
					
					DATA.bAutoChk  = !DATA.bAutoChk;					
				}
			}
		});
	    
	    Button AutoSettingBtn = (Button)findViewById(R.id.btnAutoSetting);
	    AutoSettingBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				SetStopOrder();
				Intent intent = new Intent(Main.this, AutoBaecha.class);
				startActivityForResult(intent, 10046);
			}
		});
	    
	    
	    Button BtnDongHon = (Button)findViewById(R.id.btnDogHon);
	    BtnDongHon.setText(R.string.dong);
	    
	    BtnDongHon.getText().toString();

	    // Cycles the order type filter: 4 -> 6 -> 7 -> 4
	    BtnDongHon.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				new_control =  true;
				String btnText="";
				switch (DATA.nDogHon) {
				case 4:
					DATA.nDogHon = 6;
					Button BtnDongHon = (Button)findViewById(R.id.btnDogHon);					
					BtnDongHon.setBackgroundResource(R.drawable.btn_location_selector_on);
					btnText = "혼적";
					break;

				case 6:
					DATA.nDogHon = 7;
					break;

				case 7:
					DATA.nDogHon = 4;
					((Button)findViewById(R.id.btnDogHon)).setBackgroundResource(R.drawable.btn_location_selector_on);
					btnText = "독차";
					break;

				default:
					DATA.nDogHon = 7;
					break;
				}

				if(DATA.nDogHon == 7) {
					Button BtnDogHon = (Button)findViewById(R.id.btnDogHon);
					BtnDogHon.setText(R.string.dong); 
				}
				else {
					Button BtnDogHon = (Button)findViewById(R.id.btnDogHon);
					BtnDogHon.setText(btnText);
				}		
			}
		});	    
	    
	    ListView OrderList = (ListView)findViewById(R.id.OrderList);
	    OrderList.setOnScrollListener(new ListView.OnScrollListener() {
			
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				
				if(totalItemCount > 0 && (firstVisibleItem+visibleItemCount) >= totalItemCount) {
					if(bPageContinue)
					{
						bPageContinue = false; 
						if(NowPage == TotalPage)
						{
							if(NowPage2 < TotalPage2)
							{
								NowPage2++;
								PST_ORDER_SEND(2, true);
								bPageingOrderSend = true;
								SetStopOrder();
							}
						}
						else
						{
							if(NowPage < TotalPage)
							{
								NowPage++;
								PST_ORDER_SEND(1, true);
								bPageingOrderSend = true;
								SetStopOrder();
							}
						}						
					}
				}

				if(view.isShown())
				{
					if(firstVisibleItem > 0 && bTouch)
					{
						SetReStartOrder();
					}
				}
			}
			
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
	    
	    OrderList.setOnItemClickListener(new ListView.OnItemClickListener() {

			public void	onItemClick(AdapterView<?> parent,View view,int position,long id) {
				
				OrderList.setEnabled(false);

				if( OrderData.size() > position )
				{
					if(!bRun)
					{ 
						SetStopOrder();
						
						ORDER_ITEM item = OrderData.get(position);
						
						
						String UserCarWeight ="0";
						String ItemWeight = "0";
						String strCartype = "";
						if(item.nIsGroup == 1)
						{
							strCartype = DATA.UserInfo.CAR_WEIGHT;
							UserCarWeight = DATA.UserInfo.CAR_WEIGHT.replaceAll("[ㄱ-ㅎ가-힣]|[a-zA-Z]","").trim(); 
						}
						else
						{
							strCartype = DATA.UserInfo2.CAR_WEIGHT;
							UserCarWeight = DATA.UserInfo2.CAR_WEIGHT.replaceAll("[ㄱ-ㅎ가-힣]|[a-zA-Z]","").trim(); 
						}
						
						String ReqWeight = item.WEIGHT;
						String ItemCarType = item.WEIGHT;
						
						ItemWeight = ReqWeight.replaceAll("[ㄱ-ㅎ가-힣]|[a-zA-Z]","").trim(); 
						
						double ctype = Double.parseDouble(UserCarWeight);

						String strCarGuide = "";
						if(ctype == 1 || ctype == 1.2 || ctype == 1.4)
						{
							strCarGuide = "1t, 1.2t, 1.4t, 다마스, 라보";
						}
						else if(ctype == 2.5 || ctype == 3.5)
						{
							strCarGuide = "1t ~ 3.5t";
						}
						else if(ctype == 4.5 || ctype == 5)
						{				
							if(strCartype.equals("5플") || strCartype.equals("4.5플"))
								strCarGuide = "2.5t ~ 11t";
							else if(strCartype.equals("5축") || strCartype.equals("4.5축"))
								strCarGuide = "2.5t ~ 25t";
							else
								strCarGuide = "2.5t ~ 5t플러스";	
							
						}
						else if(ctype == 8)
						{
							strCarGuide = "2.5t ~ 8t";
						}
						else if(11 <= ctype && ctype <= 25 )
						{
							strCarGuide = "5t ~ 25t";
						}
						else
						{
							strCarGuide = "";
						}

						if(ItemWeight.equals(""))
						{
							if(UserCarWeight.equals("1") || UserCarWeight.equals("1.2") || UserCarWeight.equals("1.4"))
							{
								OrderDetailView(item, false);				
								return;
							}
									
							((ListView)findViewById(R.id.OrderList)).setEnabled(true);
							Toast.makeText(Main.this, "본인 차량의 톤수는 "+"(" + strCarGuide + ")의 오더만 배차 가능합니다.", Toast.LENGTH_SHORT).show();
							SetReStartOrder();
							return;
						}
						
						double rtype = Double.parseDouble(ItemWeight);

						// Accept only orders whose tonnage fits the driver's vehicle class
						boolean bchk = false;
						if(ctype == 1 || ctype == 1.2 || ctype == 1.4)
						{
							if((1 <= rtype) && (rtype <= 1.4))
								bchk = true;
						}
						else if(ctype == 2.5 || ctype == 3.5)
						{
							if((1 <= rtype) && (rtype <= 3.5))
								bchk = true;
						}
						else if(ctype == 4.5 || ctype == 5)
						{
							if(strCartype.equals("5플") || strCartype.equals("4.5플"))
							{
								if((2.5 <= rtype) && (rtype <= 11))
									bchk = true;
							}
							else if(strCartype.equals("5축") || strCartype.equals("4.5축"))
							{
								if((2.5 <= rtype) && (rtype <= 25))
									bchk = true;
							}
							else if(!ItemCarType.equals("5축") && !strCartype.equals("4.5축"))
							{
								if((2.5 <= rtype) && (rtype <= 5))
									bchk = true;
							}
						}
						else if(ctype == 8)
						{
							if(!ItemCarType.equals("5축") && !strCartype.equals("4.5축"))
							{
								if((2.5 <= rtype) && (rtype <= 8))
									bchk = true;
							}
						}
						else if(11 <= ctype && ctype <= 25)
						{
							if((5 <= rtype) && (rtype <= 25))
								bchk = true;
						}
													
						if(!bchk)
						{			
							((ListView)findViewById(R.id.OrderList)).setEnabled(true);
							Toast.makeText(Main.this, "본인 차량의 톤수는 "+"(" + strCarGuide + ")의 오더만 배차 가능합니다.", Toast.LENGTH_SHORT).show();
							SetReStartOrder();
							return;
						}
						
						OrderDetailView(item, false);
					}
					
				}
			}
		});	   

	    OrderList.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN) {					
					bTouch = false;
					if(!bPageingOrderSend) {
						SetStopOrder();						
					}
				}
				if(event.getAction() == MotionEvent.ACTION_UP) {					
					bTouch = true;					
					SetReStartOrder();
				}

				return false;
			}
		});
	    
	    Button btnRe = (Button)findViewById(R.id.btnListRefresh);
	    
	    btnRe.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if(OrderData.size() > 0) {
					OrderList.setSelection(0);
				}
				
				SetReStartOrder();
			}
		});

	    Button waitBtn = (Button)findViewById(R.id.btnWait);
		waitBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				SetStopOrder();
				Intent intent = new Intent(Main.this, WaitingCar.class);
				if(DATA.bWooriLogin) {
					intent.putExtra("userCarType", DATA.UserInfo2.CAR_WEIGHT);
				}else{
					intent.putExtra("userCarType", DATA.UserInfo.CAR_WEIGHT);
				}
				startActivityForResult(intent, 10048);
			}
		});

		Button stateBtn = (Button)findViewById(R.id.btnStateReport);
		stateBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				PST_GET_STANDBY_STATE_SEND();
			}
		});
		
		if(DATA.nAutoDisIndex > 0)
		{
	        AutoSettingBtn.setText(DATA.nAutoDisIndex+"");
		}
	}


}

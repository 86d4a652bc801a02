package pririmex.networkq;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Main extends BaseActivity{
    
    private SharedPreferences OptionFile;
    private ISocketAidl service;
    private ISocketAidl service2;

    private ProgressDialog progressDialog;

    private ArrayList <ORDER_ITEM> OrderData = null;

    boolean bLoginController = false;
    
    private boolean bRun = false; // 주문 받을지 여부
    private boolean bFirstStanby;
    private boolean bTimeStandby;
    private boolean bAutoBaechaControl = false;

    private HashMap<String, Long> cancelOrder; //자동배차 중 거절 목록

    private boolean isNiceToken = false;

    private void requestKillProcess(final Context context) {
        int apis = Integer.parseInt(Build.VERSION.SDK);
        if (apis < 8) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
        } else {
            // 프로세스가 백그라운드로 내려가면 패키지를 재시작한다
            Thread killer = new Thread(new Runnable() {
                @Override
                public void run() {
                    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    String processName = getApplicationInfo().processName;
                    while(true) {
                        List<ActivityManager.RunningAppProcessInfo> pl = am.getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo p : pl) {
                            if (p.processName.equals(processName)) {
                                int importance = p.importance;
                                if (importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                                    am.restartPackage(getPackageName());
                                } else {
                                    Thread.yield();
                                }
                                break;
                            }
                        }
                    }
                }
            }, "Process Killer");
            killer.start();
        }
    }
    @Override
    protected void onResume() {
       super.onResume();
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }    
    @Override
    protected Dialog onCreateDialog(int id) 
    {
        switch (id) 
        {
	        case 0 : 
	        	progressDialog = new ProgressDialog(this);
	           	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	           	progressDialog.setMessage("로그인중..."); 
	        	progressDialog.setCancelable(false);
	           	progressDialog.setCanceledOnTouchOutside(false);
	           	progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
		                    if (event.getAction() == KeyEvent.ACTION_DOWN && !event.isCanceled()) {
		                    	if(progressDialog.isShowing())
		                    	{
		                    		Toast.makeText(Main.this, "한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT).show();
		                    		
				                    if(bLoginController)
				                    	finish();
				                    bLoginController = true;
				                    (new Handler()).postDelayed(new Runnable() {
				                        public void run() {
				                        	bLoginController = false;
				                        }
				                    }, 3000);
		                    	}
		                    	return true;
		                    }
		                }
						return false;
					}
				});
	           	return progressDialog;
        }
        return null; // null 값을 리턴하면 보여지지 않겠다는 뜻입니다.
    }
   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		ListView OrderList  = (ListView)findViewById(R.id.OrderList);//접수 콘트롤
		
		OrderList.setEnabled(true);
		
		if(resultCode == RESULT_OK)
		{
			if(requestCode == 10017) //개인정보 동의 체크
			{
				if(DATA.UserInfo.MGM_TYPE.compareTo("1") == 0) {
					//밴드 팝업 표시
					Intent intent = new Intent(this, BoardList.class);
					intent.putExtra("MAIN", true);
					intent.putExtra("LOGIN", "Main");
					startActivityForResult(intent, 10003);
				}
				else
				{
					//메인 화면으로 포커스 이동
					final MainTab MainTab = (MainTab) getParent();
					MainTab.tab_host.setCurrentTab(2);

					//popup재실행
					Intent intent = new Intent();
		       		startActivityForResult(new Intent(this, BoardList.class), 10018);
		        	intent.putExtra("MAINMENU", true);
					intent.putExtra("MAIN", true);
				}

				SharedPreferences.Editor configEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
				configEdit.putString("check_agreement", "Y");
				configEdit.commit();
			}
			else if(requestCode == 10005)
			{
				setRegistry();
				SetStartOrder();
			}
         	else if(requestCode == 10001)
			{
				SetStartOrder();
			}
			else if(requestCode == 10050)
			{
				bAutoBaechaControl = false;
				String szOrderNum = data.getStringExtra("ORDERNUM");
				int nGroup = PririmexUtil.ParseInt(data.getStringExtra("ORDERISGROUP"), 1);
				int nTrackGbn = PririmexUtil.ParseInt(data.getStringExtra("ORDERTRUCKGBN"), 0);

				bRun = false;

				if(nTrackGbn == 100)
				{
					SetReStartOrder();
					return;
				}

				try
				{
					SendPacketItem sendData = new SendPacketItem();

					sendData.AddType (101, 139);
					sendData.AddString (szOrderNum);
					sendData.AddString ("10");
					sendData.AddString(false + "");
					sendData.AddString ("N"); // IsBaecha
					sendData.AddString("TR");
					sendData.AddRowDelimiter ();
					sendData.Commit ();


					if(nGroup == 1)
					{
						service.DataSend (sendData, "PRIRIMEX_NetworkQ_MAIN");
					}
					else
					{
						service2.DataSend (sendData, "PRIRIMEX_NetworkQ_MAIN2");
					}
				}
				catch(Exception ex)
				{

				}
			}
			else if (requestCode == 10100) {
				//콜 받을지 선택
				if(resultCode != RESULT_OK)
				{
					//거절 처리
					DATA.nPushOrderDetailSeq = 0;
					DATA.nPushOrderDetailGroup = 0;
					DATA.nPushOrderDetailUCode = "";
					DATA.nPushOrderDetailMSG = "";
					DATA.nPushOrderDetailGbn = "";
					SetReStartOrder();
					return;
				}

				String szOrderNum = data.getStringExtra("ORDERNUM");
				bRun = false;

				try
				{
					SendPacketItem sendData = new SendPacketItem();
					sendData.AddType (101, 139);
					sendData.AddString (szOrderNum);//주문번호
					sendData.AddString ("10");
					sendData.AddString (false + "");
					sendData.AddString ("N"); // IsBaecha
					sendData.AddString ("TR");
					sendData.AddRowDelimiter ();
					sendData.Commit ();


					if(DATA.nPushOrderDetailGroup == 1)
					{
						service.DataSend (sendData, "PRIRIMEX_NetworkQ_MAIN");
					}
					else
					{
						service2.DataSend (sendData, "PRIRIMEX_NetworkQ_MAIN2");
					}
				}
				catch(Exception ex)
				{

				}
			}
			else if(requestCode == 10004)
			{
				DATA.nPushOrderDetailSeq = 0;
				DATA.nPushOrderDetailGroup = 0;
				DATA.nPushOrderDetailUCode = "";
				DATA.nPushOrderDetailMSG = "";
				DATA.nPushOrderDetailGbn = "";

				String szOrderNum = data.getStringExtra("ORDERNUM");

				boolean btnAuto = data.getBooleanExtra("BTNAUTO", false);
				if(btnAuto)
				{
					((Button)findViewById(R.id.btnAutoStart)).setBackgroundResource(R.drawable.btn_selector_off_detail);
					((Button)findViewById(R.id.btnAutoStart)).setText("시작");
					DATA.bAutoChk = false;
				}
				
				bRun = false;
				SetReStartOrder();
				cancelOrder.put(szOrderNum, System.currentTimeMillis());
			}
			
			else if(requestCode == 10011)
			{
				finish();
			}
			else if (requestCode == 10010)
			{
				SetStartOrder();
			}
			else if (requestCode == 10014)
			{
				SetStartOrder();
			}
			else if(requestCode == 10015)
			{
				try
				{
					DATA.bKorLogin = false;
					DATA.bWooriLogin = false;
					DATA.bAutoChk = false;
					this.finish();
					int apis = Integer.parseInt(Build.VERSION.SDK);
					if (apis != 10) requestKillProcess(this);
				}
				catch(Exception ex)
				{

				}
			}
			else if (requestCode == 10025)
			{
				SetStartOrder();
			}
			else if (requestCode == 10048)
			{
				SetStartOrder();
				if(data != null)
				{	
					if(data.getBooleanExtra("bTime", false))
					{
						bTimeStandby = true;
						bFirstStanby = false;
					}
				}
				
				
			}
			else if (requestCode == 10046) //착지거리
			{
				if(data.getBooleanExtra("location", false))
				{
					SetStopOrder();
					startActivityForResult(new Intent(this, OrderLocation.class), 10005);
				}
				else
				{
					SetStartOrder();

					if(DATA.nAutoDisIndex > 0)
					{
						((Button)findViewById(R.id.btnAutoSetting)).setText( DATA.nAutoDisIndex + "");
					}
				}
			}
			
			else if (requestCode == 10047)
			{
				int nIndex = data.getIntExtra("OrderIndex", -1);
				boolean bApply = data.getBooleanExtra("CONFIRM", false);
				if(nIndex > -1 && OrderData.size() > nIndex && bApply)
				{
					ORDER_ITEM temp = OrderData.get(nIndex);
					PST_ALLOC_ONE_TOUCH_SEND(temp, true, true);
				}
				else
				{
					SetStartOrder();
				}

				try
				{
					OrderData.remove(nIndex);
					OrderList.setAdapter(new OrderAdapter(Main.this, OrderData, (OrderList.getHeight() / 10)));
					OrderList.invalidateViews();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			
			else if (requestCode == 10054)//수동 복귀
			{
				SetStartOrder();
			}
			else if (requestCode == 10055)//자동 복귀
			{
				SetStartOrder();
			}
			else if(requestCode == 10056)
			{
				PST_USERSINJEUNG_INSERT_SEND();
			}
            else if(requestCode == 10057) //nice 본인인증
			{
				isNiceToken = false;

				final int group = data.getIntExtra("GROUP", 0);

                //팝업눌럿을시
                if (resultCode == RESULT_OK) {
		        	PST_UPDATE_JUMIN_CERTICATION_SEND(group);
                }
                else if (resultCode == RESULT_CANCELED) //취소눌렀을시
				{

                	String nice_exit_check = group == 1 ? DATA.UserInfo.niceExitCheck : DATA.UserInfo2.niceExitCheck;
					if(nice_exit_check.equals("Y"))
					{
						Toast.makeText(this, "본인인증 미 완료 시 서비스를 이용할 수 없습니다.", Toast.LENGTH_LONG).show();
						finish();
						return;
					}
					Toast.makeText(this, "2022년 1월 1일부터 본인인증 미 완료 시 서비스를 이용할 수 없습니다.", Toast.LENGTH_LONG).show();
				}
			}
			else if(requestCode == 10058)
			{
				isNiceToken = false;

				int group = data.getIntExtra("GROUP", 0);
				String nice_exit_check = group == 1 ? DATA.UserInfo.niceExitCheck : DATA.UserInfo2.niceExitCheck;

                if(nice_exit_check.equals("Y"))
				{
					finish();
					return;
				}
			}
	       
		}	
		else if(resultCode == RESULT_CANCELED)
		{
			if(requestCode == 10004)
			{
				DATA.nPushOrderDetailSeq = 0;
				DATA.nPushOrderDetailGroup = 0;
				DATA.nPushOrderDetailUCode = "";
				DATA.nPushOrderDetailMSG = "";
				DATA.nPushOrderDetailGbn = "";

				bRun = false;
				SetReStartOrder();
			}
			else if(requestCode == 10010)
			{
				bRun = false;
				SetStartOrder();
			}
			else if (requestCode == 10005)
			{
				SetStartOrder();
			}
			else if (requestCode == 10048)
			{
				SetStartOrder();
			}
			else if (requestCode == 10050)
			{
				bAutoBaechaControl = false;

				DATA.nPushOrderDetailSeq = 0;
				DATA.nPushOrderDetailGroup = 0;
				DATA.nPushOrderDetailUCode = "";
				DATA.nPushOrderDetailMSG = "";
				DATA.nPushOrderDetailGbn = "";
				SetReStartOrder();
			}
			else if(requestCode == 10009)
			{
				showDialog(0);
			}
			else if(requestCode == 10020)
			{
				finish();
			}
			else if(requestCode == 10001)
			{
				finish();
			}
			else if(requestCode == 10015)
			{
				finish();
			}
			else if(requestCode == 10003)
			{
				finish();
			}
			else if(requestCode == 10056)
			{
				finish();
			}
			else if(requestCode == 10047)
			{
				int nIndex = data.getIntExtra("OrderIndex", -1);
				
				SetStartOrder();
				try
				{
					OrderData.remove(nIndex);//접수 콘트롤
		
					OrderList.setAdapter(new OrderAdapter(Main.this, OrderData, (OrderList.getHeight() / 10)));

					OrderList.invalidateViews();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			else if (requestCode == 10054)//수동 복귀
			{
				SetStartOrder();
			}
			else if (requestCode == 10055)//자동 복귀
			{
				SetStartOrder();
			}
		}
	}
   
	public void getDefaultCarWeight(String wt1, String wt2, String wt3, String wt4, String wt5, String wt6)
	{
		DATA.ArrSelectWeight[0] = OptionFile.getString("WEIGHT1", wt1);
		DATA.ArrSelectWeight[1] = OptionFile.getString("WEIGHT2", wt2);
		DATA.ArrSelectWeight[2] = OptionFile.getString("WEIGHT3", wt3);
		DATA.ArrSelectWeight[3] = OptionFile.getString("WEIGHT4", wt4);
		DATA.ArrSelectWeight[4] = OptionFile.getString("WEIGHT5", wt5);
		DATA.ArrSelectWeight[5] = OptionFile.getString("WEIGHT6", wt6);
	}
	
	public void getDefaultCartype(String ct1, String ct2, String ct3, String ct4, String ct5, String ct6)
	{
		DATA.ArrSelectCarType[0] = OptionFile.getString("CARTYPE1", ct1);
		DATA.ArrSelectCarType[1] = OptionFile.getString("CARTYPE2", ct2);
		DATA.ArrSelectCarType[2] = OptionFile.getString("CARTYPE3", ct3);
		DATA.ArrSelectCarType[3] = OptionFile.getString("CARTYPE4", ct4);
		DATA.ArrSelectCarType[4] = OptionFile.getString("CARTYPE5", ct5);
		DATA.ArrSelectCarType[5] = OptionFile.getString("CARTYPE6", ct6);
	}

	public void getDefaultCarcode(String cc1, String cc2, String cc3, String cc4, String cc5, String cc6)
	{
		DATA.ArrSelectCarCode[0] = OptionFile.getString("CARCODE1", cc1);
		DATA.ArrSelectCarCode[1] = OptionFile.getString("CARCODE2", cc2);
		DATA.ArrSelectCarCode[2] = OptionFile.getString("CARCODE3", cc3);
		DATA.ArrSelectCarCode[3] = OptionFile.getString("CARCODE4", cc4);
		DATA.ArrSelectCarCode[4] = OptionFile.getString("CARCODE5", cc5);
		DATA.ArrSelectCarCode[5] = OptionFile.getString("CARCODE6", cc6);
	}

	public void getDefaultRider()
	{
		getDefaultCarWeight("(톤수)전체", "", "", "", "", "");
		getDefaultCarcode("00", "" , "" , "" , "" , "");
		getDefaultCartype("(차종)전체", "" , "" , "" , "" , "");
	}

}

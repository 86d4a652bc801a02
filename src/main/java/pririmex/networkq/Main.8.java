package pririmex.networkq;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.SendPacketItem;
import java.util.Timer;
import java.util.TimerTask;

public class Main extends BaseActivity {

	private SharedPreferences OptionFile;
	private int TotalPage, NowPage, TotalPage2, NowPage2;

	
	private ISocketAidl service, service2;
	

	private long lTimeStart;

	private Timer OrderTimer;
	private ProgressDialog mProgress;
	private int TotalCount;
	private boolean bBaecha;
	private Handler handler;

	public void getRegistry() {
		try {
			// 환경 변수 - 폰트 사이즈
			DATA.userAgreement = OptionFile.getBoolean("thirdPartyAgree",false);
			DATA.nFontSize = OptionFile.getInt("FontSize", 17);
			// 기기 고유 번호
			DATA.sSerialNumber = OptionFile.getString("MapSerialNumber", ""); 
			// 출신지역
			DATA.nStartSidoCount = OptionFile.getInt("SIDOCOUNT", 0);
			DATA.ArrStartSido[0] = OptionFile.getString("SIDO1", "(상차지)전체");
			DATA.ArrStartSido[1] = OptionFile.getString("SIDO2", "");
			DATA.ArrStartSido[2] = OptionFile.getString("SIDO3", "");
			DATA.ArrStartSido[3] = OptionFile.getString("SIDO4", "");
			DATA.ArrStartSido[4] = OptionFile.getString("SIDO5", "");
			DATA.ArrStartSido[5] = OptionFile.getString("SIDO6", "");
			//목적지역
			DATA.nDestSidoCount = OptionFile.getInt("DSIDOCOUNT", 0);
			DATA.ArrDestSido[0] = OptionFile.getString("DSIDO1", "(하차지)전체");
			DATA.ArrDestSido[1] = OptionFile.getString("DSIDO2", "");
			DATA.ArrDestSido[2] = OptionFile.getString("DSIDO3", "");
			DATA.ArrDestSido[3] = OptionFile.getString("DSIDO4", "");
			DATA.ArrDestSido[4] = OptionFile.getString("DSIDO5", "");
			DATA.ArrDestSido[5] = OptionFile.getString("DSIDO6", "");
			//무게
			DATA.nWeight = OptionFile.getInt("WEIGHT", 0);
			//푸시.
			DATA.bUsePush = OptionFile.getBoolean("USEPUSH",false);
			DATA.bPushVolume = OptionFile.getBoolean("PUSHVOLUME",true);
			DATA.ArrPushStartSido[0]=OptionFile.getString("PUSHSTARTSIDO1","");
			DATA.ArrPushStartSido[1]=OptionFile.getString("PUSHSTARTSIDO2","");
			DATA.ArrPushStartSido[2]=OptionFile.getString("PUSHSTARTSIDO3","");
			DATA.ArrPushStartSido[3]=OptionFile.getString("PUSHSTARTSIDO4","");//4개
			DATA.ArrPushDestSido[0]=OptionFile.getString("PUSHDESTSIDO1","");
			DATA.ArrPushDestSido[1]=OptionFile.getString("PUSHDESTSIDO2","");
			DATA.ArrPushDestSido[2]=OptionFile.getString("PUSHDESTSIDO3","");
			DATA.ArrPushDestSido[3]=OptionFile.getString("PUSHDESTSIDO4","");//4개
			DATA.ArrPushWeight[0]=OptionFile.getString("PUSHWEIGHT1",DATA.UserInfo.CAR_WEIGHT);
			DATA.ArrPushWeight[1]=OptionFile.getString("PUSHWEIGHT2","");
			DATA.ArrPushWeight[2]=OptionFile.getString("PUSHWEIGHT3","");
			DATA.ArrPushWeight[3]=OptionFile.getString("PUSHWEIGHT4","");//4개
			DATA.ArrPushCarType[0]=OptionFile.getString("PUSHCARTYPE1","");
			DATA.ArrPushCarType[1]=OptionFile.getString("PUSHCARTYPE2","");
			DATA.ArrPushCarType[2]=OptionFile.getString("PUSHCARTYPE3","");
			DATA.ArrPushCarType[3]=OptionFile.getString("PUSHCARTYPE4","");//4개
			DATA.sSelectStartPushSido=OptionFile.getString("PUSHSTARTSELECTSIDO","");
			DATA.sSelectDestPushSido=OptionFile.getString("PUSHDESTSELECTSIDO","");
			DATA.PushStartSidoTitle=OptionFile.getString("PUSHDESTSIDOTITLE","");
			DATA.PushWeightTitle=OptionFile.getString("PUSHWEIGHTTITLE","");
			DATA.PushCarTypeTitle=OptionFile.getString("PUSHCARTYPETITLE","");
			//자동배차
			DATA.nAutoDisIndex=OptionFile.getInt("AUTODISTANCE1",0);
			DATA.nStartAutoMoney = OptionFile.getInt("STARTAUTOMONEY", 20000);
			DATA.nEndAutoMoney = OptionFile.getInt("ENDAUTOMONEY", 500000);
			DATA.bRbAuto=OptionFile.getBoolean("ISAUTODIS",false);
			//색상
			DATA.nStartColor=OptionFile.getInt("StartColor",Color.parseColor("#000000"));
			DATA.nDestColor=OptionFile.getInt("DestColor",Color.parseColor("#000000"));
			DATA.nMoneyColor=OptionFile.getInt("MoneyColor",Color.parseColor("#0000FF"));
			DATA.nFeeMoneyColor=OptionFile.getInt("FeeMoneyColor",Color.parseColor("#FF0000"));
			DATA.nBackGroundColor=OptionFile.getInt("BackGroundColor",Color.parseColor("#EEEEEE"));
			DATA.nEtcColor=OptionFile.getInt("EtcColor",Color.parseColor("#000000"));

			DATA.aStartColor=OptionFile.getInt("aStartColor",Color.parseColor("#0000FF"));
			DATA.aDestColor=OptionFile.getInt("aDestColor",Color.parseColor("#FF0000"));
			DATA.aMoneyColor=OptionFile.getInt("aMoneyColor",Color.parseColor("#000000"));
			DATA.aFeeMoneyColor=OptionFile.getInt("aFeeMoneyColor",Color.parseColor("#000000"));
			DATA.aBackGroundColor=OptionFile.getInt("aBackGroundColor",Color.parseColor("#FFFFFF"));
			DATA.aEtcColor=OptionFile.getInt("aEtcColor",Color.parseColor("#000000"));
			//거리관련
			DATA.sRefDistance = OptionFile.getInt("REF_DISTANCE", 0);
			//지도 형태
			DATA.nMapType=OptionFile.getInt("mapType", 0);
			
			//운임필터
			DATA.moneyFilterFrom=OptionFile.getFloat("MONEYFILTERMIN", 0f);
			DATA.moneyFilterTo=OptionFile.getFloat("MONEYFILTERMAX", 999f);
			
			getSharedPreferences("pririmex.NetworkQ_preferences", 0);
			DATA.sTTSType="old";
		} catch (Exception e) {
			// 환경 변수 - 폰트 사이즈
			DATA.nFontSize = 17;
			// 기기 고유 번호
			DATA.sSerialNumber = "";
			// //출신지역
			DATA.nStartSidoCount = 0;
			DATA.ArrStartSido[0] = "(상차지)전체";
			DATA.ArrStartSido[1] = "";
			DATA.ArrStartSido[2] = "";
			DATA.ArrStartSido[3] = "";
			DATA.ArrStartSido[4] = "";
			DATA.ArrStartSido[5] = "";
			//목적지역
			DATA.nDestSidoCount = 0;
			DATA.ArrDestSido[0] = "(하차지)전체";
			DATA.ArrDestSido[1] = "";
			DATA.ArrDestSido[2] = "";
			DATA.ArrDestSido[3] = "";
			DATA.ArrDestSido[4] = "";
			DATA.ArrDestSido[5] = "";
			//무게
			DATA.ArrSelectWeight[0] = "(톤수)전체";
			DATA.ArrSelectWeight[1] = "";
			DATA.ArrSelectWeight[2] = "";
			DATA.ArrSelectWeight[3] = "";
			DATA.ArrSelectWeight[4] = "";
			DATA.ArrSelectWeight[5] = "";
			//퀵종류
			DATA.ArrSelectCarCode[0] = "00";
			DATA.ArrSelectCarCode[1] = "";
			DATA.ArrSelectCarCode[2] = "";
			DATA.ArrSelectCarCode[3] = "";
			DATA.ArrSelectCarCode[4] = "";
			DATA.ArrSelectCarCode[5] = "";
			//차종
			DATA.ArrSelectCarType[0] = "(차종)전체";
			DATA.ArrSelectCarType[1] = "";
			DATA.ArrSelectCarType[2] = "";
			DATA.ArrSelectCarType[3] = "";
			DATA.ArrSelectCarType[4] = "";
			DATA.ArrSelectCarType[5] = "";
			//무게
			DATA.nWeight = 0;

			//푸시관련.
			DATA.sSelectStartPushSido="";
			DATA.sSelectDestPushSido="";
			DATA.nPushSidoCount=0;
			DATA.bUsePush=false;
			DATA.bPushVolume=true;
			DATA.ArrPushStartSido[0]="";
			DATA.ArrPushStartSido[1]="";
			DATA.ArrPushStartSido[2]="";
			DATA.ArrPushStartSido[3]="";//4개
			DATA.ArrPushDestSido[0]="";
			DATA.ArrPushDestSido[1]="";
			DATA.ArrPushDestSido[2]="";
			DATA.ArrPushDestSido[3]="";//4개
			DATA.ArrPushWeight[0]=DATA.UserInfo.CAR_WEIGHT;
			DATA.ArrPushWeight[1]="";
			DATA.ArrPushWeight[2]="";
			DATA.ArrPushWeight[3]="";//4개
			DATA.ArrPushCarType[0]="";
			DATA.ArrPushCarType[1]="";
			DATA.ArrPushCarType[2]="";
			DATA.ArrPushCarType[3]="";//4개
			getSharedPreferences("pririmex.NetworkQ_preferences", 0);
			DATA.sTTSType="old";
			DATA.PushStartSidoTitle="";
			DATA.PushWeightTitle="";
			DATA.PushCarTypeTitle="";
			DATA.moneyFilterFrom=0f;
			DATA.moneyFilterTo=999f;
		}
		DATA.nDogHon=7;
		// 위치
		DATA.nLon = 0;
		DATA.nLat = 0;
	}

	public void setRegistry() {
		SharedPreferences.Editor edit = OptionFile.edit();
		//출신지역
		edit.putInt("SIDOCOUNT", DATA.nStartSidoCount);
		edit.putString("SIDO1", DATA.ArrStartSido[0]);
		edit.putString("SIDO2", DATA.ArrStartSido[1]);
		edit.putString("SIDO3", DATA.ArrStartSido[2]);
		edit.putString("SIDO4", DATA.ArrStartSido[3]);
		edit.putString("SIDO5", DATA.ArrStartSido[4]);
		edit.putString("SIDO6", DATA.ArrStartSido[5]);
		//목적지역
		edit.putInt("DSIDOCOUNT", DATA.nDestSidoCount);
		edit.putString("DSIDO1", DATA.ArrDestSido[0]);
		edit.putString("DSIDO2", DATA.ArrDestSido[1]);
		edit.putString("DSIDO3", DATA.ArrDestSido[2]);
		edit.putString("DSIDO4", DATA.ArrDestSido[3]);
		edit.putString("DSIDO5", DATA.ArrDestSido[4]);
		edit.putString("DSIDO6", DATA.ArrDestSido[5]);
		//무게
		edit.putString("WEIGHT1", DATA.ArrSelectWeight[0]);
		edit.putString("WEIGHT2", DATA.ArrSelectWeight[1]);
		edit.putString("WEIGHT3", DATA.ArrSelectWeight[2]);
		edit.putString("WEIGHT4", DATA.ArrSelectWeight[3]);
		edit.putString("WEIGHT5", DATA.ArrSelectWeight[4]);
		edit.putString("WEIGHT6", DATA.ArrSelectWeight[5]);
		//퀵종류
		edit.putString("CARCODE1", DATA.ArrSelectCarCode[0]);
		edit.putString("CARCODE2", DATA.ArrSelectCarCode[1]);
		edit.putString("CARCODE3", DATA.ArrSelectCarCode[2]);
		edit.putString("CARCODE4", DATA.ArrSelectCarCode[3]);
		edit.putString("CARCODE5", DATA.ArrSelectCarCode[4]);
		edit.putString("CARCODE6", DATA.ArrSelectCarCode[5]);
		//차종
		edit.putString("CARTYPE1", DATA.ArrSelectCarType[0]);
		edit.putString("CARTYPE2", DATA.ArrSelectCarType[1]);
		edit.putString("CARTYPE3", DATA.ArrSelectCarType[2]);
		edit.putString("CARTYPE4", DATA.ArrSelectCarType[3]);
		edit.putString("CARTYPE5", DATA.ArrSelectCarType[4]);
		edit.putString("CARTYPE6", DATA.ArrSelectCarType[5]);			
		//무게
		edit.putInt("WEIGHT", DATA.nWeight);
		edit.commit();
	}

	public void setRiderMoneyEnterTimeRegistry(String time) {
		SharedPreferences.Editor edit = OptionFile.edit();
		edit.putString("RIDERMONEYENTERTIME", time);
		edit.commit();
	}

	public void updateProgress(int index, int total) {
		mProgress.setProgress(index * 100 / total);
	}

	public void PST_ORDER_SEND(int iWorkType, boolean bAuto) {
		if (bAuto)
			handler.sendEmptyMessage(3000);
		SendPacketItem SendItem = null;
		lTimeStart = System.currentTimeMillis();

		String sStartSido = "전체";
		if (DATA.ArrStartSido[0].compareTo("(상차지)전체") == 0 || DATA.ArrStartSido[0].compareTo("") == 0) {
			sStartSido = "전체";
		} else {
			sStartSido = DATA.ArrStartSido[0];
		}

		String sDestSido = "전체";
		if (DATA.ArrDestSido[0].compareTo("(하차지)전체") == 0) {
			sDestSido = "전체";
		} else {
			sDestSido = DATA.ArrDestSido[0];
		}

		String sSelectWeight = "전체";
		if (DATA.ArrSelectWeight[0].compareTo("(톤수)전체") == 0) {
			sSelectWeight = "전체";
		} else {
			sSelectWeight = DATA.ArrSelectWeight[0];
		}
		try {
			SendItem = new SendPacketItem();
			SendItem.AddType(101, 263);
			SendItem.AddString("");
			if (iWorkType == 1) {
				SendItem.AddInt(NowPage); // 페이지
			} else {
				SendItem.AddInt(NowPage2); // 페이지
			}			
			SendItem.AddInt(DATA.sRefDistance * 1000); // 거리
			SendItem.AddInt(0);
			SendItem.AddString(Float.toString(DATA.moneyFilterFrom)); // 운임 시작
			SendItem.AddString(Float.toString(DATA.moneyFilterTo)); // 운임 종료
			SendItem.AddString("");
			SendItem.AddString(DATA.ArrSelectCarType[0]); // 실제 선택한 차종1
			SendItem.AddString(DATA.ArrSelectCarType[1]); // 실제 선택한 차종1
			SendItem.AddString(DATA.ArrSelectCarType[2]); // 실제 선택한 차종1
			SendItem.AddString(DATA.ArrSelectCarType[3]); // 실제 선택한 차종1
			SendItem.AddString(sStartSido); // 출신지역1
			SendItem.AddString(DATA.ArrStartSido[1]); // 출신지역2
			SendItem.AddString(DATA.ArrStartSido[2]); // 출신지역3
			SendItem.AddString(DATA.ArrStartSido[3]); // 출신지역4
			SendItem.AddString(DATA.ArrStartSido[4]); // 출신지역5
			SendItem.AddString(DATA.ArrStartSido[5]); // 출신지역6
			SendItem.AddInt(DATA.nDogHon);
			SendItem.AddString(sSelectWeight); // 보유차 무게
			SendItem.AddString(DATA.ArrSelectWeight[1]); // 보유차 무게2
			SendItem.AddString(DATA.ArrSelectWeight[2]); // 보유차 무게3
			SendItem.AddString(DATA.ArrSelectWeight[3]); // 보유차 무게4
			SendItem.AddString(sDestSido); // 배차지역1
			SendItem.AddString(DATA.ArrDestSido[1]); // 배차지역2
			SendItem.AddString(DATA.ArrDestSido[2]); // 배차지역3
			SendItem.AddString(DATA.ArrDestSido[3]); // 배차지역4
			SendItem.AddString(DATA.ArrDestSido[4]); // 배차지역5
			SendItem.AddString(DATA.ArrDestSido[5]); // 배차지역6
			SendItem.AddString(DATA.ArrSelectCarType[4]); // 실제 선택한 차종2
			SendItem.AddString(DATA.ArrSelectCarType[5]); // 실제 선택한 차종2			
			SendItem.AddString(DATA.ArrSelectWeight[4]); // 보유차 무게 +1
			SendItem.AddString(DATA.ArrSelectWeight[5]); // 보유차 무게 +2
			SendItem.AddRowDelimiter();
			SendItem.Commit();
			if (iWorkType == 1) {
				service.DataSend(SendItem,"PRIRIMEX_NetworkQ_MAIN");
			} else {
				service2.DataSend(SendItem,"PRIRIMEX_NetworkQ_MAIN2");
			}
		} catch (Exception e) {
		}
	}

	public void SetStartOrder() {
		// 스케줄러 작동을 다시 시작합니다.
		if (OrderTimer != null) {
			OrderTimer.cancel();
			OrderTimer = null;
		}
		OrderTimer = new Timer();
		bBaecha = true;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				TotalCount = 0;
				NowPage = 1;
				NowPage2 = 1;
				TotalPage = 1;
				TotalPage2 = 1;
				if (DATA.bKorLogin) {
					PST_ORDER_SEND(1, true);
				} else {
					PST_ORDER_SEND(2, true);
				}
			}
		};
		if (DATA.UserInfo.nRequestCycle < 3000) {
			DATA.UserInfo.nRequestCycle = 3000;
		}
		OrderTimer.schedule(task, DATA.UserInfo.nRequestCycle);
	}

	public synchronized void SetReStartOrder() {
		// 스케줄러 작동을 다시 시작합니다.
		if (OrderTimer != null) {
			OrderTimer.cancel();
			OrderTimer = null;
		}
		OrderTimer = new Timer();
		bBaecha = true;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				TotalCount = 0;
				NowPage = 1;
				NowPage2 = 1;
				TotalPage = 1;
				TotalPage2 = 1;
				if (DATA.bKorLogin) {
					PST_ORDER_SEND(1, true);
				} else {
					PST_ORDER_SEND(2, true);
				}
			}
		};
		if (DATA.UserInfo.nRequestCycle < 3000) {
			DATA.UserInfo.nRequestCycle = 3000;
		}
		OrderTimer.schedule(task, DATA.UserInfo.nRequestCycle);

	}


}

/*
 * Shows one offered freight order from a string array passed in the launch intent, runs a
 * one-second confirmation countdown, and finishes with RESULT_OK when the driver confirms or
 * RESULT_CANCELED when the countdown runs out or the driver cancels. Two array layouts are read: a
 * short one when the PUSHGBN extra is "7", and a fuller one that also binds one of two socket
 * services, chosen by the group field, and sends the server a CHECK query for the order sequence.
 * Replies come back as broadcasts on one action and are routed by sub-type. A 273 reply can mark
 * the order as a hope order, and cancelling such an order runs a 124 then 274 exchange that closes
 * the screen. The countdown Handler, bAlloc and nAllocTime are shared by the layout setup, the
 * Handler and onDestroy.
 */
package pririmex.networkq;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pririmex.networkq.app.BaseBroadcastReceiver;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.network.socket.ServiceBind;
import pririmex.networkq.util.PririmexUtil;
import pririmex.networkq.util.sign.SignView;

public class OrderDetailAlloc extends BaseActivity {
	private final int DLG_CUSTOMER = 1;
	// 핸들러 배정 타이머
	public static final int HANDLER_ORDER_ALLOC = 1000 + 1;
	
	// 핸들러 완료처리 타이머
	public static final int HANDLER_ORDER_COMP = 1000 + 2;

	/**
	 * ORDER_ALLOC is the message code the countdown Handler posts to itself and matches in its
	 * only case.
	 */
	public static final int ORDER_ALLOC = 10000;
	public static final int ORDER_COMP = 20000;

	private AlertDialog adEnd;
	private AlertDialog adStart;

	Criteria criteria;
	LocationManager manager;
	String provider;

	private SocketRecv socketRecv;

	private boolean bSendAlloc = false;
	MediaPlayer mp = null;
	/**
	 * Counts down in seconds; onCreate replaces this default with DATA.nImOKTime + 5 before any
	 * countdown can start.
	 */
	private int nAllocTime = 30;

	/**
	 * Set when a countdown chain is started so that a second one is not started, and cleared when
	 * it reaches zero; the Handler drops ORDER_ALLOC messages while this is false.
	 */
	private boolean bAlloc = false;

	double RG_METERPER_LON = 0.245;
	double RG_METERPER_LAT = 0.3;

	/**
	 * Stays "" unless the PUSHGBN extra is present; Exit reads it again to choose which array
	 * indexes hold the order identifiers.
	 */
	private String pushGbn = "";

	private String[] sData;

	private boolean bInsertFlag = false;

	// BroadcastReceiver를 위한 액션 필터
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_OrderDetailAllocTRUCK";

	/**
	 * Filled from sData[5] on the full layout only; on the PUSHGBN "7" path it stays "", and all
	 * three request packets carry it as the order key.
	 */
	private String orderSeq = "";

	private Location lastKnownLocation = null;

	/**
	 * 1 routes binding and sends through groupOne and SocketService; any other value goes to
	 * groupTwo and SocketService2.
	 */
	private int nIsGroup = 1; 

	private SignView signView = null;

	private byte[] imageStore = {0x00,};
	private int imageIndex = 0;
	private String sFileName = "";

	private int nOrderType = 0;

	private int CustomerPos = 0;

	private String sPosition = "S";

	/**
	 * Set by a 273 reply and never reset; it decides whether the cancel button asks the server
	 * first or closes at once.
	 */
	private boolean isHopeOrder = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail_alloc);

		/**
		 * 브로드캐스트 리시버를 등록한다
		 */
		InitReceiver();

		((LinearLayout) findViewById(R.id.ll_dis_dest))
				.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.ll_dis_current))
				.setGravity(Gravity.BOTTOM);

		manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Example: with DATA.nImOKTime at 25 the countdown starts at 30 and the screen cancels
		// itself after 30 ticks.
		nAllocTime = DATA.nImOKTime + 5;
		// If creation throws, mp stays null, and both the Handler and onDestroy check for null
		// before using it.
		try{
		    mp = MediaPlayer.create(OrderDetailAlloc.this, R.raw.alloc);
		    mp.setVolume(10.0f, 10.0f);
		}catch(Exception e){}

		// The array is indexed directly: the PUSHGBN "7" layout reads up to index 12 (13 entries),
		// and the full layout reads up to index 25 (26 entries).
		sData = getIntent().getStringArrayExtra("ORDERITEM");
		SetContentAlloc(sData);

		((Button) findViewById(R.id.btnAlloc))
				.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Exit(1);
					}
				});
        
		((Button) findViewById(R.id.btnDetailCancel))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// For a hope order, cancelling starts a server exchange and the screen
						// closes only when its 274 reply arrives. Otherwise it closes at once as
						// cancelled.
						if(isHopeOrder)
							PST_ALLOC_CANCEL_SEND();
						else
							Exit(0);
					}
				});
	}

	private void InitReceiver() {
		/**
		 * 서비스로 부터 받은 데이터를 처리하기 위한 액션 추가
		 */
		IntentFilter recvFilter = new IntentFilter();
		// The same action string is passed to SendData as INTENT_FILTER, so replies to this
		// screen's own requests come back through this filter.
		recvFilter.addAction("PRIRIMEX_NetworkQ_OrderDetailAllocTRUCK");

		baseBroadcastReceiver.InitRegister(recvFilter);
		baseBroadcastReceiver
				.SetReceiveData(new BaseBroadcastReceiver.ReceiveData() {
					@Override
					public void Receive(Intent _intent) {
						if(_intent.getAction().equals("PRIRIMEX_NetworkQ_OrderDetailAllocTRUCK"))
						{
							RecvPacketItem recv = baseBroadcastReceiver.PririmexPacket(_intent);
							switch(recv.SUB_TYPE)
							{
							// A 124 reply acknowledges the cancel request and is followed by the
							// 274 save request.
							case 124:
								PST_SAVE_HOPE_DEST_SEND();
								break;
							case 273:
								PST_GET_HOPE_DEST_RECV(recv);
								break;
							case 274:
								PST_SAVE_HOPE_DEST_RECV(recv);
								break;
							}
						}
					}
				});
	}


	// //////////////////////////////////////////////////////////////////////////
	public void Exit(int n) {
		// The launch intent is reused as the result, so its extras, such as ORDERITEM, go back to
		// the caller along with the ones added here.
		Intent intent = getIntent();
		if (n == 1) {
			// The push layout keeps the order number at index 0. The full layout keeps it at index
			// 5, the group at 24 and the truck field at 14.
			if(pushGbn.equals("7"))
			{
				intent.putExtra("ORDERNUM", sData[0]);
			}
			else
			{
				intent.putExtra("ORDERNUM", sData[5]);
				intent.putExtra("ORDERISGROUP", sData[24]);
				intent.putExtra("ORDERTRUCKGBN", sData[14]);
			}
			
			setResult(RESULT_OK, intent);
			finish();
		} else {
			setResult(RESULT_CANCELED, intent);
			finish();
		}
	}

	// 뒤로가기 키는 무시한다
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consuming the key-up keeps Activity's default back handling from closing the screen, so
		// only the two buttons or the countdown can end it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/********************************************************************************************************
	 ********************************************************************************************************
	 ********************************************************************************************************/

	private String GetWangbok(String in) {
		// Maps the trip code 1, 3, 5 or 7 to its label; any other code keeps the 편도 label.
		String retval = "편도";
		switch (PririmexUtil.ParseInt(in, 1)) {
			case 1:
				retval = "편도";
				break;
			case 3:
				retval = "왕복";
				break;
			case 5:
				retval = "경유";
				break;
			case 7:
				retval = "긴급";
				break;
		}
		return retval;
	}

	/**
	 * Maps payment codes 1 to 6 to labels; any other code gives 운행후 재확인. Callers compare these
	 * labels, not the codes.
	 */
	private String GetPayment(String id) {
		String retval;
		switch (PririmexUtil.ParseInt(id, 1)) {
			case 1:
				retval = "선불";
				break;
			case 2:
				retval = "착불";
				break;
			case 3:
				retval = "신용";
				break;
			case 4:
				retval = "송금";
				break;
			case 5:
				retval = "미수";
				break;
			case 6:
				retval = "카드";
				break;
			default:
				retval = "운행후 재확인";
				break;
		}
		return retval;

	}

	/**
	 * Fills the views from sData in one of two layouts, hides the navigation and extra buttons,
	 * starts the countdown, and on the full layout binds the socket service that triggers the
	 * CHECK query.
	 */
	private void SetContentAlloc(String[] sData) {
		try
		{
			// The PUSHGBN "7" layout uses its own indexes, such as the amounts at 4 and 5 and the
			// three counts at 6 to 8.
			if(getIntent().hasExtra("PUSHGBN"))
			{
				pushGbn = getIntent().getStringExtra("PUSHGBN");
				if(pushGbn.equals("7"))
				{
					((TextView) findViewById(R.id.tvCenter)).setText(sData[1]);
					((TextView) findViewById(R.id.tvWeight))
							.setText(sData[3]);
					((TextView) findViewById(R.id.tvGPS)).setText(
							sData[9] + "KM");
					((TextView) findViewById(R.id.tvDistance)).setText(
							sData[10] + "KM");
					((TextView) findViewById(R.id.tvCount)).setText(
							sData[6] + "/" + sData[7] + "/" + sData[8]);
					((TextView) findViewById(R.id.tvStart)).setText(sData[11]);
					((TextView) findViewById(R.id.tvDest)).setText(sData[12]);
					((TextView) findViewById(R.id.tvChargeAMT)).setText(sData[5]);
					((TextView) findViewById(R.id.tvTakeAMT)).setText(
							sData[4]);

					// 길안내
					Button btnStartNavi = (Button) findViewById(R.id.btnStartNavi);
					btnStartNavi.setBackgroundResource(R.drawable.btn_selector_off);
					Button btnStartMap = (Button) findViewById(R.id.btnStartMap);
					btnStartMap.setBackgroundResource(R.drawable.btn_selector_off);
					Button btnDestNavi = (Button) findViewById(R.id.btnDestNavi);
					btnDestNavi.setBackgroundResource(R.drawable.btn_selector_off);
					Button btnDestMap = (Button) findViewById(R.id.btnDestMap);
					btnDestMap.setBackgroundResource(R.drawable.btn_selector_off);

					LinearLayout linearAllocMsgLayout = (LinearLayout)findViewById(R.id.AllocMsgLayout);
					linearAllocMsgLayout.setVisibility(View.INVISIBLE);

					Button btnCenterCall = ((Button) findViewById(R.id.btnCenterCall));
					btnCenterCall.setVisibility(View.GONE);

					Button btnAlloc = (Button) findViewById(R.id.btnAlloc);
					btnAlloc.setVisibility(View.VISIBLE);
					Button btnDetailCancel = (Button) findViewById(R.id.btnDetailCancel);
					btnDetailCancel.setText("취소(닫기)");
					btnDetailCancel.setVisibility(View.VISIBLE);
					((Button) findViewById(R.id.btnComplete))
							.setVisibility(View.INVISIBLE);
					((Button) findViewById(R.id.btnCompInfo))
							.setVisibility(View.INVISIBLE);
					((Button) findViewById(R.id.btnClose)).setVisibility(View.INVISIBLE);

					Button btnPickUp = (Button) findViewById(R.id.btnPickUp);
					Button btnStartInfo = (Button) findViewById(R.id.btnStartInfo);
					Button btnDestInfo = (Button) findViewById(R.id.btnDestInfo);
					Button btnCustPosition = (Button) findViewById(R.id.btnCustPosition);
					btnPickUp.setVisibility(View.GONE);
					btnStartInfo.setVisibility(View.GONE);
					btnDestInfo.setVisibility(View.GONE);
					btnCustPosition.setVisibility(View.GONE);

					// 길안내 off 설정
					btnStartNavi.setEnabled(false);
					btnStartMap.setEnabled(false);
					btnDestNavi.setEnabled(false);
					btnDestMap.setEnabled(false);

					// Unlike the full layout, this path starts the countdown without checking
					// officialBaecha.
					if (!bAlloc) {
						Button btnStatus = (Button) findViewById(R.id.btnAlloc);
						if (nAllocTime > 0) {
							bAlloc = true;
							btnStatus.setText("확정(" + nAllocTime + ")");

							handler.sendEmptyMessageDelayed(ORDER_ALLOC, 1000);
						} else {
							btnStatus.setText("확정");
						}
					}

					// Returning here skips service binding, so no CHECK query is sent, isHopeOrder
					// stays false, and cancel always closes at once.
					return;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

		nIsGroup = PririmexUtil.ParseInt(sData[24], 1);

		orderSeq = sData[5];

		// Both connection callbacks send the same CHECK query. Only the one matching nIsGroup is
		// attached and bound.
		groupOneConnectService = new ServiceBind.ConnectService() {
			@Override
			public void Connect() {
				PST_GET_HOPE_DEST_SEND();
			}
			
			@Override
			public void DisConnect() {
			}
		};
		
		groupTwoConnectService = new ServiceBind.ConnectService() {
			@Override
			public void Connect() {
				PST_GET_HOPE_DEST_SEND();
			}
			
			@Override
			public void DisConnect() {
			}
		};
		
		if(nIsGroup == 1)
		{
			groupOneBindItem.SetConnect(groupOneConnectService);
			groupOneBindItem.doBindService(SocketService.class);
		}
		else
		{
			groupTwoBindItem.SetConnect(groupTwoConnectService);
			groupTwoBindItem.doBindService(SocketService2.class);
		}		
		// A value of "11" in sData[6] marks the order so that the full layout shows a plain 확정
		// button with no countdown.
		if(sData[6].equals("11"))
		{
			officialBaecha = true;
		}
		((TextView) findViewById(R.id.tvCenter)).setText(
				sData[25]);

		TextView weight = (TextView) findViewById(R.id.tvWeight);
		String sSegye = "";
		// Only an exact "Y" adds the tax-invoice prefix.
		if(!sData[12].equals("")){
			if(sData[12].equals("Y")){
				sSegye = "(세금계산서)/";
			}
		}
		// The text reads prefix, trip label, sData[3] and sData[19], separated by slashes.
		SpannableString ss2 = new SpannableString(sSegye + GetWangbok(sData[7]) + "/" + sData[3] + "/" + sData[19]);
		// Example: with the prefix and 긴급, the red span covers the first 8 + 2 = 10 characters,
		// and the rest of the text keeps its default colour.
		if(GetWangbok(sData[7]).equals("긴급")){
			ss2.setSpan(new ForegroundColorSpan(Color.RED), 0, sSegye.length() + GetWangbok(sData[7]).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			ss2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		weight.setText(ss2);

		// Falls back to "0.0KM" if reading sData[0] throws.
		try {
			((TextView) findViewById(R.id.tvGPS))
					.setText(sData[0]+ "KM");
		} catch (Exception e) {
			((TextView) findViewById(R.id.tvGPS))
					.setText("0.0KM");
		}

		((TextView) findViewById(R.id.tvCount)).setText(sData[15]);
		((TextView) findViewById(R.id.tvStart)).setText(sData[9]);
		((TextView) findViewById(R.id.tvDest)).setText(sData[10]);

		TextView tvPayGBN = (TextView) findViewById(R.id.tvPayGBN);
		// The displayed payment type is remapped: 신용 shows as 인수증, and 송금, 미수 and 카드 all show as
		// 신용.
		if(GetPayment(sData[20]).compareTo("신용")==0){
			tvPayGBN.setText("인수증");
		}else{
			if(GetPayment(sData[20]).compareTo("송금")==0||GetPayment(sData[20]).compareTo("미수")==0||
					GetPayment(sData[20]).compareTo("카드")==0){
				tvPayGBN.setText("신용");
			}else{
				tvPayGBN.setText(GetPayment(sData[20]));
			}
		}

		((TextView) findViewById(R.id.tvChargeAMT)).setText(
				PririmexUtil.MoneyFormat(((int) (PririmexUtil.ParseFloat(sData[4], 0.0f) * 1000)) + ""));

		TextView txTake = (TextView) findViewById(R.id.tvTakeAMT);

		String sCCODE = DATA.sCCode;
		if ((nIsGroup = PririmexUtil.ParseInt(sData[24], 1)) == 2)
			sCCODE = DATA.sCCode2;

		// Vehicle classes 다, 라 and 밴 show the 23% commission label. Other classes use sData[18]:
		// 1t and 1.4t show 15%, and anything else shows the plain amount.
		if(sData[3].compareTo("다")==0||sData[3].compareTo("라")==0||sData[3].compareTo("밴")==0)
		{
			if(GetPayment(sData[20]).compareTo("선불")==0||
					GetPayment(sData[20]).compareTo("착불")==0)
			{
				// "Y" in sData[23] shows the formatted amount from sData[17] instead of the
				// commission label.
				if(sData[23].compareTo("Y")==0){

					txTake.setText(PririmexUtil.MoneyFormat(sData[17]));
				}else{
					txTake.setText("(수수료23%)");
				}

				txTake.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			}
			else if(GetPayment(sData[20]).compareTo("신용")==0||
					GetPayment(sData[20]).compareTo("송금")==0||
					GetPayment(sData[20]).compareTo("미수")==0||
					GetPayment(sData[20]).compareTo("카드")==0)
			{
				// For credit-type payments, a tax-invoice order ("Y" in sData[12]) leaves the take
				// amount blank.
				if(sData[12].compareTo("Y")==0){
					txTake.setText("");
				}else{
					if(sData[23].compareTo("Y")==0){
						txTake.setText(PririmexUtil.MoneyFormat(sData[17]));
					}else{
						txTake.setText("(수수료23%)");
					}
					txTake.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				}
			}
		}
		else{
			if(sData[18].compareTo("1t")==0||sData[18].compareTo("1.4t")==0){
				if(GetPayment(sData[20]).compareTo("선불")==0||
						GetPayment(sData[20]).compareTo("착불")==0)
				{
					if(sData[23].compareTo("Y")==0){
						txTake.setText(PririmexUtil.MoneyFormat(sData[17]));
					}else{
						txTake.setText("(수수료15%)");
					}
					txTake.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				}
				else if(GetPayment(sData[20]).compareTo("신용")==0||
						GetPayment(sData[20]).compareTo("송금")==0||
						GetPayment(sData[20]).compareTo("미수")==0||
						GetPayment(sData[20]).compareTo("카드")==0)
				{
					if(sData[12].compareTo("Y")==0){
						txTake.setText("");
					}else{
						if(sData[23].compareTo("Y")==0){
							txTake.setText(PririmexUtil.MoneyFormat(sData[17]));
						}else{
							txTake.setText("(수수료15%)");
						}
						txTake.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					}
				}
			}
			else{
				// Heavier classes show sData[17] for prepaid or on-arrival payment and leave it
				// blank for credit types. A payment code that maps to 운행후 재확인 leaves the field
				// untouched.
				if(GetPayment(sData[20]).compareTo("선불")==0||
						GetPayment(sData[20]).compareTo("착불")==0)
				{
					txTake.setText(PririmexUtil.MoneyFormat(sData[17]));
				}
				else if(GetPayment(sData[20]).compareTo("신용")==0||
						GetPayment(sData[20]).compareTo("송금")==0||
						GetPayment(sData[20]).compareTo("미수")==0||
						GetPayment(sData[20]).compareTo("카드")==0)
				{
					txTake.setText("");
				}
			}
		}

		// When VAT is enabled, this clears the take amount whatever the branches above set.
		if(PririmexUtil.isEnableVat()) {
			txTake.setText("");
		}

		// 길안내
		Button btnStartNavi = (Button) findViewById(R.id.btnStartNavi);
		btnStartNavi.setBackgroundResource(R.drawable.btn_selector_off);

		Button btnStartMap = (Button) findViewById(R.id.btnStartMap);
		btnStartMap.setBackgroundResource(R.drawable.btn_selector_off);

		Button btnDestNavi = (Button) findViewById(R.id.btnDestNavi);
		btnDestNavi.setBackgroundResource(R.drawable.btn_selector_off);

		Button btnDestMap = (Button) findViewById(R.id.btnDestMap);
		btnDestMap.setBackgroundResource(R.drawable.btn_selector_off);

		LinearLayout linearAllocMsgLayout = (LinearLayout)findViewById(R.id.AllocMsgLayout);
		linearAllocMsgLayout.setVisibility(View.INVISIBLE);

		Button btnCenterCall = ((Button) findViewById(R.id.btnCenterCall));
		btnCenterCall.setVisibility(View.GONE);

		Button btnAlloc = (Button) findViewById(R.id.btnAlloc);
		btnAlloc.setVisibility(View.VISIBLE);
		Button btnDetailCancel = (Button) findViewById(R.id.btnDetailCancel);
		btnDetailCancel.setText("취소(닫기)");
		btnDetailCancel.setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.btnComplete))
				.setVisibility(View.INVISIBLE);
		((Button) findViewById(R.id.btnCompInfo))
				.setVisibility(View.INVISIBLE);
		((Button) findViewById(R.id.btnClose)).setVisibility(View.INVISIBLE);

		Button btnPickUp = (Button) findViewById(R.id.btnPickUp);
		Button btnStartInfo = (Button) findViewById(R.id.btnStartInfo);
		Button btnDestInfo = (Button) findViewById(R.id.btnDestInfo);
		Button btnCustPosition = (Button) findViewById(R.id.btnCustPosition);
		btnPickUp.setVisibility(View.GONE);
		btnStartInfo.setVisibility(View.GONE);
		btnDestInfo.setVisibility(View.GONE);
		btnCustPosition.setVisibility(View.GONE);

		// 길안내 off 설정
		btnStartNavi.setEnabled(false);
		btnStartMap.setEnabled(false);
		btnDestNavi.setEnabled(false);
		btnDestMap.setEnabled(false);

		// bAlloc is still false on this first call, so the countdown starts unless nAllocTime is
		// not positive or the order is marked official.
		if (!bAlloc) 
		{
			Button btnStatus = (Button) findViewById(R.id.btnAlloc);
			if (nAllocTime > 0 && !officialBaecha) {
				bAlloc = true;
				btnStatus.setText("확정(" + nAllocTime + ")");

				handler.sendEmptyMessageDelayed(ORDER_ALLOC, 1000);
			} else {
				btnStatus.setText("확정");
			}
		}
		
		LinearLayout LinearMoneyTip2 = (LinearLayout) findViewById(R.id.LinearMoneyTip2);
		TextView tvMoneyTip2 = (TextView) findViewById(R.id.tvMoneyTip2);
		// The payout note appears only for 신용 payment on a vehicle class listed in DiffWeight.
		if(GetPayment(sData[20]).compareTo("신용")==0 && DiffWeight(sData[18])){
			int nMinute = PririmexUtil.ParseInt(sData[21],0);
			String todayJob = "";
			// sData[21] is a day count. 999 means settlement with the requester, and an unlisted
			// count such as 10 gives "10일 후 입금되는 오더 입니다.".
			switch (nMinute) {
			case 0:
				todayJob = "즉시지급 되는 오더 입니다.";
				break;
			case 1:
				todayJob = "내일 입금되는 오더 입니다.";
				break;
			case 3:
				todayJob = "3일 후 입금되는 오더 입니다.";
				break;
			case 7:
				todayJob = "일주일 후 입금되는 오더 입니다.";
				break;
			case 15:
				todayJob = "보름 후 입금되는 오더 입니다.";
				break;
			case 30:
				todayJob = "한달 후 입금되는 오더 입니다.";
				break;
			case 999:
				todayJob = "후결제되는 오더입니다. 의뢰자와 정산하세요.";
				break;
			default:
				todayJob = nMinute+"일 후 입금되는 오더 입니다.";
				break;
			}
			LinearMoneyTip2.setVisibility(View.VISIBLE);
			
			// Code 9091 on group 1 or 9090 on group 2 adds the call-the-requester-first note.
			// Without the payout note, it shows alone or the tip is hidden.
			if((PririmexUtil.ParseInt(sData[22], 0) == 9091 && nIsGroup == 1) || (PririmexUtil.ParseInt(sData[22], 0) == 9090 && nIsGroup == 2)){
				tvMoneyTip2.setText(todayJob+"\n해당 오더는 주선사(의뢰자)와 먼저 통화 후 처리하셔야 하는 오더입니다.");
			}else{
				tvMoneyTip2.setText(todayJob);
			}
		}else{
			if((PririmexUtil.ParseInt(sData[22], 0) == 9091 && nIsGroup == 1) || (PririmexUtil.ParseInt(sData[22], 0) == 9090 && nIsGroup == 2)){
				LinearMoneyTip2.setVisibility(View.VISIBLE);
				tvMoneyTip2.setText("해당 오더는 주선사(의뢰자)와 먼저 통화 후 처리하셔야 하는 오더입니다.");
			}else{
				LinearMoneyTip2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Exact string match against the listed vehicle classes; other spellings, such as "1t" without
	 * 화물, return false.
	 */
	private boolean DiffWeight(String diffWeight){
		if(diffWeight.compareTo("1t화물")==0||diffWeight.compareTo("1.4t화물")==0||diffWeight.compareTo("2.5t")==0||
				diffWeight.compareTo("3.5t")==0||diffWeight.compareTo("5t")==0||diffWeight.compareTo("5축")==0||
				diffWeight.compareTo("5플")==0||diffWeight.compareTo("8t")==0||diffWeight.compareTo("11t")==0||
				diffWeight.compareTo("14t")==0||diffWeight.compareTo("18t")==0||diffWeight.compareTo("25t")==0)
		{
			return true;
		}else{
			return false;
		}
	}

	// message handler: 배차 확정 카운트다운, 0이 되면 취소로 종료
	private Handler handler = new Handler() {
		// Each tick decrements nAllocTime, replays the sound and reposts itself after 1000 ms
		// until the count reaches zero.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ORDER_ALLOC:
					// Drops messages left over after the countdown has ended.
					if(!bAlloc) return;

					nAllocTime--;

					// Example: starting at 30, the first tick shows 확정(29), and the thirtieth tick
					// reaches 0 and closes the screen as cancelled.
					if(nAllocTime == 0)
					{
						bAlloc = false;
						handler.removeMessages(ORDER_ALLOC);
						Exit(0);
					}else
					{
						try
						{
							// Sound errors are swallowed, so a playback failure never stops the
							// countdown.
							if(mp != null) {
								if(mp.isPlaying())
									mp.stop();
								
								mp.start();
							}
						}catch(Exception e1){}

						Button btnStatus = (Button)findViewById(R.id.btnAlloc);
						btnStatus.setText("확정(" + nAllocTime + ")");
						handler.sendEmptyMessageDelayed(ORDER_ALLOC, 1000);
					}
					break;
			}
		}
	};

	/********************************************************************************************************
	 ********************************************************************************************************
	 ********************************************************************************************************/

	@Override
	public void onDestroy() {
		// Removing pending ticks keeps the Handler from calling Exit or findViewById after the
		// activity is destroyed.
		handler.removeMessages(ORDER_ALLOC);

		try {
			if(mp != null) {
				mp.stop();
				mp.release();
			}
		}catch(Exception e){}
		
		super.onDestroy();
	}

	/**
	 * Routes broadcasts by sub-type in the same way as the receiver set up in InitReceiver,
	 * reading the packet from the "DATA" parcelable extra.
	 */
	public class SocketRecv extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			//BroadCast를 구분한다.
			String action = intent.getAction();

			// Only broadcasts whose action equals INTENT_FILTER are handled.
			if (action.equals(INTENT_FILTER)) {
				RecvPacketItem recvData = (RecvPacketItem) intent.getExtras()
						.getParcelable("DATA");

				switch (recvData.SUB_TYPE) {
					case 124:{
						PST_SAVE_HOPE_DEST_SEND();
					}
					break;
					case 273:{
						PST_GET_HOPE_DEST_RECV(recvData);
					}
					break;
					case 274:{
						PST_SAVE_HOPE_DEST_RECV(recvData);
					}
					break;
				}
			}
		}
	}

	private boolean officialBaecha = false;

	/**
	 * Sends the 274 save request: "U", eight empty fields, then orderSeq, ten strings in all. It
	 * is sent after the server acknowledges the 124 cancel.
	 */
	private void PST_SAVE_HOPE_DEST_SEND(){
		try
		{
			SendPacketItem packetItem = new SendPacketItem();

			//헤더
			packetItem.AddType(101, 274);

			//바디
			packetItem.AddString("U");
			packetItem.AddString("");
			packetItem.AddString("");
			packetItem.AddString("");
			packetItem.AddString("");

			packetItem.AddString("");
			packetItem.AddString("");
			packetItem.AddString("");
			packetItem.AddString("");
			packetItem.AddString(orderSeq);

			packetItem.Commit();

			// Must go over the same group connection that was bound in SetContentAlloc.
			if(nIsGroup == 1)
				groupOneBindItem.SendData(packetItem, INTENT_FILTER);
			else
				groupTwoBindItem.SendData(packetItem, INTENT_FILTER);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The 274 reply is the last step of the hope-order cancel and closes the screen with
	 * RESULT_CANCELED.
	 */
	private void PST_SAVE_HOPE_DEST_RECV(RecvPacketItem recv){

		recv.COMMAND.split("\u0018");

		try
		{
			Exit(0);
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Sends the 124 cancel with orderSeq and a row delimiter. If building or sending throws,
	 * nothing happens and the screen stays open.
	 */
	private void PST_ALLOC_CANCEL_SEND(){
		try
		{
			SendPacketItem packetItem = new SendPacketItem();

			//헤더
			packetItem.AddType(101, 124);

			//바디
			packetItem.AddString(orderSeq);
			packetItem.AddRowDelimiter();

			packetItem.Commit();

			if(nIsGroup == 1)
				groupOneBindItem.SendData(packetItem, INTENT_FILTER);
			else
				groupTwoBindItem.SendData(packetItem, INTENT_FILTER);
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Sends the 273 CHECK query ("CHECK", an empty field, orderSeq). It is called once the bound
	 * service connects.
	 */
	private void PST_GET_HOPE_DEST_SEND(){
		try
		{
			SendPacketItem packetItem = new SendPacketItem();

			//헤더
			packetItem.AddType(101, 273);

			//바디
			packetItem.AddString("CHECK");
			packetItem.AddString("");
			packetItem.AddString(orderSeq);

			packetItem.Commit();

			if(nIsGroup == 1)
				groupOneBindItem.SendData(packetItem, INTENT_FILTER);
			else
				groupTwoBindItem.SendData(packetItem, INTENT_FILTER);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void PST_GET_HOPE_DEST_RECV(RecvPacketItem recv){

		String rowsData[] = recv.COMMAND.split("\u0019");

		try
		{
			for(int i = 0; i < rowsData.length; i++)
			{
				String data[] = rowsData[i].split("\u0018");

				// Any matching row sets the flag; later rows cannot clear it.
				if(data[0].equals("Y"))
				{
					isHopeOrder = true;
				}
			}
		}
		catch(Exception e)
		{
		}
	}
}

/*
 * Shows the bank account linked to the current group and lets the user request a transfer of the
 * typed amount out of it, or move that amount to the other group, with each request made as a
 * packet exchange with a bound socket service. onCreate binds to one of two service classes chosen
 * by DATA.group_type, and once connected the first account query goes out. Replies arrive as
 * broadcasts on INTENT_FILTER, and SocketRecv routes each one by sub-type to the matching *_RECV
 * method. The query reply fills BankData, which the confirmation dialogs and later packets read by
 * index, so a query must succeed before those steps. Real-time transfers run as a chain: a holder
 * check, possibly a second check and record step, then the transfer, while isTranslating blocks a
 * second request.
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
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

public class BankInfo extends BaseActivity {

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private SocketRecv socketRecv;
	/**
	 * Passed with every DataSend call in this class, and also the only action this screen's
	 * receiver accepts.
	 */
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_BANKINFO";  
	
	/**
	 * Context for dialogs and notices. It is the parent activity when this screen is embedded in
	 * one, otherwise this activity.
	 */
	private Context mApplicationContext;
	/**
	 * Set and cleared only by the conn callbacks. Every send method calls through it.
	 */
	private ISocketAidl mAidl = null;
	private boolean isBound = false;
	/**
	 * Fields of the latest account-query reply, or null before the first reply. Indices 0, 1, 3,
	 * 4, 5 and 6 are read by the display, the dialogs and the holder-check packets.
	 */
	private String[] BankData = null;
	private ServiceConnection conn; 
	private boolean bSend = false;
	/**
	 * Set just before a 216 or 218 transfer packet is sent and cleared when that packet's reply is
	 * handled. ShowPopUp and both transfer senders check it to refuse a second request.
	 */
	boolean isTranslating = false;
	
	public BankInfo()
	{
		// Built in the constructor so it exists before onCreate binds. Connecting immediately
		// sends the account query, so the screen fills in as soon as binding completes.
		conn = new ServiceConnection(){
			@Override  
			public void onServiceConnected(ComponentName name, IBinder service) {
				mAidl = ISocketAidl.Stub.asInterface(service);  
				isBound = true;
				PST_CAR_BANK_INFO_SEND();
			}  
        
			@Override  
			public void onServiceDisconnected(ComponentName name) {
				mAidl = null;  
				isBound = false;
			}
		};
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.backinfo);
		
		// An activity hosted inside another has a parent, and its dialogs are built on that parent
		// instead.
		if (this.getParent() == null){
			mApplicationContext = this;
		}else{
			mApplicationContext = this.getParent();
		}
		
		EditText edtMoney = (EditText) findViewById(R.id.edtMoney);
		edtMoney.requestFocus();
		
		Button btnTransAMT = (Button) findViewById(R.id.btnTransAMT);
		btnTransAMT.setOnClickListener(new View.OnClickListener() {
			@Override
			public synchronized void onClick(View view) {
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); // 키패드 내리기 
				imm.hideSoftInputFromWindow(((EditText) findViewById(R.id.edtMoney)).getWindowToken(), 0);
				ShowPopUp();
			}
		});

		Button btnAMTSuch = (Button) findViewById(R.id.btnAMTSuch);
		btnAMTSuch.setOnClickListener(new View.OnClickListener() {
			@Override
			public synchronized void onClick(View view) {
				Intent intent = new Intent(BankInfo.this, AccountTab.class);
				BankInfo.this.startActivity(intent);
			}
		});

		
		//그룹 간 이체 
		Button btnUserAMT = (Button) findViewById(R.id.btnUserAMT);
		btnUserAMT.setOnClickListener(new View.OnClickListener() {
			@Override
			public synchronized void onClick(View view) {
				ShowPopUpUserAmt();
			}
		});

		
		// The label names the other group, e.g. group type "1" shows the transfer-to-group-2 text.
		if(DATA.group_type.compareTo("1") == 0)
		{
			btnUserAMT.setText("2그룹 이체");
		}
		else
		{
			btnUserAMT.setText("1그룹 이체");
		}

		//두 그룹의 사용자 코드가 모두 있어야 그룹 간 이체 가능 
		if(DATA.sUC.length() == 0 || DATA.sUC2.length() == 0)
			btnUserAMT.setEnabled(false);
		
		// Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if it is not running.
		// Group type "1" binds SocketService, and any other value binds SocketService2.
		if (!isBound) 
		{
			if(DATA.group_type.compareTo("1") == 0)
			{
				getApplicationContext().bindService(new Intent(mApplicationContext, SocketService.class)	,conn, 1);
			}
			else
			{
				getApplicationContext().bindService(new Intent(mApplicationContext, SocketService2.class)	,conn, 1);
			}	
		}
		
		socketRecv = new SocketRecv();
		// From Android 13 (TIRAMISU) the export flag can be given, and RECEIVER_NOT_EXPORTED keeps
		// this action from being delivered by other apps. Older versions use the two-argument
		// form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(socketRecv, new IntentFilter(INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(socketRecv, new IntentFilter(INTENT_FILTER));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Sub-type 215 carries no payload. The reply is dispatched to PST_CAR_BANK_INFO_RECV and is
	 * sent again after each transfer, group-transfer or cancel result to refresh the figures.
	 */
	public void PST_CAR_BANK_INFO_SEND()
	{
		/*******************
	     *  계좌 조회
		*******************/
		try {
			SendPacketItem sendData = new SendPacketItem();
			sendData.AddType(101, 215);
			sendData.Commit();
			mAidl.DataSend(sendData, INTENT_FILTER);
		} catch (Exception e) {
		}
	}
	
	public void PST_CAR_BANK_INFO_RECV(RecvPacketItem recv)
	{
		/***********************
	     *  계좌 조회 결과
	     ***********************/

		BankData = recv.COMMAND.split(new String(new byte[] {0x18}));		
		
		// BankData already holds the short array when this notice is shown. The fields are not
		// shown on screen in that case.
		if(BankData.length < 7)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "알림", "계좌 정보가 맞지 않습니다\r\n다시 시도해 주세요");
			return;	
		}
		
		//잔액 
		((TextView)findViewById(R.id.tvAccRemain)).setText(PririmexUtil.MoneyFormat(((int)(PririmexUtil.ParseFloat(BankData[5].toString(), 0)))+"") + "원");
		((TextView)findViewById(R.id.tvBankACC)).setText(BankData[0] + "(" +BankData[3] + ")" );
		((EditText)findViewById(R.id.tvAccLimit)).setText(PririmexUtil.MoneyFormat(((int)(PririmexUtil.ParseFloat(BankData[4].toString(), 0)))+"") + "원");

		//유보금 계산 
		int nReserver = ((int)(PririmexUtil.ParseFloat(BankData[5].toString(), 0))) -  
						((int)(PririmexUtil.ParseFloat(BankData[4].toString(), 0))) -  200;
		
		// The reserve is the balance (field 5) minus the limit (field 4) minus 200. For example,
		// 50000 − 10000 − 200 = 39800. A balance of 5000 with a limit of 10000 gives −5200, which
		// is clamped to 0.
		if(nReserver < 0)
			nReserver = 0;
		
		((EditText)findViewById(R.id.tvAccReserve)).setText(PririmexUtil.MoneyFormat(nReserver + "") + "원");	

		//이체 요청 계정이 "C"일 때만 이체 버튼을 활성화 시킨다 
		String sAccount = DATA.group_type.compareTo("1") == 0 ? DATA.UserInfo.requestAccount : DATA.UserInfo2.requestAccount;
		
		// The button follows the current group's requestAccount on every query reply, overriding
		// whatever state it had before.
		Button btnTrans = ((Button)findViewById(R.id.btnTransAMT)); 
		
		if(sAccount.compareTo("C") == 0)
			btnTrans.setEnabled(true);
		else
			btnTrans.setEnabled(false);
		 
	}
	
	private void ShowPopUp()
	{
		// Returns silently while a transfer reply is still awaited. The send methods show a notice
		// for the same case.
		if(isTranslating == true){
			return;
		}
		EditText edtMoney = (EditText) findViewById(R.id.edtMoney);
		// A "C" account confirms and then starts the real-time chain with the 242 holder check.
		// Any other value sends the 216 request straight away.
		String sAccount = DATA.group_type.compareTo("1") == 0 ? DATA.UserInfo.requestAccount : DATA.UserInfo2.requestAccount;

		//실시간 이체 계정이면 예금주 확인 후 실시간 이체
		if(sAccount.compareTo("C") == 0)
		{
			new AlertDialog.Builder(mApplicationContext).setTitle("이체 확인")
				.setMessage("계좌번호\t\t" +BankData[0] + "\r\n" +
							"예금주\t\t\t" +BankData[1] + "\r\n" +
							"이체금액\t\t" + 	PririmexUtil.MoneyFormat(edtMoney.getText().toString().replaceAll("," , "")) + "\r\n" +
							"이체 하시겠습니까?" + "\r\n" + "\r\n" + "실시간 계좌 이체는 취소 할 수 없습니다")
				.setPositiveButton("확인",	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PST_GET_BANKCODE_NAME_CHECK_SEND();
					}
				})
				.setNegativeButton("취소",	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).setCancelable(false).create().show();			
		}
		else
		{
			new AlertDialog.Builder(mApplicationContext).setTitle("이체 확인")
				.setMessage("계좌번호\t\t" +BankData[0] + "\r\n" +
							"예금주\t\t\t" +BankData[1] + "\r\n" +
							"이체금액\t\t" + 	PririmexUtil.MoneyFormat(edtMoney.getText().toString().replaceAll("," , "")) + "\r\n" +
							"이체 하시겠습니까?")
				.setPositiveButton("확인",	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PST_SEND_REQUEST_MONEY(); 
					}
				})
				.setNegativeButton("취소",	new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).setCancelable(false).create().show();			
		}	
	}
	
	/**
	 * Confirms a transfer between groups. The direction text follows group_type, and confirming
	 * sends the 205 packet.
	 */
	private void ShowPopUpUserAmt()
	{

		EditText edtMoney = (EditText) findViewById(R.id.edtMoney);
		String sMessage;
		sMessage = DATA.group_type.compareTo("1") == 0 ? "1그룹에서 2그룹으로 이체하시겠습니까?" : "2그룹에서 1그룹으로 이체하시겠습니까?";
		
		new AlertDialog.Builder(mApplicationContext).setTitle("이체 확인")
			.setMessage("이체금액\t\t" + 	PririmexUtil.MoneyFormat(edtMoney.getText().toString().replaceAll("," , "")) + "원" + "\r\n" + sMessage)
			.setPositiveButton("확인",	new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PST_SET_USER_AMT_SEND();
				}
			})
			.setNegativeButton("취소",	new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).setCancelable(false).create().show();			
	}
	
	
	/**
	 * Commas are stripped before parsing and sending, so "12,500" becomes "12500". The flag is
	 * raised before sending and cleared only by the 216 reply.
	 */
	private void PST_SEND_REQUEST_MONEY()
	{/***********************
	     *  이체 신청
	     ***********************/		
		String sWithdraw = ((EditText)findViewById(R.id.edtMoney)).getText().toString().replaceAll("," , "");

		//1원 이상만 이체 가능함.....
		if((int)PririmexUtil.ParseFloat(sWithdraw, 0) < 1)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "0원 이하는 출금하실 수 없습니다");
			return;				
		}
		
		if(isTranslating == true)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "알림", "요청 중 입니다");
			return;	
		}
		
		isTranslating = true;
		try {
			SendPacketItem sendData = new SendPacketItem();
			sendData.AddType(101, 216);
			sendData.AddString(sWithdraw);
			sendData.Commit();
			mAidl.DataSend(sendData, INTENT_FILTER);
		} catch (Exception e) {
		}
	}
	
	private void PST_SET_USER_AMT_SEND()
	{/***********************
	     *  그룹 간 이체 신청
	     ***********************/		
		String sUC = DATA.group_type.compareTo("1") == 0 ? DATA.sUC2 : DATA.sUC;
		String sWithdraw = ((EditText)findViewById(R.id.edtMoney)).getText().toString().replaceAll("," , "");

		//1원 이상만 이체 가능함.....
		if((int)PririmexUtil.ParseFloat(sWithdraw, 0) < 1)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "0원 이하는 이체 하실 수 없습니다");
			return;				
		}
		
		try {
			SendPacketItem sendData = new SendPacketItem();
			sendData.AddType(101, 205);
			sendData.AddString(sUC);
			sendData.AddString(sWithdraw);
			sendData.Commit();
			mAidl.DataSend(sendData, INTENT_FILTER);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Success is a second field of "0". The first field is the text shown in both cases, and
	 * success also resets the amount to "0" and queries the account again.
	 */
	private void PST_SET_USER_AMT_RECV(RecvPacketItem recv){
		String[] sPacket = recv.COMMAND.split(new String(new byte[] {0x18}));

		if(sPacket[1].compareTo("0") == 0)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 취소 성공", sPacket[0]);
			((EditText)findViewById(R.id.edtMoney)).setText("0");
			PST_CAR_BANK_INFO_SEND();
		}
		else
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", sPacket[0]);
		}
		
	}
	
	/**
	 * Sends account fields 6, 0 and 1 in that order. The 244 and 243 packets start with the same
	 * three fields.
	 */
	private void PST_GET_BANKCODE_NAME_CHECK_SEND()
	{/***********************
	     *  예금주 조회 (실시간 이체 전)
	     ***********************/	
		try {
			SendPacketItem sendData = new SendPacketItem();
			sendData.AddType(101, 242);
			sendData.AddString(BankData[6]);
			sendData.AddString(BankData[0]);
			sendData.AddString(BankData[1]);
			sendData.Commit();
			mAidl.DataSend(sendData, INTENT_FILTER);
		} catch (Exception e) {
		}
	}

	private void PST_GET_BANKCODE_NAME_CHECK_RECV(RecvPacketItem recv)
	{
		String[] sPacket = recv.COMMAND.split(new String(new byte[] {0x18}));

		// Only a first field of "0000" goes straight to the transfer. A first field of "0" with
		// exactly two fields, and every other reply, both go through the 244 check.
		if(sPacket[0].compareTo("0") == 0 && sPacket.length == 2)
		{
			PST_GET_BANKCODE_NAME_URL_CHK_SEND();
		}
		else
		{
			if(sPacket[0].compareTo("0000") == 0)
			{
				PST_SEND_REQUEST_MONEY_REALTIME();	
			}
			else
			{
				//URL 받아온다.
				PST_GET_BANKCODE_NAME_URL_CHK_SEND();
			}
		}
	}

	/**
	 * Same three account fields as the 242 request, plus a fourth string "3".
	 */
	private void PST_GET_BANKCODE_NAME_URL_CHK_SEND()
	{/***********************
	     *  2차인증
	     ***********************/	
		try {		
			SendPacketItem sendData = new SendPacketItem();
			sendData.AddType(101, 244);
			sendData.AddString(BankData[6]);
			sendData.AddString(BankData[0]);
			sendData.AddString(BankData[1]);
			sendData.AddString("3");
			sendData.Commit();
			mAidl.DataSend(sendData, INTENT_FILTER);
		} catch (Exception e) {
		};		
	}

	private void PST_INSERT_BANKCODE_NAME_LIST_RECV(RecvPacketItem recv)
	{
		String[] sPacket = recv.COMMAND.split(new String(new byte[] {0x18}));

		String sErrMsg = sPacket[0];
		
		// A first field of "0" continues to the real-time transfer. Any other value is shown as
		// the failure text and ends the chain.
		if(sPacket[0].compareTo("0") == 0)
		{
			PST_SEND_REQUEST_MONEY_REALTIME();
		}
		else
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "실명인증 저장실패", sPacket[0]);	
		}
	}
	
	
	/**
	 * Sends account fields 6, 0, 1 and 3, then both fields of the 244 reply, then an empty string,
	 * as seven strings in total.
	 */
	private void PST_INSERT_BANKCODE_NAME_LIST_SEND(String url, String data)
	{
		//PST_GET_BANKCODE_NAME_URL_CHK_RECV에서 호출된다
		try {
			
			SendPacketItem sendData = new SendPacketItem();
			sendData.AddType(101, 243);
			
			sendData.AddString(BankData[6]);
			sendData.AddString(BankData[0]);
			sendData.AddString(BankData[1]);
			sendData.AddString(BankData[3]);
			sendData.AddString(url);
			sendData.AddString(data);
			sendData.AddString("");
			sendData.Commit();
			mAidl.DataSend(sendData, INTENT_FILTER);
		} catch (Exception e) {
		}	
	}
	
	
	private void PST_GET_BANKCODE_NAME_URL_CHK_RECV(RecvPacketItem recv)
	{
		String[] sPacket = recv.COMMAND.split(new String(new byte[] {0x18}));
		// The second field gates the flow. When it is "0000", both fields are forwarded to the 243
		// packet, so the data argument there is always "0000".
		String sURL = sPacket[1];

		//인증에 실패하면 이체를 진행하지 않는다 .
		if(sURL.compareTo("0000") == 0)
		{
			PST_INSERT_BANKCODE_NAME_LIST_SEND(sPacket[0], sPacket[1]);
		}
		else
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "실명인증 실패", sPacket[0]);	
		}
	}
	
	private void PST_SEND_REQUEST_MONEY_REALTIME()
	{/***********************
	     *  실시간 이체 PST_SEND_REQUEST_MONEY_REALTIME
	     ***********************/			
		//실시간이라서 시간 제한이 있음 
		if(myPreferencesManager.getBankInfoTimeSetting() < DATA.GetRealTimeLimit()){
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "실시간 계좌 이체는 " +DATA.GetRealTimeLimit()/60000L  + "분 후 재 요청 할 수 있습니다");
			return;
		}

		String sWithdraw = ((EditText)findViewById(R.id.edtMoney)).getText().toString().replaceAll("," , "");

		if(sWithdraw.compareTo("") == 0)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "0원 이하는 출금하실 수 없습니다");
			return;					
		}
		//1원 이상만 이체 가능함.....
		if((int)PririmexUtil.ParseFloat(sWithdraw, 0) < 1)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "0원 이하는 출금하실 수 없습니다");
			return;				
		}

		int nReserver = ((int)(PririmexUtil.ParseFloat(BankData[5].toString(), 0))) -  
				((int)(PririmexUtil.ParseFloat(BankData[4].toString(), 0))) -  200;
		
		// The amount may not exceed the same reserve shown on screen. With a reserve of 39800,
		// 40000 is refused and 39800 is allowed.
		if(Integer.parseInt(sWithdraw) > nReserver)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "한도 금액 초과 입니다");
			return;	
		}
		
		if(isTranslating == true)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "알림", "요청 중 입니다");
			return;	
		}
		// The flag and the stored time are set only after every check passes, so a refused attempt
		// changes neither.
		isTranslating = true;
		
		//사용한 시간 저장
		myPreferencesManager.setBankInfoTimeSetting();
		try {
			SendPacketItem sendData = new SendPacketItem();
			sendData.AddType(101, 218);
			sendData.AddString(sWithdraw);
			sendData.Commit();
			mAidl.DataSend(sendData, INTENT_FILTER);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Handles sub-type 217. A first field of "0" is success, "2" is the settlement-time notice,
	 * and anything else is failure. The account is queried again in every case.
	 */
	private void PST_REQUEST_CANCEL_RECV(RecvPacketItem recv)
	{
		/***********************
	     *  이체 취소 결과
	     ***********************/
		String[] sPacket = recv.COMMAND.split(new String(new byte[] {0x18}));
		if(sPacket[0].compareTo("0") == 0)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 취소 성공", "이체 취소 하였습니다");
		}
		else if(sPacket[0].compareTo("2") == 0)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "시스템 정산 시간입니다\r\n" +
					"오전 2:30 이후로 해주시기 바랍니다");
		}
		else
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "취소 오류", "이체 취소 실패 하였습니다");
		}
		
		PST_CAR_BANK_INFO_SEND();
	}

	
	private void PST_REQUEST_MONEY_RECV(RecvPacketItem recv)
	{
		String[] sPacket = recv.COMMAND.split(new String(new byte[] {0x18}));
		
		// Codes "1" through "9" each map to a specific error. Any other first field, including an
		// empty one, is reported as an accepted request.
		if(sPacket[0].compareTo("1") == 0)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "계좌 번호가 없습니다");
		}
		else if(sPacket[0].compareTo("2") == 0)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "예금주가 없습니다");
		}
		else if(sPacket[0].compareTo("3") == 0)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "카드 번호가 잘 못 되었습니다");
		}
		else if(sPacket[0].compareTo("4") == 0)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "주민번호가 없습니다");
		}
		else if(sPacket[0].compareTo("5") == 0)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "적립금이 부족합니다");
		}
		else if(sPacket[0].compareTo("6") == 0)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "콜센터 적립금이 부족합니다");
		}
		else if(sPacket[0].compareTo("7") == 0)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "한도 금액을 넘었습니다");
		}
		else if(sPacket[0].compareTo("8") == 0)
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "이미 이체 중 입니다");
		}
		else if(sPacket[0].compareTo("9") == 0)		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 오류", "시스템 정산 시간입니다\r\n" +
					"오전 2:30 이후로 해주시기 바랍니다");
		}				
		else
		{
			PririmexUtil.NotifyMessage(mApplicationContext, "이체 요청 완료", "이체 요청하였습니다\r\n명일 이체 완료 됩니다");
		}
				
		// Cleared whatever the result, so the user can try again after any reply.
		isTranslating = false;
		//이체 했으니깐 계좌 정보 다시 조회
		PST_CAR_BANK_INFO_SEND();
	}
	
	private void PST_REQUEST_REALTIME_MONEY_RECV(RecvPacketItem recv)
	{
		String[] sPacket = recv.COMMAND.split(new String(new byte[] {0x18}));
		
		// The first field is shown as the result text without being interpreted.
		isTranslating = false;
		PririmexUtil.NotifyMessage(mApplicationContext, "이체 결과", sPacket[0]);
		PST_CAR_BANK_INFO_SEND();
	}
	
	public class SocketRecv extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each extra is read as a RecvPacketItem under the key "DATA". Sub-types not listed in
			// the switch are ignored.
			if(intent.getAction().equals(INTENT_FILTER))
			{
				Bundle bundle = intent.getExtras();
				RecvPacketItem recvData = bundle.getParcelable("DATA");

				switch(recvData.SUB_TYPE)
				{
				case 215:
					PST_CAR_BANK_INFO_RECV(recvData);
					break;
				case 205:
					PST_SET_USER_AMT_RECV(recvData);
					break;
				case 242:
					PST_GET_BANKCODE_NAME_CHECK_RECV(recvData);
					break;
				case 244:
					PST_GET_BANKCODE_NAME_URL_CHK_RECV(recvData);
					break;
				case 243:
					PST_INSERT_BANKCODE_NAME_LIST_RECV(recvData);
					break;
				case 218:
					PST_REQUEST_REALTIME_MONEY_RECV(recvData);
					break;
				case 217:
					PST_REQUEST_CANCEL_RECV(recvData);
					break;
				case 216:
					PST_REQUEST_MONEY_RECV(recvData);
					break;
				}
			}
		}
	}
	

	@Override
	protected void onDestroy() {
		// onServiceDisconnected is not called on an explicit unbind, so the flag is cleared here
		// instead.
		if (isBound) {
			isBound = false;
			getApplicationContext().unbindService(conn);
		}
		
		// Always non-null once onCreate has run, because the receiver is created and registered
		// there.
		if (socketRecv != null)
			unregisterReceiver(socketRecv);
		
		
		super.onDestroy();
	}
}

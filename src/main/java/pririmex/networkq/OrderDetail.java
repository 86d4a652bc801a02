package pririmex.networkq;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import pririmex.networkq.dialog.NoticeDialog;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.ImageSendPacketItem;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.network.socket.ImageSocketService;
import pririmex.networkq.util.PririmexUtil;
import pririmex.networkq.util.sign.SignView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exit and Close finish the activity only when it was started for a result by a caller whose
 * package name matches the one they check; with any other caller those calls leave the screen
 * open.
 */
public class OrderDetail extends BaseActivity
{
	public static final int HANDLER_ORDER_ALLOC = 1001, HANDLER_ORDER_COMP = 1002;
	public static final int ORDER_ALLOC = 10000, ORDER_COMP = 20000;
	
	// 다이얼로그 ID
	private final int DLG_CUSTOMER = 1;
	
	/**
	 * Registered in onCreate for INTENT_FILTER and unregistered in onDestroy, so socket replies
	 * reach this screen only while it exists.
	 */
	private SocketRecv receiver;
	/**
	 * Used both as the receiver's action and as the tag passed to every DataSend, so the service
	 * can route each reply back to this screen's SocketRecv.
	 */
	private final String INTENT_FILTER="PRIRIMEX_NetworkQ_ORDERDETAILTRUCK";
	private String[] sData;
	private boolean bSendAlloc = false;
	private int nOrderType = 0;	// 1:푸쉬, 2:접수
	private AlertDialog adStart, adEnd;
	MediaPlayer mp = null;
	/**
	 * Set only from fields 65 and 66 in SetContent, or by receipt upload success and
	 * galleryAddPic. btnComplete refuses to finish while the center flag is true and the user flag
	 * is false.
	 */
	private boolean centerInsuGbn ;//센터 인수증 요청 여부 
	private boolean userInsuGbn;//사용자 인수증 전송 여부
	private LinearLayout customerLayout, vatLayout;
	private TextView customerMoneyText, vatText, shippingFeeText;
	/**
	 * Computed in SetContent as field 13 plus field 67 and reused by the notice dialog shown later
	 * in the same call.
	 */
	int customerMoney = 0;

	Criteria criteria;
	String provider;
	private Location lastKnownLocation = null;
		
	/*
	 * 배차 관련
	 */
	private int nAllocTime = 30;
	/**
	 * True only while the confirm countdown runs. Confirm, cancel, back and reaching zero each
	 * clear it, and the handler ignores ticks while it is false.
	 */
	private boolean bAlloc = false;
	
	/**
	 * Picks SocketService or SocketService2, DATA.sCCode or sCCode2, UserInfo or UserInfo2, and
	 * pairs with the code comparisons in SetContent. It comes from the ISGROUP extra, defaulting
	 * to 1.
	 */
	private int nIsGroup = 1;			// 어느쪽 접속 상태인지....
	
    /**
     * Runs on the thread that built the activity. It serves two messages: the once-a-second
     * ORDER_ALLOC countdown tick and imageSendMessage after a receipt upload is confirmed.
     */
    private Handler handler = new Handler() {
    	public void handleMessage(Message msg) {
    		if( msg.what == ORDER_ALLOC )
    		{
    			// A tick already queued when the countdown was stopped arrives with bAlloc false
    			// and is dropped here, so it neither decrements nor re-posts.
    			if( bAlloc == false ) return;
    			
    			// Worked example: with nAllocTime 30 the label reads 30 at start, then 29, 28 and
    			// so on each second. The tick that brings it to 0 cancels instead of re-posting.
    			nAllocTime = nAllocTime - 1;
    			
    			if( nAllocTime == 0 )
    			{
    				bAlloc = false;
    				handler.removeMessages(ORDER_ALLOC);
    				// The server's 124 reply makes SocketRecv call Exit(1), so timing out closes
    				// the screen and returns the order number.
    				PST_ALLOC_CANCEL_SEND();
    			}
    			else
    			{
    				try
    				{
    					// Restarts the allocation sound on every remaining tick. Any player error
    					// is swallowed so the countdown keeps going.
    					if (mp != null) 
    					{
    						if (mp.isPlaying()) mp.stop();
    						mp.start();
    					}
    				} catch (Exception e) { }
    				Button btnAlloc = (Button)findViewById(R.id.btnAlloc);
    		    	btnAlloc.setText("확정(" + nAllocTime + ")");
    		    	// Each tick schedules the next, so the countdown continues only while this
    		    	// chain is unbroken.
    		    	handler.sendEmptyMessageDelayed(ORDER_ALLOC, 1000);
    			}
    		}
			else if( msg.what == imageSendMessage){
				// Reached after the image socket's 353 reply reports "0" in its first field.
				Toast.makeText(OrderDetail.this , "인수증 이미지 전송 완료" ,Toast.LENGTH_SHORT).show();
				// Lets btnComplete go to the signature step instead of forcing another receipt
				// upload.
				userInsuGbn = true;
				
			}
    	}
    };
    
	// Service Binded
	private boolean bound;

	/**
	 * Null until onServiceConnected. Every send goes through it inside try/catch, so a click
	 * before binding completes sends nothing and shows nothing.
	 */
	private ISocketAidl service;	// Service API 선언
	/** AIDL 인터페이스.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		// Runs after bindService in onCreate, so sData is already filled when field 2 is read
		// here.
		public void onServiceConnected(ComponentName className, IBinder binder) {
			service = ISocketAidl.Stub.asInterface(binder);	// Service API 할당
			bound = true;
			// A screen opened from a push (pushSeq above 0) for an order already in the "운행" state
			// reports that push acceptance to the server once the service is available.
			if( sData[2].trim().equals("운행") && pushSeq > 0 )
			{
				PST_SAVE_PUSH_ORDER_SEND();
			}
		}

		// Clearing bound here keeps onDestroy from unbinding a connection that is already gone.
		public void onServiceDisconnected(ComponentName arg0) {
			service = null;
			bound = false;
		}
	};
	
    /**
     * Records which info button sent the 150 request (1 customer, 2 start, 3 destination) and is
     * passed to CustomerDetail when the reply arrives.
     */
    private int CustomerPos = 0;
    /**
     * "S" for pickup and "E" for completion. It is set before SignDlg and later read for the
     * signature file name, the 190 request and the branch taken on the 190 reply.
     */
    private String sPosition = "S";
    /**
     * From the PUSHUCODE extra and sent as the third field of the 259 push-save packet.
     */
    private String pushUCode = "";
    
    /**
     * From the PUSHSEQ extra, defaulting to 0. A value above 0 triggers the push-save send on
     * connect.
     */
    private int pushSeq;
    
    LocationManager manager;
    
    private boolean bInsertFlag = false;
    
    /**
     * Signature bytes from SignView.GetSignData, sent whole as the 401 payload.
     */
    private byte[] imageStore = new byte[]{0};
	/**
	 * Compressed receipt JPEG, sent whole as the 351 payload.
	 */
	private byte[] inputData;
    String imageFileName;
    /**
     * Progress marker for the signature upload: 0 after the 400 header, then imageStore.length
     * once the payload is sent, which makes the next 401 reply send the 402 terminator.
     */
    private int imageIndex = 0;
    /**
     * Same marker for the receipt upload, compared against inputData.length on each 351 reply.
     */
    private int imageValue = 0;
    /**
     * Built in the signature save handler and sent in the 190 request once the 402 reply arrives.
     */
    private String sFileName = "";
    /**
     * Handler message code for a finished receipt upload. It differs from ORDER_ALLOC so both can
     * share the one handler.
     */
    int imageSendMessage = 3000;
    
    /**
     * Set by takePhoto to the FileProvider URI the camera writes into, then read back in
     * onActivityResult.
     */
    private Uri imgUri;//카메라로부터 받아온 이미지 uri
    private boolean bCameraFlag = false;//카메라 flag 
    
	/**
	 * Releases everything onCreate acquired: the image socket, the pending countdown ticks, the
	 * media player, the service binding and the receiver.
	 */
	@Override
	protected void onDestroy()
	{
		// imageSocketService is always created in onCreate, so it exists here even if no receipt
		// was sent.
		imageSocketService.SocketDisConnect();
		// Without this, a queued tick could still run against a destroyed screen.
		handler.removeMessages(ORDER_ALLOC);
		
		try
		{
			if (mp != null)
			{
				mp.stop();
				mp.release();
			}
		} catch (Exception e) { }
		
		if( bound )
		{
			bound = false;
			unbindService(connection);
		}
		
		if( receiver != null ) unregisterReceiver(receiver);
		
		super.onDestroy();
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before SetContent looks up views by id.
		setContentView(R.layout.orderdetail);
		
		manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Worked example: with DATA.nImOKTime 25, the countdown starts at 30 seconds.
		nAllocTime = DATA.nImOKTime + 5;
		
		try 
		{
			// The sound is optional; a failure to create it leaves mp null, and every later use
			// checks for that.
			mp = MediaPlayer.create(this, R.raw.alloc);
			mp.setVolume(10,10);
		} 
		catch (Exception e) { }
		
		// Intent로 자료 가져오기
		Intent intent = getIntent();
		// The PUSHSEQ and PUSHUCODE extras are read for every order type, not only push-opened
		// ones.
		pushSeq = intent.getIntExtra("PUSHSEQ", 0);
		pushUCode = intent.getStringExtra("PUSHUCODE");
		
		nOrderType = intent.getIntExtra("ISORDER", 0);

		// Type 1 passes the fields already split as a String array; any other type passes the raw
		// RecvPacketItem, which is split here the same way as a 227 reply.
		if( nOrderType == 1 )
		{
			sData = intent.getStringArrayExtra("ORDERDETAIL");
			nIsGroup = intent.getIntExtra("ISGROUP", 1);
		}
		else
		{
			RecvPacketItem settled = intent.getParcelableExtra("ORDERDETAIL");
			nIsGroup = intent.getIntExtra("ISGROUP", 1);
			sData = settled.COMMAND.split("\u0018",-1);
		}
		// These views must be found before SetContent runs, because it sets their visibility and
		// text.
		customerLayout = findViewById(R.id.customer_layout);
		customerMoneyText = findViewById(R.id.customer_money_text);
		vatLayout = findViewById(R.id.vat_layout);
		vatText = findViewById(R.id.vat_text);
		shippingFeeText = findViewById(R.id.shipping_fee_text);
		
		// Also starts the confirm countdown when the status is "배차".
		SetContent(sData);
		
		//전화걸기
		Button btnCenterCall = (Button)findViewById(R.id.btnCenterCall);
		btnCenterCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Field 4 is the number dialed here, whichever number SetContent chose to display.
				PririmexUtil.makeCall(OrderDetail.this, sData[4]);
			
			}
		});
		
		//배차확정
		Button btnAlloc = (Button)findViewById(R.id.btnAlloc);
		btnAlloc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// A reserved order ("90" or "예약") sends the reservation request at any time.
				// Otherwise the confirm is accepted only while the countdown runs, which prevents
				// a second 146 after confirm or timeout.
				if (sData[2].compareTo("90") == 0 || sData[2].compareTo("예약") == 0) {
					PST_RESERVE_ALLOC_SEND();
				} else if (bAlloc == true) {
					bAlloc = false;
					handler.removeMessages(ORDER_ALLOC);
					bSendAlloc = true;
					// The 146 reply either shows the state-changed dialog (error 107) or requests
					// the 227 detail that redraws the screen.
					PST_ORDER_PICKUP_SEND();
				}
				
				
			}
		});
		
		//접수취소
		Button btnDetailCancel = (Button)findViewById(R.id.btnDetailCancel);
		btnDetailCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				// In the allocation state the cancel goes to the server and the 124 reply closes
				// the screen; in any other state the screen just exits.
				if(sData[2].trim().compareTo("배차") == 0)
				{
					if( bAlloc == true )
					{
						bAlloc = false;
						handler.removeMessages(ORDER_ALLOC);
					}
					PST_ALLOC_CANCEL_SEND();
				}
				else
					Exit(0);
			}
		});
		
		//접수완료
		Button btnComplete = (Button)findViewById(R.id.btnComplete);
		btnComplete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{
				// When the center requires a receipt that has not been sent, the receipt button is
				// clicked in code so the driver goes straight to the upload choice.
				if((centerInsuGbn==true) && (userInsuGbn==false)){
					Toast.makeText(OrderDetail.this, "인수증 전송을 하셔야 완료할 수 있는 오더입니다." , Toast.LENGTH_SHORT).show();
					((Button)findViewById(R.id.btnImageSend)).performClick();
					
				}
				else{
					// "E" routes the signature flow to completion: the 190 reply then sends
					// PST_ORDER_COMP_SEND.
					sPosition = "E";
				
					SignDlg();	
				}
				
			}
		});
		
		//접수상세
		Button btnCompInfo = (Button)findViewById(R.id.btnCompInfo);
		btnCompInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passes the whole field array on to the detail screen.
				Intent intent = new Intent(OrderDetail.this, CompInfo.class);
				intent.putExtra("ORDERDETAILTRUCK", sData);
				startActivity(intent);
				
			}
		});	
		
		//닫기
		Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Close();
				
			}
		});
		
		//출발지길안내
		final Button btnStartNavi = (Button)findViewById(R.id.btnStartNavi);
		btnStartNavi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
		
				// Navigation acts only in the external-map mode; in any other mode the click does
				// nothing.
				if (DATA.isDaumMap()) {
				if (existDaumApp()) {
					// Passes field 22 then field 21 as the destination pair and the device
					// position as the start pair, in the same order routeToDaumApp writes them
					// into the URI.
					routeToDaumApp(
									PririmexUtil.ParseInt(sData[22], 0), // 출발지 Y
									PririmexUtil.ParseInt(sData[21], 0), // 출발지 X
									DATA.nLat, DATA.nLon);
				} 
				else { InstallDaumAppDialog(); }
				}
			
			}
		});
		
		// In no-map mode both navigation buttons are disabled and shown in the off style.
		if( DATA.isNomap() )
		{
			btnStartNavi.setEnabled(false);

			btnStartNavi.setBackgroundResource(R.drawable.btn_selector_off);
		}
		
		//출발지위치
		Button btnStartMap = (Button)findViewById(R.id.btnStartMap);
		btnStartMap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				if (DATA.isDaumMap()) {
					if (existDaumApp()) {
						ShowCustomerPositionToDaumApp(
										PririmexUtil.ParseInt(sData[22], 0), // 출발지
																			// Y
										PririmexUtil.ParseInt(sData[21], 0)); // 출발지
																			// X
					} 
					else { InstallDaumAppDialog(); }
					
				} else {
					// ParseInt falls back to 0, so a missing or non-numeric coordinate also counts
					// as absent and shows the toast instead of opening the map.
					if (PririmexUtil.ParseInt(sData[21], 0) <= 0
							|| PririmexUtil.ParseInt(sData[22], 0) <= 0)
						Toast.makeText(OrderDetail.this, "좌표가 없어 지도를 호출할 수 없습니다",
								Toast.LENGTH_SHORT).show();
					else {
						Intent intent;
						intent = new Intent(OrderDetail.this,ShowCustomerPosition.class);
										// Field 21 goes out as LON and field 22 as LAT.
										intent.putExtra("LON", sData[21]);
										intent.putExtra("LAT", sData[22]);
										intent.putExtra("NAME", "");
										intent.putExtra("LOCATION","");
										intent.putExtra("PHONE", sData[17]);
										startActivity(intent);
					}
				}
				
			}
		});
		
		//도착지길안내
		final Button btnDestNavi = (Button)findViewById(R.id.btnDestNavi);
		btnDestNavi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				if (DATA.isDaumMap()) {
					if (existDaumApp()) {
						// Same argument order as the start route, using fields 27 and 26.
						routeToDaumApp(
										PririmexUtil.ParseInt(sData[27], 0), // 도착지
																			// Y
										PririmexUtil.ParseInt(sData[26], 0), // 도착지
																			// X
										DATA.nLat, DATA.nLon);
					} 
					else { InstallDaumAppDialog(); }
					
				}
				
			}
		});
		
		if( DATA.isNomap() )
		{
			btnDestNavi.setEnabled(false);

			btnDestNavi.setBackgroundResource(R.drawable.btn_selector_off);
		}
		
		//도착지위치
		Button btnDestMap = (Button)findViewById(R.id.btnDestMap);
		btnDestMap.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				if (DATA.isDaumMap()) {
					if (existDaumApp()) {
						ShowCustomerPositionToDaumApp(
										PririmexUtil.ParseInt(sData[27], 0), // 도착지
																			// Y
										PririmexUtil.ParseInt(sData[26], 0)); // 도착지
																			// X
					} 					
					else { InstallDaumAppDialog(); }
				} 
				else {
					// Same check as the start map, using destination fields 26 and 27.
					if (PririmexUtil.ParseInt(sData[26], 0) <= 0
							|| PririmexUtil.ParseInt(sData[27], 0) <= 0)
						Toast.makeText(OrderDetail.this, "좌표가 없어 지도를 호출할 수 없습니다",
								Toast.LENGTH_SHORT).show();
					else {
						Intent intent;
						intent = new Intent(OrderDetail.this,ShowCustomerPosition.class);
						// Field 25 is passed as the phone for the destination, where the start map
						// passes field 17.
						intent.putExtra("LON", sData[26]);
						intent.putExtra("LAT", sData[27]);
						intent.putExtra("NAME", "");
						intent.putExtra("LOCATION","");
						intent.putExtra("PHONE", sData[25]);
						startActivity(intent);
					}
				}
				
			}
		});
		
		//고객위치
		Button btnCustPosition = (Button)findViewById(R.id.btnCustPosition);
		btnCustPosition.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				try
				{
					// The 150 request carries the order number, a position id, a location field
					// and one more field. The reply comes back as SUB_TYPE 150 and opens
					// CustomerDetail.
					SendPacketItem packet = new SendPacketItem(); 
					
					packet.AddType(101, 150); 
					// 오더번호, 고객위치 ID, 오더위치 ID, 퍼지
					packet.AddString(sData[0]); 
					packet.AddString("1");
					// Field 15 goes in the third slot here, while the start button sends it in the
					// fourth slot.
					packet.AddString(sData[15]);
					packet.AddString(" ");
					packet.AddRowDelimiter();
					packet.Commit();
					
					service.DataSend(packet, INTENT_FILTER);
				}
				catch(Exception e) { }
				// Set even when the send throws, so it always reflects the last button pressed.
				CustomerPos = 1;
			}});
		
		//출발지정보
		Button btnStartInfo = (Button)findViewById(R.id.btnStartInfo);
		btnStartInfo.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				try
				{
					SendPacketItem packet = new SendPacketItem(); 
					
					packet.AddType(101, 150); 
					// 오더번호, 출발지 ID, 오더위치 ID
					packet.AddString(sData[0]); 
					// The start request places "0" third and field 15 fourth.
					packet.AddString("2");
					packet.AddString("0");
					packet.AddString(sData[15]);
					packet.AddRowDelimiter();
					packet.Commit();
					
					service.DataSend(packet, INTENT_FILTER);
				}
				catch(Exception e) { }
				CustomerPos = 2;
			}});
		
		//도착지정보
		Button btnDestInfo = (Button)findViewById(R.id.btnDestInfo);
		btnDestInfo.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				try
				{
					SendPacketItem packet = new SendPacketItem(); 
					
					packet.AddType(101, 150); 
					// 오더번호, 도착지 ID, 오더위치 ID
					packet.AddString(sData[0]); 
					// The destination request uses field 42 where the start request uses field 15.
					packet.AddString("3");
					packet.AddString("0");
					packet.AddString(sData[42]);
					packet.AddRowDelimiter();
					packet.Commit();
					
					service.DataSend(packet, INTENT_FILTER);
				}
				catch(Exception e) { }
				CustomerPos = 3;
			}});
		
		Button btnPickUp = (Button)findViewById(R.id.btnPickUp);
		btnPickUp.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// "S" makes the 190 reply show the pickup dialog instead of completing the order.
				sPosition = "S";
				
				SignDlg();
			}});
		
		Button btnUnhangCancel = (Button)findViewById(R.id.btnUnhangCancel);
		btnUnhangCancel.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				
				// Asks for confirmation first, then sends 212; the 212 reply decides whether the
				// screen closes.
				PST_RUN_CANCEL();
			}});
		
		/*카메라로 전송 하기 버튼 */
		Button btnImageSend = (Button)findViewById(R.id.btnImageSend);
		btnImageSend.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				
				// The positive choice takes a new camera photo and the negative choice picks a
				// stored image; both lead to onActivityResult with request code 10053.
				new AlertDialog.Builder(OrderDetail.this)
				.setTitle("인수증 전송 선택")
				.setMessage(getResources().getString(R.string.insu_description))
				.setPositiveButton("카메라로 전송", new android.content.DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						// Storage and camera permissions are requested for both choices. Only when
						// all are granted does the image socket connect and the picker start.
						TedPermission.with(OrderDetail.this)
						.setPermissionListener(new PermissionListener() {
									
									@Override
									public void onPermissionGranted() {
										/*카메라 플래그 설정*/
										imageSocketService.Execute(nIsGroup);
										
										// Execute is called before the picker opens, giving the
										// image socket time to connect before onActivityResult
										// sends the 350 header.
										takePictureFromGalleryOrAnyOtherFolder(true);
									}
									
									@Override
									public void onPermissionDenied(ArrayList<String> deniedPermissions) {
										showToast(getString(R.string.permission_not_agree));
									}
								})
						.setDeniedMessage(getString(R.string.ted_permission_denied_message))
						.setGotoSettingButtonText(getString(R.string.ted_permission_go_to_setting_button_text))
						.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE ,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
						.check();
					}
				})
				.setNegativeButton("저장된 이미지 전송", new android.content.DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						TedPermission.with(OrderDetail.this)
						.setPermissionListener(new PermissionListener() {
									
									@Override
									public void onPermissionGranted() {
										/*갤러리 플래그 설정*/
										imageSocketService.Execute(nIsGroup);
										// Same order as the camera path: connect the image socket
										// first, then open the gallery chooser.
										takePictureFromGalleryOrAnyOtherFolder(false);
									}
									
									@Override
									public void onPermissionDenied(ArrayList<String> deniedPermissions) {
										showToast( getString(R.string.permission_not_agree));
									}
								})
						.setDeniedMessage(getString(R.string.ted_permission_denied_message))
						.setGotoSettingButtonText(getString(R.string.ted_permission_go_to_setting_button_text))
						.setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE ,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
						.check();
					}
				})
				.create().show();
			}
		});
		
	
		
		// The bound service follows nIsGroup: 1 uses SocketService and anything else uses
		// SocketService2.
		if( !bound )
    	{
    		if( nIsGroup == 1 )
    			bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);
    		else
    			bindService(new Intent(this, SocketService2.class), connection, Context.BIND_AUTO_CREATE);
    	}
		
    	// Registered after binding starts; replies only arrive after a send, and sends need the
    	// service connection.
    	receiver = new SocketRecv();
    	registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
    	
    	//이미지 소켓
    	imageSocketService = new ImageSocketService();
    	
    	// Receives image-socket replies on the socket's callback. 351 moves the upload forward,
    	// 352 triggers the receipt record, and 353 carries the final result.
    	imageSocketService.setOnRequestListener(new ImageSocketService.OnRequestListener() {
			@Override
			public void OnRequest(RecvPacketItem item,int LostCount) {
				switch (item.SUB_TYPE){
				case 351:
					// Worked example: after the 350 header imageValue is 0, so the first 351 reply
					// sends all of inputData and sets imageValue to its length; the next 351 reply
					// matches and sends the empty 352 terminator.
					if(imageValue == inputData.length) {
						try {
							ImageSendPacketItem send = new ImageSendPacketItem();
							send.AddType(101, 352);
							send.MemCpy("");
							send.AddRowDelimiter();
							send.Commit();
							imageSocketService.Send(send);
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					try {
						// Marked before sending, so a failed Send still makes the next 351 reply
						// send the terminator.
						imageValue=inputData.length;										
						ImageSendPacketItem insert = new ImageSendPacketItem();
						insert.AddType(101, 351);
						insert.Commit(inputData);
						imageSocketService.Send(insert);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				case 352:
					Log.i("tag", "ddd");
					// 운행자 인수증 정보 업데이트
					PST_UPDATE_INSUSIGN_SEND();
					break;
				case 353:
					// The result's first field decides whether the success toast is shown.
					PST_UPDATE_INSUSIGN_RECV(item);//운행자 인수증 정보 업데이트 받음
					break;
				}
				
				
			}
			
			@Override
			public void OnError(String err) {
				
			}
		});
	}
	
	
	/**
	 * Asks the remote navigation service for a road distance from the device to fields 26/27. If
	 * the service reports "0", it falls back to the straight-line estimate and relabels the title
	 * as straight-line.
	 */
	private void startLocationService() {
		String str_distance = "";
		String Request_URL = "http://quick.api.dispatch.example/api/etc/navigation/?s_lon="
				+ DATA.nLon
				+ "&s_lat="
				+ DATA.nLat
				+ "&e_lon="
				+ sData[26]
				+ "&e_lat="
				+ sData[27]
				+ "&type=json";

		BackTask task = new BackTask(true, Request_URL);
		String distance;

		try {
			// get() blocks the calling thread until BackTask finishes, so the UI waits for the
			// network reply.
			String response = task.execute().get();

			try {
				// showResult returns the last object of the JSON array, or null when the reply is
				// not an array or is empty; null leaves distance at "0".
				JSONObject jsonobj = showResult(true, response);
				distance = "0";

				if (jsonobj != null) {
					str_distance = jsonobj.getString("distance");

					// 길찾기가 없을 경우
					if (str_distance.equals("0")) {
						// Ver_Distance returns "0" whenever any coordinate is 0, and the check
						// treats both orders the same way.
						str_distance = Ver_Distance(String.valueOf(DATA.nLon),
								String.valueOf(DATA.nLat), sData[26], sData[27]);

						if (str_distance.equals("0")) {
							str_distance = Ver_Distance(sData[26], sData[27],
									String.valueOf(DATA.nLon),
									String.valueOf(DATA.nLat));
						}
						((TextView) findViewById(R.id.dis_title_1))
								.setText("현위치 → 상차지(직선)");
					}
					// The chosen text is what gets parsed below, whether it came from the road or
					// the straight-line result.
					distance = str_distance;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				distance = str_distance;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			distance = str_distance;
		} catch (ExecutionException e) {
			e.printStackTrace();
			distance = str_distance;
		}

		TextView dist = (TextView) findViewById(R.id.tvGPS);
		// Metres are shown as kilometres: "1330" becomes 1.33KM.
		double result = Integer.parseInt(distance);
		dist.setText(result / 1000 + "KM");
	}
	
	ImageSocketService imageSocketService;
    
	private String mCurrentPhotoPath;
	
	/*
	 * 카메라 촬영 또는 갤러리에서 사진 선택했을 경우 OnActivityResult()호출 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stays null if the image cannot be read, and the null check below then drops the upload.
		Bitmap mBitmap=null;
		/*카메라 플래그 설정 후 onActivityResult에서 사용*/
		if ( requestCode == 10053 && resultCode == RESULT_OK) {
			// bCameraFlag tells the two sources apart: the camera wrote to the saved imgUri, while
			// the gallery returns its URI in the result intent.
			if(bCameraFlag == true){
				// Also marks the user receipt as sent as soon as the photo is saved.
				galleryAddPic();
				Uri imgUri = this.imgUri;
				try {
					mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imgUri);
					// Every image is turned 90 degrees before scaling, whichever source it came
					// from.
					mBitmap = rotate(mBitmap, 90);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			else{
				// The gallery result carries the chosen image's URI as its data.
				Uri imgUri = data.getData();
				
				try {
					mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imgUri);
					mBitmap = rotate(mBitmap, 90);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				
			}
			// Nothing is sent when reading the image failed.
			if (mBitmap == null) return;
			// Scaling to a fixed 740x1024 ignores the source aspect ratio.
			Bitmap newBit = Bitmap.createScaledBitmap(mBitmap, 740, 1024, true);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			newBit.compress(Bitmap.CompressFormat.JPEG,100, out);
			byte[] imageByte = out.toByteArray();
			// Worked example: if quality 100 gives 180000 bytes, the loop re-encodes at 99, 98 and
			// so on, stopping at the first quality that produces at most 150000 bytes.
			int qual=99;//이미지 전송 시 최대 150KB를 넘기지 않기 위한 퀄리티 조정
			while(imageByte.length > 150000)
			{
				out = new ByteArrayOutputStream();
				newBit.compress(Bitmap.CompressFormat.JPEG, qual, out);
				imageByte =out.toByteArray();
				qual--;
			}
			// Kept in fields because the 351 replies arrive later on the socket callback and need
			// both.
			inputData = imageByte;
			// Worked example: order number 12345 gives "I12345.jpg"; the same name is sent again
			// in the 353 record.
			imageFileName = "I"+sData[0].toString()+".jpg";
			try {
				
				// Resets progress so the first 351 reply sends the payload rather than the
				// terminator.
				imageValue=0;										
				ImageSendPacketItem send = new ImageSendPacketItem();
				// Header packet carrying only the file name; the server's 351 reply starts the
				// payload exchange.
				send.AddType(101, 350);
				send.AddString(imageFileName);
				send.AddRowDelimiter();
				send.Commit();
				imageSocketService.Send(send);
			}
			catch (Exception e) { }

		}
		else{
			
		boolean side=false;
		
		// Any other result, including a cancelled 10053 request, arrives here. Only a result that
		// carries SIGN true completes the order.
		side = data != null && data.getBooleanExtra("SIGN", false);
		
		// An order already in the "완료" state is never completed twice.
		if(sData[2].trim().compareTo("완료") != 0)
		{
			if( side == true ) PST_ORDER_COMP_SEND();
		}	
		
		// Called only on this path, so the superclass never sees the 10053 image results.
		super.onActivityResult(requestCode, resultCode, data);
			
		}
	}
	
	/** 배차확정 */
	public void PST_ORDER_PICKUP_SEND() 
	{ 
		// Sends only the order number under SUB TYPE 146; the reply is handled in SocketRecv case
		// 146.
		try
		{
			//배차확정
			// TYPE - 101, SUB TYPE - 146
			SendPacketItem packet = new SendPacketItem(); 
			
			packet.AddType(101, 146); 
			// 오더번호
			packet.AddString(sData[0]); 
		
			packet.AddRowDelimiter();

			packet.Commit();
		
			service.DataSend(packet, INTENT_FILTER);
		}
		catch(Exception e) { }
		
	} 
	
	/** 접수 완료 */
	public void PST_ORDER_COMP_SEND() 
	{ 
		// Sends the order number under SUB TYPE 110. A TYPE 105 reply shows its first field as a
		// notice; any other reply exits the screen.
		try
		{
			//접수 완료
			// TYPE - 101, SUB TYPE - 110
			SendPacketItem packet = new SendPacketItem(); 
			
			packet.AddType(101, 110); 
			// 오더번호
			packet.AddString(sData[0]); 
		
			packet.AddRowDelimiter();

			packet.Commit();
		
			service.DataSend(packet, INTENT_FILTER);
		}
		catch(Exception e) { }
	}
	
	/** 접수상세 */
	private void PST_D_ORDER_DETAIL()
	{
		// Requests the order's detail under 227. The reply replaces sData and re-runs SetContent.
		try
		{
			SendPacketItem packet = new SendPacketItem();
			packet.AddType(101, 227);
			packet.AddString(sData[0]);
			packet.AddRowDelimiter();
			
			packet.Commit();
			service.DataSend(packet, INTENT_FILTER);
		}
		catch(Exception e) { }
	
	}
	
	/** 배차접수취소 */
	public void PST_ALLOC_CANCEL_SEND() 
	{ 
		// Used for the cancel button, the back key and a timed-out countdown. The 124 reply calls
		// Exit(1).
		try
		{
			//배차요청취소
			// TYPE - 101, SUB TYPE - 124
			SendPacketItem packet = new SendPacketItem(); 
			
			packet.AddType(101, 124); 
			// 오더번호
			packet.AddString(sData[0]); 
		
			packet.AddRowDelimiter();

			packet.Commit();
		
			service.DataSend(packet, INTENT_FILTER);
		}
		catch(Exception e) { }
	} 
	
	/** 예약배차 **/
	private void PST_RESERVE_ALLOC_SEND()
	{
		// Sends five fields: the order number, the current status, a time of 0, "N" and "TR". The
		// 246 reply is only shown as a message.
		try
		{
			// 예약배차
			// TYPE - 101, SUB TYPE - 246
			SendPacketItem packet = new SendPacketItem(); 
			
			packet.AddType(101, 246); 
			// 오더번호
			packet.AddString(sData[0]);
			//상태
			packet.AddString(sData[2]); 
			//배차시간
			packet.AddString(0 + ""); 
			//긴급여부
			packet.AddString("N");
			//배차 요청 앱
			packet.AddString("TR"); 
		
			packet.AddRowDelimiter();

			packet.Commit();
		
			service.DataSend(packet, INTENT_FILTER);
		}
		catch(Exception e) { }	
	} 
	
	private void PST_RESERVE_ALLOC_RECV(RecvPacketItem packet)
	{
		// Shows the server's message text; the screen stays open.
		PririmexUtil.NotifyMessage(this, "배차 요청", packet.GetRecvPacketMsg());
	}
	
	/** 접수상세3 */
	private void PST_D_ORDER_DETAIL3_RECV(RecvPacketItem packet)
	{
		
		// Replies with fewer than two fields are ignored, so CustomerDetail opens only for real
		// data.
		String[] orderdetail = packet.COMMAND.split("\u0018",-1);
		
		if(orderdetail.length < 2) { return; }
		
		// The whole packet is passed on, along with which button asked (CustomerPos) and the
		// group.
		Intent intent = new Intent(this, CustomerDetail.class);
		intent.putExtra("DATA", packet);
		intent.putExtra("POS", CustomerPos);
		intent.putExtra("ISGROUP", nIsGroup);
		startActivity(intent);
	}
	/* 운행자 인수증 정보 업데이트 SEND
	 * 오더번호와 인수증 파일명을 이미지 소켓으로 보낸다.
	 */
	public void PST_UPDATE_INSUSIGN_SEND(){
		// Runs once the image socket confirms the 352 terminator, tying the uploaded file name to
		// the order.
		try{
			ImageSendPacketItem packet = new ImageSendPacketItem();
			packet.AddType(101, 353);
			packet.AddString(sData[0]);
			packet.AddString(imageFileName);
			packet.AddRowDelimiter();
			packet.Commit();
			imageSocketService.Send(packet);
		}catch (Exception e){}
	}
	
	/* 운행자 인수증 정보 업데이트 RECV
	 * 결과 값이 "0"이면 전송 완료를 알린다.
	 */
	@SuppressWarnings("unused")
	private void PST_UPDATE_INSUSIGN_RECV(RecvPacketItem packet) {
		// A result other than "0" is ignored without any message to the driver.
		String[] Data = packet.COMMAND.split("\u0018",-1);
		if(Data[0].equals("0")){
			handler.sendEmptyMessage(imageSendMessage);
				}
		
		}
	/** 종료 */
	public void Exit(int nFlag)
	{
		// getCallingActivity is non-null only when the screen was started for a result.
		if(getCallingActivity() != null)
		{
			// With any other caller package, Exit does nothing and the screen stays open.
			if (getCallingActivity().getPackageName().equals("pririmex.NetworkQ"))
			{
				Intent intent = getIntent();
				// Flag 1 returns the order number to the caller as ORDERNUM; flag 0 returns the
				// original intent unchanged.
				if( nFlag == 1 ) intent.putExtra("ORDERNUM", sData[0]);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	/** Key up 이벤트 처리 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		// The back key takes the same path as the cancel button, so an allocation in progress is
		// cancelled on the server.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			if(sData[2].trim().compareTo("배차") == 0)
			{
				if( bAlloc == true )
				{
					bAlloc = false;
					handler.removeMessages(ORDER_ALLOC);
				}
				PST_ALLOC_CANCEL_SEND();
			}
			else
				Exit(0); 
			
			// Returning true stops the default back handling, so the screen closes only through
			// Exit.
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	/** 메인으로 블록을 송신한 후 종료한다. */
	public void Close()
	{
		// Like Exit(0) but never adds ORDERNUM; it is used by the close button and a successful
		// 212 cancel.
		if(getCallingActivity() != null)
		{
			if (getCallingActivity().getPackageName().equals("pririmex.NetworkQ"))
			{
				setResult(RESULT_OK, getIntent());
				finish();
			}
		}
	}

	/** 화면 정보를 세팅하는 부분 */
	private void SetContent(String[] sData)
	{
		//센터에서 요청한 인수증
		if((sData[65].equals("Y")) ){
			// Both flags are only ever set to true here, never cleared, so a 227 refresh cannot
			// undo an earlier upload.
			centerInsuGbn=true;
		}
		//사용자가 전송한 인수증 
		if( sData[66].equals("Y") ){
			userInsuGbn=true;
		}
		// The run-cancel row appears for "운행" and is never hidden again on refresh.
		if(sData[2].trim().equals("운행")){
			LinearLayout layout_UnhangCancel = (LinearLayout)findViewById(R.id.LinearUnhangCancel);
			layout_UnhangCancel.setVisibility(View.VISIBLE);
		}
		
		// For the listed center code and group pairs the center line shows field 4 as its number;
		// for every other pair it shows field 50.
		TextView centerInfo = (TextView)findViewById(R.id.tvCenter);
		
		// 센터코드
		if ((PririmexUtil.ParseInt(sData[48], 0) == 4847 && nIsGroup == 1)
				|| (PririmexUtil.ParseInt(sData[48], 0) == 4848 && nIsGroup == 2)
				|| (PririmexUtil.ParseInt(sData[48], 0) == 5249 && nIsGroup == 1)
				|| (PririmexUtil.ParseInt(sData[48], 0) == 5227 && nIsGroup == 2))
			centerInfo.setText(sData[37] + "/" + sData[4]);
		else
			centerInfo.setText(sData[37] + "/" + sData[50]);
		
		LinearLayout feeLayout = (LinearLayout)findViewById(R.id.LinearFee);
		TextView feeInfo = (TextView)findViewById(R.id.tvFee);
		try
		{
			// The fee row appears only for a positive amount; ParseInt's fallback of 0 keeps it
			// hidden for blank or non-numeric text.
			if( sData[52] != null )
			{
				if( PririmexUtil.ParseInt(sData[52], 0) > 0 )
				{
					feeLayout.setVisibility(View.VISIBLE);
					feeInfo.setText("탁송료 - " + sData[52] + "원");
					feeInfo.setTextColor(Color.RED);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		TextView weightInfo = (TextView)findViewById(R.id.tvWeight);
		
		String gbn = "";
		
		// Field 49 "Y" adds a prefix before the kind, weight and count text.
		if( sData[49].equals("Y") ) gbn = "(세금계산서)/";

		SpannableString span = new SpannableString(gbn + sData[11] + "/" + sData[6] + "/" + sData[5]);

		// The red span covers the length of field 11 measured from 0, while the black span covers
		// the whole text.
		if( sData[11].equals("긴급") )
			span.setSpan(new ForegroundColorSpan(Color.RED), 0, sData[11].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		else
			span.setSpan(new ForegroundColorSpan(Color.BLACK), 0,span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
		weightInfo.setText(span);
		
		//현위치 -> 출발지 거리
		String tmpDistance = Ver_Distance(String.valueOf(DATA.nLon), String.valueOf(DATA.nLat), sData[21], sData[22]);
		
		// Worked example: "1330" parses to 1330 and shows as 1.33KM; missing coordinates give "0"
		// and 0.0KM.
		double result = Integer.parseInt(tmpDistance.equals("0") ? Ver_Distance(sData[21], sData[22], String.valueOf(DATA.nLon), String.valueOf(DATA.nLat)) : tmpDistance);

		TextView tvGPS = (TextView) findViewById(R.id.tvGPS);
		tvGPS.setText(result / 1000 + "KM");
		
		((TextView) findViewById(R.id.dis_title_1)).setText("현위치 → 상차지(직선)");
		
		//출발지 -> 도착지 거리
		tmpDistance = Ver_Distance(sData[21], sData[22], sData[26], sData[27]);
		// Start-to-destination distance uses fields 21/22 against 26/27 the same way.
		result = Integer.parseInt(tmpDistance.equals("0") ? Ver_Distance(sData[26], sData[27], sData[21], sData[22]) : tmpDistance);
		
		TextView tvDistance = (TextView) findViewById(R.id.tvDistance);
		tvDistance.setText(result / 1000 + "KM");
		((TextView) findViewById(R.id.dis_title_2)).setText("상차지 → 하차지(직선)");
		
		TextView countInfo = (TextView)findViewById(R.id.tvCount);
		countInfo.setText(sData[8]);
		
		TextView startInfo = (TextView)findViewById(R.id.tvStart);
		
		startInfo.setText(sData[19]);
		
		TextView destInfo = (TextView)findViewById(R.id.tvDest);
		
		destInfo.setText(sData[23]);
		
		TextView payGBN = (TextView)findViewById(R.id.tvPayGBN);
		
		// The payment type "신용" is shown with a different label; every other type is shown as it
		// stands.
		if(sData[12].compareTo("신용") == 0)
			payGBN.setText("인수증");
		else
			payGBN.setText(sData[12]);
		
		TextView tvChargeAMT = (TextView)findViewById(R.id.tvChargeAMT);
		
		// In VAT mode the shown charge is computed from several fields; otherwise field 13 is
		// shown formatted.
		if (PririmexUtil.isEnableVat()) {
			// Worked example: field 13 30000, field 14 6900 and field 52 0 give 23100. Field 58
			// "Y", or a tax-invoice order not paid "선불" or "착불", leaves field 14 out and gives
			// 30000.
			int fee = PririmexUtil.ParseInt(sData[13], 0) - PririmexUtil.ParseInt(sData[14], 0) - PririmexUtil.ParseInt(sData[52], 0);
			if( sData[58].compareTo("Y") == 0 ) fee = PririmexUtil.ParseInt(sData[13], 0) - PririmexUtil.ParseInt(sData[52], 0);
			
			if( ((sData[12].compareTo("선불") != 0) && (sData[12].compareTo("착불") != 0)) && sData[49].compareTo("Y") == 0 ) 
				fee = PririmexUtil.ParseInt(sData[13], 0) - PririmexUtil.ParseInt(sData[52], 0);
			
			if ((sData[12].compareTo("선불") == 0) || (sData[12].compareTo("착불") == 0)) {
				customerLayout.setVisibility(View.VISIBLE);
				tvChargeAMT.setText(String.valueOf(fee));
				
				// Worked example: 30000 plus VAT field 67 3000 gives 33000, shown as the amount to
				// collect and reused by the notice dialog.
				customerMoney = PririmexUtil.ParseInt(sData[13],0) + PririmexUtil.ParseInt(sData[67],0);
				customerMoneyText.setText("고객에게 받을 금액: " + PririmexUtil.MoneyFormat(String.valueOf(customerMoney)) + "원");
				
				if (PririmexUtil.ParseInt(sData[67],0) > 0) {
					vatLayout.setVisibility(View.VISIBLE);
					vatText.setText("부가세: " + PririmexUtil.MoneyFormat(sData[67]) + "원");
				}
				else
					vatLayout.setVisibility(View.GONE);
				
			}
			else {
				customerLayout.setVisibility(View.GONE);
				vatLayout.setVisibility(View.GONE);
				tvChargeAMT.setText(String.valueOf(fee));
			}
			shippingFeeText.setText("실운임");
		} else {
			customerLayout.setVisibility(View.GONE);
			vatLayout.setVisibility(View.GONE);
			tvChargeAMT.setText(PririmexUtil.MoneyFormat(sData[13]));
			shippingFeeText.setText("운송료");
		}
		
		
		TextView tvTakeAMT = (TextView)findViewById(R.id.tvTakeAMT);
		
		// The code compared against field 33 depends on which group the screen is connected to.
		String ccode = DATA.sCCode;
		
		if( nIsGroup == 2 ) ccode = DATA.sCCode2;
		
		// The first matching branch decides: field 58 "Y" shows 0, then the special code case,
		// then vehicle kind, then payment type.
		if(sData[58].compareTo("Y") == 0 )
			tvTakeAMT.setText("0");
		else if( ccode.equals("8891") && sData[33].compareTo("8891") == 0 && (sData[6].compareTo("라") == 0 || sData[6].compareTo("다") == 0) &&
				((sData[12].compareTo("선불") == 0) || (sData[12].compareTo("착불") == 0)) )
		{
			tvTakeAMT.setText(PririmexUtil.MoneyFormat(sData[14]));
		}
		else if(sData[6].compareTo("다") == 0 || sData[6].compareTo("라") == 0 || sData[6].compareTo("밴") == 0)
		{
			if((sData[12].compareTo("선불") == 0) || (sData[12].compareTo("착불") == 0))
			{
				if(sData[55].compareTo("Y") == 0)
					tvTakeAMT.setText(PririmexUtil.MoneyFormat(sData[14]));
				else
					tvTakeAMT.setText("(수수료23%)");
				
				// The larger text size is set only where a percentage or amount is shown.
				tvTakeAMT.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
			}
			else if((sData[12].compareTo("신용") == 0) || (sData[12].compareTo("송금") == 0) ||
					(sData[12].compareTo("미수") == 0) || (sData[12].compareTo("카드") == 0))
			{
				if( sData[49].compareTo("Y") == 0 )
					tvTakeAMT.setText("");
				else
				{
					if(sData[55].compareTo("Y") == 0)
						tvTakeAMT.setText(PririmexUtil.MoneyFormat(sData[14]));
					else
						tvTakeAMT.setText("(수수료23%)");
					
					tvTakeAMT.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
				}
			}
		}
		else if(sData[6].compareTo("1t") == 0 || sData[6].compareTo("1.4t") == 0)
		{
			if((sData[12].compareTo("선불") == 0) || (sData[12].compareTo("착불") == 0))
			{
				if(sData[55].compareTo("Y") == 0)
					tvTakeAMT.setText(PririmexUtil.MoneyFormat(sData[14]));
				else
					tvTakeAMT.setText("(수수료15%)");
				
				tvTakeAMT.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
			}
			else if((sData[12].compareTo("신용") == 0) || (sData[12].compareTo("송금") == 0) ||
					(sData[12].compareTo("미수") == 0) || (sData[12].compareTo("카드") == 0))
			{
				if( sData[49].compareTo("Y") == 0 )
					tvTakeAMT.setText("");
				else
				{
					if(sData[55].compareTo("Y") == 0)
						tvTakeAMT.setText(PririmexUtil.MoneyFormat(sData[14]));
					else
						tvTakeAMT.setText("(수수료15%)");
					
					tvTakeAMT.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
				}
			}
		}
		else
		{
			if((sData[12].compareTo("선불") == 0) || (sData[12].compareTo("착불") == 0))
			{
				tvTakeAMT.setText(PririmexUtil.MoneyFormat(sData[14]));
			}
			else if((sData[12].compareTo("신용") == 0) || (sData[12].compareTo("송금") == 0) ||
					(sData[12].compareTo("미수") == 0) || (sData[12].compareTo("카드") == 0))
			{
				tvTakeAMT.setText("");
			}
		}
		
		// VAT mode always clears this amount, overriding every branch above.
		if (PririmexUtil.isEnableVat() )
			tvTakeAMT.setText("");
		
		final Button btnStartNavi = (Button)findViewById(R.id.btnStartNavi);
		Button btnStartMap = (Button)findViewById(R.id.btnStartMap);
		Button btnDestNavi = (Button)findViewById(R.id.btnDestNavi);
		Button btnDestMap = (Button)findViewById(R.id.btnDestMap);

		// The receipt button is made visible for any status other than "배차", before the status
		// branches below.
		if(!sData[2].trim().equals("배차")){
			((Button)findViewById(R.id.btnImageSend)).setVisibility(View.VISIBLE);
		}
		
		// The status branches compare field 2 without trimming, while the other checks in this
		// class trim it first.
		if(sData[2].compareTo("배차") == 0) 
		{
			LinearLayout layout_Alloc_Msg = (LinearLayout)findViewById(R.id.AllocMsgLayout);
			layout_Alloc_Msg.setVisibility(View.INVISIBLE);
			
			Button btnCenterCall = (Button)findViewById(R.id.btnCenterCall);
			btnCenterCall.setVisibility(View.GONE);
					
			Button btnAlloc = (Button)findViewById(R.id.btnAlloc);
			btnAlloc.setVisibility(View.VISIBLE);
			
			Button btnDetailCancel = (Button)findViewById(R.id.btnDetailCancel);
			btnDetailCancel.setText("취소(닫기)");
			btnDetailCancel.setVisibility(View.VISIBLE);
	
			Button btnComplete = (Button)findViewById(R.id.btnComplete);
			btnComplete.setVisibility(View.INVISIBLE);
			
			Button btnCompInfo = (Button)findViewById(R.id.btnCompInfo);
			btnCompInfo.setVisibility(View.INVISIBLE); 
			
			Button btnClose = (Button)findViewById(R.id.btnClose);
			btnClose.setVisibility(View.INVISIBLE);
			
			//운행에서만 보이게
			Button btnPickUp = (Button)findViewById(R.id.btnPickUp);
			Button btnStartInfo = (Button)findViewById(R.id.btnStartInfo);
			Button btnDestInfo = (Button)findViewById(R.id.btnDestInfo);
			Button btnCustPosition = (Button)findViewById(R.id.btnCustPosition);
			
			btnPickUp.setVisibility(View.GONE);
			btnStartInfo.setVisibility(View.GONE);
			btnDestInfo.setVisibility(View.GONE);
			btnCustPosition.setVisibility(View.GONE);
			
			btnStartNavi.setEnabled(false);
			btnStartMap.setEnabled(false);
			btnDestNavi.setEnabled(false);
			btnDestMap.setEnabled(false);
			
			// The countdown starts only if it is not already running and time is left, so a 227
			// refresh in this state does not start a second tick chain.
			if( bAlloc == false )
			{
				Button btn = (Button)findViewById(R.id.btnAlloc);
				
				if( nAllocTime > 0 )
				{
					bAlloc = true;
					btn.setText("확정(" + nAllocTime + ")");
					handler.sendEmptyMessageDelayed(ORDER_ALLOC, 1000);
				}
				else
					btn.setText("확정");
			}
		}
		else if(sData[2].compareTo("완료") == 0)
		{
			LinearLayout layout_Alloc_Msg = (LinearLayout)findViewById(R.id.AllocMsgLayout);
			layout_Alloc_Msg.setVisibility(View.INVISIBLE);
			
			//센터전화
			Button btnCenterCall = (Button)findViewById(R.id.btnCenterCall);
			btnCenterCall.setVisibility(View.VISIBLE);
			
			Button btnAlloc = (Button)findViewById(R.id.btnAlloc);
			btnAlloc.setVisibility(View.GONE);
			
			//접수취소
			Button btnDetailCancel = (Button)findViewById(R.id.btnDetailCancel);
			btnDetailCancel.setVisibility(View.GONE);
			
			//접수완료
			Button btnComplete = (Button)findViewById(R.id.btnComplete);
			btnComplete.setVisibility(View.INVISIBLE);
			
			Button btnCompInfo = (Button)findViewById(R.id.btnCompInfo);
			btnCompInfo.setVisibility(View.VISIBLE);
			
			Button btnClose = (Button)findViewById(R.id.btnClose);
			btnClose.setVisibility(View.VISIBLE);
			
			//운행에서만 보이게
			Button btnPickUp = (Button)findViewById(R.id.btnPickUp);
			btnPickUp.setVisibility(View.GONE);
			btnStartNavi.setEnabled(true);
			btnStartMap.setEnabled(true);
			btnDestNavi.setEnabled(true);
			btnDestMap.setEnabled(true);
		}
		else if(sData[2].compareTo("90") == 0 || sData[2].compareTo("예약") == 0 )
		{
			// Reserved orders reuse btnAlloc with a reservation label; its click handler sends 246
			// instead of 146.
			LinearLayout layout_Alloc_Msg = (LinearLayout)findViewById(R.id.AllocMsgLayout);
			layout_Alloc_Msg.setVisibility(View.INVISIBLE);
			
			Button btnCenterCall = (Button)findViewById(R.id.btnCenterCall);
			btnCenterCall.setVisibility(View.VISIBLE);
					
			Button btnAlloc = (Button)findViewById(R.id.btnAlloc);
			btnAlloc.setVisibility(View.VISIBLE);
			btnAlloc.setText("예약(배차)");
			
			Button btnDetailCancel = (Button)findViewById(R.id.btnDetailCancel);
			btnDetailCancel.setVisibility(View.GONE);
	
			Button btnComplete = (Button)findViewById(R.id.btnComplete);
			btnComplete.setVisibility(View.GONE);
			
			Button btnCompInfo = (Button)findViewById(R.id.btnCompInfo);
			btnCompInfo.setVisibility(View.VISIBLE); 
			
			Button btnClose = (Button)findViewById(R.id.btnClose);
			btnClose.setVisibility(View.VISIBLE);
			
			//운행에서만 보이게
			Button btnPickUp = (Button)findViewById(R.id.btnPickUp);
			btnPickUp.setVisibility(View.GONE);
			
			btnStartNavi.setEnabled(true);
			btnStartMap.setEnabled(true);
			btnDestNavi.setEnabled(true);
			btnDestMap.setEnabled(true);
		}
		else
		{
			// Every other status is treated as in progress: complete is shown and the map buttons
			// are enabled.
			LinearLayout layout_Alloc_Msg = (LinearLayout)findViewById(R.id.AllocMsgLayout);
			layout_Alloc_Msg.setVisibility(View.INVISIBLE);
			
			Button btnCenterCall = (Button)findViewById(R.id.btnCenterCall);
			btnCenterCall.setVisibility(View.VISIBLE);
					
			Button btnAlloc = (Button)findViewById(R.id.btnAlloc);
			btnAlloc.setVisibility(View.GONE);
			
			Button btnDetailCancel = (Button)findViewById(R.id.btnDetailCancel);
			btnDetailCancel.setVisibility(View.GONE);
	
			Button btnComplete = (Button)findViewById(R.id.btnComplete);
			btnComplete.setVisibility(View.VISIBLE);
			
			Button btnCompInfo = (Button)findViewById(R.id.btnCompInfo);
			btnCompInfo.setVisibility(View.VISIBLE); 
			
			Button btnClose = (Button)findViewById(R.id.btnClose);
			btnClose.setVisibility(View.VISIBLE);
			
			//운행에서만 보이게
			Button btnStartInfo = (Button)findViewById(R.id.btnStartInfo);
			Button btnDestInfo = (Button)findViewById(R.id.btnDestInfo);
			Button btnPickUp = (Button)findViewById(R.id.btnPickUp);
			Button btnCustPosition = (Button)findViewById(R.id.btnCustPosition);
			
			btnStartNavi.setEnabled(true);
			btnStartMap.setEnabled(true);
			btnDestNavi.setEnabled(true);
			btnDestMap.setEnabled(true);
			
			// Field 51 "Y" hides the pickup and info buttons.
			if( sData[51].compareTo("Y") == 0 ){
				btnStartInfo.setVisibility(View.GONE);
				btnDestInfo.setVisibility(View.GONE);
				btnPickUp.setVisibility(View.GONE);
				btnCustPosition.setVisibility(View.GONE);
			}else{
				btnStartInfo.setVisibility(View.VISIBLE);
				btnDestInfo.setVisibility(View.VISIBLE);
				btnPickUp.setVisibility(View.VISIBLE);
				btnCustPosition.setVisibility(View.VISIBLE);	
			}
			
		}
		
		// The second-to-last field, counted from the end rather than a fixed index, turns on the
		// auto-call and payment notice.
		if( sData[sData.length-2].equals("Y") )
		{
			//전화걸기
			// bike, 다마, 라보, 밴, 1 ,1.4톤
			
			boolean callFlag = false;
			
			// 오토바이
			if( sData[59].equals("Y") && (sData[6].equals("오")) )
				callFlag = true;
			
			// 다마
			if( sData[60].equals("Y") && (sData[6].equals("다")) )
				callFlag = true;
			
			// 밴
			if( sData[61].equals("Y") && (sData[6].equals("밴")) )
				callFlag = true;
		
			// 라보
			if( sData[62].equals("Y") && (sData[6].equals("라")) )
				callFlag = true;
			
			// 1톤 , 1.4톤
			if( sData[63].equals("Y") && ((sData[6].equals("1t")) || (sData[6].equals("1.4t"))) )
				callFlag = true;
			
			// 선불, 착불
			if( sData[64].equals("Y") && (sData[55].equals("Y")) )
				callFlag = true;
			
			
			// A call prompt opens when any per-vehicle flag from 59 to 63 matches the vehicle kind
			// in field 6, or when flags 64 and 55 are both "Y".
			if( callFlag == true )
			{
				String sPhoneNum;
				
				// The same center code and group pairs as the center line pick field 4 or field 50
				// as the number to call.
				if ((PririmexUtil.ParseInt(sData[48], 0) == 4847 && nIsGroup == 1)
						|| (PririmexUtil.ParseInt(sData[48], 0) == 4848 && nIsGroup == 2)
						|| (PririmexUtil.ParseInt(sData[48], 0) == 5249 && nIsGroup == 1)
						|| (PririmexUtil.ParseInt(sData[48], 0) == 5227 && nIsGroup == 2))
					sPhoneNum = sData[4];
				else
					sPhoneNum = sData[50];
				
				Intent callIntent = new Intent(this, CallDialogActivity.class);
				callIntent.putExtra("phoneNumber", sPhoneNum);
				startActivity(callIntent);
			}
			
			//세팅
			if(PririmexUtil.isEnableVat()){
				// For prepaid or collect orders a modal notice repeats the amount to collect and
				// adds the VAT breakdown when field 67 is positive.
				if( sData[12].compareTo("선불") == 0 || sData[12].compareTo("착불") == 0 ){
					if( PririmexUtil.ParseInt(sData[67], 0) > 0 ){
						new NoticeDialog(OrderDetail.this)
						.setShowNegativeButton(false)
						.setCancelPossible(false)
						.setEmphasisMessage(String.format(Locale.KOREAN ,  "고객에게 받을 금액: %s원" , PririmexUtil.MoneyFormat(String.valueOf(customerMoney))))
						.setMessage(String.format(Locale.KOREAN , "( 부가세: %s원 포함 )\n\n" , PririmexUtil.MoneyFormat(sData[67])) + "본 오더는 부가세가 포함된 오더입니다.\n고객에게 받을 금액을 확인하시기 바랍니다.\n오더가 완료되면 부가세와 처리 수수료가 기사님의 적립금에서 오더 회원사로 이체됩니다.")
						.show();
					}
					else{
						new NoticeDialog(OrderDetail.this)
						.setShowNegativeButton(false)
						.setCancelPossible(false)
						.setEmphasisMessage(String.format(Locale.KOREAN ,  "고객에게 받을 금액: %s원" , PririmexUtil.MoneyFormat(String.valueOf(customerMoney))))
						.setMessage("고객에게 받을 금액을 확인하시기 바랍니다.")
						.show();
					}
				}
			}
			else{
				// Outside VAT mode the collect rows stay hidden even though this flag is on.
				customerLayout.setVisibility(View.GONE);
				vatLayout.setVisibility(View.GONE);
			}
		}

		LinearLayout layout_Tip2 = (LinearLayout)findViewById(R.id.LinearMoneyTip2);
		TextView tvMoneyTip2 = (TextView)findViewById(R.id.tvMoneyTip2);
		
		// Records whether the settlement tip was shown, so the forwarder-only tip below is not
		// shown on top of it.
		boolean bSettle = false;
		if(sData[12].compareTo("신용") == 0)
		{
			if( DiffWeight(sData[6]) == true )
			{
				String sTaxInfoInfo = "";
				
				// Field 47 sets the settlement wording; any value without its own case gets the
				// generic "N일" sentence, for example 10.
				switch (PririmexUtil.ParseInt(sData[47], 0))
				{
				case 0:
					sTaxInfoInfo = "즉시지급 되는 오더 입니다.";
					break;
				
				case 1:
					sTaxInfoInfo = "내일 입금되는 오더 입니다.";
					break;
					
				case 3:
					sTaxInfoInfo = "3일 후 입금되는 오더 입니다.";
					break;
					
				case 7:
					sTaxInfoInfo = "일주일 후 입금되는 오더 입니다.";
					break;
					
				case 15:
					sTaxInfoInfo = "보름 후 입금되는 오더 입니다.";
					break;
					
				case 30:
					sTaxInfoInfo = "한달 후 입금되는 오더 입니다.";
					break;
					
				case 999:
					sTaxInfoInfo = "후결제되는 오더입니다. 콜센타와 정산하세요.";
					break;
					
				default:
					sTaxInfoInfo = (PririmexUtil.ParseInt(sData[47], 0)) + "일 후 입금되는 오더 입니다.";
				}

				
				layout_Tip2.setVisibility(View.VISIBLE);
				// For the listed forwarder code and group pairs an extra instruction is added to
				// the settlement text.
				if ((PririmexUtil.ParseInt(sData[33], 0) == 9091 && nIsGroup == 1)	// 주선사코드
						|| (PririmexUtil.ParseInt(sData[33], 0) == 9090 && nIsGroup == 2))
					tvMoneyTip2.setText(sTaxInfoInfo + "\n해당 오더는 주선사(의뢰자)와 먼저 통화 후 처리하셔야 하는 오더입니다.");
				else
					tvMoneyTip2.setText(sTaxInfoInfo);
				bSettle = true;
			}
		}
		
		// Without a settlement tip, the row shows only for those forwarder pairs and is hidden
		// otherwise, so a refresh can hide it again.
		if(bSettle == false)
		{
			if ((PririmexUtil.ParseInt(sData[33], 0) == 9091 && nIsGroup == 1)//주선사코드
					|| (PririmexUtil.ParseInt(sData[33], 0) == 9090 && nIsGroup == 2))
					
			{
				layout_Tip2.setVisibility(View.VISIBLE);
				tvMoneyTip2.setText("해당 오더는 주선사(의뢰자)와 먼저 통화 후 처리하셔야 하는 오더입니다.");
			}
			else
			{
				layout_Tip2.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Keeps overwriting Result while walking the array, so the last element wins. A parse failure
	 * or empty array returns null, and isGet is not read.
	 */
	private JSONObject showResult(Boolean isGet, String result) {

		JSONObject Result = null;
		try {
			JSONArray ja = new JSONArray(result);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);

				Result = jo;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return Result;
	}

	/**
	 * Estimates a straight-line distance by scaling the integer coordinate differences by the two
	 * factors below; the result is truncated to whole units as text.
	 */
	private String Ver_Distance(String his_fX, String his_fY, String his_tX, String his_tY) {
		int tX = PririmexUtil.ParseInt(his_tX, 0);
		int tY = PririmexUtil.ParseInt(his_tY, 0);
		int fX = PririmexUtil.ParseInt(his_fX, 0);
		int fY = PririmexUtil.ParseInt(his_fY, 0);

		// Any zero coordinate, including text ParseInt could not read, gives "0", which callers
		// treat as no distance.
		if (tX == 0 || tY == 0 || fX == 0 || fY == 0) return "0";

		// Worked example: x from 100000 to 104000 gives 4000 × 0.245 = 980, and y from 200000 to
		// 203000 gives 3000 × 0.3 = 900.
		float distanceX = (float) (Math.abs(tX - fX) * RG_METERPER_LON);
		float distanceY = (float) (Math.abs(tY - fY) * RG_METERPER_LAT);

		// Continuing: sqrt(980² + 900²) = sqrt(1770400) ≈ 1330.56, returned as "1330".
		return String.valueOf((int) Math.sqrt((double) (distanceX * distanceX) + (double) (distanceY * distanceY)));

	}
	
	double RG_METERPER_LON = 0.245; // 경도당 미터 값
	double RG_METERPER_LAT = 0.3; // 위도당 미터 값
	
	/**
	 * Checks whether the external map package is installed; a missing package raises
	 * NameNotFoundException, which becomes false.
	 */
	private boolean existDaumApp() {
		PackageManager pm = getPackageManager();
		try {
			return pm.getPackageInfo("net.daum.android.map", PackageManager.GET_SIGNATURES) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Each integer is divided by 360000.0 before going into the route URI: 45360000 becomes 126.0.
	 * sp takes the start pair and ep the destination pair, in the order given.
	 */
	private void routeToDaumApp(int dest_x, int dest_y, int start_x, int start_y) {
		double d_dest_x = dest_x;
		double d_dest_y = dest_y;
		double d_start_x = start_x;
		double d_start_y = start_y;
		
		Intent i = new Intent("android.intent.action.VIEW");

		// 인텐트에 대한 추가 정보설정 (안해주면 URI 인식못함)
		i.addCategory("android.intent.category.DEFAULT");
		i.addCategory("android.intent.category.BROWSABLE");

		// The BROWSABLE and DEFAULT categories above are needed for the custom scheme to resolve
		// to the map app.
		i.setData(Uri.parse("daummaps://route?sp="
				+ d_start_x / 360000.0 + "," + d_start_y / 360000.0
				+ "&ep=" + d_dest_x / 360000.0 + "," + d_dest_y / 360000.0 + "&by=CAR"));
		
		startActivity(i);
	}

	/**
	 * Same scaling as routeToDaumApp, but only one point is shown, with no route.
	 */
	private void ShowCustomerPositionToDaumApp(int dest_x, int dest_y) {
		double d_dest_x = dest_x;
		double d_dest_y = dest_y;
		
		Intent i = new Intent("android.intent.action.VIEW");

		// 인텐트에 대한 추가 정보설정 (안해주면 URI 인식못함)
		i.addCategory("android.intent.category.DEFAULT");
		i.addCategory("android.intent.category.BROWSABLE");

		i.setData(Uri.parse("daummaps://look?p=" + d_dest_x / 360000.0 + "," + d_dest_y / 360000.0));
		startActivity(i);
	}
	
	private SignView signView = null;
	
	/**
	 * Builds the signature dialog from the sign layout. Saving sends the 400 header, and the
	 * 401/402 exchange in SocketRecv finishes the upload and closes this dialog.
	 */
	@SuppressWarnings("deprecation")
	/** 사인 다이얼로그 */
	public void SignDlg() 
	{
		LayoutInflater flater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dlgView = flater.inflate(R.layout.sign, null);
	  
		// 전자 사인
		signView = (SignView)dlgView.findViewById(R.id.tvSign);
		// Worked example: a 1920-pixel-high display gives (1920/5)×2 = 768 for the signature area.
		signView.getLayoutParams().height = (getWindowManager().getDefaultDisplay().getHeight()/5) * 2;
		signView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX(), y = event.getY();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						signView.SignStart(x, y); // 전자사인 x,y 좌표 세팅
						break;

					case MotionEvent.ACTION_MOVE:
						signView.SignDraw(x, y); // 전자사인 출력
						break;
				}
				// Returning false leaves the event to the view itself after the stroke is
				// recorded.
				return false;
			}
		});
	
		LinearLayout layout02 = (LinearLayout)dlgView.findViewById(R.id.LinearLayout02);
		// The fixed 150 is raw pixels, so the button row does not scale with screen density.
		layout02.getLayoutParams().height = 150;
		
		//저장
		Button btnSignSave = (Button)dlgView.findViewById(R.id.btnSignSave);
		btnSignSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty signature is ignored without any message.
				if (signView.isSignDraw() == false) return;

				new AlertDialog.Builder(OrderDetail.this)
				.setMessage("저장하시겠습니까?")
				.setPositiveButton("예", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Worked example: sPosition "E" and order 12345 give "E12345.jpg"; the
						// same name goes into the 190 request later.
						sFileName = sPosition + sData[0].toString() + ".jpg";
						
						imageStore = signView.GetSignData();
						
						// GetSignData returns null when the signature is too small, so the pad is
						// cleared for another try and nothing is sent.
						if( imageStore == null )
						{
							PririmexUtil.NotifyMessage(OrderDetail.this, "사인 오류", "사인 데이터가 너무 적습니다\r\n사인을 더 크고, 정확하게 해 주세요");
							signView.Clear();
							return;
						}
						
						try
						{
							// Resets progress so the first 401 reply sends the payload rather than
							// the terminator.
							imageIndex = 0;
							SendPacketItem packet = new SendPacketItem(); 
							packet.AddType(101, 400);
							packet.AddString(sFileName);
							packet.AddRowDelimiter();
							packet.Commit();
							service.DataSend(packet, INTENT_FILTER);
						}
						catch(Exception e) { }
					}
				})
				.setNegativeButton("아니요", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) { }
				})
				.create()
				.show();
			}
		});
	 
		//클리어
		Button btnClear = (Button)dlgView.findViewById(R.id.btnClear);
		btnClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { signView.Clear(); }
		});
	 
	  //닫기
		Button btnClose = (Button)dlgView.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing here only dismisses the dialog; any upload already started still runs,
				// and its 402 reply checks adStart before recording.
				adStart.cancel();
				adStart.dismiss();
			};
		});
	 
		// The dialog is shown before its content is replaced, and the zero-alpha background makes
		// the window's own frame transparent.
		adStart = new AlertDialog.Builder(this).show();
		adStart.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));
		adStart.setContentView(dlgView);
	}

	/**
	 * Records the uploaded signature under the order and side; the 190 reply either shows the
	 * pickup dialog or sends completion.
	 */
	public void PST_UPDATE_SIGN_SEND(String fName) 
	{
		try
		{
			// 사인업로드완료..
			SendPacketItem packet = new SendPacketItem(); 
			packet.AddType(101, 190);
			packet.AddString(sData[0]);
			packet.AddString(sPosition);
			packet.AddString(fName);
			packet.AddRowDelimiter();
			packet.Commit();
			service.DataSend(packet, INTENT_FILTER);
		}
		catch(Exception e) { }
	}
	
	/** 푸쉬로 접수한 오더 정보를 서버에 보낸다. */
	public void PST_SAVE_PUSH_ORDER_SEND() 
	{
		// Sent from onServiceConnected for push-opened orders in the "운행" state.
		try
		{
			SendPacketItem packet = new SendPacketItem(); 
			packet.AddType(101, 259); // 서브 타입 259
			
			packet.AddString(sData[0]); // 오더번호
			packet.AddString("12"); // TR단말기가 보냈다는 의미로 12
			packet.AddString(pushUCode); // ucode
			packet.AddRowDelimiter();
			packet.Commit();
		
			service.DataSend(packet, INTENT_FILTER);
		}
		catch(Exception e) { }
	}
	
	/** 소켓 수신 */
	public class SocketRecv extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// The service's reply arrives as a RecvPacketItem parcelable under "DATA".
			if(intent.getAction().equals(INTENT_FILTER)) 
			{
				RecvPacketItem packet = intent.getExtras().getParcelable("DATA");
				switch (packet.SUB_TYPE) 
				{
					// 주문 상태 변경
					case 123: 
						String[] Data = packet.COMMAND.split("\u0018",-1);
						// A status change from the server closes the screen and returns the order
						// number.
						Exit(1);
						break;
						
					// 주문 배차취소
					case 124: 
						Exit(1);
						break;
						
					// 배차 예약요청(서브 타입:246)
					case 246: 
						PST_RESERVE_ALLOC_RECV(packet);
						break;
						
					// 배차확정 응답
					case 146: 
						
						// Error 107 means the caller must confirm the dialog before the screen
						// exits. Any other reply refreshes the screen through the 227 request.
						if(packet.ERROR == 107){
							new AlertDialog.Builder(OrderDetail.this).setTitle("운행에러").setMessage("오더 상태가 변경 되었습니다.해당 콜센터로 문의 바랍니다.").setNeutralButton("확인", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) 
												{
														Exit(1);
												}
											}).create().show();
							
						}
						else
						{PST_D_ORDER_DETAIL();}
						break;
										
					// 접수상세 응답
					case 227: 
						// The field array is replaced and the screen redrawn, which may restart or
						// keep the countdown depending on the new status.
						sData = packet.COMMAND.split("\u0018",-1);
						SetContent(sData);
						break;
						
					// 접수 완료 응답
					case 110:
						// TYPE 105 overwrites sData with this reply's fields and shows its first
						// field. Any other reply exits with flag 0.
						if(packet.TYPE == 105)
						{
							sData = packet.COMMAND.split("\u0018",-1);
							PririmexUtil.NotifyMessage(OrderDetail.this, "알림", sData[0]);
						}
						else
							Exit(0);
						break;
						
					// 고객상세정보 응답
					case 150:
						PST_D_ORDER_DETAIL3_RECV(packet);
						break;
						
					// 운행취소 응답
					case 212: 
						// This local array shadows the field, so sData for the order is untouched;
						// its second field picks close, failure or timeout.
						String[] sData = packet.COMMAND.split("\u0018",-1);
						if( sData[1].compareTo("0") == 0 )
						{
							Close();
						}
						else if( sData[1].compareTo("1") == 0 )
						{
							PririmexUtil.NotifyMessage(OrderDetail.this, "알림", "취소 실패 했습니다.");
						}
						else if( sData[1].compareTo("2") == 0 )
						{
							PririmexUtil.NotifyMessage(OrderDetail.this, "알림", "취소 실패 했습니다. 시간 초과");
						}
						
						break;
						
					// 사인 업로드 완료 응답
					case 190:
						// A TYPE 105 reply ends handling quietly, with neither the pickup dialog
						// nor completion.
						if(packet.TYPE == 105)
							return;
						
						// sPosition still holds the side chosen before the signature, so it
						// decides between the pickup dialog and completion.
						if( sPosition.compareTo("S") == 0 )
						{
							new AlertDialog.Builder(context).setTitle("픽업완료").setMessage("픽업을 완료 하였습니다.").setNeutralButton("확인", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
							}).create().show();
						}
						else
							PST_ORDER_COMP_SEND();
						
						break;
					case 401://이미지 성공적으로 등록
						// TYPE 105 means the upload failed; the driver is told to retry and
						// nothing more is sent.
						if(packet.TYPE == 105)
						{
							PririmexUtil.NotifyMessage(OrderDetail.this, "알림", "업로드 실패하였습니다. 재 시도해 주세요");
							return;
						}
				
						// Worked example: after the 400 header imageIndex is 0, so the first 401
						// reply sends all of imageStore; the next 401 reply finds imageIndex equal
						// to its length and sends the empty 402 terminator.
						if(imageIndex == imageStore.length) { 
							try
							{
								SendPacketItem send = new SendPacketItem();
								
								send.AddType(101, 402);
								send.MemCpy("");
								send.AddRowDelimiter();
								send.Commit();
								service.DataSend(send, INTENT_FILTER);
								return; 
							}
							catch(Exception e) { }
						}
						
						try					
						{
							// Marked before sending, so a failed send still moves the next reply
							// to the terminator.
							imageIndex=imageStore.length;										
							SendPacketItem insert = new SendPacketItem();
							insert.AddType(101, 401);
							insert.Commit(imageStore);
							service.DataSend(insert, INTENT_FILTER);
						}
						catch(Exception e) { }
						
						break;
						
					case 402:
						// Records the signature only while the dialog reference exists; the dialog
						// is dismissed first, then 190 is sent with sFileName.
						if(adStart != null)
						{
							adStart.cancel();
							adStart.dismiss();
							
							PST_UPDATE_SIGN_SEND(sFileName);
						}
						
						break;
				}
			}
		}
	}
	
	/**
	 * True only for exact matches with the twelve weight labels listed; it gates the settlement
	 * tip for "신용" orders.
	 */
	private boolean DiffWeight(String weight)
	{
		if( weight.compareTo("1t화물") == 0 ) return true;
		if( weight.compareTo("1.4t화물") == 0 ) return true;
		if( weight.compareTo("2.5t") == 0 ) return true;
		if( weight.compareTo("3.5t") == 0 ) return true;
		if( weight.compareTo("5t") == 0 ) return true;
		if( weight.compareTo("5축") == 0 ) return true;
		if( weight.compareTo("5플") == 0 ) return true;
		if( weight.compareTo("8t") == 0 ) return true;
		if( weight.compareTo("11t") == 0 ) return true;
		if( weight.compareTo("14t") == 0 ) return true;
		if( weight.compareTo("18t") == 0 ) return true;
		if( weight.compareTo("25t") == 0 ) return true;
	
		return false;
	}
	
	/**
	 * Takes the receipt image from the camera or picks it from the gallery.
	 *
	 * @param bCameraFlag true to take a photo with the camera, false to pick an image from the gallery
	 */
	@SuppressLint("IntentReset")
	private void takePictureFromGalleryOrAnyOtherFolder(boolean bCameraFlag) {
		// Stored in the field because onActivityResult needs to know which source produced the
		// result.
		this.bCameraFlag = bCameraFlag;

		if (bCameraFlag)
			takePhoto();
		else {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Uses the same request code as the camera, so onActivityResult handles both paths in
			// one branch.
			startActivityForResult(Intent.createChooser(intent, "Select Picture"),10053);
		}
	}

	public Bitmap rotate(Bitmap bitmap, int degree) {
		// A zero angle or null bitmap is returned unchanged.
		if ( degree != 0 && bitmap != null ){
			Matrix m = new Matrix();
			m.setRotate(degree, (float) bitmap.getWidth() / 2, (float) bitmap
					.getHeight() / 2);
			try {
				Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), m, true);
				// The source is recycled only when a new bitmap was created, so the caller must
				// use the returned bitmap. On OutOfMemoryError the original comes back unrotated.
				if ( bitmap != converted ) {
					bitmap.recycle();
					bitmap = converted;
				}
			} catch(OutOfMemoryError ex) {}
		}
		return bitmap;
	}


	/**
	 * Depends on mCurrentPhotoPath from createImageFile, so it is only valid after a camera
	 * capture started by takePhoto.
	 */
	public void galleryAddPic() {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
		Toast.makeText(this, "사진이 저장되었습니다", Toast.LENGTH_SHORT).show();
		// The receipt counts as sent as soon as the photo is saved, before the image socket upload
		// finishes.
		userInsuGbn=true;
	}

	/**
	 * Creates the image file for the camera capture
	 * @return the created file
	 * @throws IOException
	 */
	public File createImageFile() throws IOException {
		// Naming by the current time in milliseconds gives each capture its own file.
		long date = System.currentTimeMillis();
		String imageFileName = date + ".jpg";

		// The folder is created on first use; a failed mkdirs is not checked.
		File storageDi = new File(Environment.getExternalStorageDirectory() + "/Pictures", "ireh");
		if (!storageDi.exists()) {
			Log.v("알림", "storageDir 존재 x " + storageDi.toString());
			storageDi.mkdirs();
		}
		Log.v("알림", "storageDir 존재함 " + storageDi.toString());
		File imageF = new File(storageDi, imageFileName);
		// Kept for galleryAddPic, which scans this exact file after the camera returns.
		mCurrentPhotoPath = imageF.getAbsolutePath();

		return imageF;
	}

	/**
	 * Starting the Intent of capture image and we need permission for write and read from the mobile storage
	 * */

	public void takePhoto() {
		// Nothing happens without mounted storage or a camera app, apart from a log line; no
		// result is delivered.
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
				File photoFile = null;
				try {
					photoFile = createImageFile();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				if (photoFile != null) {
					// The authority is the package name plus ".provider", so the manifest must
					// declare a FileProvider with that authority or this call throws.
					imgUri = FileProvider.getUriForFile(this,getPackageName()+".provider",photoFile);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,imgUri);
					startActivityForResult(takePictureIntent, 10053);
				}
			}
		} else {
			Log.v("알림", "저장공간에 접근 불가능");
		}
	}
	
	//인스톨 다음
	private void InstallDaumAppDialog() {
		// Offers the store page for the map app; NEW_TASK opens it outside this screen's task.
		new AlertDialog.Builder(this).setTitle("지도 없음").setMessage("다음 앱이 없습니다. 설치 페이지로 이동 하시겠습니까?")
					.setPositiveButton("예", new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=net.daum.android.map"));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}).setNegativeButton("취소",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create().show();
	}
	
	/** 운행자측 운행상태 취소 메시지 */
	public void PST_RUN_CANCEL() 
	{ 
		// Only "예" sends the 212 request; the reply's second field decides whether Close runs or a
		// failure message appears.
		new AlertDialog.Builder(this).setMessage("취소 하시겠습니까?")
		.setPositiveButton("예", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					SendPacketItem packet = new SendPacketItem(); 
					packet.AddType(101, 212);
					packet.AddString(sData[0]);
					// The cancel time sent comes from the user info of the group this screen is
					// connected to.
					if(nIsGroup==1)
						packet.AddString(DATA.UserInfo.RunCancelTime);
					else
						packet.AddString(DATA.UserInfo2.RunCancelTime);
					packet.AddRowDelimiter();
					packet.Commit();
					service.DataSend(packet, INTENT_FILTER);
				}
				catch(Exception e) { }
			}
		})
		.setNegativeButton("아니요", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) { }
		})
		.create()
		.show();
	}

}

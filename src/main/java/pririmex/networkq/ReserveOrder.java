/*
 * Shows a list of reserved freight orders fetched through one or two bound socket services and
 * lets the driver open an order's detail screen. onCreate first loads the saved filter choices
 * from preferences into the shared DATA arrays. It then binds SocketService, SocketService2 or
 * both, depending on DATA.bKorLogin and DATA.bWooriLogin, and registers a receiver for each
 * group's action string. A connected service triggers a 245 list request, and SocketRecv routes
 * each reply by SUB_TYPE. A 245 reply is split into 38-field records in OrderData and then shown
 * through a fresh adapter. With both logins, the group 1 reply chains a group 2 request, and the
 * merged list is shown only after group 2 answers. Later reloads are one-shot timer requests
 * started by SetReStartOrder from the refresh button and from onActivityResult.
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
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most state comes in pairs, one per server group: group 1 uses service, bound, receiver and
 * INTENT_FILTER, and group 2 uses the fields ending in 2.
 */
public class ReserveOrder extends BaseActivity {

	/**
	 * Assigned only when a 245 reply is parsed, so code that runs before any reply must not touch
	 * it.
	 */
	private ListView OrderList = null;
	/**
	 * Set and cleared by the matching ServiceConnection callbacks; each send picks service or
	 * service2 from the record's or reply's group number.
	 */
	private ISocketAidl service = null;
	private ISocketAidl service2 = null;
	private boolean bound;
	private boolean bound2;
	private Context mApplicationContext;
	private SocketRecv receiver = null;
	private SocketRecv receiver2 = null;
	/**
	 * Passed to DataSend with each request so the reply comes back as a broadcast with this
	 * action, which is how SocketRecv tells the groups apart.
	 */
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_RESERVERORDER";
	private final String INTENT_FILTER2 = "PRIRIMEX_NetworkQ_RESERVERORDER2";
	private SharedPreferences OptionFile;
	/**
	 * Holds the records of both groups at once; PKG_GET_TRUCK_RESV_ORD_RECV decides per reply
	 * whether to clear it or append to it.
	 */
	private ArrayList<RESERVE_ITEM> OrderData = new ArrayList<RESERVE_ITEM>();
	private boolean		bInit	= false;
	private int			nIndex	= 0;
	/**
	 * 68 empty slots that are reused on every click; the click handler writes only the slot
	 * numbers the detail screen reads, and the other slots are never written, so they stay empty.
	 */
	private String[]	sTempData = java.util.Collections.nCopies(68, "").toArray(new String[0]);

	private Timer ReservOrderTimer	= null;
	private boolean	bBaecha = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
	// When this activity runs inside a parent activity, the parent is used as the context for
	// inflating the layout.
	if (getParent() == null) {
		mApplicationContext = this;
	} else {
		mApplicationContext = getParent();
	}
	LayoutInflater myInflate = LayoutInflater.from(mApplicationContext);
	setContentView(myInflate.inflate(R.layout.reserveorder, null));		

		// Preferences must be opened before getRegistry, which reads the filter keys from them.
		OptionFile = PreferenceManager.getDefaultSharedPreferences(this);

		// Fills the DATA reservation filter arrays and resets nReservDogHon to 7 before any
		// request is built from them.
		getRegistry();

		final ListView list = (ListView) findViewById(R.id.OrderReserveList);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The adapter's row count is fixed when it is built, while OrderData can be
				// cleared and refilled by a later reply, so a tapped position may be past the end
				// of the list.
				if (OrderData.size() > position) {
					nIndex = position;
					RESERVE_ITEM item = OrderData.get(nIndex);
					// Each field goes into the fixed slot the detail screen expects; for example,
					// sCallCenter[0] goes to slot 4 and sCallCenter[9] to slot 37.
					sTempData[0] = item.sSeqNo;

					sTempData[2] = item.sState;

					sTempData[4] = item.sCallCenter[0];
					sTempData[5] = item.CAR_TYPE_NAME;
					sTempData[6] = item.WEIGHT;
					sTempData[8] = item.GOODS_NAME;

					sTempData[12] = item.sPayment;
					sTempData[13] = item.sMoney;
					sTempData[14] = item.CAR_FEE_AMT;
					sTempData[17] = item.sCallCenter[1];
					sTempData[19] = item.sStartSigun;
					sTempData[20] = item.sCallCenter[2];
					sTempData[21] = item.sCallCenter[3];
					sTempData[22] = item.sCallCenter[4];
					sTempData[23] = item.sEndSigun;
					sTempData[24] = item.sCallCenter[5];
					sTempData[25] = item.sCallCenter[6];
					sTempData[26] = item.sCallCenter[7];
					sTempData[27] = item.sCallCenter[8];
					sTempData[35] = item.sDis;

					sTempData[37] = item.sCallCenter[9];
					sTempData[47] = item.sCallCenter[10];
					sTempData[48] = item.sCallCenter[11];
					sTempData[49] = item.sTaxInvoiceGBN;
					sTempData[50] = item.sCallCenter[12];
					sTempData[51] = item.sCallCenter[13];

					// The record's group number travels with the intent, and request code 10004
					// brings control back to onActivityResult, which restarts the refresh timer.
					Intent Detail = new Intent(ReserveOrder.this, OrderDetail.class);
					Detail.putExtra("ISORDER", 1);
					Detail.putExtra("ORDERDETAIL", sTempData);
					Detail.putExtra("ISGROUP", item.nIsGroup);

					startActivityForResult(Detail, 10004);
				}
			}
		});

		// Each login flag gets its own service binding and receiver, and both may be active at the
		// same time. Binding and registering go through the application context, so onDestroy must
		// unbind and unregister through that same context.
		if(DATA.bKorLogin)
		{
			// On a fresh activity the bound flags start false; they turn true only in
			// onServiceConnected.
			if (!bound) {
				getApplicationContext().bindService(new Intent(this, SocketService.class), connection,
						Context.BIND_AUTO_CREATE);
			}
			receiver = new SocketRecv();
			getApplicationContext().registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
		}
		if(DATA.bWooriLogin)
		{
			if (!bound2) {
				getApplicationContext().bindService(new Intent(this, SocketService2.class), connection2,
						Context.BIND_AUTO_CREATE);
			}
			receiver2 = new SocketRecv();
			getApplicationContext().registerReceiver(receiver2, new IntentFilter(INTENT_FILTER2));
		}
		
		// Request code 10005 returns to onActivityResult, which saves the new filters on RESULT_OK
		// and restarts the timer on either result.
		Button btn = (Button) findViewById(R.id.btnLocationSelect);
		btn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View arg0) {
				Intent m = new Intent(ReserveOrder.this, OrderLocation.class);
				m.putExtra("RESERV", true);
				startActivityForResult(m, 10005);
			}
		});

		Button btnDogHon = (Button) findViewById(R.id.btnDogHon);
		// The starting text matches nReservDogHon = 7, which getRegistry has just set.
		btnDogHon.setText(R.string.dong);
		btnDogHon.getText().toString();
		btnDogHon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String sButtonText = "";
				
				// 독차(4) -> 혼적(6) -> 전체(7) -> 독차(4) 순으로 전환
				switch (DATA.nReservDogHon) {
				// Changing the mode only updates DATA.nReservDogHon; the new value is sent with
				// the next list request, made by the timer or the refresh button.
				case 4:
					DATA.nReservDogHon = 6;
					sButtonText = "혼적";
					btnDogHon.setBackgroundResource(R.drawable.btn_location_selector_on);
					break;
				// Going from 6 to 7 sets no text here; the check below gives value 7 its resource
				// string.
				case 6:
					DATA.nReservDogHon = 7;
					break;
				case 7:
					DATA.nReservDogHon = 4;
					sButtonText = "독차";
					btnDogHon.setBackgroundResource(R.drawable.btn_location_selector_on);
					break;
				// Any value other than 4, 6 or 7 falls back to 7.
				default:
					DATA.nReservDogHon = 7;
					break;
				}

				// Value 7 shows the R.string.dong text, and 4 or 6 shows the label picked in the
				// switch.
				if (DATA.nReservDogHon == 7)
					btnDogHon.setText(R.string.dong);
				else {
					Button btnDogHon = (Button) findViewById(R.id.btnDogHon);
					btnDogHon.setText(sButtonText);
				}
			}
		});
		
		Button btnRefresh = (Button) findViewById(R.id.btnListRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Jumps back to the top before reloading. The size check keeps OrderList from
				// being used before the first reply has assigned it.
				if(OrderData.size() > 0)
					OrderList.setSelection(0);

				SetReStartOrder();
			}
		});	
	}
	
	/**
	 * Cancels any pending timer first, so at most one scheduled request exists. schedule with a
	 * delay fires only once, so every reload needs a new call. With both logins only group 1 is
	 * asked here, and its reply then chains the group 2 request.
	 */
	public synchronized void SetReStartOrder(){

		if (ReservOrderTimer != null) {
			ReservOrderTimer.cancel();
			ReservOrderTimer = null;
		}

		ReservOrderTimer = new Timer();
		bBaecha = true;

		TimerTask tt = new TimerTask() {
			
			@Override
			public void run() {
				if (DATA.bKorLogin)
					PKG_GET_TRUCK_RESV_ORD_SEND(1);
				else if (DATA.bWooriLogin)
					PKG_GET_TRUCK_RESV_ORD_SEND(2);
			}
		};

		// The clamp writes back into DATA.UserInfo, so the raised value stays in place for later
		// calls. For example, a cycle of 1500 ms becomes 3000 ms, and the request goes out 3
		// seconds after this call.
		if (DATA.UserInfo.nRequestCycle < 3000)
			DATA.UserInfo.nRequestCycle = 3000;
		ReservOrderTimer.schedule(tt, DATA.UserInfo.nRequestCycle);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	
	/**
	 * Builds a 101/246 packet for the given record and sends it to the service of the record's own
	 * group. Any exception thrown while building or sending is caught and ignored.
	 */
	private void PST_ALLOC_SEND(RESERVE_ITEM item) {
		try {	
			SendPacketItem Packet = new SendPacketItem();
			Packet.AddType(101, 246);
			Packet.AddString(item.sSeqNo);		// 접수번호
			Packet.AddString(item.sState);		// STATE
			// Concatenating the int with an empty string sends the text "0".
			Packet.AddString((0) + "");	// 스크롤배차 유무
			Packet.AddString("N");		// 자동배차 유무
			Packet.AddString("TR");				// 콜센터
			Packet.AddRowDelimiter();
			Packet.Commit();
			
			if(item.nIsGroup == 1)	//그룹1
				service.DataSend(Packet, INTENT_FILTER);
			else					//그룹2
				service2.DataSend(Packet, INTENT_FILTER2);
		}
		catch (Exception e) {
		}
	
	}

	/**
	 * Shows the reply text through PririmexUtil.NotifyMessage.
	 */
	private void PST_ALLOC_RECV(RecvPacketItem item, int Group) {
		PririmexUtil.NotifyMessage(this, "배차 요청", item.GetRecvPacketMsg());
	}
		
	/**
	 * A TYPE of 105 marks an error reply, which is only shown as a toast. Otherwise the whole
	 * received packet, not a string array as in the click handler, is handed to OrderDetail, and
	 * returning to this screen restarts the timer.
	 */
	private void PST_COMPLETE_DETAIL_RECV(RecvPacketItem item, int Group) {
		if (item.TYPE == 105) {
			Toast.makeText(this, "배차에러 : " + item.GetRecvPacketMsg(), Toast.LENGTH_SHORT).show();
			return;
		}

		Intent m = new Intent(this, OrderDetail.class);
		m.putExtra("ORDERDETAIL", item);
		m.putExtra("ISGROUP", Group);
		startActivityForResult(m, 10004);
	}

	public void PST_MESSAGE_RECV(RecvPacketItem Packet, int Group) {
		String[] sClientData = Packet.COMMAND.split("\u0018", -1);

		// With DATA.bAutoChk on, a 125 message shows as a short toast. Every other case, including
		// every 104, opens a dialog that can only be closed with its button.
		if (DATA.bAutoChk && Packet.SUB_TYPE == 125)
			Toast.makeText(this, sClientData[1], Toast.LENGTH_SHORT).show();
		else {
			final AlertDialog alertDlg = new AlertDialog.Builder(ReserveOrder.this).setTitle("알림")
					.setCancelable(false).setMessage(sClientData[1])
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
			alertDlg.show();
		}

		// A 104 message is answered with a 101/210 packet that carries field 0, sent to the same
		// group that delivered the message.
		if (Packet.SUB_TYPE == 104) {
			try {
				SendPacketItem Packet2 = new SendPacketItem();
				Packet2.AddType(101, 210);
				Packet2.AddString(sClientData[0]);
				Packet2.AddRowDelimiter();
				Packet2.Commit();

				if(Group == 1)	//그룹1
					service.DataSend(Packet2, INTENT_FILTER);
				else			//그룹2
					service2.DataSend(Packet2, INTENT_FILTER2);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same shape as PST_ALLOC_SEND but with type 101/207, an ORDER_ITEM record, and the scroll
	 * flag sent as the text "false".
	 */
	private void PST_ALLOC_ONE_TOUCH_SEND(ORDER_ITEM item, boolean bAutoBaecha) {
		try {
			SendPacketItem Packet = new SendPacketItem();
			Packet.AddType(101, 207);
			Packet.AddString(item.sSeqNo); // 접수번호
			Packet.AddString(item.sState); // STATE
			Packet.AddString((false) + ""); // 스크롤배차 유무
			Packet.AddString("N"); // 자동배차 유무
			Packet.AddString("TR"); // 콜센터
			Packet.AddRowDelimiter();
			Packet.Commit();
			
			if(item.nIsGroup == 1)	//그룹1
				service.DataSend(Packet, INTENT_FILTER);
			else					//그룹2
				service2.DataSend(Packet, INTENT_FILTER2);
		}
		catch (Exception e) {
		}
	}

	/**
	 * Builds the 245 list request from the four filter arrays. Each array is joined with commas,
	 * empty slots are skipped, and the last comma is then cut off. For example, slots "A", "B", ""
	 * become "A,B," and then "A,B".
	 */
	private void PKG_GET_TRUCK_RESV_ORD_SEND(int Group) {
		try {

			String sStartSido = "";
			for (int i = 0; i < DATA.ArrReservStartSido.length; i++) {
				if (!DATA.ArrReservStartSido[i].equals(""))
					sStartSido += DATA.ArrReservStartSido[i] + ",";
			}
			sStartSido = sStartSido.substring(0, sStartSido.length() - 1);
			Log.i("tag", "StartSido - - - - " + sStartSido);

			String sDestSido = "";
			for (int i = 0; i < DATA.ArrReservDestSido.length; i++) {
				if (!DATA.ArrReservDestSido[i].equals(""))
					sDestSido += DATA.ArrReservDestSido[i] + ",";
			}
			sDestSido = sDestSido.substring(0, sDestSido.length() - 1);
			Log.i("tag", "DestSido - - - - " + sDestSido);

			String sCartype = "";
			for (int i = 0; i < DATA.ArrReservSelectCarType.length; i++) {
				if (!DATA.ArrReservSelectCarType[i].equals(""))
					sCartype += DATA.ArrReservSelectCarType[i] + ",";
			}
			sCartype = sCartype.substring(0, sCartype.length() - 1);
			Log.i("tag", "Cartype - - - - " + sCartype);

			String sCarWeight = "";
			for (int i = 0; i < DATA.ArrReservSelectWeight.length; i++) {
				if (!DATA.ArrReservSelectWeight[i].equals(""))
					sCarWeight += DATA.ArrReservSelectWeight[i] + ",";
			}
			sCarWeight = sCarWeight.substring(0, sCarWeight.length() - 1);
			Log.i("tag", "CarWeight - - - - " + sCarWeight);

			Log.i("tag", "DATA.nReservDogHon - - - - " + DATA.nReservDogHon);

			// A lone "all" placeholder is replaced by the plain word the request uses. For the
			// start area this also happens when DATA.ArrStartSido[0] is empty; that is the general
			// start array, not the reservation one.
			if (sStartSido.compareTo("(상차지)전체") == 0 || DATA.ArrStartSido[0].compareTo("") == 0)
				sStartSido = "전체";
			if (sDestSido.compareTo("(하차지)전체") == 0)
				sDestSido = "전체";
			if (sCarWeight.compareTo("(톤수)전체") == 0)
				sCarWeight = "전체";

			// Four text filters are followed by the dispatch mode as an int, with no row
			// delimiter, unlike the allocation packets. The reply arrives with SUB_TYPE 245.
			SendPacketItem Packet = new SendPacketItem();
			Packet.AddType(101, 245);
			Packet.AddString(sStartSido);
			Packet.AddString(sDestSido);
			Packet.AddString(sCartype);
			Packet.AddString(sCarWeight);
			// 4, 6 or 7 as set by the mode button; getRegistry resets it to 7.
			Packet.AddInt(DATA.nReservDogHon);
			Packet.Commit();
			
			if(Group == 1)	//그룹1
				service.DataSend(Packet, INTENT_FILTER);
			else			//그룹2
				service2.DataSend(Packet, INTENT_FILTER2);
		}
		catch (Exception e) {
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both result codes restart the timer, but only a RESULT_OK from the filter screen first
		// saves the filters with setRegistry. Any other request code is ignored.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 10004:	// 상세보기
				SetReStartOrder();
				break;
			case 10005:	//예약화물 조건변경
				setRegistry();
				SetReStartOrder();				
				break;
			}
		}
		else if (resultCode == RESULT_CANCELED){
			
			switch (requestCode) {
			case 10004:	// 상세보기
				SetReStartOrder();
				break;
			case 10005:	// 예약화물 조건변경
				SetReStartOrder();
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		
		// The timer is cancelled first so no request fires after the services are unbound.
		if (ReservOrderTimer != null) {
			ReservOrderTimer.cancel();
			ReservOrderTimer = null;
		}

		// Unbinding happens only when the connection callback has marked the service bound; the
		// receivers are unregistered only if onCreate created them.
		if(bound){
			bound = false;
			getApplicationContext().unbindService(connection);
		}

		if (receiver != null)
			getApplicationContext().unregisterReceiver(receiver);
		
		if(bound2){
			bound2 = false;
			getApplicationContext().unbindService(connection2);
		}

		if (receiver2 != null)
			getApplicationContext().unregisterReceiver(receiver2);
				
		super.onDestroy();

	}
		
	/**
	 * On connect, the proxy is stored and a group 1 list request is sent at once, so the first
	 * load does not wait for the timer.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder Iservice) {
			service = ISocketAidl.Stub.asInterface(Iservice);
			bound = true;		
			PKG_GET_TRUCK_RESV_ORD_SEND(1);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			service = null;
			bound = false;
		}
	};
	
	/**
	 * Requests group 2 directly only when group 1 is not logged in; with both logins, the group 2
	 * request is sent after the group 1 reply arrives.
	 */
	private ServiceConnection connection2 = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder Iservice) {
			service2 = ISocketAidl.Stub.asInterface(Iservice);
			bound2 = true;		
			if(!DATA.bKorLogin)
				PKG_GET_TRUCK_RESV_ORD_SEND(2);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			service2 = null;
			bound2 = false;
		}
	};

	/**
	 * Both receivers are instances of this class, each registered for one action, so the action
	 * decides the group number passed on. The packet arrives as the "DATA" parcelable extra.
	 * Allocation replies are recognised as 188 or 189 for group 1 but as 246 for group 2.
	 */
	public class SocketRecv extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(INTENT_FILTER))
			{
				RecvPacketItem packet = (RecvPacketItem) intent.getExtras().getParcelable("DATA");
				switch (packet.SUB_TYPE) {
				case 227:
				case 138:
					PST_COMPLETE_DETAIL_RECV(packet, 1);
					break;
				case 125:
				case 104:
					PST_MESSAGE_RECV(packet, 1);
					break;
				case 245:
					PKG_GET_TRUCK_RESV_ORD_RECV(packet, 1);
					break;
				case 189:
				case 188:
					PST_ALLOC_RECV(packet, 1);
					break;
				}
			}
			else if(intent.getAction().equals(INTENT_FILTER2))
			{
				RecvPacketItem packet = (RecvPacketItem) intent.getExtras().getParcelable("DATA");
				switch (packet.SUB_TYPE) {
				case 227:
				case 138:
					PST_COMPLETE_DETAIL_RECV(packet, 2);
					break;
				case 125:
				case 104:
					PST_MESSAGE_RECV(packet, 2);
					break;
				case 245:
					PKG_GET_TRUCK_RESV_ORD_RECV(packet, 2);
					break;
				case 246:
					PST_ALLOC_RECV(packet, 2);
					break;
				}
			}
		}
	}
	


	/**
	 * One parsed list record. Every string starts empty so a placeholder row shows blanks.
	 * nIsGroup records the group that sent it, and the 14 sCallCenter slots are filled by the
	 * parser in order.
	 */
	private class RESERVE_ITEM {
		public String		sDis			= "";
		public String		sStart			= "";
		public String		sEnd			= "";
		public String		sCarKind		= "";
		public String		sMoney			= "";
		public String		sSeqNo			= "";
		public String		sState			= "";
		public String		sWangBok		= "";
		public String		sFast			= "";
		public String		sSusuryo		= "";
		public String		sLon			= "";
		public String		sLat			= "";
		public String		sStartSigun		= "";
		public String		sEndSigun		= "";
		public String		sOrderAutoBaecha= "";
		public String		sTaxInvoiceGBN = "";
		public String		sTruckGBN = "";
		public String		GOODS_NAME = "";
		public String		WEIGHT	= "";
		public String		CAR_TYPE_NAME = "";
		public String		CAR_FEE_AMT	= "";
		public String		ORDER_TIME = "";
		public String		sPayment = "";

		public int			nIsGroup = 1;
		public String		sStartSi = "";
		public String		sStartGu = "";
		public String		sDestSi = "";
		public String		sCcCode = "";
		public int			nDoc = 1;
		public int			nFast = 1;
		public String[] 	sCallCenter = new String[14];
		
	}
	    
	/**
	 * Count is taken once in the constructor, so new data needs a new adapter, which is what the
	 * reply handler creates. getItem and getItemId return fixed values; the click handler reads
	 * OrderData directly.
	 */
	private class OrderReserveAdapter extends BaseAdapter {

		private ArrayList<RESERVE_ITEM>	Data;
		private int						Count;
		private int						RowSize;

		float	fScale;

		private OrderReserveAdapter(Context context, ArrayList<RESERVE_ITEM> Adata, int RowSize) {
			Data = Adata;
			Count = Adata.size();
			this.RowSize = RowSize;

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Screen density is read here and stored in fScale.
			fScale = metrics.density;
		}

		@Override
		public int getCount() {
			return Count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View row = v;

			// A recycled row keeps the icons it had before, and the icons below are set only under
			// some conditions, so the icon views are cleared before reuse.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.ordersub, null);
			} else {
				TextView TxtStart = (TextView) v.findViewById(R.id.start_icon);
				TxtStart.setText("");
				TextView TxtEnd = (TextView) v.findViewById(R.id.dest_icon);
				TxtEnd.setText("");
			}

			RESERVE_ITEM item;
			// A position past the data gets an empty record, so the row renders with blank fields.
			if (position < Data.size())
				item = Data.get(position);
			else
				item = new RESERVE_ITEM();

			int nFontSize = DATA.nFontSize;

			TextView Text = (TextView) row.findViewById(R.id.tvStart);
			String StartText = item.sStartSigun;
			// State "11" puts the "[직권]" marker before the start area.
			if (item.sState.compareTo("11") == 0)
				StartText = "[직권]" + item.sStartSigun;

			SpannableStringBuilder SText = new SpannableStringBuilder(StartText);
			// Passing true to AbsoluteSizeSpan makes the size use dip units. Start and destination
			// use nFontSize + 6, money nFontSize + 4, and weight, goods and time nFontSize.
			SText.setSpan(new AbsoluteSizeSpan(nFontSize + 6, true), 0, SText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			Text.setText(SText);
			Text.setTextColor(DATA.nStartColor);
			
			TextView TextNew = (TextView) row.findViewById(R.id.new_icon);
			// The icon_03 image is set but the view is then hidden.
			TextNew.setText(Html.fromHtml("<img src=\"icon_03\" />", new ImageGetterReserve(), null));
			TextNew.setVisibility(View.GONE);			
			
			// sFast "6" puts icon_02 in the destination icon view, and sFast "3" puts icon_04
			// before the goods name.
			if(item.sFast.equals("6"))
			{
				TextView TxtEnd = (TextView) row.findViewById(R.id.dest_icon);
				TxtEnd.setText(Html.fromHtml("<img src=\"icon_02\" />", new ImageGetterReserve(), null));
			}
			
			Text = (TextView) row.findViewById(R.id.tvDest);
			SText = new SpannableStringBuilder(item.sEndSigun);
			SText.setSpan(new AbsoluteSizeSpan(nFontSize + 6, true), 0, SText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			Text.setText(SText);
			Text.setTextColor(DATA.nDestColor);

			Text = (TextView) row.findViewById(R.id.tvWeight2);
			Text.setTextColor(DATA.nEtcColor);

			String WeightText = item.WEIGHT + "/" + item.CAR_TYPE_NAME;

			// For car kinds 다 and 라, the car kind is shown in place of the weight.
			if (item.sCarKind.compareTo("다") == 0 || item.sCarKind.compareTo("라") == 0)
				WeightText = item.sCarKind + "/" + item.CAR_TYPE_NAME;

			SText = new SpannableStringBuilder(WeightText);
			SText.setSpan(new AbsoluteSizeSpan(nFontSize, true), 0, SText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			Text.setText(SText);

			Text = (TextView) row.findViewById(R.id.tvGoods);
			Text.setTextColor(DATA.nEtcColor);
			Text.setText("");

			SText = new SpannableStringBuilder(item.GOODS_NAME);
			SText.setSpan(new AbsoluteSizeSpan(nFontSize, true), 0, SText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			
			if(item.sFast.equals("3"))
				Text.append(Html.fromHtml("<img src=\"icon_04\" />", new ImageGetterReserve(), null));
			
			Text.append(SText);
			
			

			Text = (TextView) row.findViewById(R.id.tvMoney);
			Text.setTextColor(DATA.nMoneyColor);
			// The amount is parsed as a float, with 0 if it cannot be parsed, and cut to an int
			// before formatting. For example, "12345.6" is shown as the formatted 12345.
			float fTemp = PririmexUtil.ParseFloat(item.sMoney, 0);
			SText = new SpannableStringBuilder(PririmexUtil.MoneyFormat("" + (int) fTemp));
			SText.setSpan(new AbsoluteSizeSpan(nFontSize + 4, true), 0, SText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			Text.setText(SText);

			Text = (TextView) row.findViewById(R.id.tvFeeMoney);
			// Branches are tried in order and the first match wins. Weights other than 1t and 1.4t
			// with a payment code below 3 show the 23% label for 다, 라 and 밴, and the fee amount
			// for other kinds. For example, WEIGHT "1t" with sTaxInvoiceGBN "N" fails the first
			// test and matches the next one, which shows "(수수료15%)". A row that matches nothing
			// gets an empty fee text.
			if (	(		item.WEIGHT.compareTo("1t") != 0 && item.WEIGHT.compareTo("1.4t") != 0)
					&& (PririmexUtil.ParseInt(item.sPayment, 0) < 3)) {
				if (item.sCarKind.compareTo("다") == 0 || item.sCarKind.compareTo("라") == 0
						|| item.sCarKind.compareTo("밴") == 0) {
					Text.setTextColor(DATA.nFeeMoneyColor);
					SText = new SpannableStringBuilder("수수료23%");
					SText.setSpan(new AbsoluteSizeSpan(nFontSize - 4, true), 0, SText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					Text.setText("(" + SText + ")");
					Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				} else {
					Text.setTextColor(DATA.nFeeMoneyColor);
					SText = new SpannableStringBuilder(PririmexUtil.MoneyFormat(item.CAR_FEE_AMT));
					SText.setSpan(new AbsoluteSizeSpan(nFontSize + 4, true), 0, SText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					Text.setText("(" + SText + ")");
					Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, nFontSize + 4);
				}
			} else if ((item.WEIGHT.compareTo("1t") == 0 && item.sTaxInvoiceGBN.compareTo("Y") != 0)
					|| (item.WEIGHT.compareTo("1.4t") == 0 && item.sTaxInvoiceGBN.compareTo("Y") != 0 && item.sCcCode
							.compareTo(DATA.sCCode) != 0)) {
				Text.setTextColor(DATA.nFeeMoneyColor);
				Text.setText("(수수료15%)");
				Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			} else if ((item.sCarKind.compareTo("다") == 0 && item.sTaxInvoiceGBN.compareTo("Y") != 0)
					|| (item.sCarKind.compareTo("라") == 0 && item.sTaxInvoiceGBN.compareTo("Y") != 0 && item.sCcCode
							.compareTo(DATA.sCCode) != 0)) {
				Text.setTextColor(DATA.nFeeMoneyColor);
				SText = new SpannableStringBuilder("수수료23%");
				SText.setSpan(new AbsoluteSizeSpan(nFontSize - 4, true), 0, SText.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				Text.setText("(" + SText + ")");
				Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			} else if ((item.WEIGHT.compareTo("1t") == 0 && item.sTaxInvoiceGBN.compareTo("Y") == 0)
					|| (item.WEIGHT.compareTo("1.4t") == 0 && item.sTaxInvoiceGBN.compareTo("Y") == 0
							&& (PririmexUtil.ParseInt(item.sPayment, 0) < 3) && item.sCcCode.compareTo(DATA.sCCode) != 0)) {
				Text.setTextColor(DATA.nFeeMoneyColor);
				Text.setText("(수수료15%)");
				Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			} else if ((item.sCarKind.compareTo("다") == 0 && item.sTaxInvoiceGBN.compareTo("Y") == 0)
					|| (item.sCarKind.compareTo("라") == 0
							&& item.sTaxInvoiceGBN.compareTo("Y") == 0 && (PririmexUtil.ParseInt(item.sPayment, 0) < 3) && item.sCcCode
							.compareTo(DATA.sCCode) != 0)) {
				Text.setTextColor(DATA.nFeeMoneyColor);
				SText = new SpannableStringBuilder("수수료23%");
				SText.setSpan(new AbsoluteSizeSpan(nFontSize - 4, true), 0, SText.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				Text.setText("(" + SText + ")");
				Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			} else
				Text.setText("");

			Text = (TextView) row.findViewById(R.id.tvOrderTime);
			Text.setTextColor(DATA.nEtcColor);

			// The last line shows the order time and sDis joined by " / ".
			SText = new SpannableStringBuilder(item.ORDER_TIME + " / " + item.sDis);
			SText.setSpan(new AbsoluteSizeSpan(nFontSize, true), 0, SText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			Text.setText(SText);

			row.setBackgroundColor(DATA.nBackGroundColor);

			// RowSize is a tenth of the list height from when the adapter was built.
			row.setMinimumHeight(RowSize);
			return row;
		}

	}

	/**
	 * Maps the four image names used in the row markup to drawable resources. Each drawable's
	 * bounds are its own size plus 10 pixels in each direction.
	 */
	private class ImageGetterReserve implements Html.ImageGetter {

		@Override
		public Drawable getDrawable(String source) {

			Drawable drawable = null;

			if(source.equals("icon_01"))
				drawable = getResources().getDrawable(R.drawable.icon_01);
			else if(source.equals("icon_02"))
				drawable = getResources().getDrawable(R.drawable.icon_02);
			else if(source.equals("icon_03"))
				drawable = getResources().getDrawable(R.drawable.icon_03);
			else if(source.equals("icon_04"))
				drawable = getResources().getDrawable(R.drawable.icon_04);

			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() +10, drawable.getIntrinsicHeight() + 10);
			return drawable;
		}

	}

	public void PKG_GET_TRUCK_RESV_ORD_RECV(RecvPacketItem item, int nIsGroup) {
		try {
			OrderList = (ListView) findViewById(R.id.OrderReserveList);
			// The divider color is chosen to contrast with a black or non-black background.
			if(DATA.nBackGroundColor == Color.BLACK) {
				OrderList.setDivider(new ColorDrawable(Color.WHITE));
				OrderList.setDividerHeight(4);
			}
			else {
				OrderList.setDivider(new ColorDrawable(Color.BLACK));
				OrderList.setDividerHeight(4);
			}
			
			// A group 1 reply always clears the list unless only group 2 is logged in, and a group
			// 2 reply clears it only when group 1 is not logged in. With both logins, group 1
			// clears the list and group 2 appends, so the two groups end up merged.
			if(nIsGroup == 1 && DATA.bWooriLogin == false)
				OrderData.clear();
			else if(nIsGroup == 1 && DATA.bKorLogin && DATA.bWooriLogin)
				OrderData.clear();
			else if(nIsGroup == 2 && DATA.bKorLogin == false)
				OrderData.clear();

			String[] sResult = item.COMMAND.split("\u0018", -1);
			int TempCount = 0;
			// Each record takes 38 fields: 23 named fields, 14 sCallCenter values and one skipped
			// field. The loop runs while a full record remains; for example, 77 fields give
			// records at index 0 and 38, then stop at 76.
			while (TempCount + 37 < sResult.length) {
				RESERVE_ITEM order = new RESERVE_ITEM();
				order.sDis = sResult[TempCount++];
				order.sStart = sResult[TempCount++];
				order.sEnd = sResult[TempCount++];
				order.sCarKind = sResult[TempCount++];
				order.sMoney = sResult[TempCount++];
				order.sSeqNo = sResult[TempCount++];
				order.sState = sResult[TempCount++];

				// A non-numeric value here throws, and the outer catch then stops parsing. Records
				// added so far stay in OrderData, but the adapter is not replaced.
				order.nDoc = Integer.parseInt(sResult[TempCount++]);
				order.nFast = Integer.parseInt(sResult[TempCount++]);
				order.sStartSigun = sResult[TempCount++];
				order.sEndSigun = sResult[TempCount++];
				// This read does not advance the index, so sTaxInvoiceGBN gets the same field; the
				// count of 38 fields per record relies on that.
				order.sOrderAutoBaecha = sResult[TempCount];
				order.sTaxInvoiceGBN = sResult[TempCount++];
				order.sTruckGBN = sResult[TempCount++];
				order.GOODS_NAME = sResult[TempCount++];
				order.ORDER_TIME = sResult[TempCount++];
				order.CAR_FEE_AMT = sResult[TempCount++];
				order.WEIGHT = sResult[TempCount++];
				order.CAR_TYPE_NAME = sResult[TempCount++];
				order.sPayment = sResult[TempCount++];
				order.sStartSi = sResult[TempCount++]; // 상차지시도
				order.sStartGu = sResult[TempCount++]; // 상차지구군
				order.sDestSi = sResult[TempCount++]; // 하차지시도
				order.sCcCode = sResult[TempCount++]; // 콜센터코드(ex. 05, 06 등등...)

				// Orders whose call-center code differs from this group's own code (DATA.sCCode
				// for group 1, DATA.sCCode2 for group 2) get an "@" before the start area.
				if(order.sCcCode.compareTo(DATA.sCCode) != 0 && nIsGroup == 1)
					order.sStartSigun = "@" + order.sStartSigun;
				else if(order.sCcCode.compareTo(DATA.sCCode2) != 0 && nIsGroup == 2)
					order.sStartSigun = "@" + order.sStartSigun;
				
				order.sCallCenter[0] = sResult[TempCount++]; // 차종
				order.sCallCenter[1] = sResult[TempCount++]; // 톤수
				order.sCallCenter[2] = sResult[TempCount++]; // 업무종류
				order.sCallCenter[3] = sResult[TempCount++]; // 기록부여유
				order.sCallCenter[4] = sResult[TempCount++]; // 서울업무
				order.sCallCenter[5] = sResult[TempCount++]; // 수동배차유무
				order.sCallCenter[6] = sResult[TempCount++]; // 졸음유무
				order.sCallCenter[7] = sResult[TempCount++]; // 관제유무
				order.sCallCenter[8] = sResult[TempCount++]; // 최소배차시간
				order.sCallCenter[9] = sResult[TempCount++]; // 지입사번
				order.sCallCenter[10] = sResult[TempCount++]; // 기업정보1
				order.sCallCenter[11] = sResult[TempCount++]; // 기업정보2
				order.sCallCenter[12] = sResult[TempCount++]; // 기업정보3
				order.sCallCenter[13] = sResult[TempCount++]; // 기업정보4
				TempCount++; // 한 건은 38개 필드, 마지막 필드는 사용하지 않음

				// The group tag decides which service later detail and allocation sends use for
				// this record.
				order.nIsGroup  = nIsGroup;
				OrderData.add(order);
			}
			
			// With both logins, the group 1 reply only collects records and asks group 2. The list
			// is shown once the group 2 reply has been appended.
			if(nIsGroup ==1 && DATA.bWooriLogin)
			{
				PKG_GET_TRUCK_RESV_ORD_SEND(2); //그룹2 요청
				return;
			}				
			
			// A new adapter is needed because its count is fixed. For example, an 800-pixel-high
			// list gives rows at least 80 pixels high.
			if (DATA.bWooriLogin == false)
				OrderList.setAdapter(new OrderReserveAdapter(this, OrderData,
						OrderList.getHeight() / 10));
			else
			{
				if(nIsGroup == 2)
					OrderList.setAdapter(new OrderReserveAdapter(this, OrderData,
						OrderList.getHeight() / 10));
			}


		}
		catch (Exception e) {
		}

	}
	
	
	/**
	 * Saves the filter choices under fixed keys, six slots per array plus the start and
	 * destination counts. commit writes them synchronously before onActivityResult restarts the
	 * timer.
	 */
	public void setRegistry() {

		SharedPreferences.Editor editor = OptionFile.edit();
		editor.putInt("RSIDOCOUNT", DATA.nReservStartSidoCount);

		editor.putString("RSIDO1", DATA.ArrReservStartSido[0]);
		editor.putString("RSIDO2", DATA.ArrReservStartSido[1]);
		editor.putString("RSIDO3", DATA.ArrReservStartSido[2]);
		editor.putString("RSIDO4", DATA.ArrReservStartSido[3]);
		editor.putString("RSIDO5", DATA.ArrReservStartSido[4]);
		editor.putString("RSIDO6", DATA.ArrReservStartSido[5]);
		
		editor.putInt("RDSIDOCOUNT", DATA.nReservDestSidoCount);
		
		editor.putString("RDSIDO1", DATA.ArrReservDestSido[0]);
		editor.putString("RDSIDO2", DATA.ArrReservDestSido[1]);
		editor.putString("RDSIDO3", DATA.ArrReservDestSido[2]);
		editor.putString("RDSIDO4", DATA.ArrReservDestSido[3]);
		editor.putString("RDSIDO5", DATA.ArrReservDestSido[4]);
		editor.putString("RDSIDO6", DATA.ArrReservDestSido[5]);


		editor.putString("RWEIGHT1", DATA.ArrReservSelectWeight[0]);
		editor.putString("RWEIGHT2", DATA.ArrReservSelectWeight[1]);
		editor.putString("RWEIGHT3", DATA.ArrReservSelectWeight[2]);
		editor.putString("RWEIGHT4", DATA.ArrReservSelectWeight[3]);
		editor.putString("RWEIGHT5", DATA.ArrReservSelectWeight[4]);
		editor.putString("RWEIGHT6", DATA.ArrReservSelectWeight[5]);

		editor.putString("RCARCODE1", DATA.ArrReservSelectCarCode[0]);
		editor.putString("RCARCODE2", DATA.ArrReservSelectCarCode[1]);
		editor.putString("RCARCODE3", DATA.ArrReservSelectCarCode[2]);
		editor.putString("RCARCODE4", DATA.ArrReservSelectCarCode[3]);
		editor.putString("RCARCODE5", DATA.ArrReservSelectCarCode[4]);
		editor.putString("RCARCODE6", DATA.ArrReservSelectCarCode[5]);

		editor.putString("RCARTYPE1", DATA.ArrReservSelectCarType[0]);
		editor.putString("RCARTYPE2", DATA.ArrReservSelectCarType[1]);
		editor.putString("RCARTYPE3", DATA.ArrReservSelectCarType[2]);
		editor.putString("RCARTYPE4", DATA.ArrReservSelectCarType[3]);
		editor.putString("RCARTYPE5", DATA.ArrReservSelectCarType[4]);
		editor.putString("RCARTYPE6", DATA.ArrReservSelectCarType[5]);

		editor.commit();

	}

	/**
	 * Reads the same keys back. On first run, slot 0 of each array gets its "all" placeholder and
	 * the other slots stay empty, so the first request uses no filters. If reading throws, values
	 * not yet read keep whatever they held before.
	 */
	public void getRegistry() {

		try {
			DATA.ArrReservStartSido[0] = OptionFile.getString("RSIDO1", "(상차지)전체");
			DATA.ArrReservStartSido[1] = OptionFile.getString("RSIDO2", "");
			DATA.ArrReservStartSido[2] = OptionFile.getString("RSIDO3", "");
			DATA.ArrReservStartSido[3] = OptionFile.getString("RSIDO4", "");
			DATA.ArrReservStartSido[4] = OptionFile.getString("RSIDO5", "");
			DATA.ArrReservStartSido[5] = OptionFile.getString("RSIDO6", "");

			DATA.ArrReservDestSido[0] = OptionFile.getString("RDSIDO1", "(하차지)전체");
			DATA.ArrReservDestSido[1] = OptionFile.getString("RDSIDO2", "");
			DATA.ArrReservDestSido[2] = OptionFile.getString("RDSIDO3", "");
			DATA.ArrReservDestSido[3] = OptionFile.getString("RDSIDO4", "");
			DATA.ArrReservDestSido[4] = OptionFile.getString("RDSIDO5", "");
			DATA.ArrReservDestSido[5] = OptionFile.getString("RDSIDO6", "");


			DATA.ArrReservSelectWeight[0] = OptionFile.getString("RWEIGHT1", "(톤수)전체");
			DATA.ArrReservSelectWeight[1] = OptionFile.getString("RWEIGHT2", "");
			DATA.ArrReservSelectWeight[2] = OptionFile.getString("RWEIGHT3", "");
			DATA.ArrReservSelectWeight[3] = OptionFile.getString("RWEIGHT4", "");
			DATA.ArrReservSelectWeight[4] = OptionFile.getString("RWEIGHT5", "");
			DATA.ArrReservSelectWeight[5] = OptionFile.getString("RWEIGHT6", "");

			DATA.ArrReservSelectCarType[0] = OptionFile.getString("RCARTYPE1", "(차종)전체");
			DATA.ArrReservSelectCarType[1] = OptionFile.getString("RCARTYPE2", "");
			DATA.ArrReservSelectCarType[2] = OptionFile.getString("RCARTYPE3", "");
			DATA.ArrReservSelectCarType[3] = OptionFile.getString("RCARTYPE4", "");
			DATA.ArrReservSelectCarType[4] = OptionFile.getString("RCARTYPE5", "");
			DATA.ArrReservSelectCarType[5] = OptionFile.getString("RCARTYPE6", "");
		}
		catch (Exception e) {
		}

		// Resetting to 7 keeps the dispatch mode in step with the mode button's starting text in
		// onCreate.
		DATA.nReservDogHon = 7;
	}




}

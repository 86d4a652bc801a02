/*
 * Lets the user check up to four car types from a list fetched from the socket service with packet
 * 101/202, and returns the choice through the shared DATA arrays. Entry 0 is a synthetic all-types
 * item that is exclusive with the real types. Names already present in DATA.ArrSelectCarType start
 * checked. The adapter's click handler edits check flags in place, and OK copies the checked codes
 * and names into the four DATA slots before finishing with RESULT_OK.
 */
package pririmex.networkq;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

public class CarType extends BaseActivity
{
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_CARTYPE";
	private SocketRecv receiver;

	private ISocketAidl service = null;
	private boolean bound = false;
	/**
	 * Rebuilt on each 202 reply and shared by reference with the adapter, whose clicks flip bCheck
	 * in place.
	 */
	private CarTypeInfo[] arrCarTypeInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cartype);

		Button btnOk = (Button)findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {

				// Does nothing until a reply has installed an adapter.
				ListView CarTypeList = (ListView)findViewById(R.id.CarTypeList);
				CarTypeAdapter ctAdt = (CarTypeAdapter)CarTypeList.getAdapter();
				if (ctAdt == null) return;

				CarTypeInfo[] info = ctAdt.Data;
				if( info == null) return;

				// Copies checked entries in list order; the click handler caps checked entries at
				// four, which keeps Index within the four slots.
				int Index = 0;
				for (CarTypeInfo ci : info) {
					if(ci.bCheck == true) {
						DATA.ArrSelectCarCode[Index] = ci.CarCode;
						DATA.ArrSelectCarType[Index] = ci.CarType;
						Index++;
					}
				}

				// Blanks the unused slots; e.g. two checked entries leave slots 2 and 3 empty.
				for (Index=Index;Index<4;Index++) {
					DATA.ArrSelectCarCode[Index] = "";
					DATA.ArrSelectCarType[Index] = "";
				}

				Intent intent = getIntent(); 
				setResult(RESULT_OK, intent); 
				finish();
			}
		});

		Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Close also returns RESULT_OK but leaves DATA untouched.
				Intent intent = getIntent(); 
				setResult(RESULT_OK, intent); 
				finish();
			}
		});

		// 바인드 한다.
		if(!bound) {
			Intent i = new Intent(CarType.this, SocketService.class);	    
			bindService(i, connection, Context.BIND_AUTO_CREATE);     
		}

		// 수신 이벤트에 대한 처리
		receiver = new SocketRecv();
		registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
	}
	
	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder binder) {
			service = ISocketAidl.Stub.asInterface(binder);
			bound = true;
			// The type list is requested only after the binder is available.
			PST_CAR_TYPE_SEND();
		}

		public void onServiceDisconnected(ComponentName className) {
			service = null;
			bound = false;
		}
	};

	/**
	 *  차종이름 목록을 요청한다.
	 */
	private void PST_CAR_TYPE_SEND()
	{
		try {
			SendPacketItem item = new SendPacketItem();
			// The request has only its type and sub-type, no body fields.
			item.AddType(101, 	202);			
			item.Commit();

			service.DataSend(item, INTENT_FILTER);
		} catch (Exception e) {}
	}

	/**
	 *  차종이름 목록을 요청한 응답 목록을 처리한다.
	 * @param item 수신된 패킷정보
	 */
	private void PST_CAR_TYPE_RECV(RecvPacketItem item)
	{
		// The reply is a flat code, name, code, name sequence; the size is half the field count
		// plus entry 0, e.g. 6 fields give 4 entries, and a lone trailing field is dropped by
		// integer division.
		String[] cols = item.COMMAND.split("\u0018");
		arrCarTypeInfo = new CarTypeInfo[cols.length / 2 + 1];
		arrCarTypeInfo[0] = new CarTypeInfo();
		arrCarTypeInfo[0].CarCode = "00";
		arrCarTypeInfo[0].CarType = "(차종)전체";
		// Entry 0 starts checked if its name is among the previously selected names.
		for (String sType : DATA.ArrSelectCarType) {
			if (sType.compareTo(arrCarTypeInfo[0].CarType) == 0) {
				arrCarTypeInfo[0].bCheck = true;
				break;
			}
		}

		
		int colno = 0;
		for (int i=1;i<arrCarTypeInfo.length;i++) {
			
			arrCarTypeInfo[i] = new CarTypeInfo();
			arrCarTypeInfo[i].CarCode = cols[colno++];
			arrCarTypeInfo[i].CarType = cols[colno++];

			// 이전에 선택된 차량이 있는지를 확인한다.
			for (String sType : DATA.ArrSelectCarType) {
				if (sType.compareTo(arrCarTypeInfo[i].CarType) == 0) {
					arrCarTypeInfo[i].bCheck = true;
					break;
				}
			}
		}

		ListView CarTypeList = (ListView)findViewById(R.id.CarTypeList);
		// Row height is one ninth of the list's current height.
		CarTypeList.setAdapter(new CarTypeAdapter(this, arrCarTypeInfo, CarTypeList.getHeight() / 9));
	}

	@Override
	protected void onDestroy()
	{
		// 서비스 연결 해체
		if(bound) {
			bound = false;
			// Unbinding and unregistering happen before super.onDestroy here.
			unbindService(connection);
		}

		// 등록된 이벤트 해제
		if(receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	public class SocketRecv extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent) {
			RecvPacketItem item = null;

			// 실행된 메시지에 따라서 구분해서 처리한다.
			String action = intent.getAction();
			if(action.equals(INTENT_FILTER)) {
				Bundle b = intent.getExtras();
				item = b.getParcelable("DATA");

				// Only sub-type 202 is handled; other replies are ignored.
				switch(item.SUB_TYPE)
				{
					case 202:
						PST_CAR_TYPE_RECV(item);
						break;
				}
			}
		}
	}

	/**
	 * 차량이름 목록을 보여주는 어댑터.
	 */
	public class CarTypeAdapter extends BaseAdapter
	{
		private Context context;
		private CarTypeInfo[] Data;
		private int RowSize;

		public CarTypeAdapter(Context context, CarTypeInfo[] orgData, int rowsize) 
		{
			this.context = context;
			Data = orgData;
			RowSize = rowsize;
		}

		public int getCount() {
			return Data.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A new view is built on every call and convertView is ignored, so the tag and
			// listener are always fresh.
			CheckedTextView ctvCar = new CheckedTextView(context);
			// An entry whose name equals this text is returned as a zero-height row, so it takes
			// no visible space.
			if(Data[position].CarType.equals("전차종") == true) {
				ctvCar.setHeight(0);
				return ctvCar;
			}

			if (position < Data.length) {
				ctvCar.setText(Data[position].CarType);
				ctvCar.setChecked(Data[position].bCheck);
			}
			
			// The position is stored as a string tag and parsed back in the click listener, with 0
			// as the fallback.
			ctvCar.setTag(position + "");
			ctvCar.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			ctvCar.setPadding(20, 0, 0, 0);
			ctvCar.setGravity(Gravity.CENTER_VERTICAL);
			ctvCar.setBackgroundResource(R.drawable.list_item_selector);
			ctvCar.setTextColor(Color.BLACK);
			ctvCar.setMinimumHeight(RowSize);
			
			// Uses the theme's multiple-choice indicator as the check mark.
			TypedArray a = context.getTheme().obtainStyledAttributes(new int[] { android.R.attr.listChoiceIndicatorMultiple });
			if (a != null && a.length() > 0) {
				ctvCar.setCheckMarkDrawable(a.getDrawable(0));
			}

			ctvCar.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					if (!(v instanceof CheckedTextView)) return;
					
					CheckedTextView ctv = (CheckedTextView)v;
					int index = PririmexUtil.ParseInt(ctv.getTag().toString(), 0);
					if (index >= Data.length) return;
					
					// 이미 선택된 항목을 클릭한 경우
					if (ctv.isChecked()) {
						
						// 전체차종은 클릭해도 해제되지 않는다.
						if (index > 0) {
							// Counts all checked entries, entry 0 included, before this one is
							// cleared.
							int selectedCount = 0;
							for (CarTypeInfo info : Data) {
								if (info.bCheck) selectedCount++;
							}
							
							// 마지막 선택을 해제하면 전체차종을 선택한다.
							if (selectedCount <= 1) {
								// Unchecking the only checked entry falls back to entry 0; e.g. if
								// only index 3 is checked, the count is 1, so entry 0 is checked
								// and index 3 cleared.
								Data[0].bCheck = true;
							}
							Data[index].bCheck = false;
						}
					}
					else {
						// Choosing entry 0 clears every real type.
						if (index == 0) {
							Data[index].bCheck = true;
							
							for (int i=1;i<Data.length;i++) {
								Data[i].bCheck = false;
							}
						} else {
							// Entry 0 is cleared first so it does not count toward the limit; with
							// three types checked the count is 3 and the new one is accepted, with
							// four it is refused with a toast.
							Data[0].bCheck = false;
							
							int selectedCount = 0;
							for (CarTypeInfo info : Data) {
								if (info.bCheck) selectedCount++;
							}
							
							if (selectedCount >= 4) {
								Data[index].bCheck = false;
								Toast.makeText(context, "톤수 선택은 4개까지 가능합니다.", Toast.LENGTH_SHORT).show();
							} else {
								Data[index].bCheck = true;
							}
						}
					}
					
					ListView CarTypeList = (ListView)findViewById(R.id.CarTypeList);
					// Redraws the rows so each CheckedTextView picks up the changed flags.
					CarTypeList.invalidateViews();					
				}
			});
			
			return ctvCar;
		}
	}

	/**
	 * 차량 정보 (체크여부, 차량코드, 차량이름)
	 */
	public class CarTypeInfo
	{
		public boolean bCheck;
		public String CarCode;
		public String CarType;
		
		public CarTypeInfo()
		{
			bCheck = false;
			CarCode = "";
			CarType = "";
		}
	}
}

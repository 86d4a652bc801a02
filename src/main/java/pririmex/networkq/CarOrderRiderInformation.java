/*
 * Shows the rider details for one car order by requesting them from a bound socket service and
 * showing the reply. When the service connects, it sends a request built from the launching
 * intent's CarCode and OrderSEQ, tagged with this screen's broadcast action. A receiver registered
 * for that action splits the reply into fields, fills the text views and wires three call buttons
 * to phone numbers among those fields. The binding and the receiver are both released in
 * onDestroy.
 */
package pririmex.networkq;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

public class CarOrderRiderInformation extends BaseActivity{
	
	/**
	 * Set only while connected; cleared again if the service drops.
	 */
	private ISocketAidl service;			//AIDL 서비스	
	/**
	 * Becomes true only in onServiceConnected, so onDestroy unbinds only after a connection
	 * actually came up.
	 */
	private boolean bound;
	private SocketRecv receiver;
	
	/**
	 * Used both as the receiver's filter and as the reply tag passed to DataSend, so the two must
	 * stay the same string.
	 */
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_BAECHA_RIDERINFORMATION";
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The flag is reset before unbinding so the connection is released at most once.
		if(bound){
			bound = false;
			unbindService(connection);
		}
		
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carorderriderinformation);
		
		//서비스가 실행안되어있다면 서비스 실행
		if(!bound){
			bindService(new Intent(CarOrderRiderInformation.this, SocketService.class), connection, BIND_AUTO_CREATE);
		}		

		//브로드 케스팅 리시버 설정
		this.receiver = new SocketRecv();
		// From API 33 a receiver for a non-system broadcast must declare its export state; here it
		// is limited to this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			this.registerReceiver(this.receiver, new IntentFilter(INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);
		else
			this.registerReceiver(this.receiver, new IntentFilter(INTENT_FILTER));
		
		((Button)findViewById(R.id.btnBaeChaClose)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CarOrderRiderInformation.this.finish();
			}
		});		
	}
	
	public class SocketRecv extends BroadcastReceiver{
		@Override
		public void onReceive(final Context context, Intent intent) {
			final String action = intent.getAction();
			
			if(action.equals(CarOrderRiderInformation.this.INTENT_FILTER)){
				Bundle bundle = intent.getExtras();
				RecvPacketItem rcvitem = bundle.getParcelable("DATA");
							
				// A limit of -1 keeps trailing empty fields, so a reply ending in blank values
				// still yields all its positions instead of being cut short.
				final String[] sData = rcvitem.COMMAND.split("\u0018", -1);
				// Shorter replies are ignored, because indexes 0 to 7 are read below.
				if(sData.length < 8){
					return;
				}
				
				TextView tvContent1 = (TextView)findViewById(R.id.tvBaechaContent1);
				TextView tvContent2 = (TextView)findViewById(R.id.tvBaechaContent2);
				TextView tvContent3 = (TextView)findViewById(R.id.tvBaechaContent3);
				TextView tvContent4 = (TextView)findViewById(R.id.tvBaechaContent4);
				TextView tvContent5 = (TextView)findViewById(R.id.tvBaechaContent5);
				TextView tvContent6 = (TextView)findViewById(R.id.tvBaechaContent6);
				TextView tvContent7 = (TextView)findViewById(R.id.tvBaechaContent7);
				TextView tvContent9 = (TextView)findViewById(R.id.tvBaechaContent9);
			
				// 전화
				((Button)findViewById(R.id.bntBaechaCall1)).setOnClickListener(new View.OnClickListener() { 	            	
					@Override 		
					public void onClick(View v){ 		
						PririmexUtil.makeCall(CarOrderRiderInformation.this, sData[1]);
					} 		                	                
				});	
				((Button)findViewById(R.id.bntBaechaCall2)).setOnClickListener(new View.OnClickListener() { 	            	
					@Override 		
					public void onClick(View v){ 		
						PririmexUtil.makeCall(CarOrderRiderInformation.this, sData[5]);			
					} 		                	                
				});	
				((Button)findViewById(R.id.bntBaechaCall3)).setOnClickListener(new View.OnClickListener() { 	            	
					@Override 		
					public void onClick(View v){ 		
						PririmexUtil.makeCall(CarOrderRiderInformation.this, sData[6]);			
					} 		                	                
				});	
				
				// Fields 0 to 7 go to the content views in order; fields 1, 5 and 6 are also the
				// numbers dialled by the three call buttons.
				tvContent1.setText(sData[0]);
				tvContent2.setText(sData[1]);
				tvContent3.setText(sData[2]);
				tvContent4.setText(sData[3]);
				tvContent5.setText(sData[4]);
				tvContent6.setText(sData[5]);
				tvContent7.setText(sData[6]);
				tvContent9.setText(sData[7]);
			}
		}
	}
	
	/**
	 * Sending waits for the connection because the AIDL proxy exists only from this callback
	 * onward.
	 */
	private ServiceConnection connection = new ServiceConnection() {			
		public void onServiceConnected(ComponentName className, IBinder service){
			// service 객체를 사용하여 연결된 서비스의 메서드를 호출할 수 있다. 
			CarOrderRiderInformation.this.service = ISocketAidl.Stub.asInterface(service);
			CarOrderRiderInformation.this.bound = true;
			
			Intent intent = getIntent();
			
			String CarCode = intent.getStringExtra("CarCode");
			String OrderSEQ = intent.getStringExtra("OrderSEQ");
						
			try {
				SendPacketItem item = new SendPacketItem();
				// The two numbers set the packet type; the two strings follow in that order and
				// are sealed by Commit before sending.
				item.AddType(101, 161);
				item.AddString(CarCode);
				item.AddString(OrderSEQ);
				item.Commit();		
				
				// The reply is broadcast with INTENT_FILTER as its action, which routes it to
				// SocketRecv.
				CarOrderRiderInformation.this.service.DataSend(item, INTENT_FILTER);
				
			} catch (Exception e) {
				
			}	
		}
		
		public void onServiceDisconnected(ComponentName className){                 
			// service 비정상적으로 종료된 겨우이다. 
			CarOrderRiderInformation.this.service = null; 
			CarOrderRiderInformation.this.bound = false;
		} 
	}; 

}

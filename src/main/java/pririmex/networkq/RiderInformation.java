/*
 * Shows a driver information screen filled from a reply that arrives through a bound socket
 * service. onCreate binds to one of two socket services, chosen by DATA.group_type, and registers
 * SocketRecv for this screen's action string. Once the binding connects, the information request
 * goes out. The reply broadcast reaches SocketRecv, which routes it by SUB_TYPE to a handler that
 * fills the text views and rewires the buttons. The connection callbacks, the senders and
 * onDestroy all share the service and bound fields, and service can only be used between
 * onServiceConnected and onServiceDisconnected.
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

import pririmex.networkq.activity.ControlHistoryActivity;
import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

public class RiderInformation extends BaseActivity  {
	
	/**
	 * The same string is both the action in SocketRecv's filter and the value handed to DataSend
	 * with every request.
	 */
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_RIDERINFORMATION";
	private ISocketAidl service;
	private boolean bound;
	/**
	 * Sent as the first string of the SMS confirmation request.
	 */
	private String PhoneNumber="";
	/**
	 * Stays empty until the information reply sets it from field 13. WaitingCar receives it as
	 * "userCarType".
	 */
	private String carType ="";
	private SocketRecv receiver;
	
	private ServiceConnection connection = new ServiceConnection() {   
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder iservice) {			
			service     = ISocketAidl.Stub.asInterface(iservice);
			bound       = true;
			// The request is sent here rather than in onCreate because service only becomes usable
			// once the binding has connected.
			PST_RIDER_INFORMATION_SEND();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {			
			// A later send then hits a null service, and the sender's empty catch absorbs the
			// failure.
			service = null;
			bound   = false;
		}
	}; 

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riderinformation);
        
    	if(bound==false) {
        	// Only "1" selects SocketService. Any other value, including an empty string, selects
        	// SocketService2.
        	if(DATA.group_type.compareTo("1")==0) {
        		// The binding is made through the application context, and onDestroy unbinds
        		// through the same context and connection.
        		getApplicationContext().bindService(new Intent(this, SocketService.class), connection, Context.BIND_AUTO_CREATE);	
        	}else{
        		getApplicationContext().bindService(new Intent(this, SocketService2.class), connection, Context.BIND_AUTO_CREATE);
        	}
        }

        receiver = new SocketRecv();
        // From Android 13 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, new IntentFilter(INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
        }
        
        Button btnCenterCall_b = (Button) findViewById(R.id.btnCenterCall);

        // The button becomes visible only when MGM_TYPE is neither "1" nor empty; otherwise it
        // keeps the layout's visibility.
        if (!DATA.UserInfo.MGM_TYPE.equals("1")
                && !DATA.UserInfo.MGM_TYPE.equals("")) {
            btnCenterCall_b.setVisibility(View.VISIBLE);
        }

        // This listener only works until the information reply arrives; PST_RIDER_INFO_RECV then
        // replaces it with one that dials the reply's number.
        btnCenterCall_b.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View arg0) {
                // The length is checked before separators are stripped, so "02-123-4567" passes,
                // then becomes "021234567" on the next line.
                if (DATA.UserInfo.CENTER_TELNO.length() < 7)
                    return;

                final String cell = DATA.UserInfo.CENTER_TELNO.replaceAll("[^0-9]", ""); 
                PririmexUtil.makeCall(RiderInformation.this, cell);
            }
        });
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    /**
     * PST_RIDER_INFORMATION_SEND 기사 정보 요청.
     */
    public void PST_RIDER_INFORMATION_SEND() {
    	// Any failure, including a null service, is swallowed, and the screen stays unfilled.
    	try {
    		SendPacketItem pi = new SendPacketItem();
            // Sub-type 178 is the same value SocketRecv routes to PST_RIDER_INFO_RECV. Commit is
            // called after the fields are added and before the packet is sent.
            pi.AddType(101, 178);
            pi.Commit();
            service.DataSend(pi, INTENT_FILTER);
    	} catch(Exception e) {
    		
    	}
    }
    
    /**
     * PST_RIDER_INFO_RECV 기사 정보 응답.
     */
    public void PST_RIDER_INFO_RECV(RecvPacketItem npi) {
    	String[] command = npi.COMMAND.split("\u0018");
    	
    	// Field 13 is kept for the WaitingCar button and is also shown after the slash in
    	// tvContent6.
    	carType = command[13];
    	TextView tvContent2 = (TextView) findViewById(R.id.tvContent2);
    	TextView tvContent3 = (TextView) findViewById(R.id.tvContent3);
    	TextView tvContent4 = (TextView) findViewById(R.id.tvContent4);
    	TextView tvContent5 = (TextView) findViewById(R.id.tvContent5);
    	TextView tvContent6 = (TextView) findViewById(R.id.tvContent6);
    	TextView tvContent7 = (TextView) findViewById(R.id.tvContent7);
    	TextView tvContent8 = (TextView) findViewById(R.id.tvContent8);
    	TextView tvContent9 = (TextView) findViewById(R.id.tvContent9);

        tvContent2.setText(command[2]); //대표전화(콜센타)
        tvContent3.setText(command[3]); //단말번호
        tvContent4.setText(command[11]); //기사번호
        tvContent5.setText(command[6]); //소속 지사
        tvContent6.setText(command[12]+"/"+command[13]); //차량번호
        tvContent7.setText(command[14]); //전화번호
        // This value comes from the device through getCid, not from the reply.
        tvContent8.setText(PririmexUtil.getCid(this)); //CID정보
        tvContent9.setText(command[8]); //SMS인증


        /**
         * btnCenterCall에 대표전화번호 전달
         */
        final String COMP_TELNO = command[2];
        // Unlike the listener set in onCreate, there is no length check here, so whatever digits
        // remain, even none, are dialed.
        final String center_number = COMP_TELNO.replaceAll("[^0-9]", "");

        /**
         * 대표전화걸기
         */
        Button btnCenterCallButton = (Button) findViewById(R.id.btnCenterCall);
        // This replaces the listener from onCreate. Each reply installs a fresh listener, and the
        // last one wins.
        btnCenterCallButton.setOnClickListener(new Button.OnClickListener() {
	 			public void onClick(View v) {
	
                final String cell = center_number;
                PririmexUtil.makeCall(RiderInformation.this, cell);
	                                }
        });

        /**
         * 동의내용 보기 버튼 클릭
         */
        Button btnAgreeButton = (Button) findViewById(R.id.btn_agree);
        btnAgreeButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(RiderInformation.this,Agreement.class);
                RiderInformation.this.startActivity(intent);
            }
        });

        /**
        * 보조금 접수
        */
        Button btnSupInfobtn = (Button) findViewById(R.id.btn_info);
        btnSupInfobtn.setOnClickListener(new  Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RiderInformation.this,SupInfo.class);
                RiderInformation.this.startActivity(intent);
            }
        });

        /**
         * 제어이력 보기
         */
        Button btnControlHis = (Button) findViewById(R.id.control_history);
        btnControlHis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RiderInformation.this,ControlHistoryActivity.class);
                RiderInformation.this.startActivity(intent);
            }
        });

        /**
         * 독촌
         */
        Button btnSupDokonbtn = (Button) findViewById(R.id.btn_dokhon);
        btnSupDokonbtn.setOnClickListener(new  Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RiderInformation.this,WaitingCar.class);
                // carType is read at click time, so it reflects the most recent reply.
                intent.putExtra("userCarType",carType);
                RiderInformation.this.startActivity(intent);
            }
        });
    }
    
    /**
     * PST_RIDER_SMSCONF_INSERT_SEND SMS 인증요청.
     */
    private void PST_RIDER_SMSCONF_INSERT_SEND() {
    	try {
    		// The terminal number is read from the view that the information reply fills; before
    		// that reply it holds the layout's text.
    		TextView tvContent = (TextView) findViewById(R.id.tvContent3);
    		
    		SendPacketItem  pi = new SendPacketItem();
            pi.AddType(101, 224);
            pi.AddString(PhoneNumber);
            pi.AddString(tvContent.getText().toString());
            pi.Commit();
            service.DataSend(pi, INTENT_FILTER);
    	} catch(Exception e) {
    		
    	}
    }
    
    /**
     * PST_RIDER_SMSCONF_INSERT_RECV SMS 인증응답.
     */
    private void PST_RIDER_SMSCONF_INSERT_RECV(RecvPacketItem npi) {
    	String[] command = npi.COMMAND.split("\u0018");
		// A first field of "0" takes the success branch and marks tvContent9 as confirmed.
		// Anything else only shows the failure notice.
		if(command[0].compareTo("0")==0) {
			TextView tvContent9 = (TextView) findViewById(R.id.tvContent9);
			tvContent9.setText("인증완료");
			
	         PririmexUtil.NotifyMessage(this, " 결과", "SMS인증 성공");
		}else{
	         PririmexUtil.NotifyMessage(this, " 결과", "SMS인증 실패");
		}
    }

    @Override
    protected void onDestroy() {	
    	// Unbinding is done only while bound, because unbinding a connection that is not bound
    	// throws IllegalArgumentException.
    	if(bound) {
			bound = false;
			getApplicationContext().unbindService(connection);
		}
    	
		if(receiver!=null)
			this.unregisterReceiver(receiver);	
		
		super.onDestroy();
    }
    
    
    public class SocketRecv extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Sub-types other than 178 and 224 fall through the switch and are ignored.
			if(intent.getAction().equals(INTENT_FILTER)) {
				Bundle extras = intent.getExtras();				
				RecvPacketItem recvPacketItem = (RecvPacketItem)extras.getParcelable("DATA");
				
				switch(recvPacketItem.SUB_TYPE) {
					case 178:
						PST_RIDER_INFO_RECV(recvPacketItem);
						break;
					case 224:
						PST_RIDER_SMSCONF_INSERT_RECV(recvPacketItem);
						break;
				}		
			}
		}
    }
}

/*
 * Shows a money summary received from one of two socket services, chosen by DATA.group_type: "1"
 * binds SocketService and any other value binds SocketService2. Binding goes through the
 * application context, and onDestroy unbinds through the same context. As soon as the service
 * connects, a request with no payload is sent tagged with INTENT_FILTER. The reply arrives as a
 * broadcast on that action, and SocketRecv spreads its fields over the screen's text views.
 * Leaving by the back key or the close button sets RESULT_OK with the launching intent and
 * finishes.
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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

public class Account1 extends BaseActivity {
	Button btnClose;
	DisplayMetrics dm;
	/**
	 * Broadcast action for replies and the tag sent with the request; both uses must match.
	 */
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_ACCOUNT1";
	private boolean bound;
	private ISocketAidl service;
	private SocketRecv receiver;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on key-up, where it ends the screen the same way as the close button.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			Intent intent = getIntent(); 
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key-down for back is consumed, so only the key-up path acts on it.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			return true;
		}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bound turns true only in onServiceConnected, so a screen closed before connecting does
		// not unbind.
		if (bound) {
			bound = false;
			getApplicationContext().unbindService(connection);
		}
		
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.account1);

		dm = new DisplayMetrics();

		// The same connection object serves either service, so the reply handling below does not
		// depend on which one answers.
		if (DATA.group_type.equals("1")) {
			if (!bound) {
				Intent mIntent = new Intent(this, SocketService.class);
				getApplicationContext().bindService(mIntent, connection, Context.BIND_AUTO_CREATE);
			}
		} else {
			if (!bound) {
				Intent mIntent = new Intent(this, SocketService2.class);
				getApplicationContext().bindService(mIntent, connection, Context.BIND_AUTO_CREATE);
			}
		}

		btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(mClickListener);

		LinearLayout ll = (LinearLayout) findViewById(R.id.LTruckCashDiver);
		ll.setVisibility(View.VISIBLE);

		receiver = new SocketRecv();
		// From API level 33 a runtime receiver must be registered with an export flag; this one is
		// not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, new IntentFilter(INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
		}
	}

	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = ISocketAidl.Stub.asInterface(binder);
			bound = true;

			// Failures while building or sending are caught, leaving the screen without figures.
			try {
				SendPacketItem packet = new SendPacketItem();
				packet.AddType(101, 135);
				packet.Commit();
				service.DataSend(packet, INTENT_FILTER);
			} catch (Exception e) {
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
			bound = false;
		}

	};

	public class SocketRecv extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(INTENT_FILTER)) {
				Bundle extra = intent.getExtras();
				RecvPacketItem data = extra.getParcelable("DATA");
				
				switch (data.SUB_TYPE) {
				case 135: {
					String[] array = data.COMMAND
							.split("\u0018");

					TextView tv;
					tv = (TextView) findViewById(R.id.tvDayMoneyResult);
					tv.setText(PririmexUtil.MoneyFormat(array[0]));
					tv = (TextView) findViewById(R.id.tvSendMoneyResult);
					tv.setText(PririmexUtil.MoneyFormat(array[1]));
					tv = (TextView) findViewById(R.id.tvCurrentMoneyResult);
					tv.setText(PririmexUtil.MoneyFormat(array[2]));
					tv = (TextView) findViewById(R.id.tvTotalIncomeAmountRight);
					tv.setText(PririmexUtil.MoneyFormat(array[12]));
					tv = (TextView) findViewById(R.id.tvCashCount);
					tv.setText(PririmexUtil.MoneyFormat(array[3]));
					tv = (TextView) findViewById(R.id.tvCash);
					tv.setText(PririmexUtil.MoneyFormat(array[4]));
					tv = (TextView) findViewById(R.id.tvCreditCount);
					tv.setText(PririmexUtil.MoneyFormat(array[5]));
					tv = (TextView) findViewById(R.id.tvCredit);
					tv.setText(PririmexUtil.MoneyFormat(array[6]));
					tv = (TextView) findViewById(R.id.tvTotalCount);
					tv.setText(PririmexUtil.MoneyFormat(array[7]));
					tv = (TextView) findViewById(R.id.tvTotal);
					tv.setText(PririmexUtil.MoneyFormat(array[8]));
					tv = (TextView) findViewById(R.id.tvAttendanceMoney);
					tv.setText(PririmexUtil.MoneyFormat(array[9]));
					tv = (TextView) findViewById(R.id.tvCallMoney);
					tv.setText(PririmexUtil.MoneyFormat(array[10]));
					tv = (TextView) findViewById(R.id.tvCancelMoney);
					tv.setText(PririmexUtil.MoneyFormat(array[11]));
					// This view is filled from the status flag in field 13, not from a money
					// value.
					tv = (TextView) findViewById(R.id.TextView07);

					final String STACK_YN = array[13];

					// transfer status: R = sending, Y = done, N = cancelled or failed
					if (STACK_YN.compareTo("R") == 0) {
						tv.setText("이체 전송 중 입니다");
					} else if (STACK_YN.compareTo("Y") == 0) {
						tv.setText("이체 완료 되었습니다");
					} else if (STACK_YN.compareTo("N") == 0) {
						tv.setText("이체 취소 또는 실패하였습니다");
					} else {
						// Any flag other than R, Y or N falls through to this last message.
						tv.setText("이체 정보가 없습니다");
					}

					tv = (TextView) findViewById(R.id.TextView12);
					tv.setText(PririmexUtil.MoneyFormat(array[14]));
					tv = (TextView) findViewById(R.id.TextView24);
					tv.setText(PririmexUtil.MoneyFormat(array[15]));

				}
					break;
				}
			}
		}
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;

			// Only the close button is wired to this listener.
			switch (v.getId()) {
			case R.id.btnClose: {
				intent = getIntent(); 
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
			}
		}
	};
}

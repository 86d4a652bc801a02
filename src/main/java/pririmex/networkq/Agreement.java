/*
 * Shows the commission tax invoice agreement and records the user's consent through a socket
 * service. onCreate binds either SocketService or SocketService2, depending on DATA.group_type,
 * and registers a receiver for "AGREEMENT" broadcasts. Pressing OK with the box checked sends a
 * request through the bound service. A reply broadcast then runs PST_PROVISION_RECV, which stores
 * the agreement time and may finish with RESULT_OK. When an agreement time already exists, the
 * screen becomes read-only with a close button.
 */
package pririmex.networkq;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class Agreement extends Activity {

	/**
	 * Binder proxy set in onServiceConnected and reset to null on disconnect; PST_PROVISION_SEND
	 * calls it, so it needs the connection to have completed first.
	 */
	private ISocketAidl service;
	/**
	 * Tracks whether the connection is live, so onDestroy unbinds only a binding that actually
	 * connected.
	 */
	private boolean bound;
	private TextView tvContent;
	private SocketRecv receiver;

	protected void onDestroy() {
		super.onDestroy();

		// Clearing the flag before unbinding keeps a later call from unbinding the same connection
		// twice.
		if (bound) // 서비스 접속이 있으면
		{
			bound = false; // 해제한다
			unbindService(connection);
		}

		if (receiver != null)
			unregisterReceiver(receiver);
	}

	/**
	 * Shared by bindService and unbindService; unbinding needs this same instance.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			Agreement.this.service = ISocketAidl.Stub.asInterface(service);
			bound = true; // 바인드한 상태값을 true로
		}

		public void onServiceDisconnected(ComponentName name) {
			Agreement.this.service = null;
			bound = false; // 바인드가 해제된 상태값을 false로
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.agreement);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Cancelled is the default result; it is replaced by RESULT_OK only in PST_PROVISION_RECV.
		setResult(RESULT_CANCELED, getIntent());

		if (!bound) {
			// Group type "1" uses SocketService and UserInfo; any other value uses SocketService2
			// and UserInfo2, both here and when reading the agreement time below.
			if (DATA.group_type.compareTo("1") == 0) {

				Intent it = new Intent(Agreement.this, SocketService.class);
				bindService(it, connection, Context.BIND_AUTO_CREATE);
			} else {

				Intent it = new Intent(Agreement.this, SocketService2.class);
				bindService(it, connection, Context.BIND_AUTO_CREATE);
			}
		}

		receiver = new SocketRecv();
		// On API 33 and above, the exported flag is required when registering at runtime; not
		// exported limits delivery to this app's own broadcasts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(receiver, new IntentFilter("AGREEMENT"), Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, new IntentFilter("AGREEMENT"));

		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				CheckBox ckAgreement = (CheckBox) findViewById(R.id.ckAgreement);

				// A business licence flag of "N" blocks sending even when the box is checked.
				if (DATA.UserInfo.sBusinessLicenseGbn.compareTo("N") == 0) {
					PririmexUtil.NotifyMessage(Agreement.this, "알림", "위수탁 세금계산서 발행을 위해서는 정확한 사업자정보가 필요합니다. " + "사업자 정보를 다시 확인해주시기 바랍니다.");
					return;
				}

				if (ckAgreement.isChecked() == true) {
					PST_PROVISION_SEND();
				} else {
					PririmexUtil.NotifyMessage(Agreement.this, "알림",
							"위수탁 세금계산서 발행 서비스 규정 및 동의서 동의 후 확인버튼을 클릭하세요.");
				}
			}
		});

		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvContent = (TextView) findViewById(R.id.tv_content);
		GetAgreement("agreement4.txt");

		String sAgreeTime = "";
		if (DATA.group_type.compareTo("1") == 0)
			sAgreeTime = DATA.UserInfo.sAgreeTime;
		else
			sAgreeTime = DATA.UserInfo2.sAgreeTime;

		// Any non-blank stored time counts as already agreed; whitespace alone is treated as not
		// agreed.
		if (sAgreeTime.trim().length() > 0) {
			CheckBox ckAgreement = (CheckBox) findViewById(R.id.ckAgreement);
			TextView txtAgreement = (TextView) findViewById(R.id.txtAgreement);

			if (DATA.group_type.compareTo("1") == 0) {
				txtAgreement.setText(
						"동의일시 : " + DATA.UserInfo.sAgreeTime + "\n위수탁세금계산서 발행에 동의하였습니다.");

			} else {
				txtAgreement.setText(
						"동의일시 : " + DATA.UserInfo2.sAgreeTime + "\n위수탁세금계산서 발행에 동의하였습니다.");
			}
			txtAgreement.setVisibility(View.VISIBLE);
			ckAgreement.setVisibility(View.GONE);
			btnOK.setVisibility(View.GONE);
			btnCancel.setText("닫기");
		}
	}

	/**
	 * Builds one packet: a type pair, the business licence number and user name as strings, and a
	 * row delimiter, then commits it. The packet is sent on the "AGREEMENT" channel so the reply
	 * comes back to this screen's receiver. Any exception is swallowed and nothing is shown.
	 */
	private void PST_PROVISION_SEND() {
		try {
			SendPacketItem sendPacket = new SendPacketItem();
			sendPacket.AddType(0x65, 0xDB);

			sendPacket.AddString(DATA.UserInfo.sBusinessLicense); /* S 사업자등록번호 */
			sendPacket.AddString(DATA.UserInfo.sUserName); /* S 동의자명 */
			sendPacket.AddRowDelimiter();
			sendPacket.Commit();

			service.DataSend(sendPacket, "AGREEMENT");

		} catch (Exception ex) {
		}
	}

	/**
	 * Runs only after the 0xDB reply; it writes the time and the "Y" flag into DATA.UserInfo.
	 */
	private void PST_PROVISION_RECV() {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		int nYear = cal.get(java.util.Calendar.YEAR);
		int nMonth = cal.get(java.util.Calendar.MONTH);
		// Calendar.MONTH counts from zero, so March reads as 2 and is stored as 3.
		nMonth++;
		int nDay = cal.get(java.util.Calendar.DATE);
		int nHour = cal.get(java.util.Calendar.HOUR_OF_DAY);
		int nMinute = cal.get(java.util.Calendar.MINUTE);
		int nSecond = cal.get(java.util.Calendar.SECOND);

		// Fields are not zero-padded; minute 7 is written as ":7", not ":07".
		String sTime = nYear + "-" + nMonth + "-" + nDay + " " + nHour + ":" + nMinute + ":" + nSecond;
		DATA.UserInfo.sAgreeTime = sTime;

		DATA.UserInfo.sAgreement = "Y";

		// The activity closes with RESULT_OK only when it was started for a result by the expected
		// package; otherwise it stays open with the cancelled result.
		if (getCallingActivity() != null && getCallingActivity().getPackageName().equals("pririmex.NetworkQ")) {
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}

	public class SocketRecv extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("AGREEMENT")) {
				Bundle bundle = intent.getExtras();
				RecvPacketItem recvPacket = bundle.getParcelable("DATA");
				// Only sub type 0xDB triggers the message toast and the consent update; 0xDC and
				// any other value are ignored.
				switch (recvPacket.SUB_TYPE) {
				case 0xDB: {
					String sMsg = recvPacket.GetRecvPacketMsg();
					Toast.makeText(Agreement.this, sMsg, Toast.LENGTH_SHORT).show();
					PST_PROVISION_RECV();
				}
					break;
				case 0xDC:
					break;
				}
			}
		}
	}

	/**
	 * Uses available() as the full asset size and reads it in one call, then decodes it as UTF-8.
	 * Removing carriage returns makes CRLF line endings show as single line breaks. An IOException
	 * is only logged, and the view keeps its layout text.
	 */
	public void GetAgreement(String sFileName) {
		try {
			InputStream is = getAssets().open(sFileName);
			int size = is.available();

			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			String text = new String(buffer, 0, size, "UTF-8");
			text = text.replace("\r", "");
			tvContent.setText(text);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Shows a list of records for a chosen date range, fetched through a bound socket service. Two
 * tappable date fields start at today. Picking a date, pressing the search button or the service
 * connecting each calls PST_AMT_LOG_SUCH_SEND, which sends both dates tagged with INTENT_FILTER.
 * The reply comes back as a broadcast on that same action; SocketRecv routes sub type 126 to
 * PST_AMT_LOG_SUCH_RECV, which rebuilds AMTData and hands it to a new CompAdapter. The date fields
 * are shared between the pickers and the text views, and the send path reads the dates back from
 * the text views.
 */
package pririmex.networkq;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import pririmex.networkq.model.socket.ISocketAidl;
import pririmex.networkq.model.socket.RecvPacketItem;
import pririmex.networkq.model.socket.SendPacketItem;
import pririmex.networkq.util.PririmexUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class AMTSuch extends BaseActivity {

	/**
	 * Date parts as given by Calendar and DatePicker; the month is zero-based, so every display
	 * adds one.
	 */
	private int mFromYear;
	private int mFromMonth;
	private int mFromDay;
	private int mToYear;
	private int mToMonth;
	private int mToDay;
	/**
	 * Parsed rows of the latest reply, cleared and refilled on each reply and shared by reference
	 * with the current adapter.
	 */
	private ArrayList<AMTINFO> AMTData;
	/**
	 * Set only by the service connection, and decides whether onDestroy unbinds.
	 */
	private boolean bound;
	private ISocketAidl service;
	private SocketRecv receiver;
	/**
	 * Used both as the broadcast action this screen listens for and as the reply tag passed with
	 * each send, so the two uses must stay equal.
	 */
	private final String INTENT_FILTER = "PRIRIMEX_NetworkQ_AMTSUCH";

	public AMTSuch() {
		this.AMTData = new ArrayList<AMTINFO>();
	}

	/**
	 * Stores the chosen start date and writes it as year-month-day with month and day padded to
	 * two digits (month index 2 and day 5 give "-03-05"), then sends the query again at once.
	 */
	private DatePickerDialog.OnDateSetListener mDateFromListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			mFromYear = year;
			mFromMonth = month;
			mFromDay = day;

			TextView textDate = (TextView) findViewById(R.id.tvDateFrom);
			textDate.setText(new StringBuilder()
					.append(mFromYear)
					.append("-")
					.append(
							("" + (mFromMonth + 1)).length() == 1 ? "0"
									+ (mFromMonth + 1) : (mFromMonth + 1))
					.append("-").append(
							(("" + mFromDay).length() == 1 ? ("0" + mFromDay)
									: mFromDay)));

			// Runs after the text is set, because the send reads the dates from the text views
			// rather than from the fields.
			PST_AMT_LOG_SUCH_SEND();
			
		}
	};

	/**
	 * Works like the start-date listener, but for the end date.
	 */
	private DatePickerDialog.OnDateSetListener mDateToListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			mToYear = year;
			mToMonth = month;
			mToDay = day;

			TextView textDate2 = (TextView) findViewById(R.id.tvDateTo);
			textDate2.setText(new StringBuilder()
					.append(mToYear)
					.append("-")
					.append(
							("" + (mToMonth + 1)).length() == 1 ? "0"
									+ (mToMonth + 1) : (mToMonth + 1)).append(
							"-").append(
							(("" + mToDay).length() == 1 ? ("0" + mToDay)
									: mToDay)));
			
			PST_AMT_LOG_SUCH_SEND();
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.amtsuch);

		TextView textDate1;
		TextView textDate2;

		// Both ends of the range start at the same day, so the first query covers a single day.
		final Calendar c = Calendar.getInstance();
		mFromYear = c.get(Calendar.YEAR);
		mFromMonth = c.get(Calendar.MONTH);
		mFromDay = c.get(Calendar.DAY_OF_MONTH);

		mToYear = c.get(Calendar.YEAR);
		mToMonth = c.get(Calendar.MONTH);
		mToDay = c.get(Calendar.DAY_OF_MONTH);

		textDate1 = (TextView) findViewById(R.id.tvDateFrom);
		textDate1.setText(new StringBuilder()
				.append(mFromYear)
				.append("-")
				.append(
						("" + (mFromMonth + 1)).length() == 1 ? ("0" + (mFromMonth + 1))
								: (mFromMonth + 1)).append("-").append(
						(("" + mFromDay).length() == 1 ? ("0" + mFromDay)
								: mFromDay)));
		// Opens the picker at the stored start date, so it reopens at the last choice.
		textDate1.setOnClickListener(new TextView.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(AMTSuch.this, mDateFromListener, mFromYear,
						mFromMonth, mFromDay).show();
			}
		});

		textDate2 = (TextView) findViewById(R.id.tvDateTo);
		textDate2.setText(new StringBuilder()
				.append(mToYear)
				.append("-")
				.append(
						("" + (mToMonth + 1)).length() == 1 ? ("0" + (mToMonth + 1))
								: (mToMonth + 1)).append("-").append(
						(("" + mToDay).length() == 1 ? ("0" + mToDay)
								: mToDay)));
		textDate2.setOnClickListener(new TextView.OnClickListener() {
			public void onClick(View v) {
				new DatePickerDialog(AMTSuch.this, mDateToListener, mToYear,
						mToMonth, mToDay).show();
			}
		});

		Button btnSuch = (Button) findViewById(R.id.btnSuch);
		btnSuch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PST_AMT_LOG_SUCH_SEND();
			}
		});

		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// bound is still false on first creation and turns true only when the connection callback
		// runs, which also sends the first query.
		if (!bound) {
			Intent mIntent = new Intent(this, SocketService.class);
			bindService(mIntent, connection, Context.BIND_AUTO_CREATE);
		}
		
		receiver = new SocketRecv();
		// From API level 33 a runtime receiver must declare whether it is exported; this one takes
		// only broadcasts from within the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, new IntentFilter(INTENT_FILTER), Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, new IntentFilter(INTENT_FILTER));
		}
		
	}

	/**
	 * Reads the dates back from the text views and strips the dashes when the text has the full
	 * ten-character form, so "YYYY-MM-DD" goes out as eight digits. Any exception is caught and
	 * the request is not sent. This includes a call before the service connects, while service is
	 * still null.
	 */
	private void PST_AMT_LOG_SUCH_SEND() {
		String sFromDate = ((TextView) findViewById(R.id.tvDateFrom)).getText()
				.toString();
		if (sFromDate.length() >= 10) {
			sFromDate = sFromDate.replace("-", "");
		}

		String sToDate = ((TextView) findViewById(R.id.tvDateTo)).getText()
				.toString();
		if (sToDate.length() >= 10) {
			sToDate = sToDate.replace("-", "");
		}

		try {
			SendPacketItem packet = new SendPacketItem();
			// Header first, then the two dates as one row, finished by Commit before sending.
			packet.AddType(101, 126);
			packet.AddString(sFromDate);
			packet.AddString(sToDate);
			packet.AddRowDelimiter();
			packet.Commit();
			service.DataSend(packet, INTENT_FILTER);
		} catch (Exception e) {
		}
	}

	private void PST_AMT_LOG_SUCH_RECV(RecvPacketItem data) {
		int i = 0;
		AMTData.clear();
		String[] temp = data.COMMAND.split("\u0018");
		// each record consists of six consecutive fields
		while (true) {
			if (i + 6 > temp.length)
				break;

			AMTINFO firm = new AMTINFO();
			firm.sDate = temp[i++];
			firm.sMoney = temp[i++];
			firm.sBank = temp[i++];
			firm.sAMTNumber = temp[i++];
			firm.sName = temp[i++];
			firm.sInformation = temp[i++];
			AMTData.add(firm);
		}

		ListView lView = (ListView) findViewById(R.id.AMTList);
		// getHeight is zero before the list has been laid out, which leaves rows with no minimum
		// height.
		lView.setAdapter(new CompAdapter(AMTData, lView.getHeight() / 10));
	}

	/**
	 * Binds AMTINFO rows to the amtsuchsub layout, reading straight from the list it was given.
	 */
	public class CompAdapter extends BaseAdapter {
		private ArrayList<AMTINFO> Data = new ArrayList<AMTINFO>();
		private int RowSize;

		public CompAdapter(ArrayList<AMTINFO> data, int rSize) {
			Data = data;
			RowSize = rSize;
		}

		public int getCount() {
			return Data.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Recycled rows are reused as they are; every field is set below, so no stale text
			// remains.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.amtsuchsub, null);
			}

			AMTINFO firm = null;
			// Out-of-range positions show a row of empty strings instead of failing.
			if (position < Data.size()) {
				firm = Data.get(position);
			} else {
				firm = new AMTINFO();
			}

			TextView tv;
			tv = (TextView) v.findViewById(R.id.tvDate);
			tv.setText(firm.sDate);
			tv = (TextView) v.findViewById(R.id.tvMoney);
			// Empty amounts stay blank rather than being passed to MoneyFormat.
			tv.setText(firm.sMoney.length() > 0 ? PririmexUtil
					.MoneyFormat(firm.sMoney) : "");
			tv = (TextView) v.findViewById(R.id.tvBank);
			tv.setText(firm.sBank);
			tv = (TextView) v.findViewById(R.id.tvAMTNumber);
			tv.setText(firm.sAMTNumber);
			tv = (TextView) v.findViewById(R.id.tvName);
			tv.setText(firm.sName);
			tv = (TextView) v.findViewById(R.id.tvInformation);
			tv.setText(firm.sInformation);

			v.setMinimumHeight(RowSize);

			return v;
		}
	}

	/**
	 * One record of the reply; every field defaults to an empty string, so an unset one still
	 * displays.
	 */
	public class AMTINFO {
		public String sDate = "";
		public String sMoney = "";
		public String sBank = "";
		public String sAMTNumber = "";
		public String sName = "";
		public String sInformation = "";
	}

	/**
	 * Unbinds only if the connection completed, then unregisters the receiver created in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bound) {
			bound = false;
			unbindService(connection);
		}

		if (receiver != null)
			unregisterReceiver(receiver);
	}

	// the back key is swallowed; the screen is closed with the close button
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * On connect, stores the proxy and at once sends the query for the dates currently shown.
	 */
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = ISocketAidl.Stub.asInterface(binder);
			bound = true;

			PST_AMT_LOG_SUCH_SEND();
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
			// The packet arrives as a parcelable under the DATA extra; only sub type 126 is
			// handled and others are ignored.
			if (action.equals(INTENT_FILTER)) {
				Bundle extra = intent.getExtras();
				RecvPacketItem data = extra.getParcelable("DATA");

				switch (data.SUB_TYPE) {
				case 126:
					PST_AMT_LOG_SUCH_RECV(data);
					break;
				}
			}
		}
	}
}

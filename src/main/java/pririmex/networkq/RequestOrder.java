/*
 * Shows one dispatch order, or an attendance panel, and returns the driver's answer to the caller.
 * onCreate fills the order views from the launching intent's extras. The OK button, the cancel
 * button, the back key and message 1 on the handler each finish the screen with RESULT_OK. Each
 * puts OrderIndex and a CONFIRM flag into that same intent, so the caller tells accept from
 * decline by CONFIRM and not by the result code.
 */
package pririmex.networkq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pririmex.networkq.util.PririmexUtil;

public class RequestOrder extends BaseActivity {
	
	TextView tvStart;
	TextView tvEnd;
	TextView tvCarKind;
	TextView tvBaecha;
	// Message 1 confirms the order and closes the screen
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1) {
				Intent intent = getIntent();
				intent.putExtra("OrderIndex", OrderIndex);
				intent.putExtra("CONFIRM", true);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	};
	/**
	 * Set from the OrderIndex extra in onCreate, or -1 when that extra is absent, and echoed back
	 * in every result.
	 */
	int OrderIndex = 0;
	DisplayMetrics dm;
	long openTime;
	boolean requestTimeLimit = false;
	String OrderStatus = "10";
	String sTruckGBN = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baecha);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		Intent intent = getIntent();
		
		// When ATTENDANCE is true only the attendance panel is shown, and InitContent and SetData
		// are skipped, so the order text views stay null and are never filled.
		if(intent.getBooleanExtra("ATTENDANCE", false) == true) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.AttendanceLayout);
			layout.setVisibility(LinearLayout.VISIBLE);
			layout = (LinearLayout) findViewById(R.id.OrderLayout);
			layout.setVisibility(LinearLayout.INVISIBLE);
		} else {
			LinearLayout layout = (LinearLayout) findViewById(R.id.AttendanceLayout);
			layout.setVisibility(LinearLayout.INVISIBLE);
			layout = (LinearLayout) findViewById(R.id.OrderLayout);
			layout.setVisibility(LinearLayout.VISIBLE);
			// InitContent must run before SetData, which writes into the views it looks up.
			InitContent();
			SetData(intent);
		}
		
		OrderIndex = intent.getIntExtra("OrderIndex", -1);
		OrderStatus = intent.getStringExtra("ORDERSTATUS");
		sTruckGBN = intent.getStringExtra("ORDERTRUCKGBN");
		
		Button button = (Button) findViewById(R.id.btnOk);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				intent.putExtra("OrderIndex", OrderIndex);
				intent.putExtra("CONFIRM", true);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		Button button1 = (Button) findViewById(R.id.btnCancel);
		
		// The OK button's height is one fifth of the screen height in pixels, e.g. 1920 / 5 = 384
		// on a display 1920 pixels tall.
		button.getLayoutParams().height = dm.heightPixels / 5;
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Drops any pending message 1 so a queued confirmation cannot finish the screen
				// after the decline.
				handler.removeMessages(1);
				Intent intent = getIntent();
				intent.putExtra("OrderIndex", OrderIndex);
				intent.putExtra("CONFIRM", false);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		// The message panel stays only when ORDERTRUCKGBN is exactly "Y"; any other value removes
		// it from the layout with GONE.
		if(sTruckGBN.compareTo("Y") != 0) {
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.LinearBaechaMsg);
			linearLayout.setVisibility(LinearLayout.GONE);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Returns a pseudo-random int in the inclusive range iLower..iUpper: for 3 and 5,
	 * Math.random() * 3 lies in [0, 3), truncates to 0..2 and shifts to 3..5.
	 */
	public int initial(int iLower, int iUpper) {
		return (int) (Math.random() * (iUpper-iLower+1)) + iLower;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra("OrderIndex", OrderIndex);
			intent.putExtra("CONFIRM", false);
			setResult(Activity.RESULT_OK, intent);
			finish();
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key-down stops the default back handling, so the screen closes only
		// through onKeyUp with its result set.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void InitContent() {
		tvStart = (TextView) findViewById(R.id.tvStart);
		tvEnd = (TextView) findViewById(R.id.tvEnd);
		tvCarKind = (TextView) findViewById(R.id.tvCarKind);
		tvBaecha = (TextView) findViewById(R.id.tvBaechaTitle);
	}
	
	/**
	 * Joins each place extra with its SIGUN extra by a comma and a space.
	 */
	private void SetData(Intent intent) {		
		String sStart = intent.getStringExtra("START") + ", " + intent.getStringExtra("STARTSIGUN");
		String sEnd = intent.getStringExtra("END") + ", " + intent.getStringExtra("ENDSIGUN");
		
		// SEQNO "1" selects the restricted case: commas are removed from both lines, the title
		// gets a fixed text and the car line below is left empty.
		if(intent.getStringExtra("SEQNO").compareTo("1") == 0) {
			sStart = sStart.replaceAll(",", "");	
			sEnd = sEnd.replaceAll(",", "");
			tvBaecha.setText("배차 제한 상태입니다");
		}
		
		tvStart.setText(sStart);
		tvEnd.setText(sEnd);
		// ORDERMONEY is parsed as a float and multiplied by 1000 before formatting, so "12.5"
		// becomes 12500.0 and is passed on as the string "12500.0", followed by the currency
		// suffix.
		String sCarSchedule = intent.getStringExtra("CARKIND") + ", " + PririmexUtil.MoneyFormat(String.valueOf((Float.parseFloat((intent.getStringExtra("ORDERMONEY")))*1000)))+ "원";

		if(intent.getStringExtra("SEQNO").compareTo("1") != 0) {
			// WANGBOK "3" and "5" each select their own prefix; any other value gets the third
			// one.
			if(intent.getStringExtra("WANGBOK").compareTo("3") == 0)
				sCarSchedule = "(왕)" + sCarSchedule;
			else if(intent.getStringExtra("WANGBOK").compareTo("5") == 0)
				sCarSchedule = "(경)" + sCarSchedule;
			else 
				sCarSchedule = "(편)" + sCarSchedule;
		} else 
			sCarSchedule = "";
		
		tvCarKind.setText(sCarSchedule);
	}
}

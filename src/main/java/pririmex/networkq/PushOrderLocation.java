/*
 * Lets the user pick up to four regions for a start list and up to four for a destination list,
 * using 18 toggle buttons and two mode buttons on one screen. getRegistry first loads both lists
 * and their counts from the default SharedPreferences into the shared DATA fields. ArrSido then
 * points at whichever DATA array the active mode edits, so every tap writes straight into DATA.
 * Each tap updates the slots, the count and the subtitle, and setBtnImage repaints the buttons by
 * matching their labels against the slots. Apply returns RESULT_OK and back returns
 * RESULT_CANCELED, and both finish the activity.
 */
package pririmex.networkq;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PushOrderLocation extends BaseActivity {

	private SharedPreferences OptionFile;
	private final int[] ArrAreaDrawable = { R.drawable.btn_location_selector,
			R.drawable.btn_location_selector, R.drawable.btn_location_selector,
			R.drawable.btn_location_selector, R.drawable.btn_location_selector,
			R.drawable.btn_location_selector, R.drawable.btn_location_selector,
			R.drawable.btn_location_selector, R.drawable.btn_location_selector,
			R.drawable.btn_location_selector, R.drawable.btn_location_selector,
			R.drawable.btn_location_selector, R.drawable.btn_location_selector,
			R.drawable.btn_location_selector, R.drawable.btn_location_selector,
			R.drawable.btn_location_selector, R.drawable.btn_location_selector,
			R.drawable.btn_location_selector, };
	
	private final int[] ArrAreaDrawable_On = { R.drawable.btn_location_selector_on,
			R.drawable.btn_location_selector_on, R.drawable.btn_location_selector_on,
			R.drawable.btn_location_selector_on, R.drawable.btn_location_selector_on,
			R.drawable.btn_location_selector_on, R.drawable.btn_location_selector_on,
			R.drawable.btn_location_selector_on, R.drawable.btn_location_selector_on,
			R.drawable.btn_location_selector_on, R.drawable.btn_location_selector_on,
			R.drawable.btn_location_selector_on, R.drawable.btn_location_selector_on,
			R.drawable.btn_location_selector_on, R.drawable.btn_location_selector_on,
			R.drawable.btn_location_selector_on, R.drawable.btn_location_selector_on,
			R.drawable.btn_location_selector_on, };
	
	/**
	 * Labels for the 18 buttons in start mode, by index into ArrBtnSido. Both label arrays keep
	 * "전국" at index 16, so btn_location17 always carries it, but other positions differ: index 1
	 * reads "경기남" here and "경기" in destination mode, so a button's meaning depends on the active
	 * mode.
	 */
	private final String[] ArrAreaName = { "서울", "경기남", "경기북", "충북", "충남",
			"대전", "대구", "경남", "경북", "부산", "울산", "강원", "광주", "전북", "전남", "제주",
			"전국", "인천" };
	/**
	 * Labels for destination mode; the entry at index 17 goes on btn_location18, which destination
	 * mode hides.
	 */
	private final String[] DestArrAreaName = { "서울", "경기", "충북", "충남", "대전",
			"대구", "경남", "경북", "부산", "울산", "강원", "광주", "전북", "전남", "제주", "인천",
			"전국", "공백" };
	/**
	 * Location buttons in layout order, btn_location1 to btn_location18; filled in onCreate, and
	 * every loop over it expects all 18 to be set.
	 */
	private Button ArrBtnSido[] = new Button[18];
	/**
	 * Refers to DATA.ArrPushStartSido or DATA.ArrPushDestSido itself, so assigning one of its
	 * slots changes the shared selection; an empty string marks a free slot.
	 */
	private String ArrSido[] = null;
	/**
	 * Destination picks in list form; its size enforces the four-pick limit in destination mode,
	 * and it shows whether "전국" is the current choice.
	 */
	private List<String> ArrDestSido = null;
	/**
	 * True while the start list is being edited; it decides which DATA array and count a tap
	 * changes.
	 */
	private boolean mIsStart = true;
	/**
	 * Subtitle built from the slots; Apply copies it to DATA.PushStartSidoTitle when in start
	 * mode.
	 */
	private String title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀 바 없애기
		setContentView(R.layout.pushorderlocation);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// OptionFile must be set before getRegistry runs, otherwise its lookups throw and the
		// empty catch leaves DATA as it was.
		OptionFile = PreferenceManager.getDefaultSharedPreferences(this);
		getRegistry();
		// Read after getRegistry so the screen opens in start mode with the stored picks.
		ArrSido = DATA.ArrPushStartSido;
		ArrDestSido = new ArrayList<String>();
		
		final Button btn = (Button) findViewById(R.id.btnStart);
		btn.setBackgroundResource(R.drawable.btn_location_selector_on);
		btn.setTextColor(Color.WHITE);
		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Button btn = (Button) findViewById(R.id.btnStart);
				btn.setBackgroundResource(R.drawable.btn_location_selector_on);
				btn.setTextColor(Color.WHITE);
				
				btn = (Button) findViewById(R.id.btnDest);
				btn.setBackgroundResource(R.drawable.btn_location_selector);
				btn.setTextColor(Color.BLACK);
				
				// Start mode hides btn_location17 (4 is INVISIBLE) and shows btn_location18 (0 is
				// VISIBLE); the destination button does the reverse.
				btn = (Button) findViewById(R.id.btn_location17);
				btn.setVisibility(4);
				
				btn = (Button) findViewById(R.id.btn_location18);
				btn.setVisibility(0);
				
				ArrSido = DATA.ArrPushStartSido;
				mIsStart = true;
				TextView tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
				title = "";
				
				// Each slot adds a leading space, so empty slots leave extra spaces in the
				// subtitle; "충남" is shown as "충남/세종".
				for(int i = 0; i < DATA.ArrPushStartSido.length; i++)
				{
					if (DATA.ArrPushStartSido[i].equals("충남"))
						title = title + " 충남/세종";
					else
						title = title + " " + DATA.ArrPushStartSido[i];
				}
				
				tv_subtitle.setText(title);
				// Labels must be reset before setBtnImage, because it highlights buttons by
				// comparing their text with the slot values.
				START_SIDO_CNT();
				setBtnImage();
			}
		});

		Button btn2 = (Button) findViewById(R.id.btnDest);
		btn2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				TextView tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
				
				// Keeps the start subtitle before the view switches, but only if it holds more
				// than spaces.
				if (tv_subtitle.getText().toString().trim().length() > 0)
					DATA.PushStartSidoTitle = tv_subtitle.getText().toString();
				
				Button btn = (Button) findViewById(R.id.btnStart);
				btn.setBackgroundResource(R.drawable.btn_location_selector);
				btn.setTextColor(Color.BLACK);
				
				btn = (Button) findViewById(R.id.btnDest);
				btn.setBackgroundResource(R.drawable.btn_location_selector_on);
				btn.setTextColor(Color.WHITE);
				
				btn = (Button) findViewById(R.id.btn_location17);
				btn.setVisibility(0);
				
				btn = (Button) findViewById(R.id.btn_location18);
				btn.setVisibility(4);

				ArrSido = DATA.ArrPushDestSido;
				
				if(ArrDestSido.size() > 0)
					ArrDestSido.clear();
				
				// Rebuilds the list from the first four destination slots and skips empty ones,
				// e.g. slots {"부산","","대구",""} give [부산, 대구].
				for(int i = 0; i < 4; i++)
				{
					String str = DATA.ArrPushDestSido[i];
					
					if(!(str.equals("") || str.equals(null) || str == null))
						ArrDestSido.add(str);
				}
				
				boolean bflag = false;
				
				// bflag ends true when any slot is "전국" or the stored destination count is zero;
				// the count is tested on every pass, so a zero count sets it on the first pass.
				for(int i = 0; i < ArrSido.length; i++)
				{
					if(ArrSido[i].equals("전국") || DATA.nPushDestSidoCount == 0)
					{
						bflag = true;
						break;
					}
				}
				
				// In the "전국" case only slot 0 is overwritten and the count reset, so any other
				// slots keep their text but are not counted.
				if(bflag)
				{
					DATA.ArrPushDestSido[0] = "전국";
					DATA.nPushDestSidoCount = 0;
					btn = (Button) findViewById(R.id.btn_location17);
					btn.setBackgroundResource(R.drawable.btn_location_selector_on);
					btn.setTextColor(Color.WHITE);
				}
				else
				{
					btn = (Button) findViewById(R.id.btn_location17);
					btn.setBackgroundResource(R.drawable.btn_location_selector);
					btn.setTextColor(Color.BLACK);
				}
				
				mIsStart = false;
				title = "";
				
				for(int i = 0; i < DATA.ArrPushDestSido.length; i++)
				{
					if (DATA.ArrPushDestSido[i].equals("충남"))
						title = title + " 충남/세종";
					else
						title = title + " " + DATA.ArrPushDestSido[i];
				}
				
				// An empty destination list is shown as "전국".
				if(title.trim().equals(""))
					title = "전국";
				
				tv_subtitle.setText(title);
				DEST_SIDO_CNT();
				setBtnImage();
			}
		});
		
		btn2 = (Button) findViewById(R.id.btn_location17);
		
		if(DATA.nPushStartSidoCount <= 0)
			btn2.setBackgroundResource(R.drawable.btn_location_selector_on);
		
		btn2.setTextColor(Color.WHITE);
		
		ArrBtnSido[0] = (Button) findViewById(R.id.btn_location1);
		ArrBtnSido[1] = (Button) findViewById(R.id.btn_location2);
		ArrBtnSido[2] = (Button) findViewById(R.id.btn_location3);
		ArrBtnSido[3] = (Button) findViewById(R.id.btn_location4);
		ArrBtnSido[4] = (Button) findViewById(R.id.btn_location5);
		ArrBtnSido[5] = (Button) findViewById(R.id.btn_location6);
		ArrBtnSido[6] = (Button) findViewById(R.id.btn_location7);
		ArrBtnSido[7] = (Button) findViewById(R.id.btn_location8);
		ArrBtnSido[8] = (Button) findViewById(R.id.btn_location9);
		ArrBtnSido[9] = (Button) findViewById(R.id.btn_location10);
		ArrBtnSido[10] = (Button) findViewById(R.id.btn_location11);
		ArrBtnSido[11] = (Button) findViewById(R.id.btn_location12);
		ArrBtnSido[12] = (Button) findViewById(R.id.btn_location13);
		ArrBtnSido[13] = (Button) findViewById(R.id.btn_location14);
		ArrBtnSido[14] = (Button) findViewById(R.id.btn_location15);
		ArrBtnSido[15] = (Button) findViewById(R.id.btn_location16);
		ArrBtnSido[16] = (Button) findViewById(R.id.btn_location17);
		ArrBtnSido[17] = (Button) findViewById(R.id.btn_location18);

		// Every button starts with its start-mode label and unselected before the stored picks are
		// highlighted.
		for (int i = 0; i < 18; i++) {
			ArrBtnSido[i].setTextColor(Color.BLACK);
			ArrBtnSido[i].setBackgroundResource(R.drawable.btn_location_selector);
			
			if (ArrAreaName[i].equals("충남"))
				ArrBtnSido[i].setText("충남/세종");
			else
				ArrBtnSido[i].setText(ArrAreaName[i]);
		}
		
		final TextView tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
		title = "";
		
		// Lights each button whose label matches a stored start slot and appends that label to the
		// subtitle in button order.
		for (int i = 0; i < 18; i++) {
			for(String s : ArrSido)
			{
				if (s.compareTo(ArrBtnSido[i].getText().toString()) == 0) {
					ArrBtnSido[i].setBackgroundResource(R.drawable.btn_location_selector_on);
					ArrBtnSido[i].setTextColor(Color.WHITE);
					title += " " + ArrBtnSido[i].getText();
					break;
				}
			}
			
			tv_subtitle.setText(title);
			ArrBtnSido[i].setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Button btn = (Button) v;
					
					int nSidoCount = 0;
					// Placeholder written into slot 0 when the whole start list is chosen; a later
					// pick replaces it instead of taking a free slot.
					String szAllSido = "(상차지)전체";
					
					// Choosing "전국" blanks every slot of the active array and resets its count,
					// then returns before the per-region logic.
					if (btn.getText().toString().equals("전국")) 
					{
						Button btn2 = (Button) findViewById(R.id.btn_location17);
						btn2.setBackgroundResource(R.drawable.btn_location_selector_on);
						btn2.setTextColor(Color.WHITE);
						
						for (int i = 0; i < ArrSido.length; i++)
							ArrSido[i] = "";

						// Start mode marks "all" with the placeholder; destination mode stores
						// "전국" in slot 0 and leaves ArrDestSido holding only that entry.
						if (mIsStart)
						{
							DATA.nPushStartSidoCount = 0;
							ArrSido[0] = "(상차지)전체";
						}
						else 
						{
							DATA.nPushDestSidoCount = 0;
							ArrSido[0] = "전국";
							
							if(ArrDestSido.size() > 0)
							{
								if(ArrDestSido.get(0).equals("전국"))
								{
									DATA.nPushDestSidoCount = 0;
								}
								else
								{
									ArrDestSido.clear();
									ArrDestSido.add("전국");
									
									btn2.setBackgroundResource(R.drawable.btn_location_selector_on);
									btn2.setTextColor(Color.WHITE);
								}
							}
							else
							{
								ArrDestSido.add("전국");
								
								btn2.setBackgroundResource(R.drawable.btn_location_selector_on);
								btn2.setTextColor(Color.WHITE);
							}
						}
						
						TextView tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
						tv_subtitle.setText("전국");
						
						setBtnImage();
						return;
					}
					
					// The active mode's "everything" marker, compared with slot 0 below.
					String szTempSido = mIsStart ? szAllSido : "전국"; 
					nSidoCount = mIsStart ? DATA.nPushStartSidoCount : DATA.nPushDestSidoCount;
					
					String szApplySido = btn.getText().toString();
					String[] sa = ArrAreaName;
					int nCnt = 0;
					for (String s : sa) {
						if (s.compareToIgnoreCase(szApplySido) == 0)
							break;
						nCnt++;
					}
					
					String[] sArrSido = ArrSido;
					int nSelIndex = 0;
					boolean bflag = false;
					
					// nSelIndex ends at the slot holding this label; if no slot matches, bflag
					// stays false and nSelIndex equals the array length.
					for (String szSido : sArrSido) {
						if (szSido.compareTo(szApplySido) == 0) {
							bflag = true;
							break;
						}
						nSelIndex++;
					}
					
					// A label already in the slots is toggled off.
					if (bflag) {
						
						btn.setBackgroundResource(R.drawable.btn_location_selector);
						btn.setTextColor(Color.BLACK);
						
						if (mIsStart) {
							DATA.ArrPushStartSido[nSelIndex] = "";
							title = "";
							
							for(int i = 0; i < DATA.ArrPushStartSido.length; i++)
							{
								if (DATA.ArrPushStartSido[i].equals("충남"))
									title = title + " 충남/세종";
								else
									title = title + " " + DATA.ArrPushStartSido[i];
							}
							
							tv_subtitle.setText(title);
						}
						else {
							DATA.ArrPushDestSido[nSelIndex] = "";
							ArrDestSido.remove(szApplySido);
							
							title = "";
							
							for(int i = 0; i < DATA.ArrPushDestSido.length; i++)
							{
								if (DATA.ArrPushDestSido[i].equals("충남"))
									title = title + " 충남/세종";
								else
									title = title + " " + DATA.ArrPushDestSido[i];
							}
							
							if(title.trim().equals(""))
								title = "전국";
							
							tv_subtitle.setText(title);
						}
						
						// When the last pick is removed, the first four slots are all cleared,
						// which also drops a marker left in any of them.
						nSidoCount--;

						if (nSidoCount <= 0) {
							if (mIsStart) {
								DATA.ArrPushStartSido[0] = "";
								DATA.ArrPushStartSido[1] = "";
								DATA.ArrPushStartSido[2] = "";
								DATA.ArrPushStartSido[3] = "";
							}
							else {
								DATA.ArrPushDestSido[0] = "";
								DATA.ArrPushDestSido[1] = "";
								DATA.ArrPushDestSido[2] = "";
								DATA.ArrPushDestSido[3] = "";
							}
						}
					}
					else {
						// Picks past four are ignored: the button stays unlit, but the subtitle is
						// still rebuilt.
						if (mIsStart) {
							if (nSidoCount < 4) {
								btn.setBackgroundResource(R.drawable.btn_location_selector_on);
								btn.setTextColor(Color.WHITE);
								// E.g. slots {"서울","","",""} with count 1: tapping "대전" fills slot
								// 1 and the count becomes 2. If slot 0 holds the placeholder, the
								// pick overwrites it instead.
								if(ArrSido[0].compareTo(szTempSido) != 0)
								{
									// the count only grows when a free slot was filled
									for(int i = 0; i < 4; i++)
									{
										if(DATA.ArrPushStartSido[i].length() <= 0)
										{
											DATA.ArrPushStartSido[i] = szApplySido;
											nSidoCount++;
											break;
										}
									}
								}
								else
								{
									ArrSido[0] = szApplySido;
									nSidoCount++;
								}
							}
							
							title = "";
							
							for(int i = 0; i < DATA.ArrPushStartSido.length; i++)
							{
								if (DATA.ArrPushStartSido[i].equals("충남"))
									title = title + " 충남/세종";
								else
									title = title + " " + DATA.ArrPushStartSido[i];
							}
							
							tv_subtitle.setText(title);
						}
						else 
						{
							// A "전국" choice is dropped as soon as a concrete region is picked,
							// which frees slot 0 for it.
							if(ArrDestSido.size() > 0 && ArrDestSido.get(0).equals("전국"))
							{
								ArrDestSido.clear();
								ArrSido[0] = "";
							}
							
							int index = 0;
							
							// In destination mode the limit is checked against the list size, not
							// the stored count.
							if (ArrDestSido.size() < 4)
							{
								btn.setBackgroundResource(R.drawable.btn_location_selector_on);
								btn.setTextColor(Color.WHITE);
								if(ArrSido[0].compareTo(szTempSido) != 0)
								{
									for(int i = 0; i < 4; i++)
									{
										if(DATA.ArrPushDestSido[i].length() <= 0)
										{
											DATA.ArrPushDestSido[i] = szApplySido;
											nSidoCount++;
											ArrDestSido.add(szApplySido);
											break;
										}
									}
								}
								else
								{
									// Reached only when slot 0 still holds "전국": it is blanked and
									// the count raised, and the pick itself is not stored.
									ArrSido[index] = "";
									nSidoCount++;
								}
							}
							
							title = "";
							
							for(int i = 0; i < DATA.ArrPushDestSido.length; i++)
							{
								if (DATA.ArrPushDestSido[i].equals("충남"))
									title = title + " 충남/세종";
								else
									title = title + " " + DATA.ArrPushDestSido[i];
							}
							
							if(title.trim().equals(""))
								title = "전국";
							
							tv_subtitle.setText(title);
						}
					}
					
					// The local count is written back only here; the "전국" path set DATA directly
					// and returned before this point.
					if(mIsStart)
						DATA.nPushStartSidoCount = nSidoCount;
					else
						DATA.nPushDestSidoCount = nSidoCount;
					
					// The "전국" button is lit exactly when the active count is zero or less.
					Button btn2 = (Button) findViewById(R.id.btn_location17);
					
					if(nSidoCount > 0)
					{
						btn2.setBackgroundResource(R.drawable.btn_location_selector);
						btn2.setTextColor(Color.BLACK);
					}
					else
					{
						btn2.setBackgroundResource(R.drawable.btn_location_selector_on);
						btn2.setTextColor(Color.WHITE);
					}
				}
			});
		}

		Button btn3 = (Button) findViewById(R.id.btnApply);
		
		btn3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// Only the start subtitle is saved; the destination subtitle is not stored here.
				if(mIsStart)
					DATA.PushStartSidoTitle = title;
				
				// Returns the launching intent unchanged together with RESULT_OK.
				Intent intent = getIntent();
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Puts the start-mode labels on all 18 buttons and shows "충남" as "충남/세종".
	 */
	private void START_SIDO_CNT() {
		for (int i = 0; i < 18; i++) {
			if (ArrAreaName[i].equals("충남"))
				ArrBtnSido[i].setText("충남/세종");
			else
				ArrBtnSido[i].setText(ArrAreaName[i]);
		}
	}
	
	/**
	 * Same as START_SIDO_CNT, but with the destination labels.
	 */
	private void DEST_SIDO_CNT() {
		for (int i = 0; i < 18; i++) {
			if (DestArrAreaName[i].equals("충남"))
				ArrBtnSido[i].setText("충남/세종");
			else
				ArrBtnSido[i].setText(DestArrAreaName[i]);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Back ends the screen with RESULT_CANCELED and consumes the key. Picks already written into
	 * DATA through ArrSido stay there. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int nKeyCode, KeyEvent event) {
		switch (nKeyCode) {
			case KeyEvent.KEYCODE_BACK:
				setResult(RESULT_CANCELED, getIntent());
				finish();
				return true;
		}

		return super.onKeyDown(nKeyCode, event);
	}

	/**
	 * Turns every button off, then lights each one whose current text equals some slot of ArrSido;
	 * empty slots match no label. Callers must set the labels and ArrSido before calling it.
	 */
	public void setBtnImage() {
		for (int i = 0; i < 18; i++) {
			ArrBtnSido[i].setBackgroundResource(R.drawable.btn_location_selector);
			ArrBtnSido[i].setTextColor(Color.BLACK);
		}
		
		for (int i = 0; i < 18; i++) {
			for(String s : ArrSido)
			{
				if (s.compareTo(ArrBtnSido[i].getText().toString()) == 0) {
					ArrBtnSido[i].setBackgroundResource(R.drawable.btn_location_selector_on);
					ArrBtnSido[i].setTextColor(Color.WHITE);
					break;
				}
			}
		}
	}

	/**
	 * Reads four start slots, four destination slots and both counts. Destination slot 1 defaults
	 * to "전국", and the rest default to empty or zero. An exception stops the reads where it occurs
	 * and is ignored, so slots read before it keep their new values.
	 */
	public void getRegistry() {
		try {
			DATA.ArrPushStartSido[0] = OptionFile.getString("PUSHSTARTSIDO1", "");
			DATA.ArrPushStartSido[1] = OptionFile.getString("PUSHSTARTSIDO2", "");
			DATA.ArrPushStartSido[2] = OptionFile.getString("PUSHSTARTSIDO3", "");
			DATA.ArrPushStartSido[3] = OptionFile.getString("PUSHSTARTSIDO4", "");
			DATA.ArrPushDestSido[0] = OptionFile.getString("PUSHDESTSIDO1", "전국");
			DATA.ArrPushDestSido[1] = OptionFile.getString("PUSHDESTSIDO2", "");
			DATA.ArrPushDestSido[2] = OptionFile.getString("PUSHDESTSIDO3", "");
			DATA.ArrPushDestSido[3] = OptionFile.getString("PUSHDESTSIDO4", "");
			DATA.nPushStartSidoCount = OptionFile.getInt("PUSHSTARTSIDOCOUNT", 0);
			DATA.nPushDestSidoCount = OptionFile.getInt("PUSHDESTSIDOCOUNT", 0);
		} catch (Exception e) {
		}
	}
}

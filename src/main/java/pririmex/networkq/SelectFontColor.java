/*
 * Lets the user pick display colors for order text and backgrounds, then saves them. onCreate
 * copies the current colors from DATA into fields and previews them. Each color button records
 * which slot it edits in nBtnGBN and opens ColorPickerDialog, whose callback stores the chosen
 * color in that slot and updates its preview. setRegistry copies six of the slots back into DATA
 * and the default shared preferences. Only the close and reset buttons call it, so picks are not
 * kept if the activity ends any other way.
 */
package pririmex.networkq;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SelectFontColor extends BaseActivity {

	int nStartColor;
	int nDestColor;
	int nMoneyColor;
	int nFeeMoneyColor;
	int nBackGroundColor;
	int nEtcColor;

	int nMultiColor;
	int nTonColor;
	
	SharedPreferences OptionFile; 
	
	/**
	 * Shared between a button click and the picker callback. It is set before colorpicker because
	 * the callback reads it only when a color is chosen.
	 */
	int nBtnGBN;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectfontcolor);
		
		// Set up front, so the caller gets RESULT_OK with this intent even when the user leaves
		// with back.
		setResult(RESULT_OK, getIntent());
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		((TextView)findViewById(R.id.tvStartColor)).setTextColor(DATA.nStartColor);
		((TextView)findViewById(R.id.tvDestColor)).setTextColor(DATA.nDestColor);
		((TextView)findViewById(R.id.tvMoneyColor)).setTextColor(DATA.nMoneyColor);
		((TextView)findViewById(R.id.tvFeeColor)).setTextColor(DATA.nFeeMoneyColor);
		((TextView)findViewById(R.id.tvEtc)).setTextColor(DATA.nEtcColor);
		
		((LinearLayout)findViewById(R.id.lblstartColor)).setBackgroundColor(DATA.nStartColor);
		((LinearLayout)findViewById(R.id.lblDestColor)).setBackgroundColor(DATA.nDestColor);
		((LinearLayout)findViewById(R.id.lblMoneyColor)).setBackgroundColor(DATA.nMoneyColor);
		((LinearLayout)findViewById(R.id.lblFeeMoneyColor)).setBackgroundColor(DATA.nFeeMoneyColor);
		
		((LinearLayout)findViewById(R.id.orderBackground)).setBackgroundColor(DATA.nBackGroundColor);
		((LinearLayout)findViewById(R.id.lblBackGroundColor)).setBackgroundColor(DATA.nBackGroundColor);
		
		((LinearLayout)findViewById(R.id.lblEtcColor)).setBackgroundColor(DATA.nEtcColor);
		
		
		// These are working copies. DATA does not change until setRegistry runs.
		nBackGroundColor = DATA.nBackGroundColor;
		nStartColor = DATA.nStartColor;
		nDestColor   = DATA.nDestColor;
		nMoneyColor  = DATA.nMoneyColor;
		nFeeMoneyColor = DATA.nFeeMoneyColor;
		nEtcColor = DATA.nEtcColor;
		 
		OptionFile = PreferenceManager.getDefaultSharedPreferences(this); 
		 
		((LinearLayout)findViewById(R.id.btnStartColor)).setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				nBtnGBN = 1;
				colorpicker(nStartColor);
			}
		});
		
		((LinearLayout)findViewById(R.id.btnDestColor)).setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				nBtnGBN = 2;
				colorpicker(nDestColor);
			}
		});
		
		((LinearLayout)findViewById(R.id.btnMultiColor)).setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				// nMultiColor and nTonColor are not loaded from DATA and setRegistry does not save
				// them, so picks for them only change the preview.
				nBtnGBN = 3;
				colorpicker(nMultiColor);
			}
		});
		
		((LinearLayout)findViewById(R.id.btnTonColor)).setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				nBtnGBN = 4;
				colorpicker(nTonColor);
			}
		});
		
		((LinearLayout)findViewById(R.id.btnMoneyColor)).setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				nBtnGBN = 5;
				colorpicker(nMoneyColor);
			}
		});
		
		((LinearLayout)findViewById(R.id.btnFeeMoneyColor)).setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				nBtnGBN = 6;
				colorpicker(nFeeMoneyColor);
			}
		});
		
		((LinearLayout)findViewById(R.id.btnEtc)).setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				nBtnGBN = 8;
				colorpicker(nEtcColor);
			}
		});
		
		((LinearLayout)findViewById(R.id.btnInit)).setOnClickListener(new LinearLayout.OnClickListener() {
			public void onClick(View v) {
				
				// Reset writes the defaults (blue start, red destination, black money, fee and
				// etc, white background), saves them at once and closes.
				nStartColor = Color.parseColor("#0000FF");
				nDestColor  = Color.parseColor("#FF0000");
				nMoneyColor = Color.parseColor("#000000");
				nFeeMoneyColor = Color.parseColor("#000000");
				nBackGroundColor = Color.parseColor("#FFFFFF");
				nEtcColor = Color.parseColor("#000000");
				
				setRegistry();
				
				Toast.makeText(SelectFontColor.this, "기본설정을 적용했습니다.", Toast.LENGTH_SHORT).show();
				
				// This result carries no data intent and replaces the one set in onCreate.
				setResult(RESULT_OK);
				finish();
			}
		});
		
		((LinearLayout)findViewById(R.id.btnBackGroundColor)).setOnClickListener(new LinearLayout.OnClickListener() {
			
			
			public void onClick(View v) {
				nBtnGBN = 7;
				colorpicker(nFeeMoneyColor);
			}
		});
		
		((Button)findViewById(R.id.btnClose)).setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				//수정된 내용 저장
				
				setRegistry();
				finish();
			}
		});
	}
	
	/**
	 * DATA is updated first and the same values are then written under fixed keys. commit writes
	 * synchronously before the caller finishes.
	 */
	public void setRegistry() {
		SharedPreferences.Editor ed = OptionFile.edit();
		DATA.nStartColor = nStartColor;
		DATA.nDestColor = nDestColor;
		DATA.nMoneyColor = nMoneyColor;
		DATA.nFeeMoneyColor = nFeeMoneyColor;
		
		DATA.nBackGroundColor = nBackGroundColor;
		DATA.nEtcColor = nEtcColor;
		
		ed.putInt("StartColor", DATA.nStartColor);
		ed.putInt("DestColor", DATA.nDestColor);
		ed.putInt("MoneyColor", DATA.nMoneyColor);
		ed.putInt("FeeMoneyColor", DATA.nFeeMoneyColor);
		
		ed.putInt("BackGroundColor", DATA.nBackGroundColor);
		ed.putInt("EtcColor", DATA.nEtcColor);
		
		ed.commit();
	}
	
	public void colorpicker(int ncolor)
	{
		// A new dialog is created for every pick.
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
		
		colorPickerDialog.setOnColorSelectListener(new ColorPickerDialog.OnColorSelectListener()
		{			
			public void OnSelect(String title)
			{
				
				// The title is expected to be hex digits without '#'. For example, "FF0000"
				// becomes "#FF0000", which is red. Color.parseColor throws
				// IllegalArgumentException for unparseable text.
				int nColor = Color.parseColor(new StringBuffer().append("#" + title).toString());
				// A nBtnGBN value outside 1 to 8 matches no case, so the pick is ignored.
				switch(nBtnGBN) 
				{
					case 1: //출발지 
						nStartColor = nColor;
						((LinearLayout)findViewById(R.id.lblstartColor)).setBackgroundColor(nStartColor);
						((TextView)findViewById(R.id.tvStartColor)).setTextColor(nStartColor);
						break;
						
					case 2: //목적지
						nDestColor = nColor;
						((LinearLayout)findViewById(R.id.lblDestColor)).setBackgroundColor(nDestColor);
						((TextView)findViewById(R.id.tvDestColor)).setTextColor(nDestColor);
						break;
						
					case 3: //다중
						nMultiColor = nColor;
						((LinearLayout)findViewById(R.id.lblMultiColor)).setBackgroundColor(nMultiColor);
						((TextView)findViewById(R.id.tvMulitColor)).setTextColor(nMultiColor);
						break;
						
					case 4: //톤
						nTonColor = nColor;
						((LinearLayout)findViewById(R.id.lblTonColor)).setBackgroundColor(nTonColor);
						((TextView)findViewById(R.id.tvTonColor)).setTextColor(nTonColor);
						break;
						
					case 5: //운임
						nMoneyColor = nColor;
						((LinearLayout)findViewById(R.id.lblMoneyColor)).setBackgroundColor(nMoneyColor);
						((TextView)findViewById(R.id.tvMoneyColor)).setTextColor(nMoneyColor);
						break;
						
					case 6: //배차요금
						nFeeMoneyColor = nColor;
						((LinearLayout)findViewById(R.id.lblFeeMoneyColor)).setBackgroundColor(nFeeMoneyColor);
						((TextView)findViewById(R.id.tvFeeColor)).setTextColor(nFeeMoneyColor);
						break;
						
					case 7: //배경화면
						nBackGroundColor = nColor;
						((LinearLayout)findViewById(R.id.lblBackGroundColor)).setBackgroundColor(nBackGroundColor);
						((LinearLayout)findViewById(R.id.orderBackground)).setBackgroundColor(nBackGroundColor);
						break;
						
					case 8: //기타값 설정
						nEtcColor = nColor;
						((LinearLayout)findViewById(R.id.lblEtcColor)).setBackgroundColor(nEtcColor);
						((TextView)findViewById(R.id.tvEtc)).setTextColor(nEtcColor);
						break;
				}
			}
		});
		
		colorPickerDialog.show();
	}
}

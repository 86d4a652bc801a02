/*
 * Lets the user choose the display colors for several labels and a background panel, showing each
 * choice in a swatch and sample text. The six color fields start as working copies of the values
 * in DATA, and the picker dialog writes into whichever field the last-tapped button selected
 * through nBtnGBN. Nothing reaches DATA or storage until setRegistry runs, either from Close or
 * after the reset button loads fixed defaults. Leaving with Back therefore keeps DATA as it was,
 * although the result is already RESULT_OK.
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

public class SelectFontColor2 extends BaseActivity{
	/**
	 * Working copies of the colors as ARGB ints, edited by the picker and copied into DATA only by
	 * setRegistry.
	 */
	int aStartColor;
	int aDestColor;
	int aMultiColor;
	int aTonColor;
	int aMoneyColor;
	int aFeeMoneyColor;
	int aEtcColor;
	int aBackGroundColor;
	SharedPreferences OptionFile;
	
	/**
	 * Tells the picker callback which color to update: 1 start, 2 dest, 3 multi, 4 ton, 5 money, 6
	 * fee, 7 background, 8 etc; 0 until a button is tapped.
	 */
	int nBtnGBN=0;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectfontcolor2);
		// Setting the result here means the caller gets RESULT_OK with its own intent even when
		// the screen is left with Back.
		setResult(RESULT_OK, getIntent());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		((TextView)findViewById(R.id.tvStartColor)).setTextColor(DATA.aStartColor);
		((TextView)findViewById(R.id.tvDestColor)).setTextColor(DATA.aDestColor);
		((TextView)findViewById(R.id.tvMoneyColor)).setTextColor(DATA.aMoneyColor);
		((TextView)findViewById(R.id.tvFeeColor)).setTextColor(DATA.aFeeMoneyColor);
		((TextView)findViewById(R.id.tvEtc)).setTextColor(DATA.aEtcColor);
		((LinearLayout)findViewById(R.id.lblstartColor)).setBackgroundColor(DATA.aStartColor);
		((LinearLayout)findViewById(R.id.lblDestColor)).setBackgroundColor(DATA.aDestColor);
		((LinearLayout)findViewById(R.id.lblMoneyColor)).setBackgroundColor(DATA.aMoneyColor);
		((LinearLayout)findViewById(R.id.lblFeeMoneyColor)).setBackgroundColor(DATA.aFeeMoneyColor);
		((LinearLayout)findViewById(R.id.orderBackground)).setBackgroundColor(DATA.aBackGroundColor);
		
		((LinearLayout)findViewById(R.id.lblBackGroundColor)).setBackgroundColor(DATA.aBackGroundColor);
		((LinearLayout)findViewById(R.id.lblEtcColor)).setBackgroundColor(DATA.aEtcColor);
		// Seed the working copies from DATA so that untouched colors are saved back unchanged by
		// setRegistry.
		aBackGroundColor = DATA.aBackGroundColor;
		aStartColor = DATA.aStartColor;
		aDestColor = DATA.aDestColor;
		aMoneyColor = DATA.aMoneyColor;
		aFeeMoneyColor = DATA.aFeeMoneyColor;
		aEtcColor = DATA.aEtcColor;

		// Default preferences that setRegistry writes to.
		OptionFile = PreferenceManager.getDefaultSharedPreferences(this);

		((LinearLayout)findViewById(R.id.btnStartColor)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The code must be set before the dialog opens, because the callback reads nBtnGBN
				// only when a color is picked.
				nBtnGBN = 1;
				colorpicker(aStartColor);
			}
		});
		
		((LinearLayout)findViewById(R.id.btnDestColor)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nBtnGBN = 2;
				colorpicker(aDestColor);
			}
		});

		((LinearLayout)findViewById(R.id.btnMultiColor)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nBtnGBN = 3;
				colorpicker(aMultiColor);
			}
		});
		((LinearLayout)findViewById(R.id.btnTonColor)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nBtnGBN = 4;
				colorpicker(aTonColor);
			}
		});
		((LinearLayout)findViewById(R.id.btnMoneyColor)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nBtnGBN = 5;
				colorpicker(aMoneyColor);
			}
		});
		((LinearLayout)findViewById(R.id.btnFeeMoneyColor)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nBtnGBN = 6;
				colorpicker(aFeeMoneyColor);
			}
		});
		((LinearLayout)findViewById(R.id.btnEtc)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Code 7 is taken by the background button, so this one uses 8.
				nBtnGBN = 8;
				colorpicker(aEtcColor);
			}
		});
		
		((LinearLayout)findViewById(R.id.btnInit)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reset to fixed colors: blue start, red destination, black text and white
				// background.
				aStartColor = Color.parseColor("#0000FF");
				aDestColor = Color.parseColor("#FF0000");
				aMoneyColor = Color.parseColor("#000000");
				aFeeMoneyColor = Color.parseColor("#000000");
				aBackGroundColor = Color.parseColor("#FFFFFF");
				aEtcColor = Color.parseColor("#000000");
				
				// Saved at once, so the defaults stick without pressing Close.
				setRegistry();
				
				Toast.makeText(SelectFontColor2.this, "기본설정을 적용했습니다." , Toast.LENGTH_SHORT).show();
				
				// Replaces the earlier result, dropping the launching intent from it.
				setResult(RESULT_OK);
				finish();				
			}
		});
		
		((LinearLayout)findViewById(R.id.btnBackGroundColor)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Code 7 routes the picked color to the background field and the order panel.
				nBtnGBN = 7;
				colorpicker(aFeeMoneyColor);
			}
		});
		
		((Button)findViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Persist before finishing so DATA and the stored preferences agree when the
				// caller resumes.
				setRegistry();
				finish();				
			}
		});
	}
	
	/**
	 * Copies the six working colors into DATA, then stores each one under a key equal to its field
	 * name; commit writes synchronously, so the values are on disk before finish.
	 */
	public void setRegistry(){
		SharedPreferences.Editor oEdit = OptionFile.edit();
		DATA.aStartColor = aStartColor;
		DATA.aDestColor = aDestColor;
		DATA.aMoneyColor = aMoneyColor;
		DATA.aFeeMoneyColor = aFeeMoneyColor;
		DATA.aBackGroundColor = aBackGroundColor;
		DATA.aEtcColor = aEtcColor;
		
		oEdit.putInt("aStartColor", DATA.aStartColor);
		oEdit.putInt("aDestColor", DATA.aDestColor);
		oEdit.putInt("aMoneyColor", DATA.aMoneyColor);
		oEdit.putInt("aFeeMoneyColor", DATA.aFeeMoneyColor);
		oEdit.putInt("aBackGroundColor", DATA.aBackGroundColor);
		oEdit.putInt("aEtcColor", DATA.aEtcColor);
		
		oEdit.commit();
	}
	
	/**
	 * Opens the color dialog; the choice comes back asynchronously through OnSelect, and the
	 * switch on nBtnGBN picks which field and which preview views it updates.
	 */
	public void colorpicker(int color){
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
		colorPickerDialog.setOnColorSelectListener(new ColorPickerDialog.OnColorSelectListener() {
			public void OnSelect(String _color) {	
				// The dialog gives hex digits without '#', so "FF0000" becomes "#FF0000", which
				// Color.parseColor turns into opaque red 0xFFFF0000.
				int iColor = Color.parseColor(new StringBuffer().append("#").append(_color).toString());
				// A code outside 1 to 8 matches no case, and the choice is dropped.
				switch(nBtnGBN){
				case 1:
					aStartColor = iColor;
					((LinearLayout)findViewById(R.id.lblstartColor)).setBackgroundColor(iColor);
					((TextView)findViewById(R.id.tvStartColor)).setTextColor(iColor);
					break;
				case 2:
					aDestColor = iColor;
					((LinearLayout)findViewById(R.id.lblDestColor)).setBackgroundColor(iColor);
					((TextView)findViewById(R.id.tvDestColor)).setTextColor(iColor);
					break;
				case 3:
					aMultiColor = iColor;
					((LinearLayout)findViewById(R.id.lblMultiColor)).setBackgroundColor(iColor);
					((TextView)findViewById(R.id.tvMulitColor)).setTextColor(iColor);
					break;
				case 4:
					aTonColor = iColor;
					((LinearLayout)findViewById(R.id.lblTonColor)).setBackgroundColor(iColor);
					((TextView)findViewById(R.id.tvTonColor)).setTextColor(iColor);
					break;
				case 5:
					aMoneyColor = iColor;
					((LinearLayout)findViewById(R.id.lblMoneyColor)).setBackgroundColor(iColor);
					((TextView)findViewById(R.id.tvMoneyColor)).setTextColor(iColor);
					break;
				case 6:
					aFeeMoneyColor = iColor;
					((LinearLayout)findViewById(R.id.lblFeeMoneyColor)).setBackgroundColor(iColor);
					((TextView)findViewById(R.id.tvFeeColor)).setTextColor(iColor);
					break;
				case 7:
					// Background has no sample text, so both its swatch and the order panel are
					// recolored instead.
					aBackGroundColor = iColor;
					((LinearLayout)findViewById(R.id.lblBackGroundColor)).setBackgroundColor(iColor);
					((LinearLayout)findViewById(R.id.orderBackground)).setBackgroundColor(iColor);
					break;
					
					
				case 8:
					aEtcColor = iColor;
					((LinearLayout)findViewById(R.id.lblEtcColor)).setBackgroundColor(iColor);
					((TextView)findViewById(R.id.tvEtc)).setTextColor(iColor);
					
					break;
				}
			}
		});
		colorPickerDialog.show();
	}
	
}

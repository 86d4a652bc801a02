/*
 * Shows ten size buttons, each holding its font size as a number in its view tag. The button
 * matching DATA.nFontSize starts highlighted, and a tap highlights only the tapped button and
 * records its size. OK copies that size into DATA and saves it under the "FontSize" preference
 * before returning RESULT_OK.
 */
package pririmex.networkq;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import pririmex.networkq.util.PririmexUtil;

public class SelectFontSize extends BaseActivity{
	private int nFontSize;
	SharedPreferences OptionFile;
	/**
	 * Ten buttons, filled in onCreate in increasing size order.
	 */
	private Button[] btnSize = new Button[10];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView; Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectfontsize);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		//환경파일
		OptionFile = PreferenceManager.getDefaultSharedPreferences(this);
		
		// The size each button stands for is read from its tag, not from its id.
		btnSize[0] = (Button)findViewById(R.id.btnSize17);
		btnSize[1] = (Button)findViewById(R.id.btnSize20);
		btnSize[2] = (Button)findViewById(R.id.btnSize23);
		btnSize[3] = (Button)findViewById(R.id.btnSize26);
		btnSize[4] = (Button)findViewById(R.id.btnSize29);
		btnSize[5] = (Button)findViewById(R.id.btnSize31);
		btnSize[6] = (Button)findViewById(R.id.btnSize34);
		btnSize[7] = (Button)findViewById(R.id.btnSize37);
		btnSize[8] = (Button)findViewById(R.id.btnSize40);
		btnSize[9] = (Button)findViewById(R.id.btnSize43);
		
		nFontSize = DATA.nFontSize;
		for(int ii=0;ii<btnSize.length;ii++){
			// The m0_off background marks the button whose tag equals the current size; if no tag
			// matches, nothing starts highlighted.
			if(PririmexUtil.ParseInt(btnSize[ii].getTag().toString(), 0)==DATA.nFontSize){
				btnSize[ii].setBackgroundResource(R.drawable.m0_off);
			}
		}
		
		for(int ii=0;ii<btnSize.length;ii++){
			btnSize[ii].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The local name shadows the field, so the array is reached below as
					// SelectFontSize.this.btnSize.
					Button btnSize = (Button)v;
					int size = PririmexUtil.ParseInt(btnSize.getTag().toString(), 0);
					nFontSize = size;
					btnSize.setBackgroundResource(R.drawable.m0_off);
					// Every other button goes back to the plain m0 background, so only one stays
					// marked.
					for(int ii=0;ii<SelectFontSize.this.btnSize.length;ii++){
						if(PririmexUtil.ParseInt(SelectFontSize.this.btnSize[ii].getTag().toString(), 0) != size){
							SelectFontSize.this.btnSize[ii].setBackgroundResource(R.drawable.m0);
						}
					}
					if(size!=DATA.nFontSize){
						btnSize.setBackgroundResource(R.drawable.m0_off);
					}
				}
			});
		}
		
		
		((Button)findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// DATA changes only here, so leaving with Back keeps the old size.
				DATA.nFontSize = nFontSize;
				setRegistry();
				
				// Returns the launching intent unchanged along with RESULT_OK.
				Intent returnIntent = SelectFontSize.this.getIntent();
				setResult(RESULT_OK, returnIntent);
				finish();				
			}
		});
	}
	
	public void setRegistry(){
		SharedPreferences.Editor oEdit = OptionFile.edit();
		oEdit.putInt("FontSize", DATA.nFontSize);
		oEdit.commit();
	}

}

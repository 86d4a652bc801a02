/*
 * Builds a pop-up grid of location buttons, three per row, from a list passed in the intent, and
 * returns the user's choice to the caller. The sido list is used when present; otherwise the gungu
 * list and its own preselected name are used. The first word of the preselected name is shown in a
 * label and highlights the matching button. Tapping a button returns it as LOCATION with
 * RESULT_OK; the apply button and the back key return the label text as SIDO with RESULT_CANCELED.
 * A layout listener caps the scroll area at half the screen height.
 */
package pririmex.networkq;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class CarOrderSelect extends BaseActivity{

	/**
	 * Only one of the two lists is shown; ArrLocation points at whichever one was chosen.
	 */
	private String[] ArrGungu = null;
	private String[] ArrSido = null;
	private String[] ArrLocation = null;
	private String SelectName = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.carorderselect);		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		Intent intent = getIntent();
		ArrSido = intent.getStringArrayExtra("ARRSIDO");
		String selectName = intent.getStringExtra("SELECT");
		ArrGungu = intent.getStringArrayExtra("ARRGUNGU");
		String selectGunguName = intent.getStringExtra("SELECT2");
		
		LinearLayout GunguLinear = (LinearLayout)findViewById(R.id.GunguLinear);

		// A missing sido list means the caller wants gungu choices, so SELECT2 becomes the name to
		// match.
		if(ArrSido==null){
			ArrLocation = ArrGungu;
			SelectName = selectGunguName;
		}else{
			ArrLocation = ArrSido;
			SelectName = selectName;
		}
		
		// Any exception during building, for example a null name or list, is caught so the
		// ScrollView and button setup below still run.
		try {
			String[] strsp = SelectName.split(" ");
			
			TextView tv_sido_location = ((TextView)findViewById(R.id.tv_sido_location));
			
			// The placeholder word "선택" leaves the label unchanged; otherwise only the first
			// space-separated word is shown.
			if(!strsp[0].equals("선택")){
				if(strsp.length==0)
					tv_sido_location.setText(SelectName);
				else
					tv_sido_location.setText(strsp[0]);
			}
			
			// Gives one row per three items plus one; for 7 items that is 3 rows (indexes 0 to 2),
			// and for 6 items the last slot stays unused.
			LinearLayout[] linear = new LinearLayout[ArrLocation.length/3+1];
			final Button[] btn = new Button[ArrLocation.length];

			
			//버튼 3열로 추가.
			for(int i=0; i<ArrLocation.length; i++){
				int gunguIndex = i;
				int row = i / 3;	//행 인덱스
				
				// A new row starts at items 0, 3, 6 and so on, and each later item goes into row i
				// / 3.
				if(gunguIndex%3==0){
					linear[row] = new LinearLayout(this);
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
					p.weight = 50.0f;
					linear[row].setLayoutParams(p);
					linear[row].setOrientation(LinearLayout.HORIZONTAL);
					GunguLinear.addView(linear[row]);
				}
				
				btn[gunguIndex] = new Button(this);
				btn[gunguIndex].setBackgroundResource(R.drawable.btn_location_selector);
				btn[gunguIndex].setPadding(10, 10, 10, 10);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				// Equal weights let the buttons in a row share its width evenly, so a last row
				// holding one button fills the whole width.
				lp.weight = 50.0f;
				lp.setMargins(5, 5, 5, 5);
				btn[gunguIndex].setLayoutParams(lp);
				linear[row].addView(btn[gunguIndex]);
			}
					
			for(int i=0; i<ArrLocation.length; i++){
				SpannableStringBuilder ssb = new SpannableStringBuilder(ArrLocation[i]);	 
				// The true flag makes 20 a density-independent size rather than raw pixels.
				ssb.setSpan(new AbsoluteSizeSpan( 20, true), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 크기 
				
				btn[i].setText(ssb);
				
				String[] str2 = SelectName.split(" ");
				//area_location 선택한 지역이 있다면 표시.
				
				if(btn[i].getText().toString().equals(str2[0])){
					btn[i].setBackgroundResource(R.drawable.btn_location_selector_on);
					btn[i].setTextColor(Color.WHITE);
				}
				
				btn[i].setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Button select = (Button)v;
						
						select.setBackgroundResource(R.drawable.btn_location_selector_on);
							
						Intent intent = getIntent();
						// The caller's own intent is returned with the chosen text added as
						// LOCATION.
						intent.putExtra("LOCATION", select.getText().toString());
						setResult(RESULT_OK, intent);
						CarOrderSelect.this.finish();						
					}
				});
			}
		} catch (Exception e) {		
			
		}			
		
		final ScrollView sv_content = (ScrollView)findViewById(R.id.sv_content);
		
		GunguLinear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    // Runs on every layout pass; for a screen 2000 pixels tall, the scroll area is fixed
		    // at 1000 once the grid grows taller than that.
		    public void onGlobalLayout() {
		    	
	            DisplayMetrics metrics = new DisplayMetrics();
	            getWindowManager().getDefaultDisplay().getMetrics(metrics);
	            int maxWidth = metrics.widthPixels;
	            int maxHeight = (int)(metrics.heightPixels*0.5);
		        
		        if(GunguLinear.getHeight() > maxHeight){
		        	sv_content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight));	            	
		        }
		    }
		});
		
		Button btnApply = (Button)findViewById(R.id.btnApply);
		btnApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				String sido = ((TextView)findViewById(R.id.tv_sido_location)).getText().toString();
				intent.putExtra("SIDO", sido);				
				// Applying does not count as picking a button: only SIDO is added, and the result
				// code is RESULT_CANCELED.
				setResult(RESULT_CANCELED,intent);
				CarOrderSelect.this.finish();
			}
		});		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the same SIDO result as the apply button before the default
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = getIntent();
			String sido = ((TextView)findViewById(R.id.tv_sido_location)).getText().toString();
			intent.putExtra("SIDO", sido);				
			setResult(RESULT_CANCELED,intent);
			CarOrderSelect.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}

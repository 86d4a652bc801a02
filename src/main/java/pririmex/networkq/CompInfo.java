/*
 * Shows company details taken from the ORDERDETAILTRUCK string array extra, with two dial buttons
 * and a close button. Every field is read by a fixed index from 36 to 45, so the array needs at
 * least 46 entries. The dial buttons pass an entry from the array to PririmexUtil.makeCall.
 */
package pririmex.networkq;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pririmex.networkq.util.PririmexUtil;

public class CompInfo extends BaseActivity{

	private String[] sData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compinfo);
		sData = this.getIntent().getStringArrayExtra("ORDERDETAILTRUCK");
		
		((TextView)findViewById(R.id.tvCallcenterInfo)).setText(sData[45]);
		
		((Button)findViewById(R.id.btnCallcenterTelNo)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Index 42 is also the number shown in the label when index 44 is empty.
				PririmexUtil.makeCall(CompInfo.this, sData[42]);				
			}
		});
		
		((Button)findViewById(R.id.btnTelNo)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials index 44 as it stands, without the fallback used for the label.
				PririmexUtil.makeCall(CompInfo.this, sData[44]);		
			}
		});
		
		((Button)findViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CompInfo.this.finish();				
			}
		});
		((TextView)findViewById(R.id.tvCompName)).setText(sData[37]);
		((TextView)findViewById(R.id.tvOwner)).setText(sData[38]);
		((TextView)findViewById(R.id.tvRegNo)).setText(sData[36]);
		((TextView)findViewById(R.id.tvAddr)).setText(sData[39]);
		((TextView)findViewById(R.id.tvBussType)).setText(sData[41]);
		((TextView)findViewById(R.id.tvBussItem)).setText(sData[40]);
		
		// Prefer the direct number, fall back to the call center number
		TextView tvTelNo = (TextView)findViewById(R.id.tvTelNo);
		// The length check needs sData[44] to be non-null.
		if(sData[44].length()>0) 
		{
			tvTelNo.setText(sData[44]);
		}
		else
		{
			tvTelNo.setText(sData[42]);
		}
		((TextView)findViewById(R.id.tvFaxNo)).setText(sData[43]);		
	}
	
	@Override
	protected void onDestroy() {
		// Only calls through to the superclass.
		super.onDestroy();
	}
}

package pririmex.networkq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pririmex.networkq.model.socket.RecvPacketItem;

public class GroupBoardDetail extends BaseActivity {
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.boarddetail);
		
		Intent i = getIntent();
		RecvPacketItem rpi = i.getParcelableExtra("DATA");
		String[] arrData = rpi.COMMAND.split("\u0018", -1);
		
		TextView tvTitle = (TextView)findViewById(R.id.tvContentTitle);
		TextView tvDate = (TextView)findViewById(R.id.tvDate);
		tvDate.setText(arrData[3]);
		tvTitle.setText(arrData[1]);
		
		// Removes carriage returns so that CRLF line breaks show as single breaks.
		arrData[4] = arrData[4].replace("\r", "");
		TextView tvContent = (TextView)findViewById(R.id.edtContent);
		tvContent.setText(arrData[4]);	
		tvContent.setFocusable(false);
		
		final Button btnClose = (Button)findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) {
				
				Intent i = getIntent();
				// tab_board marks a launch from the tab; in that case the list screen is told
				// through a broadcast with tab_board_intent set, instead of through a result.
				if(i.getBooleanExtra("tab_board", false))	{
					Intent intent = new Intent("PRIRIMEX_NetworkQ_GROUPBOARDLIST");
					intent.putExtra("tab_board_intent", true);
					sendBroadcast(intent);
				}else	{
					setResult(RESULT_OK, i);
				}
				
				finish();
			}
			});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

/*
 * Shows one board post taken from the RecvPacketItem passed as the "DATA" extra, then closes
 * either by broadcasting to the board list or by returning RESULT_OK. A missing extra leaves
 * ReceiveData null and fails on the split.
 */
package pririmex.networkq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import pririmex.networkq.model.socket.RecvPacketItem;

public class BoardDetail extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.boarddetail);

        Intent intent = getIntent();
        RecvPacketItem ReceiveData = intent.getParcelableExtra("DATA");

       // Limit -1 keeps trailing empty fields so positions stay fixed; fields 1, 3 and 4 are used
       // as title, date and content, so COMMAND needs at least five separated fields.
       final String[] arStr = ReceiveData.COMMAND.split("\u0018", -1);
       final TextView tvDate = (TextView)findViewById(R.id.tvDate);
       final TextView tvContentTitle = (TextView)findViewById(R.id.tvContentTitle);
       final TextView edtContent = (TextView)findViewById(R.id.edtContent);

		tvDate.setText(arStr[3]);
		tvContentTitle.setText(arStr[1]);
		// Removing carriage returns makes CRLF line breaks display as plain newlines.
		arStr[4] = arStr[4].replace("\r", "");
		edtContent.setText(arStr[4]);
		edtContent.setFocusable(false);
		
		Button btnclose = (Button) findViewById(R.id.btnClose);
        btnclose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        		Intent intent = getIntent();
        		boolean tab_board = intent.getBooleanExtra("tab_board",false);
        		// With tab_board set, the board list is notified by broadcast and no result is
        		// set; otherwise the launching intent is returned with RESULT_OK.
        		if(tab_board) {
        			Intent sintent = new Intent("PRIRIMEX_NetworkQ_BOARDLIST");
        			sintent.putExtra("tab_board_intent", true);
        			sendBroadcast(sintent);
        		}
        		else {
        			setResult(RESULT_OK,intent);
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

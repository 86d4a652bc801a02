/*
 * Read-only message view: it shows the "Date" and "Detail" extras of the launching intent, and on
 * close it returns RESULT_OK with that same intent.
 */
package pririmex.networkq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MessageDetail extends BaseActivity {
    //메세지 상세 화면 (간단하게 메세지를 보고 확인을 누르면 됨)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.messagedetail);
		
		Intent intent = getIntent();
		
		TextView tvContentTitle = (TextView) findViewById(R.id.tvContentTitle);
		tvContentTitle.setText(intent.getStringExtra("Date"));
		
		TextView edtContent = (TextView) findViewById(R.id.edtContent);
		edtContent.setText(intent.getStringExtra("Detail"));
		// Made non-focusable so the message text cannot take input focus.
		edtContent.setFocusable(false);
		
		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = getIntent();
				setResult(RESULT_OK, intent);

				finish();
			}
		});
	}
}

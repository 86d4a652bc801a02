/*
 * Shows a phone number passed in the "phoneNumber" extra with two actions: calling it directly or
 * closing the dialog.
 */
package pririmex.networkq;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class CallDialogActivity extends AppCompatActivity {
    TextView tvOk;
    TextView tvCall;
    TextView tvPhoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_dialog);
        tvOk = findViewById(R.id.tv_ok);
        tvPhoneNumber = findViewById(R.id.tv_phone_number);
        tvCall = findViewById(R.id.tv_call);
        final Intent intent = getIntent();
        tvPhoneNumber.setText(intent.getStringExtra("phoneNumber"));
        tvCall.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // 전화 버튼: 숫자만 남겨 전화를 건다.
                try{
                    // Non-digits are stripped before dialling, for example "12-34 5" becomes
                    // "12345". A missing extra or a refused ACTION_CALL (it needs the call
                    // permission) is caught, and the dialog then stays open.
                    String phoneNum = intent.getStringExtra("phoneNumber").replaceAll("[^0-9]", "");
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum)));
                    finish();
                }catch( Exception e ){
                    e.printStackTrace();
                }
            }
        });
        tvOk.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v){
                CallDialogActivity.this.finish();
            }
        });
    }
}

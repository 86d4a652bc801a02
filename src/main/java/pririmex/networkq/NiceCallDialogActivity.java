/*
 * Shows a phone number and a message from the starting intent, then either places a call to that
 * number or closes with RESULT_CANCELED. The back key is ignored, so the user must choose one of
 * the two.
 */
package pririmex.networkq;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NiceCallDialogActivity extends AppCompatActivity {

    TextView tvCancel;
    TextView tvPhoneNumber;
    TextView tvMessage;
    TextView tvCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nice_call_dialog);

        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvCall = (TextView) findViewById(R.id.tv_call);

        Intent intent = getIntent();

        tvPhoneNumber.setText(intent.getStringExtra("phoneNumber"));
        tvMessage.setText(intent.getStringExtra("message"));
        // The message scrolls inside its view when long, and its scrollbar stays shown instead of
        // fading.
        tvMessage.setMovementMethod(new ScrollingMovementMethod());
        tvMessage.setScrollBarFadeDuration(0);
        tvMessage.setScrollbarFadingEnabled(false);

        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCall();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the starting intent back with RESULT_CANCELED.
                setResult(RESULT_CANCELED, getIntent());
                NiceCallDialogActivity.this.finish();
            }
        });
    }

    /**
     * Left empty so the back key cannot close this screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void btnCall() {
        Intent intent = this.getIntent();

        try {
            // keep digits only
            String strCall = intent.getStringExtra("phoneNumber").replaceAll("[^0-9]",  "");
            // Non-digits are removed first, so "12-34 56" becomes tel:123456. ACTION_CALL dials at
            // once and needs the CALL_PHONE permission; without it, or with no phoneNumber extra,
            // the exception is printed and the screen stays open.
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+strCall));
            startActivity(intent);

            finish();
        }   catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

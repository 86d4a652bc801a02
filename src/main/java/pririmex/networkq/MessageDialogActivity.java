/*
 * Shows the text passed in the "message" extra and closes itself when the OK view is tapped; it
 * sets no result for its caller.
 */
package pririmex.networkq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MessageDialogActivity extends AppCompatActivity {

    TextView tvOk;
    TextView tvMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_dialog);

        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvMessage = (TextView) findViewById(R.id.tv_message);

        Intent intent = getIntent();

        // A missing extra gives null, which TextView shows as empty text.
        tvMessage.setText(intent.getStringExtra("message"));

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogActivity.this.finish();
            }
        });
    }
}

/*
 * Shows the title and text of a non-order push in a popup that can appear over the lock screen,
 * with the weight and money rows hidden. OK either broadcasts the extras with an action chosen by
 * group, when a socket service is running, or opens MainTab with them, then closes. Back closes
 * it.
 */
package pririmex.networkq.firebase.fcm;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import pririmex.networkq.BaseActivity;
import pririmex.networkq.MainTab;
import pririmex.networkq.R;
import pririmex.networkq.SocketService;
import pririmex.networkq.SocketService2;
import pririmex.networkq.util.PririmexUtil;

/**
 * 푸시메세지 세부 동작 Activty (팝업창)
 */
public class Popup2 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification2);

        //잠금화면에서 액티비티 보여주기
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        Intent getIntent = getIntent();
        Bundle bundle = getIntent.getExtras();

        String rMsg = bundle.getString("message");
        String contentTitle =bundle.getString("contentTitle");

        ((TextView)findViewById(R.id.tvTitle)).setText(contentTitle);
        ((TextView)findViewById(R.id.tvCenter)).setText(rMsg);

        ((LinearLayout)findViewById(R.id.ll_weight)).setVisibility(View.GONE);
        ((LinearLayout)findViewById(R.id.ll_money)).setVisibility(View.GONE);

        ((Button)findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String OrderSeq = bundle.getString("OrderSeq");
                String Group = bundle.getString("Group");
                Intent intent = null;

                if(PririmexUtil.isMyServiceRunning(SocketService.class, Popup2.this)|| PririmexUtil.isMyServiceRunning(SocketService2.class, Popup2.this))
                {
                    String action = null;

                    // "1".equals(Group) tolerates a missing group. Any group other than "1" or "2"
                    // sends nothing, but the popup still finishes.
                    if ("1".equals(Group))
                    {
                        action = "PRIRIMEX_NetworkQ_MAIN";
                        intent = new Intent(action);
                    }
                    else if ("2".equals(Group))
                    {
                        action = "PRIRIMEX_NetworkQ_MAIN2";
                        intent = new Intent(action);
                    }

                    if (intent != null)
                    {
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtras(bundle);
                        sendBroadcast(intent);
                    }
                    finish();
                }

                else
                {
                    // With no socket service running, MainTab opens in a new task carrying every
                    // extra of the original push.
                    intent = new Intent(Popup2.this, MainTab.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }

            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the popup; the event still reaches the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            this.finish();

        }
        return super.onKeyDown(keyCode, event);
    }
}

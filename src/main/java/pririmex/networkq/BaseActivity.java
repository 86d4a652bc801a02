/*
 * Common base for the app's screens. onCreate builds the helpers every screen uses: the
 * application object, the preference manager, two service bindings, a broadcast receiver, a
 * message handler bound to this activity and the encryption item. It also locks portrait
 * orientation and sets keep-screen-on from a saved preference. onDestroy releases those helpers
 * again, so subclasses must call super.onCreate before touching these fields and must call
 * super.onDestroy.
 */
package pririmex.networkq;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import pririmex.networkq.app.BaseBroadcastReceiver;
import pririmex.networkq.app.MyApplication;
import pririmex.networkq.app.MyPreferencesManager;
import pririmex.networkq.handler.MainHandler;
import pririmex.networkq.handler.MainHandlerInterface;
import pririmex.networkq.model.EncryptionItem;
import pririmex.networkq.network.socket.ServiceBind;
import pririmex.networkq.util.PririmexUtil;

public class BaseActivity extends Activity implements MainHandlerInterface {

    protected ServiceBind groupOneBindItem;
    protected ServiceBind.ConnectService groupOneConnectService;
    protected ServiceBind groupTwoBindItem;
    protected ServiceBind.ConnectService groupTwoConnectService;
    protected BaseBroadcastReceiver baseBroadcastReceiver;
    protected MainHandler mainHandler;
    protected MyPreferencesManager myPreferencesManager;
    protected MyApplication myApplication;
    public EncryptionItem encryptionItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myApplication = ((MyApplication) getApplicationContext());
        myPreferencesManager = MyPreferencesManager.getInstance(this);
        groupOneBindItem = new ServiceBind(this);
        groupTwoBindItem = new ServiceBind(this);
        baseBroadcastReceiver = new BaseBroadcastReceiver(this);
        mainHandler = new MainHandler(this);
        encryptionItem = PririmexUtil.EncryptionPhoneNumber(BaseActivity.this);

        // The override below drops the call on API level 26; on other levels the catch absorbs an
        // IllegalStateException from the system.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException e) {
        }

        SharedPreferences prefs = getSharedPreferences("pririmex.NetworkQ_preferences", 0);
        // The "screenoff" preference defaults to true, and true keeps the screen on; AutoBaecha
        // adds the flag again after this regardless.
        boolean ckScreen = prefs.getBoolean("screenoff", true);
        if (ckScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    @Override
    public void onBackPressed() {
        // When this screen is hosted inside a parent activity, the back press goes to the parent
        // instead.
        Activity group = getParent();
        if (group != null) {
            group.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT != 26) super.setRequestedOrientation(requestedOrientation);
    }


    // 해당 Activity에 등록된 서비스 연결 해지
    @Override
    protected void onDestroy() {
        groupOneBindItem.doUnbindService();
        groupTwoBindItem.doUnbindService();
        baseBroadcastReceiver.UnRegister();
        // Passing null removes every pending callback and message, so none runs after the activity
        // is gone.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Empty default for MainHandlerInterface; screens that need handler messages override it.
     */
    @Override
    public void handleMessage(Message msg) {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Cancels notifications and builds the PendingIntents a notification uses for dismiss and tap.
 * Both builders target NotiBroadcastReceiver with the notification id as request code, so each id
 * has its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras. The receiver cancels
 * the notification for either action. On a tap it also stores the pushed order sequence and group
 * in DATA and opens MainTab with the push extras. The activity itself only cancels the id it was
 * given and closes.
 */
package pririmex.networkq;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pririmex.networkq.util.PririmexUtil;

public class NotificationActivity extends BaseActivity {

    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // With no id extra, -1 is the id that gets cancelled.
        notificationManager.cancel(getIntent().getIntExtra(NOTIFICATION_ID, -1));
        finish();
    }

    public static PendingIntent getDismissIntent(int notificationId, Context context) {

        Intent intent = new Intent(context, NotiBroadcastReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra(NOTIFICATION_ID, notificationId);

        intent.setAction("notification_cancelled");
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    public static PendingIntent getActionIntent(int notificationId, Context context, Bundle pushBundle) {

        Intent intent = new Intent(context, NotiBroadcastReceiver.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra(NOTIFICATION_ID, notificationId);
        // Every push extra is copied onto the broadcast, so the receiver can read OrderSeq and
        // Group back from it.
        intent.putExtras(pushBundle);

        intent.setAction("notification_action");

        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMgr.cancel(PririmexUtil.ParseInt("NOTIFICATION_ID", 1000));

        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static class NotiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Any action other than notification_cancelled is handled as a tap; a missing id falls
            // back to 1 in both branches.
            if (intent.getAction().equals("notification_cancelled")) {
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.cancel(intent.getIntExtra(NOTIFICATION_ID, 1));

            } else {
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(intent.getIntExtra(NOTIFICATION_ID, 1));

                Bundle pushBundle = intent.getExtras();

                String sOrderSeq = pushBundle.getString("OrderSeq");
                String sGroup = pushBundle.getString("Group");
                
                DATA.PushOrderSeq = PririmexUtil.ParseInt(sOrderSeq, 0);
                DATA.PushGroup = PririmexUtil.ParseInt(sGroup, 0);

                // The parsed values go to DATA, while MainTab also gets the raw sequence text as
                // ORDERSEQ with PUSHORDER set.
                pushBundle.putBoolean("PUSHORDER", true);

                pushBundle.putString("ORDERSEQ", sOrderSeq);

                Intent actIntent = new Intent(context, MainTab.class);
                actIntent.putExtras(pushBundle);
                // A receiver context has no activity task, so NEW_TASK is needed to start MainTab;
                // CLEAR_TASK replaces any task it already had.
                actIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(actIntent);
            }
        }
    }
}

/*
 * Holds the process-wide Application instance and the notification channel settings. At startup it
 * fills a PushChannelItem with ids and names for three channels and registers those channels with
 * the system.
 */
package pririmex.networkq.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import pririmex.networkq.R;
import pririmex.networkq.model.PushChannelItem;

public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static MyApplication instance;
    public PushChannelItem pushChannelItem;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        pushChannelItem = new PushChannelItem();
        pushChannelItem.setChannelId("pririmex_push");
        pushChannelItem.setChannelName("배차 알림");
        pushChannelItem.setForgroundChannelId(getString(R.string.foreground_notification_channel_id));
        pushChannelItem.setForgroundChannelName(getString(R.string.app_name) + " 실행");
        pushChannelItem.setPopupChannelId("pririmex_popup");
        pushChannelItem.setPopupChannelName("인접기사 배차");

        // Notification channels exist only on API 26 and higher. On older versions the ids are
        // stored but nothing is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // Push alerts use high importance, while the foreground-service and popup channels use
            // low importance. Registering an existing channel id again does not create a
            // duplicate.
            manager.createNotificationChannel(new NotificationChannel(pushChannelItem.getChannelId(),
                    pushChannelItem.getChannelName(), NotificationManager.IMPORTANCE_HIGH));
            manager.createNotificationChannel(new NotificationChannel(pushChannelItem.getForgroundChannelId(),
                    pushChannelItem.getForgroundChannelName(), NotificationManager.IMPORTANCE_LOW));
            manager.createNotificationChannel(new NotificationChannel(pushChannelItem.getPopupChannelId(),
                    pushChannelItem.getPopupChannelName(), NotificationManager.IMPORTANCE_LOW));
        }
    }
}

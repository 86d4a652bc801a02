// Stand-in for the old Android support library's NotificationCompat (android.support.v4, no longer served): the
// members GCMIntentService calls, on its successor androidx.core.app.NotificationCompat.
package android.support.v4.app;

import android.content.Context;
import android.net.Uri;

public class NotificationCompat extends androidx.core.app.NotificationCompat {
    public static class Builder extends androidx.core.app.NotificationCompat.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setSmallIcon(int icon) {
            super.setSmallIcon(icon);
            return this;
        }

        @Override
        public Builder setTicker(CharSequence text) {
            super.setTicker(text);
            return this;
        }

        @Override
        public Builder setContentTitle(CharSequence text) {
            super.setContentTitle(text);
            return this;
        }

        @Override
        public Builder setVibrate(long[] pattern) {
            super.setVibrate(pattern);
            return this;
        }

        @Override
        public Builder setContentText(CharSequence text) {
            super.setContentText(text);
            return this;
        }

        @Override
        public Builder setPriority(int priority) {
            super.setPriority(priority);
            return this;
        }

        @Override
        public Builder setSound(Uri sound) {
            super.setSound(sound);
            return this;
        }

        @Override
        public Builder setAutoCancel(boolean autoCancel) {
            super.setAutoCancel(autoCancel);
            return this;
        }
    }

    public static class BigTextStyle extends androidx.core.app.NotificationCompat.BigTextStyle {
    }
}

// Stand-in for the old Google Cloud Messaging client's receiving service (no registry serves it): turns the
// push service's intents into onRegistered / onUnregistered / onMessage / onError calls.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    protected GCMBaseIntentService(String senderId) {
        super("GCMIntentService-" + senderId);
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any action other than RECEIVE reaches the extras checks here; the real service reads
        // those extras only from REGISTRATION intents.
        if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            onMessage(this, intent);
        } else if (intent.getStringExtra("error") != null) {
            onError(this, intent.getStringExtra("error"));
        } else if (intent.getStringExtra("unregistered") != null) {
            onUnregistered(this, intent.getStringExtra("unregistered"));
        } else if (intent.getStringExtra("registration_id") != null) {
            onRegistered(this, intent.getStringExtra("registration_id"));
        }
    }
}

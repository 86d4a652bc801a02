/*
 * Wraps a broadcast receiver whose handling is supplied as a ReceiveData callback. InitRegister
 * registers it with the stored context, and UnRegister undoes that only once. PririmexPacket pulls
 * the RecvPacketItem that senders put under "DATA".
 */
package pririmex.networkq.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import pririmex.networkq.model.socket.RecvPacketItem;

public class BaseBroadcastReceiver extends BroadcastReceiver {

    public interface ReceiveData {
        void Receive(Intent intent);
    }

    private final Context context;
    private ReceiveData receiveData;
    /**
     * Guards UnRegister so that calling it twice, or before registering, does not unregister an
     * unknown receiver.
     */
    private boolean registered = false;

    public BaseBroadcastReceiver(Context context) {
        this.context = context;
    }

    public void InitRegister(IntentFilter filter) {
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void SetReceiveData(ReceiveData receiveData) {
        this.receiveData = receiveData;
    }

    public RecvPacketItem PririmexPacket(Intent intent) {
        // Requires the intent to carry extras.
        return intent.getExtras().getParcelable("DATA");
    }

    public void UnRegister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before SetReceiveData is called are dropped.
        if (receiveData != null) {
            receiveData.Receive(intent);
        }
    }
}

/*
 * Delivers messages on the main thread to a MainHandlerInterface held only by a weak reference, so
 * a pending message does not keep the receiver alive; once the receiver is collected, its messages
 * are dropped.
 */
package pririmex.networkq.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MainHandler<T extends MainHandlerInterface> extends Handler {
    private final WeakReference<T> mInstance;

    public MainHandler(T mhi) {
        super(Looper.getMainLooper());
        mInstance = new WeakReference<>(mhi);
    }

    @Override
    public void handleMessage(Message message) {
        MainHandlerInterface mhi = mInstance.get();
        if(mhi != null ) {
            mhi.handleMessage(message);
        }
    }
}

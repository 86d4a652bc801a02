/*
 * Callback that MainHandler invokes on the main thread for each message it delivers.
 */
package pririmex.networkq.handler;

import android.os.Message;

public interface MainHandlerInterface {
    void handleMessage(Message msg);
}

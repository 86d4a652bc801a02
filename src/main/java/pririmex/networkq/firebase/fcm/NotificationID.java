/*
 * Hands out increasing notification ids shared across the process; the counter starts at 2, so the
 * first call returns 3, and AtomicInteger keeps concurrent callers from getting the same id.
 */
package pririmex.networkq.firebase.fcm;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationID {
    private final static AtomicInteger c = new AtomicInteger(2);
    public static int getID() {
        return c.incrementAndGet();
    }
}

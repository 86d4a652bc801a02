/*
 * Holds a single CPU/screen wake lock in a static field shared by both methods. Acquiring first
 * releases any lock already held, then takes a full wake lock that wakes the device and keeps the
 * screen on briefly after release.
 */
package pririmex.networkq;

import android.content.Context;
import android.os.PowerManager;

public class PushWakeLock
{
    private static PowerManager.WakeLock sCpuWakeLock;

    static void acquireCpuWakeLock(Context context){
        // Dropping the previous lock first means repeated calls never stack more than one held
        // lock.
        releaseCpuLock();

        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

        sCpuWakeLock = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK        |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE,
                "hello");

        sCpuWakeLock.acquire();
    }

    static void releaseCpuLock(){
        if ( sCpuWakeLock != null ) {
            sCpuWakeLock.release();
            // Clearing the field makes a second release call a no-op.
            sCpuWakeLock = null;
        }
    }
}

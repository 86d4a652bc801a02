package pririmex.networkq;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Does for the app what the phone does: creates the socket services when an activity binds them, and runs the main loop. */
public final class AppHost {
    public static SocketService service1;
    public static SocketService2 service2;

    private AppHost() {
    }

    public static void hostServices() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        service1 = Robolectric.buildService(SocketService.class).create().get();
        service2 = Robolectric.buildService(SocketService2.class).create().get();
        shadow.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SocketService.class),
                new ComponentName(app, SocketService.class), service1.onBind(null));
        shadow.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SocketService2.class),
                new ComponentName(app, SocketService2.class), service2.onBind(null));
    }

    /** Closes the services' sockets so their threads end with the test. */
    public static void stopServices() {
        if (service1 != null) {
            service1.StopService();
            service1.SocketDisConnect();
        }
        if (service2 != null) {
            service2.StopService();
            service2.SocketDisConnect();
        }
        service1 = null;
        service2 = null;
    }

    /** Runs the main looper until cond holds; false when ms pass first. */
    public static boolean idleUntil(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}

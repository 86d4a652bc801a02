package pririmex.networkq;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.firebase.messaging.RemoteMessage;

import pririmex.networkq.firebase.fcm.MyFirebaseMessagingService;

import stubs.server.DispatchServer;
import stubs.server.DispatchStore;
import stubs.server.Driver;

import static org.robolectric.Shadows.shadowOf;

/** Does for the app what the phone does: creates the socket services when an activity binds them, and runs the main loop. */
public final class AppHost {
    public static SocketService service1;
    public static SocketService2 service2;
    public static DispatchStore store;
    public static DispatchServer server;
    private static ActivityController<MainTab> app_;

    private AppHost() {
    }

    /**
     * Robolectric does not create services on bindService. Registering each instance's binder
     * makes an activity's bind reach these instances. The running-service list lets
     * ActivityManager report both as running.
     */
    public static void hostServices() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        service1 = Robolectric.buildService(SocketService.class).create().get();
        service2 = Robolectric.buildService(SocketService2.class).create().get();
        shadow.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SocketService.class),
                new ComponentName(app, SocketService.class), service1.onBind(null));
        shadow.setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SocketService2.class),
                new ComponentName(app, SocketService2.class), service2.onBind(null));
        // the phone lists them as running services
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Class<?> c : new Class<?>[]{SocketService.class, SocketService2.class}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, c);
            running.add(info);
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(running);
    }

    /** What the phone's push service does with a push for the app: hands it to the manifest's messaging service. */
    public static void deliverPush(Map<String, String> data) {
        // A new service instance per push, created and then handed the message.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /** Closes the services' sockets so their threads end with the test. */
    public static void stopServices() {
        if (service1 != null) {
            // Closing the sockets ends the receive threads, which would otherwise outlive the
            // test.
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

    /** Starts the stand-in dispatch server, seeded from stubs/data, on free ports that DEFINE is set to. */
    public static DispatchStore startServer() throws Exception {
        store = DispatchStore.seeded();
        // Port 0 lets the server choose free ports. DEFINE is pointed at them before any app code
        // connects.
        server = new DispatchServer(store, 0, 0).start();
        DEFINE.SERVER_PORT = server.port(1);
        DEFINE.SERVER_PORT2 = server.port(2);
        return store;
    }

    /** Stops what a test started: the app's sockets, then the stand-in. */
    public static void stopAll() {
        closeApp();
        if (server != null) {
            server.stop();
        }
        server = null;
    }

    /** The driver closes the app: MainTab and its tabs are destroyed, as on the phone, and the sockets close. */
    public static void closeApp() {
        if (app_ != null) {
            try {
                // Pause, stop and destroy run in lifecycle order. An activity that already
                // finished may throw here, which is ignored.
                app_.pause().stop().destroy();
            } catch (RuntimeException alreadyFinished) {
            }
            app_ = null;
        }
        // Runs even when no app was launched, so services from hostServices are still closed.
        stopServices();
    }

    /** The program's shared state as a fresh start has it (the JVM keeps statics from test to test). */
    public static void resetData() throws Exception {
        // The system class loader gives a separate copy of DATA whose statics hold their initial
        // values. Only static, non-final fields are copied back.
        Class<?> fresh = ClassLoader.getSystemClassLoader().loadClass(DATA.class.getName());
        for (Field f : DATA.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                continue;
            }
            Object v = fresh.getField(f.getName()).get(null);
            if (v instanceof String[]) {
                // Arrays are cloned so a test that edits one, e.g. ArrSelectWeight, leaves the
                // fresh copy intact. USERINFO from the other loader is a different class and
                // cannot be assigned, so a new instance is made here instead.
                v = ((String[]) v).clone();
            } else if (f.getType() == USERINFO.class) {
                v = new USERINFO();
            }
            f.set(null, v);
        }
    }

    /** Opens the app from the launcher on a phone whose number is phone, as a driver does. */
    public static ActivityController<MainTab> launch(String phone) throws Exception {
        return launch(phone, null);
    }

    /** Opens the app on a phone whose number is phone, by an intent with these extras (e.g. from a push popup). */
    public static ActivityController<MainTab> launch(String phone, Bundle extras) throws Exception {
        resetData();
        Application app = RuntimeEnvironment.getApplication();
        // This is the line-1 number the app sees as the phone's number.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(phone);
        // an installed app is signed
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
        // Services are hosted before the activity is created so its bindService calls find them.
        hostServices();
        // A second initialize in the same JVM throws, which is ignored.
        try {
            // what the manifest's WorkManagerInitializer does when the process starts
            WorkManager.initialize(app, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialized) {
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, MainTab.class.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() runs create, start, post-create, resume and makes the activity visible.
        app_ = Robolectric.buildActivity(MainTab.class, intent).setup();
        return app_;
    }

    /** Launches the app and waits until the stand-in has logged the driver in on group 1, and on group 2 when the
     *  driver is in it (screens bind group 2's service only if it is logged in when they open). */
    public static ActivityController<MainTab> login(String phone) throws Exception {
        return login(phone, null);
    }

    public static ActivityController<MainTab> login(String phone, Bundle extras) throws Exception {
        ActivityController<MainTab> tab = launch(phone, extras);
        // Waits up to 20 s of looper time for the group 1 login flag.
        if (!idleUntil(() -> DATA.bKorLogin, 20000)) {
            throw new AssertionError("no login for " + phone);
        }
        // A phone unknown to the store, or no started server, skips the group 2 wait.
        Driver driver = store == null ? null : store.driver(phone);
        if (driver != null && driver.inGroup(2) && !idleUntil(() -> DATA.bWooriLogin, 20000)) {
            throw new AssertionError("no group 2 login for " + phone);
        }
        return tab;
    }

    /** The next activity the app asked to start, of class activity (earlier ones are passed over); null if none. */
    public static Intent started(Class<?> activity) {
        Intent next;
        // Non-matching intents are consumed too, so a later call will not see them.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) {
                return next;
            }
        }
        return null;
    }

    /** Runs the main looper until the app asks to start an activity of class activity, and returns its intent;
     *  fails the test when ms pass first. */
    public static Intent awaitStarted(Class<?> activity, long ms) {
        Intent[] found = new Intent[1];
        // The one-element array carries the found intent out of the lambda.
        if (!idleUntil(() -> (found[0] = started(activity)) != null, ms)) {
            throw new AssertionError(activity.getSimpleName() + " not opened");
        }
        return found[0];
    }

    /** Runs the main looper until the latest toast says text; false when ms pass first. */
    public static boolean toast(String text, long ms) {
        return idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), ms);
    }

    /** Runs the main looper until cond holds; false when ms pass first. */
    public static boolean idleUntil(BooleanSupplier cond, long ms) {
        // Wall-clock timeout. Each pass idles the main looper, then checks cond, then sleeps 20 ms
        // so socket threads can post to the main thread. An interrupt returns false.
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

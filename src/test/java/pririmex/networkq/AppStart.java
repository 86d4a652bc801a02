/*
 * Silences output while the dispatch server and the app run, lets the main looper run for a set
 * time, opens in turn each started activity of the app's own package, and then prints the visible
 * texts of the last screen and of every dialog still showing.
 */
package pririmex.networkq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the stand-in dispatch server and the app under Robolectric, opened from the launcher as a
 * driver opens it on the phone (-Dphone=..., default 01000000000), then prints each text the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String phone = System.getProperty("phone", "01000000000");
        PrintStream screenOut = System.out;
        PrintStream errOut = System.err;
        // Error output goes to the same null stream, so app logs do not mix with the printed
        // screen.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        System.setErr(System.out);
        AppHost.startServer();
        try {
            Activity screen = AppHost.launch(phone).get();
            // A condition that never holds makes this run the main looper for the whole period:
            // the seconds property, 8 by default, gives 8000 ms.
            AppHost.idleUntil(() -> false, Long.getLong("seconds", 8) * 1000);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Activities of other packages are skipped; each one built replaces screen and
                // gets 2 seconds to settle.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(BuildConfig.APPLICATION_ID)) {
                    screen = Robolectric.buildActivity(Activity.class.getClassLoader()
                            .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    AppHost.idleUntil(() -> false, 2000);
                }
            }
            System.setOut(screenOut);
            System.setErr(errOut);
            // Either group's login flag counts as logged in.
            System.out.println("==== " + phone + " : " + screen.getClass().getSimpleName()
                    + (DATA.bKorLogin || DATA.bWooriLogin ? " (logged in)" : " (not logged in)"));
            print(screen.getWindow().getDecorView());
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    System.out.println("---- dialog");
                    print(d.getWindow().getDecorView());
                }
            }
            System.out.println("====");
        } finally {
            System.setOut(screenOut);
            System.setErr(errOut);
            AppHost.stopAll();
        }
    }

    private static void print(View v) {
        // A hidden view ends the walk for its whole subtree; line breaks become spaces so each
        // text prints on one line.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}

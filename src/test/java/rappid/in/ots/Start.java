/*
 * Runs as a program through main, which runs the one test below with JUnit and exits with 0 or 1.
 * The test starts the stub server and goes through the splash to the sign-in screen. There it
 * enters an email and prints the toast that answers it. It then signs in through the harness and
 * prints the dashboard once its data has loaded.
 */
package rappid.in.ots;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import appsync.ai.kotlintemplate.Activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app in its host (Robolectric) against the stub server and prints what each
 * screen shows. First as a new user up to the sign-in, then as the seeded salesman.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        // The exit code is 0 only if the test passed.
        System.exit(new JUnitCore().run(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Harness.startServer();
        System.out.println("stub server: " + System.getProperty("ots.baseUrl"));

        Activity signIn = throughSplash();
        show(signIn);
        ((EditText) signIn.findViewById(R.id.email_edt)).setText("ravi.kumar@example.com");
        ((Button) signIn.findViewById(R.id.email_signin_btn)).performClick();
        // The sign-in answer comes only as a toast, so the test waits for any toast to appear.
        Harness.waitFor(() -> Harness.lastToast() != null);
        System.out.println("sign-in answer: " + Harness.lastToast());

        System.out.println("\n(as the seeded salesman, with what a sign-in stores)");
        Harness.signIn();
        Activity dashboard = throughSplash();
        // "Remaining" appears only once the dashboard's data has loaded, so printing waits for it.
        Harness.waitFor(() -> Harness.texts(dashboard.getWindow().getDecorView()).contains("Remaining"));
        show(dashboard);
    }

    private static Activity throughSplash() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        show(splash);
        // Two seconds of idle time let the splash move on before follow reads the activity it
        // started.
        Harness.idleFor(2000);
        return Harness.follow(splash);
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        // Prints every text in the window, so the output shows what the screen displays.
        System.out.print(Harness.texts(activity.getWindow().getDecorView()));
    }
}

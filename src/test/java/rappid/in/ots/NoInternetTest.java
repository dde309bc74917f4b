/*
 * Starts signed in, with the connectivity shadow reporting no active network, so the splash screen
 * leads to NoInternet. The network info present before is saved so a test can give the connection
 * back. Retry without a network shows a toast and keeps the screen open. Once the saved info is
 * restored, retry finishes the screen and starts the splash again. Back opens a custom dialog
 * whose dismiss option closes it and whose restart option relaunches the splash.
 */
package rappid.in.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import appsync.ai.kotlintemplate.Activities.NoInternet;
import appsync.ai.kotlintemplate.Activities.SplashScreen;

import com.teamup.app_sync.AppSyncCustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Offline at start: the NoInternet screen waits for a connection. */
public class NoInternetTest extends AppTest {
    /**
     * The network the test device reported before it was taken offline, kept so a test can restore
     * it.
     */
    private NetworkInfo online;

    @Before
    public void offline() {
        Harness.signIn();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read before it is cleared, since setting it to null below would lose it.
        online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private NoInternet throughSplash() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Two seconds of idle time let the splash move on, and follow then returns the activity it
        // started.
        Harness.idleFor(2000);
        return Harness.follow(splash);
    }

    @Test
    public void retryWaitsForAConnectionThenRestarts() throws Exception {
        NoInternet screen = throughSplash();
        screen.findViewById(R.id.retry_btn).performClick();
        TextView popup = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("No internet connection\nPlease check your internet connection and try again", popup.getText().toString());
        assertFalse(screen.isFinishing());

        // Putting back the saved network makes the next retry see a connection.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
        screen.findViewById(R.id.retry_btn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(SplashScreen.class, Harness.follow(screen).getClass());
    }

    @Test
    public void backOffersToCloseOrRestart() throws Exception {
        NoInternet screen = throughSplash();
        screen.onBackPressed();
        // Each back press opens the dialog again: the first is dismissed, and the second is used
        // to restart.
        AppSyncCustomDialog.view2.findViewById(R.id.dismiss_txt).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The dialog must be closed by dismiss before this second back press opens a fresh one.
        screen.onBackPressed();
        AppSyncCustomDialog.view2.findViewById(R.id.restart_txt).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(SplashScreen.class, Harness.follow(screen).getClass());
    }
}

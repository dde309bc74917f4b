/*
 * Checks where the splash screen goes after its two-second wait: to GoogleSignin when nothing is
 * stored, and to the dashboard after a sign-in. It also checks that the splash requests app
 * details from the server. The reply is watched through the repository's LiveData, because it does
 * not show on the screen.
 */
package rappid.in.ots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.Observer;

import app.core.AppHelper;
import app.repository.AppDetailsRepository;

import appsync.ai.kotlintemplate.Activities.GoogleSignin;
import appsync.ai.kotlintemplate.Activities.MainActivity;
import appsync.ai.kotlintemplate.Activities.SplashScreen;

import appsync.ai.kotlintemplate.Reqs.AppDetailsDataResponse;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenTest extends AppTest {
    @Test
    public void notSignedInOpensSignIn() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Clearing the stored data after setup but before the wait still leads to sign-in, so the
        // choice is made after the delay and not at start.
        AppHelper.contextHelper.clearAll();
        Harness.idleFor(2000);
        Activity next = Harness.follow(splash);
        assertEquals(GoogleSignin.class, next.getClass());
        // The splash finishes itself after it starts the next screen.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInOpensDashboard() throws Exception {
        Harness.signIn();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Harness.idleFor(2000);
        assertEquals(MainActivity.class, Harness.follow(splash).getClass());
    }

    @Test
    public void appDetailsAreFetchedFromTheServer() throws Exception {
        AtomicReference<AppDetailsDataResponse> reply = new AtomicReference<>();
        Observer<AppDetailsDataResponse> observer = value -> {
            if (value != null) reply.set(value);
        };
        // observeForever needs no lifecycle owner; the observer is removed in finally even if the
        // wait fails.
        AppDetailsRepository.INSTANCE.getAppDetailsData().observeForever(observer);
        try {
            Robolectric.buildActivity(SplashScreen.class).setup();
            Harness.waitFor(() -> reply.get() != null);
        } finally {
            AppDetailsRepository.INSTANCE.getAppDetailsData().removeObserver(observer);
        }
        // The status the server sent, read from the reply the observer kept.
        assertEquals(Boolean.TRUE, reply.get().getStatus());
    }
}

package rappid.in.ots;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app in its host against the stub server; each test waits for the replies it caused. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void server() throws Exception {
        Harness.startServer();
    }

    /**
     * Runs after every test, so replies a test caused cannot arrive during the next one.
     */
    @After
    public void answered() throws Exception {
        Harness.settle();
    }
}

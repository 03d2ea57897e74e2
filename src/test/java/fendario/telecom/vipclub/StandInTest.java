package fendario.telecom.vipclub;

import android.content.Context;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * The screen tests' common part: the server stand-in runs for the test class, and each test
 * settles before it ends.
 */
public abstract class StandInTest {

    protected final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** Stops the ticking threads of the test's screens and lets the images and replies they asked for arrive before it ends, so that none reaches the next test. */
    @After
    public void settle() throws InterruptedException {
        ShadowDeviceSleep.endTest();
        Thread.sleep(300);
        StandIn.until(() -> true);
    }
}

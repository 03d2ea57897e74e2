package fendario.telecom.vipclub;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host part: Robolectric's SystemClock.sleep returns at once, so the app's worker threads that
 * sleep between ticks (banner loop, floating gift, login countdown) would spin; on a device they
 * wait, and here they wait too. A device runs one app at a time; here every test leaves its
 * screens behind, so a ticking thread of a test that has ended (endTest) waits for good instead
 * of posting into the next test.
 */
@Implements(SystemClock.class)
public class ShadowDeviceSleep extends ShadowPausedSystemClock {

    private static volatile int test;
    private static final ThreadLocal<Integer> startedIn = new ThreadLocal<Integer>();

    @Implementation
    protected static void sleep(long millis) {
        if (startedIn.get() == null) {
            startedIn.set(test);
        }
        try {
            Thread.sleep(millis);
            while (startedIn.get() != test) {
                Thread.sleep(Long.MAX_VALUE);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void endTest() {
        test++;
    }
}

package fendario.telecom.vipclub;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host part: Robolectric's SystemClock.sleep returns at once, so the app's worker threads that
 * sleep between ticks (banner loop, floating gift, login countdown) would spin; on a device they
 * wait, and here they wait too.
 */
@Implements(SystemClock.class)
public class ShadowDeviceSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

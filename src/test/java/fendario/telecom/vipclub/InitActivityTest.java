package fendario.telecom.vipclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    @Test
    public void launcherOpensWithTheIntroOnFirstLaunch() {
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.switchLayoutID));
        assertEquals(View.GONE, activity.findViewById(R.id.ljty).getVisibility());
    }
}

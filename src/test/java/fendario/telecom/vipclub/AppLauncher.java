package fendario.telecom.vipclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Fragment.Fragment_Shouye;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start (not one of the tests; README gives the command): starts the server
 * stand-in, launches the manifest's launcher activity, lets its timers and replies run, and prints
 * each screen that comes up with its visible texts, until MainActivity's home tab is up or the
 * first-launch intro waits for its button. -Dvipclub.later=true starts as a device on which the app
 * has been opened before.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("vipclub.later")) {
            SharePerferencesUtil.setSharePreferences(context, CommUtil.IsFirstOpen, true);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = open(launch);
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            StandIn.until(() -> true);
            if (screen instanceof MainActivity && home((MainActivity) screen)) {
                print(screen);
                return;
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = open(next);
            } else if (screen.findViewById(R.id.ljty) != null && screen.findViewById(R.id.ljty).isClickable()) {
                print(screen);
                System.out.println("[the intro waits for its button]");
                return;
            }
            Thread.sleep(100);
        }
        print(screen);
        System.out.println("[still waiting after 30 s]");
    }

    private static boolean home(MainActivity main) {
        Object tab = main.getSupportFragmentManager().findFragmentById(R.id.parentFragment);
        return tab instanceof Fragment_Shouye && ((Fragment_Shouye) tab).getView() != null;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Exercises MainActivity's bottom tabs: the login gate on the tabs past home, the broadcast sent
 * when LoginActivity returns and the back-key toast. It also covers the unread dots that follow
 * the server's message counts and the receivers the tab fragments register. Helpers read the
 * activities started for result, the resource behind a tab icon and the fragment in the
 * parentFragment container. The first test only connects, so the app is logged out. The other two
 * log in through StandIn.login before building the screen.
 */
package fendario.telecom.vipclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.Unicom.UnicomVipClub.Fragment.Fragment_Jx;
import com.Unicom.UnicomVipClub.Fragment.Fragment_Shouye;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StandInTest {

    /**
     * Drains every start-for-result queued since the last call. Each entry is written as class
     * name, slash, request code. Inserting each one at index 0 reverses the order in which they
     * come back. Because calling it empties the queue, the test also uses it just to discard
     * earlier starts.
     */
    private static List<String> started(MainActivity main) {
        List<String> names = new ArrayList<String>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(main).getNextStartedActivityForResult()) != null;) {
            names.add(0, next.intent.getComponent().getClassName() + "/" + next.requestCode);
        }
        return names;
    }

    /**
     * Gives the drawable resource id the tab's icon was created from, which tells which icon
     * variant the tab shows.
     */
    private static int icon(MainActivity main, int tab) {
        ImageView icon = main.findViewById(tab).findViewById(R.id.ivCommonIco);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * The fragment currently shown in the parentFragment container, or null before one is
     * attached.
     */
    private static Object current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.parentFragment);
    }

    /** J3: the login gate on tabs 2-4, and the return from LoginActivity. */
    @Test
    public void tabsBeyondHomeAskForLoginFirst() {
        StandIn.connect(context);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until home is attached, since later checks expect it to stay in place.
        StandIn.until(() -> current(main) instanceof Fragment_Shouye);

        // Throws away starts made while the screen came up, so the next check sees only what the
        // tab click started.
        started(main);
        // Without a session, this tab launches LoginActivity with request code 1 instead of
        // switching, so home stays shown.
        main.findViewById(R.id.rdoJx).performClick();
        assertTrue(started(main).contains(LoginActivity.class.getName() + "/1"));
        assertTrue(current(main) instanceof Fragment_Shouye);

        // Home needs no login, so tapping it starts nothing for result.
        main.findViewById(R.id.rdoSy).performClick();
        assertFalse(started(main).contains(LoginActivity.class.getName() + "/1"));
        assertTrue(current(main) instanceof Fragment_Shouye);

        // Feeding back result 2 must make MainActivity broadcast to the home receiver with code 4.
        // The test reads the first broadcast the application recorded.
        shadowOf(main).receiveResult(new Intent(main, LoginActivity.class), 2, null);
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(CommUtil.syReceiver, refresh.getAction());
        assertEquals(4, refresh.getIntExtra("code", 0));

        // A first back press is expected to show the press-again toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    /** J3: the dots and the module read on the server. */
    @Test
    public void selectingATabClearsItsDotAndMarksTheModuleRead() throws Exception {
        // Logs in so the module counts can be fetched with the same phone and open time the app
        // sends.
        JSONObject user = StandIn.login(context, "18600000001");
        String para = "&userPhone=" + user.getString("UserPhone") + "&userOpenTime=" + user.getString("OpenTime");
        String counts = new JSONObject(StandIn.request(context, "MessageHandler.ashx", "code=GetMessage" + para)).getJSONObject("body").toString();
        // Stores the body of GetMessage, the per-module unread counts, before the screen is built,
        // so MainActivity can draw the dots from it at start.
        SharePerferencesUtil.setSharePreferences(context, CommUtil.ModuleMessageKey, counts);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View jxDot = main.findViewById(R.id.rdoJx).findViewById(R.id.ivCommonRoundDot);
        // The dot is visible, and both tabs show their unselected icons.
        assertEquals(View.VISIBLE, jxDot.getVisibility());
        assertEquals(R.drawable.ico_main_jx, icon(main, R.id.rdoJx));
        assertEquals(R.drawable.ico_main_fx, icon(main, R.id.rdoFx));

        main.findViewById(R.id.rdoJx).performClick();
        StandIn.until(() -> current(main) instanceof Fragment_Jx);
        // The dot hides as soon as the tab's fragment is shown.
        assertEquals(View.GONE, jxDot.getVisibility());
        // Polls the server until module10's count reaches 0, which shows the app reported the
        // module as read. A failed request fails the test instead of being retried.
        StandIn.until(() -> {
            try {
                return new JSONObject(StandIn.request(context, "MessageHandler.ashx", "code=GetMessage" + para))
                        .getJSONObject("body").getInt("module10") == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Counts the receivers registered in the application for this action.
     */
    private static int receivers(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
    }

    /** The home and Kfw tabs hold one receiver each, however often they are shown, and none once the screen is gone. */
    @Test
    public void tabReceiversAreRegisteredOnceAndReleasedWithTheScreen() throws Exception {
        StandIn.login(context, "18600000001");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // Shows the Kfw tab three times and home again in between. The extra showings must not add
        // receivers. The until call after each click runs the looper so each switch settles before
        // the next one.
        for (int tab : new int[] {R.id.rdoKfw, R.id.rdoJx, R.id.rdoKfw, R.id.rdoSy, R.id.rdoKfw}) {
            main.findViewById(tab).performClick();
            StandIn.until(() -> true);
        }
        assertEquals(1, receivers(CommUtil.KfwReceiver));
        assertEquals(1, receivers(CommUtil.syReceiver));
        // Taking the screen through pause, stop and destroy must unregister both receivers.
        screen.pause().stop().destroy();
        assertEquals(0, receivers(CommUtil.KfwReceiver));
        assertEquals(0, receivers(CommUtil.syReceiver));
    }
}

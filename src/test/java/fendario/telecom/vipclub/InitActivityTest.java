/*
 * Robolectric tests of the launch screens InitActivity and AdvertActivity, run against StandIn.
 * They cover the first-launch intro with its stored switches, SwitchLayout pages and dot
 * navigation. They also cover a later launch that stores the server addresses and opens the
 * encrypted welcome page, an unusable load-balancing answer, the offline fallback to the bundled
 * page, and the cancelling of delayed jumps when a screen is left. Sleeps of 3.2 to 3.5 seconds
 * give delayed starts time to fall due before the test checks for them.
 */
package fendario.telecom.vipclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.Unicom.UnicomVipClub.UI.SwitchLayout;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest extends StandInTest {

    /** J1, with the intro button held back until the server's answer is in. */
    @Test
    public void firstLaunchStoresTheSwitchesAndItsIntroButtonOpensMain() {
        // Only create() runs at first, so the intro button can be checked before the server's
        // answer has had a chance to arrive.
        ActivityController<InitActivity> launch = Robolectric.buildActivity(InitActivity.class).create();
        InitActivity activity = launch.get();
        assertFalse(activity.findViewById(R.id.ljty).isClickable());
        launch.start().postCreate(null).resume().visible();
        // Each default passed to getSharePreferences is the opposite of the expected value, so a
        // switch that was never stored fails its check.
        assertTrue(SharePerferencesUtil.getSharePreferences(context, CommUtil.chkTsxxOpenKey, false));
        assertFalse(SharePerferencesUtil.getSharePreferences(context, CommUtil.chkZddlOpenKey, true));
        assertTrue(SharePerferencesUtil.getSharePreferences(context, CommUtil.chkxxbcOpenKey, false));

        SwitchLayout screens = activity.findViewById(R.id.switchLayoutID);
        LinearLayout dots = activity.findViewById(R.id.linerLayoutID);
        View ljty = activity.findViewById(R.id.ljty);
        assertEquals(4, screens.getChildCount());
        assertEquals(View.GONE, ljty.getVisibility());

        // Tapping the fourth dot scrolls to 3 × the layout width and disables that dot. It
        // re-enables the first dot and shows the intro button, because this is the last page.
        dots.getChildAt(3).performClick();
        assertEquals(3 * screens.getWidth(), screens.getScrollX());
        assertFalse(dots.getChildAt(3).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertEquals(View.VISIBLE, ljty.getVisibility());

        ljty.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** J2 */
    @Test
    public void laterLaunchStoresTheServerAndOpensMainOnceFromTheWelcomePage() throws Exception {
        // With IsFirstOpen stored as true, the launch takes the path for an app that has been
        // opened before.
        SharePerferencesUtil.setSharePreferences(context, CommUtil.IsFirstOpen, true);
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        StandIn.until(() -> !StandIn.pref(context, CommUtil.LoadcheckCode).isEmpty());
        assertEquals(StandIn.BASE, StandIn.pref(context, CommUtil.ServerUrlKey));
        assertEquals(StandIn.BASE, StandIn.pref(context, CommUtil.WebUrlLjKey));
        assertFalse(StandIn.pref(context, CommUtil.LoadsecretKey).isEmpty());

        WebView welcome = activity.findViewById(R.id.wvWelcome);
        // The welcome URL is BASE plus /M/Welcome.aspx?APPDate= followed by ToolUtil.GetWebUrl's
        // result, encrypted with CryptoTools.
        assertEquals(StandIn.BASE + "/M/Welcome.aspx?APPDate=" + new CryptoTools(context).getEncString(ToolUtil.GetWebUrl(context)),
                shadowOf(welcome).getLastLoadedUrl());

        Object unicom = shadowOf(welcome).getJavascriptInterface("unicom");
        StandIn.callScript(unicom, "startindex");
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the script's startindex call has opened MainActivity, nothing may start
        // MainActivity a second time within 3.5 seconds.
        Thread.sleep(3500);
        assertNull(shadowOf(activity).getNextStartedActivity());

        ActivityController<InitActivity> left = Robolectric.buildActivity(InitActivity.class).setup();
        StandIn.until(() -> shadowOf((WebView) left.get().findViewById(R.id.wvWelcome)).getLastLoadedUrl() != null);
        // A second launch is destroyed once its welcome page has loaded. No start may follow.
        left.pause().stop().destroy();
        Thread.sleep(3500);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    /** A load-balancing answer that is no load model is taken as a failed request: the bundled page, then main. */
    @Test
    public void anAnswerThatIsNoLoadModelCountsAsFailed() throws Exception {
        SharePerferencesUtil.setSharePreferences(context, CommUtil.IsFirstOpen, true);
        String server = System.getProperty("vipclub.commUrl");
        // Points the load-balancing request at a path that does not return a load model. The
        // finally block restores the old value so that later tests use the normal server.
        System.setProperty("vipclub.commUrl", StandIn.BASE + "/img/no-model");
        try {
            InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
            WebView welcome = activity.findViewById(R.id.wvWelcome);
            StandIn.until(() -> "file:///android_asset/aa.html".equals(shadowOf(welcome).getLastLoadedUrl()));
        } finally {
            System.setProperty("vipclub.commUrl", server);
        }
    }

    /** Leaving the ad screen before its jump comes due opens nothing. */
    @Test
    public void leavingTheAdScreenCancelsItsJump() throws Exception {
        StandIn.connect(context);
        ActivityController<AdvertActivity> ad = Robolectric.buildActivity(AdvertActivity.class).setup();
        Thread.sleep(300);
        StandIn.until(() -> true);
        // Back is pressed and the ad screen destroyed before its jump falls due. After 3.2 seconds
        // nothing may have been started.
        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        Thread.sleep(3200);
        StandIn.until(() -> true);
        assertNull(shadowOf(ad.get()).getNextStartedActivity());
    }

    @Test
    public void welcomeLinksOpenTheBootPageAndOfflineShowsTheBundledPageThenMain() throws Exception {
        SharePerferencesUtil.setSharePreferences(context, CommUtil.IsFirstOpen, true);
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        WebView welcome = activity.findViewById(R.id.wvWelcome);
        // Calling the WebViewClient directly with an Event.aspx link must open BootPageActivity
        // with that link as pageurl.
        shadowOf(welcome).getWebViewClient().shouldOverrideUrlLoading(welcome, StandIn.BASE + "/M/Event.aspx");
        Intent boot = shadowOf(activity).getNextStartedActivity();
        assertEquals(BootPageActivity.class.getName(), boot.getComponent().getClassName());
        assertEquals(StandIn.BASE + "/M/Event.aspx", boot.getStringExtra("pageurl"));

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the launch shows the network toast and loads the bundled page.
        // After 3.5 seconds it must have opened MainActivity exactly once.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        InitActivity offline = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertEquals("请检查网络是否通畅!", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///android_asset/aa.html", shadowOf((WebView) offline.findViewById(R.id.wvWelcome)).getLastLoadedUrl());
        Thread.sleep(3500);
        assertEquals(MainActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}

/*
 * Robolectric tests of the home tab inside MainActivity: the user panel, the ad banner, the icon
 * grid, the floating gift, the side menu with its share and version check, and the panel's cells.
 * Before each test, city() stores the area key. open() then builds MainActivity, waits until the
 * home fragment is attached and keeps the activity in main, which text() and the tests read. Each
 * test logs in or just connects first, then waits with StandIn.until for the server's answers.
 * Launched screens are checked through StandIn.started or the shadow's getNextStartedActivity,
 * which gives the newest launch first.
 */
package com.Unicom.UnicomVipClub.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.CustomService.AdvertisementActivity;
import com.Unicom.UnicomVipClub.CustomService.FeedbackActivity;
import com.Unicom.UnicomVipClub.CustomService.FloatActivity;
import com.Unicom.UnicomVipClub.CustomService.IntegralMallFristActivity;
import com.Unicom.UnicomVipClub.CustomService.MessageActivity;
import com.Unicom.UnicomVipClub.CustomService.OrderActivity;
import com.Unicom.UnicomVipClub.CustomService.PlayFlowActivity;
import com.Unicom.UnicomVipClub.CustomService.TqServerListActivity;
import com.Unicom.UnicomVipClub.Pop.DataExceptionAlertActivity;
import com.Unicom.UnicomVipClub.Pop.UpdatedVersionActivity;
import com.Unicom.UnicomVipClub.UI.SlideMenu;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToolUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import fendario.telecom.vipclub.AddressActivity;
import fendario.telecom.vipclub.LoginActivity;
import fendario.telecom.vipclub.MainActivity;
import fendario.telecom.vipclub.R;
import fendario.telecom.vipclub.StandIn;
import fendario.telecom.vipclub.StandInTest;
import fendario.telecom.vipclub.setting.BalanceActivity;
import fendario.telecom.vipclub.setting.CallActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends StandInTest {

    /**
     * Assigned only by open(); text() and every view lookup need open() to have run first. A
     * second open() replaces it.
     */
    private MainActivity main;

    @Before
    public void city() {
        SharePerferencesUtil.setSharePreferences(context, CommUtil.HomeAear, "0");
    }

    private Fragment_Shouye open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is attached through a transaction, so the container is polled until it
        // holds Fragment_Shouye.
        StandIn.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.parentFragment) instanceof Fragment_Shouye);
        return (Fragment_Shouye) main.getSupportFragmentManager().findFragmentById(R.id.parentFragment);
    }

    private String text(int id) {
        // Throws NullPointerException before open() has run, and ClassCastException if the id is
        // not a TextView.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** J5 */
    @Test
    public void panelShowsTheCachedUserAndTheServersRefresh() throws Exception {
        JSONObject user = StandIn.login(context, "18600000001");
        // The cached login data gets Balance 0, so the panel first shows the cached value and the
        // wait below passes only after the server's refresh replaces it.
        SharePerferencesUtil.setSharePreferences(context, CommUtil.LoginDateKey, user.put("Balance", 0).toString());
        open();
        StandIn.until(() -> text(R.id.tvBalance).equals("58.5元"));
        assertEquals("1024.0M", text(R.id.tvUserTraffic));
        assertEquals("120分", text(R.id.tvUserSpeak));
        assertEquals("3200分", text(R.id.tvVipUserRemainPoints));
        assertEquals("张三( 4G )", text(R.id.tvUserName));
        assertEquals("18600000001", text(R.id.tvUserPhone));
        assertEquals("金卡会员", text(R.id.tvUserCardGradeTips));
        // The refreshed balance must also be what ToolUtil.webUrl reads back, not only what the
        // panel shows.
        assertEquals(58.5f, ToolUtil.webUrl(context).getBalance(), 0f);
    }

    @Test
    public void loggedOutPanelShowsPlaceholdersAndAFailedRefreshOpensTheAlert() throws Exception {
        StandIn.connect(context);
        open();
        // With no login the panel shows placeholders and hides the phone and tvXjfw views.
        assertEquals("--", text(R.id.tvBalance));
        assertEquals("点击登录", text(R.id.tvUserName));
        assertEquals(View.GONE, main.findViewById(R.id.tvUserPhone).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvXjfw).getVisibility());
        main.findViewById(R.id.tvUserName).performClick();
        assertTrue(StandIn.started(main).contains(LoginActivity.class.getName()));

        StandIn.login(context, "18600000002");
        // A stale LoadcheckCode makes the panel's refresh fail, and that failure must open
        // DataExceptionAlertActivity.
        SharePerferencesUtil.setSharePreferences(context, CommUtil.LoadcheckCode, "stale");
        open();
        StandIn.until(() -> StandIn.started(main).contains(DataExceptionAlertActivity.class.getName()));
        // After the failed refresh the balance still shows the value from the second account's
        // login data.
        assertEquals("206.0元", text(R.id.tvBalance));
    }

    /** J6 */
    @Test
    public void bannerShowsTheServersAdsAndATapOpensTheAd() throws Exception {
        StandIn.login(context, "18600000001");
        open();
        LinearLayout dots = main.findViewById(R.id.llbanerMove);
        // One dot per ad, so three dots mean the three server ads are shown.
        StandIn.until(() -> dots.getChildCount() == 3);
        assertTrue(StandIn.pref(context, CommUtil.advSyJson).contains("会员日"));
        // Only the page in view gets the click, so the test looks it up instead of taking child 0.
        currentPage(main.findViewById(R.id.vpBanner)).performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("会员日", ad.getStringExtra("advTitle"));
        assertEquals(StandIn.BASE + "/M/Adv.aspx?id=41", ad.getStringExtra("advUrl"));
    }

    /**
     * Finds the page whose left edge equals the pager's scroll offset, that is the page in view;
     * for example, with scrollX 480 it returns the child laid out at left 480. It fails if no page
     * lines up, as in the middle of a scroll.
     */
    static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** J7 */
    @Test
    public void iconGridOpensEachScreenWithWebIconsAndDots() throws Exception {
        StandIn.login(context, "18600000001");
        // This cached module data is what the dot checks below depend on: the dot is visible on
        // the first cell and gone on the second.
        SharePerferencesUtil.setSharePreferences(context, CommUtil.ModuleMessageKey, "{\"module1\":2}");
        Fragment_Shouye home = open();
        // staListIcons is read straight from the fragment; icon 2 switches to its web icon only
        // after the server answers, so the test waits for it.
        StandIn.until(() -> home.staListIcons.get(2).isIsLoadWebUrl());
        assertEquals(StandIn.BASE + "/img/ico_read.png", home.staListIcons.get(2).getIconWebUrl());
        assertFalse(home.staListIcons.get(0).isIsLoadWebUrl());

        GridView grid = main.findViewById(R.id.gvRw);
        assertEquals(9, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.ivCommonRoundDot).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.ivCommonRoundDot).getVisibility());
        // Clears earlier launches, so the next StandIn.started returns only the nine icon clicks.
        StandIn.started(main);
        for (int i = 0; i < 9; i++) {
            grid.getChildAt(i).findViewById(R.id.llIco).performClick();
        }
        List<String> screens = Arrays.asList("BillButlerActivity", "IntegralMallFristActivity", "WoReadHorizonActivity",
                "TimeLimitBuyingActivity", "PlayFlowActivity", "MaddenActivitiesActivity", "RobotActivity",
                "TqServerListActivity", "WonderfulRecommendActivity");
        List<String> opened = StandIn.started(main);
        for (int i = 0; i < 9; i++) {
            // The launches come back in click order. The "." prefix keeps a class from matching
            // just because its name ends the same way.
            assertTrue(opened.get(i), opened.get(i).endsWith("." + screens.get(i)));
        }

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection, so the icon must show the toast and
        // launch nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        grid.getChildAt(0).findViewById(R.id.llIco).performClick();
        assertEquals("请检查网络是否通畅!", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.started(main).isEmpty());
    }

    /** J8 */
    @Test
    public void floatingGiftOpensItsPageAndReloadsWhenThePageCloses() throws Exception {
        StandIn.login(context, "18600000001");
        Fragment_Shouye home = open();
        View gift = main.findViewById(R.id.tvpf);
        // The gift shows only after the server's data arrives.
        StandIn.until(() -> gift.getVisibility() == View.VISIBLE);
        StandIn.started(main);
        gift.performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(FloatActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("礼品", page.getStringExtra("titleName"));
        assertEquals(StandIn.BASE + "/M/Gift.aspx?id=1", page.getStringExtra("jopUrl"));
        // Tapping the gift hides it until its page reports back.
        assertEquals(View.GONE, gift.getVisibility());

        FloatActivity floatPage = Robolectric.buildActivity(FloatActivity.class, page).setup().get();
        floatPage.findViewById(R.id.tvCancel).performClick();
        // Closing the gift page has to set result code 2.
        assertEquals(2, shadowOf(floatPage).getResultCode());

        // The test hands the result to the fragment itself, with request code 8 and result code 2,
        // and the gift must reload and show again.
        home.onActivityResult(8, 2, null);
        StandIn.until(() -> gift.getVisibility() == View.VISIBLE);
        gift.performClick();
        assertEquals(FloatActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** J9 */
    @Test
    @SuppressWarnings("unchecked")
    public void sideMenuOpensItsPagesSharesAndChecksTheVersion() throws Exception {
        StandIn.login(context, "18600000001");
        open();
        SlideMenu menu = main.findViewById(R.id.slide_menu);
        main.findViewById(R.id.imgSettiing).performClick();
        // The settings button slides the menu open, so the main screen is no longer showing.
        assertFalse(menu.isMainScreenShowing());
        StandIn.started(main);
        for (int id : new int[] {R.id.llLeftMenu_Message, R.id.llLeftMenu_Order, R.id.llLeftMenu_Address, R.id.llLeftMenu_Fk}) {
            main.findViewById(id).performClick();
        }
        // Each menu entry launches its screen, and StandIn.started lists them in click order.
        assertEquals(Arrays.asList(MessageActivity.class.getName(), OrderActivity.class.getName(),
                AddressActivity.class.getName(), FeedbackActivity.class.getName()), StandIn.started(main));

        main.findViewById(R.id.llLeftMenu_Share).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.llWeixin).performClick();
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
        // Waits until the server has recorded a weixin share. The reflection call throws checked
        // exceptions, which the lambda turns into AssertionError.
        StandIn.until(() -> {
            try {
                return ((Map<String, Integer>) StandIn.serverField("shares")).get("weixin") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        StandIn.started(main);
        main.findViewById(R.id.llLeftMenu_Gx).performClick();
        // A lambda cannot assign a local, so the polled intent is kept in a one-slot array. Each
        // poll removes the intent it returns.
        Intent[] next = new Intent[1];
        StandIn.until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent update = next[0];
        assertEquals(UpdatedVersionActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("V3.3", update.getStringExtra("updateNumber"));
    }

    @Test
    public void versionCheckSaysLatestWhenNothingNewer() throws Exception {
        StandIn.connect(context);
        // Reports the installed version as 40, so the version check must find nothing newer and
        // show the "已是最新版本" toast.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 40;
        open();
        main.findViewById(R.id.llLeftMenu_Gx).performClick();
        StandIn.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J13 */
    @Test
    public void panelCellsOpenTheirPages() throws Exception {
        StandIn.login(context, "18600000002");
        open();
        StandIn.started(main);
        // Clicks six cells in a row; the loop below reads all six launches back.
        for (int id : new int[] {R.id.llBalance, R.id.llCall, R.id.llFlow, R.id.llIntegal, R.id.tvXjfw, R.id.tvQd}) {
            main.findViewById(id).performClick();
        }
        List<Intent> opened = new ArrayList<Intent>();
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null;) {
            // getNextStartedActivity pops the newest launch first, so inserting each at index 0
            // rebuilds click order: Balance first, Sign last.
            opened.add(0, next);
        }
        assertEquals(BalanceActivity.class.getName(), opened.get(0).getComponent().getClassName());
        assertEquals(CallActivity.class.getName(), opened.get(1).getComponent().getClassName());
        assertEquals(PlayFlowActivity.class.getName(), opened.get(2).getComponent().getClassName());
        assertEquals(IntegralMallFristActivity.class.getName(), opened.get(3).getComponent().getClassName());
        assertEquals(TqServerListActivity.class.getName(), opened.get(4).getComponent().getClassName());
        // tvXjfw opens the server list with serverTypeId 4, the same id as in
        // backStepsBackThroughFollowedLinksBeforeClosing.
        assertEquals(4, opened.get(4).getIntExtra("serverTypeId", 0));
        assertEquals(IntegralMallFristActivity.class.getName(), opened.get(5).getComponent().getClassName());
        // tvQd opens the points mall with Sign true, the flag that signFlagReachesTheMallPage
        // shows reaching the page as sign=1.
        assertTrue(opened.get(5).getBooleanExtra("Sign", false));
    }
}

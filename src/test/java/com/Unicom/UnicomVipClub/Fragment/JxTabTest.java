/*
 * Robolectric tests of the main screen's tab that the rdoJx button selects, run against the
 * StandIn server. The shared @Before logs in, stores HomeAear as "0", builds MainActivity, clicks
 * the tab, waits until Fragment_Jx fills parentFragment, and keeps that fragment's view in jx for
 * every test. Each test waits with StandIn.until for the content that arrives asynchronously, taps
 * one view and checks the Intent that was started, including its target class and extras. The
 * service-grid test goes on to build each started activity from its captured intent. The banner
 * test reads the fragment's private page list by reflection.
 */
package com.Unicom.UnicomVipClub.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Unicom.UnicomVipClub.CustomService.AdvertisementActivity;
import com.Unicom.UnicomVipClub.CustomService.GoodsTypeGoodsListActivity;
import com.Unicom.UnicomVipClub.CustomService.IntegralLotteryActivity;
import com.Unicom.UnicomVipClub.CustomService.IntegralMallGoodsDetailsActivity;
import com.Unicom.UnicomVipClub.CustomService.OrderActivity;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fendario.telecom.vipclub.MainActivity;
import fendario.telecom.vipclub.R;
import fendario.telecom.vipclub.StandIn;
import fendario.telecom.vipclub.StandInTest;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JxTabTest extends StandInTest {

    /**
     * The built MainActivity. The tests ask its shadow for started intents and ask its fragment
     * manager for the current tab.
     */
    private MainActivity main;
    /**
     * The root view of Fragment_Jx, taken only after the wait in openJx. Every findViewById in the
     * tests searches this tree.
     */
    private View jx;

    @Before
    public void openJx() throws Exception {
        // Login and the preference write come before buildActivity, so the activity's setup
        // already finds them stored.
        StandIn.login(context, "18600000002");
        SharePerferencesUtil.setSharePreferences(context, CommUtil.HomeAear, "0");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rdoJx).performClick();
        // The fragment may not be in place right after the click, so the test polls. Reading
        // parentFragment earlier could return another tab or no view.
        StandIn.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.parentFragment) instanceof Fragment_Jx);
        jx = main.getSupportFragmentManager().findFragmentById(R.id.parentFragment).getView();
        StandIn.started(main);
    }

    /** J15 */
    @Test
    public void bannerShowsTheServersAdsAndATapOpensTheMatchingAd() {
        LinearLayout dots = jx.findViewById(R.id.llbanerMove);
        // The test takes two indicator dots as the sign that the server's ad reply has been turned
        // into banner pages.
        StandIn.until(() -> dots.getChildCount() == 2);
        // The reply is also cached under advJcJson, and it must hold the title that the tapped
        // ad's intent carries below.
        assertTrue(StandIn.pref(context, CommUtil.advJcJson).contains("积分换好礼"));
        View page = HomeTabTest.currentPage(jx.findViewById(R.id.vpBanner));
        // List.contains compares View objects by identity here. The shown page must therefore be
        // one of the fragment's own mViewPagerList entries.
        assertTrue("the pager shows the reply's pages", pages().contains(page));
        page.performClick();
        // getNextStartedActivity consumes the intent it returns. A later call in the same test
        // sees only activities started after this one.
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("积分换好礼", ad.getStringExtra("advTitle"));
        // The address is built on StandIn.BASE, so the ad URL must point at the StandIn server
        // with id 21.
        assertEquals(StandIn.BASE + "/M/Adv.aspx?id=21", ad.getStringExtra("advUrl"));
    }

    /**
     * Reads Fragment_Jx's private mViewPagerList by reflection. Any failure, such as a renamed
     * field, becomes an AssertionError, so JUnit reports a failed assertion instead of an error.
     */
    @SuppressWarnings("unchecked")
    private List<View> pages() {
        try {
            Field field = Fragment_Jx.class.getDeclaredField("mViewPagerList");
            field.setAccessible(true);
            return (List<View>) field.get(main.getSupportFragmentManager().findFragmentById(R.id.parentFragment));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** J16 */
    @Test
    public void serviceGridListsTheTypesGoodsAndTheirDetailsPage() throws Exception {
        GridView services = jx.findViewById(R.id.gvFw);
        // No wait comes first, so all eight service cells must already be laid out by the end of
        // openJx.
        assertEquals(8, services.getChildCount());
        // Tapping the image in the second cell (index 1) must open the goods-type list with
        // goodsTypeId "2".
        services.getChildAt(1).findViewById(R.id.ivTypeImg).performClick();
        Intent type = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsTypeGoodsListActivity.class.getName(), type.getComponent().getClassName());
        assertEquals("2", type.getStringExtra("goodsTypeId"));

        // The list activity is built from the captured intent, so it receives the same goodsTypeId
        // extra.
        GoodsTypeGoodsListActivity list = Robolectric.buildActivity(GoodsTypeGoodsListActivity.class, type).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listGoods)).getRefreshableView();
        // Both counts are needed. An adapter with three items does not yet mean that three row
        // views exist to be clicked.
        StandIn.until(() -> rows.getAdapter().getCount() == 3 && rows.getChildCount() == 3);
        // The buy view in the first row leads to the details page for product "4".
        rows.getChildAt(0).findViewById(R.id.tvGoum).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(IntegralMallGoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("4", details.getStringExtra("proId"));

        IntegralMallGoodsDetailsActivity page = Robolectric.buildActivity(IntegralMallGoodsDetailsActivity.class, details).setup().get();
        // The details page registers a JavaScript interface named contact on its WebView. The test
        // calls that interface's exchangesuccess and cancel entries through StandIn.callScript.
        Object contact = shadowOf((WebView) page.findViewById(R.id.wvCommon)).getJavascriptInterface("contact");
        StandIn.callScript(contact, "exchangesuccess");
        assertEquals(OrderActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        StandIn.callScript(contact, "cancel");
        // The cancel entry must finish the details page.
        assertTrue(page.isFinishing());
    }

    /** J17 */
    @Test
    public void hotModulesOpenTheLotteryPage() {
        LinearLayout modules = jx.findViewById(R.id.llHostparent);
        // The hot-module container must get two children, one view per module in the reply.
        StandIn.until(() -> modules.getChildCount() == 2);
        GridView first = modules.getChildAt(0).findViewById(R.id.gvdate);
        // Each module holds its own gvdate grid. The test waits for the first grid's two cells
        // before tapping the second one.
        StandIn.until(() -> first.getChildCount() == 2);
        first.getChildAt(1).findViewById(R.id.llbg).performClick();
        Intent lottery = shadowOf(main).getNextStartedActivity();
        assertEquals(IntegralLotteryActivity.class.getName(), lottery.getComponent().getClassName());
        assertEquals("积分乐园", lottery.getStringExtra("titleName"));
        assertEquals(StandIn.BASE + "/M/TurnLottery.aspx?id=2", lottery.getStringExtra("jopUrl"));
        // The second module must also have rendered content, not just an empty container.
        assertTrue(((ViewGroup) modules.getChildAt(1)).getChildCount() > 0);
    }
}

/*
 * Robolectric tests for the discovery tab and the reading screens. They switch MainActivity to the
 * tab, walk its five-page ViewPager through the radio buttons, and check the reading home's banner
 * and book grid, which are built from server data cached in shared preferences. They also page a
 * pull-to-refresh magazine list, including a failed pull, and follow magazine and book links into
 * their own screens. Server answers arrive asynchronously, so each step waits with StandIn.until.
 * Launched screens are read as recorded intents, and some are then built from those same intents.
 */
package com.Unicom.UnicomVipClub.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.Unicom.UnicomVipClub.WoRead.WoReadActivity;
import com.Unicom.UnicomVipClub.WoRead.WoReadDetailsActivity;
import com.Unicom.UnicomVipClub.WoRead.WoReadDetailsDetailsActivity;
import com.Unicom.UnicomVipClub.WoRead.WoReadHorizonActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fendario.telecom.vipclub.MainActivity;
import fendario.telecom.vipclub.R;
import fendario.telecom.vipclub.StandIn;
import fendario.telecom.vipclub.StandInTest;
import fendario.telecom.vipclub.woread.ReadDetailsActivity;
import fendario.telecom.vipclub.woread.ReadMainActivity;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FxTabTest extends StandInTest {

    /** J26 and J27: the five tabs with their pages and indicator; the reading home's banner and book cells. */
    @Test
    public void fxTabsShowTheirPagesAndTheReadingHome() throws Exception {
        StandIn.login(context, "18600000001");
        // HomeAear must be stored before MainActivity is built; HomeTabTest sets the same value in
        // its @Before.
        SharePerferencesUtil.setSharePreferences(context, CommUtil.HomeAear, "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rdoFx).performClick();
        // Switching tabs goes through a fragment transaction, so the test waits until the
        // container holds Fragment_Fx.
        StandIn.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.parentFragment) instanceof Fragment_Fx);
        Fragment_Fx fx = (Fragment_Fx) main.getSupportFragmentManager().findFragmentById(R.id.parentFragment);
        View tab = fx.getView();
        ViewPager pages = tab.findViewById(R.id.vpFx);
        assertEquals(5, pages.getAdapter().getCount());

        Class<?>[] expected = {Fragment_Fx_LoveRead.class, Fragment_Fx_WidthOfService.class, Fragment_Fx_WoTraffic.class,
                Fragment_Fx_CityLife.class, Fragment_Fx_WoAssistant.class};
        int[] radios = {R.id.rdoLoveRead, R.id.rdoWidthOfService, R.id.rdoWoTraffic, R.id.rdoCityLife, R.id.rdoWoAssistant};
        // Goes from the last tab to the first, so each check follows a real page change: starting
        // at index 4 moves the pager off page 0, and the last pass reaches 0 from 1.
        for (int i = expected.length - 1; i >= 0; i--) {
            ((RadioButton) tab.findViewById(radios[i])).setChecked(true);
            assertEquals(i, pages.getCurrentItem());
            StandIn.until(() -> true);
            // getItem has to return the fragment already attached for that position; a freshly
            // made fragment would have a null getView() at loveRead below.
            assertEquals(expected[i], ((FragmentPagerAdapter) pages.getAdapter()).getItem(i).getClass());
            // The tab indicator tvMoveDx must have a laid-out width after each switch.
            assertTrue(tab.findViewById(R.id.tvMoveDx).getLayoutParams().width > 0);
        }

        Fragment_Fx_LoveRead loveRead = (Fragment_Fx_LoveRead) ((FragmentPagerAdapter) pages.getAdapter()).getItem(0);
        View reading = loveRead.getView();
        LinearLayout dots = reading.findViewById(R.id.llbanerMove);
        // One banner dot, and the cached ad JSON holding "沃阅读新书", show that the banner request has
        // finished and been stored.
        StandIn.until(() -> dots.getChildCount() == 1 && StandIn.pref(context, CommUtil.advwoReadJson).contains("沃阅读新书"));
        GridView books = reading.findViewById(R.id.gvBookRead);
        // Empties the list of recorded launches, so only the two cell clicks below remain.
        StandIn.started(main);
        books.getChildAt(0).findViewById(R.id.ivBookTypeImage).performClick();
        books.getChildAt(1).findViewById(R.id.ivBookTypeImage).performClick();
        // getNextStartedActivity takes the most recent launch first, so the first intent popped
        // belongs to the second cell and the next one to the first cell.
        Intent health = shadowOf(main).getNextStartedActivity();
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(WoReadActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(vip.getBooleanExtra("VipOrHeadRead", false));
        // The default passed here is true, so this passes only if the second cell set
        // VipOrHeadRead to false explicitly.
        assertEquals(false, health.getBooleanExtra("VipOrHeadRead", true));
    }

    /** J27: the reading screen of the home grid shows the same banner and cells. */
    @Test
    public void readingScreenShowsTheBannerAndBookCells() throws Exception {
        // Network only, no login; this screen has to load its banner and cells without a user.
        StandIn.connect(context);
        WoReadHorizonActivity reading = Robolectric.buildActivity(WoReadHorizonActivity.class).setup().get();
        StandIn.until(() -> StandIn.pref(context, CommUtil.advwoReadJson).contains("沃阅读新书"));
        // Two book cells and one banner dot, the same as the reading home in the first test.
        assertEquals(2, ((GridView) reading.findViewById(R.id.gvBookRead)).getAdapter().getCount());
        assertEquals(1, ((LinearLayout) reading.findViewById(R.id.llbanerMove)).getChildCount());
    }

    /** J28: the magazine list with its two tabs and paging (a failed pull asks again for the same page), a magazine's pages, and a page's own screen. */
    @Test
    public void magazinesPageByPullAndOpenTheirPages() throws Exception {
        StandIn.login(context, "18600000001");
        WoReadActivity magazines = Robolectric.buildActivity(WoReadActivity.class,
                new Intent(context, WoReadActivity.class).putExtra("VipOrHeadRead", true)).setup().get();
        PullToRefreshListView pull = magazines.findViewById(R.id.pull_refresh_list);
        ListView rows = pull.getRefreshableView();
        // Ten rows with Mode.BOTH means the first page has loaded and a pull from the end can
        // fetch more.
        StandIn.until(() -> rows.getAdapter().getCount() == 10 && pull.getMode() == Mode.BOTH);
        // The listener is a private field and no pull gesture is simulated, so reflection gets it
        // and onRefresh is called directly.
        Field listener = WoReadActivity.class.getDeclaredField("WoReadListener");
        listener.setAccessible(true);
        @SuppressWarnings("unchecked")
        PullToRefreshBase.OnRefreshListener<ListView> refresh =
                (PullToRefreshBase.OnRefreshListener<ListView>) listener.get(magazines);
        // A pull while the server is unreachable must fail without moving the page count on.
        StandIn.unreachable(context, () -> refresh.onRefresh(pull));
        refresh.onRefresh(pull);
        // After the retry: 10 + 2 = 12 rows, so the retry fetched the second page and not a third.
        // PULL_FROM_START shows that no later page is left to pull.
        StandIn.until(() -> rows.getAdapter().getCount() == 12 && pull.getMode() == Mode.PULL_FROM_START);

        ((RadioButton) magazines.findViewById(R.id.rdoHealthRead)).setChecked(true);
        // Switching to the health tab replaces the list with its own two rows.
        StandIn.until(() -> rows.getAdapter().getCount() == 2);
        // Rows only become child views after layout, and the click needs a real child view.
        StandIn.until(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        Intent detailsIntent = shadowOf(magazines).getNextStartedActivity();
        // The first health row carries magazine id 4 into the details intent.
        assertEquals(4, detailsIntent.getIntExtra("woreadId", 0));

        WoReadDetailsActivity details = Robolectric.buildActivity(WoReadDetailsActivity.class,
                new Intent(context, WoReadDetailsActivity.class).putExtra("woreadId", 1).putExtra("woreadTitle", "时尚生活")).setup().get();
        ViewPager pages = details.findViewById(R.id.vpWoReadDetails);
        // The page adapter is set only after the magazine's pages load, so the test checks for
        // null before counting.
        StandIn.until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
        StandIn.until(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).findViewById(R.id.llBgRemark).performClick();
        Intent picture = shadowOf(details).getNextStartedActivity();
        assertEquals(WoReadDetailsDetailsActivity.class.getName(), picture.getComponent().getClassName());

        // Builds the page screen from the exact intent the details screen launched.
        WoReadDetailsDetailsActivity page = Robolectric.buildActivity(WoReadDetailsDetailsActivity.class, picture).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.woReadDetails)).getLastLoadedUrl();
        // The image id 11 comes from the clicked page, and APPDate has to follow right after it.
        assertTrue(url, url.startsWith(StandIn.BASE + "/M/MagazineImg.aspx?MagazineImgId=11&APPDate="));
    }

    /** J29: the reading screens of another version open on their own intents and load their pages. */
    @Test
    public void otherVersionReadingScreensLoadTheirPages() throws Exception {
        StandIn.login(context, "18600000001");
        ReadMainActivity shelf = Robolectric.buildActivity(ReadMainActivity.class).setup().get();
        WebView web = shelf.findViewById(R.id.wvCommon);
        String first = shadowOf(web).getLastLoadedUrl();
        // The shelf page URL has to start with the BookShelf path, followed directly by APPDate.
        assertTrue(first.startsWith(StandIn.BASE + "/M/Read/BookShelf.aspx?APPDate="));
        // Here the decrypted APPDate must equal GetWebUrl exactly, a stricter check than the
        // prefix check in WebScreensTest.
        assertEquals(ToolUtil.GetWebUrl(context), StandIn.decrypt(Uri.parse(first).getQueryParameter("APPDate")));
        // A book link from the shelf is not loaded in place; it launches a new screen, which the
        // shadow records.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StandIn.BASE + "/M/Read/Book.aspx?id=7");
        Intent book = shadowOf(shelf).getNextStartedActivity();
        ReadDetailsActivity details = Robolectric.buildActivity(ReadDetailsActivity.class, book).setup().get();
        // The details screen loads the book link unchanged, with no APPDate added.
        assertEquals(StandIn.BASE + "/M/Read/Book.aspx?id=7", shadowOf((WebView) details.findViewById(R.id.wvCommon)).getLastLoadedUrl());
    }
}

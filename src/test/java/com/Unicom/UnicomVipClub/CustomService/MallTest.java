/*
 * Robolectric tests for the second mall screen's goods list: paging to the end, retrying a failed
 * pull, restarting on a new sort, and narrowing by type and tag. Each test logs in, builds
 * IntegralMallSecondActivity and waits with StandIn.until for rows loaded from replies. Sort, type
 * and tag choices are made in popups found through the application's latest popup window, so each
 * helper call acts on whichever popup was opened last.
 */
package com.Unicom.UnicomVipClub.CustomService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.Unicom.UnicomVipClub.Bean.GoodsModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fendario.telecom.vipclub.R;
import fendario.telecom.vipclub.StandIn;
import fendario.telecom.vipclub.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class MallTest extends StandInTest {

    /**
     * Reads a row's product name through the adapter, so checks do not depend on which rows are
     * drawn.
     */
    private static String name(ListView rows, int position) {
        return ((GoodsModel) rows.getAdapter().getItem(position)).getProductName();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void pick(int listId, int position) {
        ListView list = popup().getContentView().findViewById(listId);
        // Simulates a tap with no row view, passing the position as both position and id; the
        // listener must rely on the position alone.
        list.performItemClick(null, position, position);
    }

    /** J18, with the paging end, a failed pull asking again for the same page, and a new sort going back to page 1. */
    @Test
    public void goodsSearchPagesToTheEndAndRestartsOnANewSort() throws Exception {
        StandIn.login(context, "18600000001");
        IntegralMallSecondActivity mall = Robolectric.buildActivity(IntegralMallSecondActivity.class).setup().get();
        PullToRefreshListView pull = mall.findViewById(R.id.listGoods);
        ListView rows = pull.getRefreshableView();
        StandIn.until(() -> rows.getAdapter().getCount() == 10);
        // A full first page of 10 keeps both pull directions, meaning more pages remain.
        assertEquals(Mode.BOTH, pull.getMode());

        StandIn.unreachable(context, () -> mall.GoodsListener.onRefresh(pull));
        mall.GoodsListener.onRefresh(pull);
        // After the failed pull, the retry fetches page 2, which holds 6 rows, making 16; being
        // short, it ends paging and the mode becomes start-only.
        StandIn.until(() -> rows.getAdapter().getCount() == 16 && pull.getMode() == Mode.PULL_FROM_START);

        mall.findViewById(R.id.tvGoodSorting).performClick();
        pick(R.id.lvGoodsSort, 1);
        // Choosing sort 1 reloads from page 1: the count falls back to 10 and the first row
        // changes to "100M流量包".
        StandIn.until(() -> rows.getAdapter().getCount() == 10 && name(rows, 0).equals("100M流量包"));
        // The restart also brings back pulling from the end, since page 1 is full again.
        StandIn.until(() -> pull.getMode() == Mode.BOTH);
    }

    @Test
    public void typeAndTagFiltersNarrowTheListAndReopeningKeepsTheChosenType() throws Exception {
        StandIn.login(context, "18600000001");
        IntegralMallSecondActivity mall = Robolectric.buildActivity(IntegralMallSecondActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) mall.findViewById(R.id.listGoods)).getRefreshableView();
        StandIn.until(() -> rows.getAdapter().getCount() == 10);

        mall.findViewById(R.id.tvGoodsLb).performClick();
        ListView bigTypes = popup().getContentView().findViewById(R.id.lvGoodsBigType);
        StandIn.until(() -> bigTypes.getAdapter().getCount() == 3);
        pick(R.id.lvGoodsBigType, 1);
        pick(R.id.lvGoodsSmollType, 1);
        // Big type 1 and then small type 1 narrow the list to 2 rows, starting with "电影票".
        StandIn.until(() -> rows.getAdapter().getCount() == 2 && name(rows, 0).equals("电影票"));

        mall.findViewById(R.id.tvGoodsLb).performClick();
        pick(R.id.lvGoodsBigType, 2);
        // Big type 2 is chosen and the popup is closed without picking a small type.
        popup().dismiss();
        mall.findViewById(R.id.tvGoodsLb).performClick();
        // On reopening, the small-type list belongs to big type 2, so picking index 0 proves the
        // chosen big type was kept.
        pick(R.id.lvGoodsSmollType, 0);
        StandIn.until(() -> rows.getAdapter().getCount() == 2 && name(rows, 0).equals("双人套餐券"));

        mall.findViewById(R.id.tvGoodSx).performClick();
        GridView tags = popup().getContentView().findViewById(R.id.gvGoodsSx);
        // The tag grid fills asynchronously with 3 tags before the first one is checked.
        StandIn.until(() -> tags.getChildCount() == 3);
        tags.getChildAt(0).findViewById(R.id.cbGoodsTag).performClick();
        popup().getContentView().findViewById(R.id.tvOk).performClick();
        StandIn.until(() -> rows.getAdapter().getCount() == 1 && name(rows, 0).equals("咖啡兑换券"));
        // Confirming with tvOk both applies the tag, leaving 1 row, and closes the popup.
        assertFalse(popup().isShowing());
    }
}

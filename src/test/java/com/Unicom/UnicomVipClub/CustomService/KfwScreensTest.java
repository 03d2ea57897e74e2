/*
 * Robolectric tests for the privilege, activity, help-robot and recommendation screens. Each test
 * logs a number in through StandIn, builds an activity, then checks the last URL its WebView
 * loaded or waits with StandIn.until for lists filled from replies. appDate decrypts the APPDate
 * query parameter so it can be compared in plain text with ToolUtil.GetWebUrl plus any per-item
 * suffix. Follow-on screens are built from the intent the previous click started, so the tests
 * also check what each click puts in its extras.
 */
package com.Unicom.UnicomVipClub.CustomService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.Unicom.UnicomVipClub.Bean.CustomChatModel;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fendario.telecom.vipclub.R;
import fendario.telecom.vipclub.StandIn;
import fendario.telecom.vipclub.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class KfwScreensTest extends StandInTest {

    /**
     * Reads APPDate from the last loaded URL and decrypts it with StandIn.decrypt, so assertions
     * compare the plain text rather than the encrypted form.
     */
    private String appDate(WebView web) throws Exception {
        return StandIn.decrypt(Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("APPDate"));
    }

    /** J22: the privileges list with the tier, the emergency page, the typed lists and their details. */
    @Test
    public void privilegePagesCarryTheTierAndOpenTheItemsOwnPage() throws Exception {
        // Logs in before building the screens; humanHelpNeedsLogin shows the robot's behaviour
        // without this step.
        StandIn.login(context, "18600000001");
        TqServerListActivity list = Robolectric.buildActivity(TqServerListActivity.class,
                new Intent(context, TqServerListActivity.class).putExtra("serverTypeId", 3)).setup().get();
        WebView web = list.findViewById(R.id.wvPointsOpen);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(StandIn.BASE + "/M/TqServer.aspx?"));
        // The serverTypeId extra of 3 reaches the page only inside the encrypted APPDate, as
        // "&cq=3" after GetWebUrl's text, not as its own query parameter.
        assertEquals(ToolUtil.GetWebUrl(context) + "&cq=3", appDate(web));
        list.findViewById(R.id.tvJjbz).performClick();
        Intent emergency = shadowOf(list).getNextStartedActivity();
        TqServerJjbzActivity jjbz = Robolectric.buildActivity(TqServerJjbzActivity.class, emergency).setup().get();
        // The emergency page's address is checked exactly, so it must load with no query string at
        // all.
        assertEquals(StandIn.BASE + "/M/Membership_promotion.aspx", shadowOf((WebView) jjbz.findViewById(R.id.WVTqServer)).getLastLoadedUrl());

        TqServerOtherActivity other = Robolectric.buildActivity(TqServerOtherActivity.class, new Intent(context, TqServerOtherActivity.class)
                .putExtra("tqTitleText", "投诉服务").putExtra("tqCodeText", "2")).setup().get();
        ListView items = other.findViewById(R.id.lvTqServer);
        // The list fills asynchronously, so the test waits for two rows before clicking the right
        // part of the second one.
        StandIn.until(() -> items.getAdapter() != null && items.getChildCount() == 2);
        items.getChildAt(1).findViewById(R.id.llTq_server_item_right).performClick();
        Intent item = shadowOf(other).getNextStartedActivity();
        TqServerDetailsActivity details = Robolectric.buildActivity(TqServerDetailsActivity.class, item).setup().get();
        WebView detailsWeb = details.findViewById(R.id.wvTqServerDetails);
        // The item's id 4 shows twice: as a plain "id" parameter in the URL and as "&Id=4" inside
        // APPDate, with a different capital letter.
        assertTrue(shadowOf(detailsWeb).getLastLoadedUrl().startsWith(StandIn.BASE + "/M/TqNet.aspx?id=4&APPDate="));
        assertEquals(ToolUtil.GetWebUrl(context) + "&Id=4", appDate(detailsWeb));

        TqServerActivity complaints = Robolectric.buildActivity(TqServerActivity.class).setup().get();
        ListView complaintItems = complaints.findViewById(R.id.lvTqServer);
        // Built with no extras, this list still fills two rows from its reply.
        StandIn.until(() -> complaintItems.getAdapter() != null && complaintItems.getAdapter().getCount() == 2);
    }

    @Test
    public void secondPrivilegeListGoesBackToItsOwnFirstPage() throws Exception {
        StandIn.login(context, "18600000001");
        TqServerList2Activity list = Robolectric.buildActivity(TqServerList2Activity.class,
                new Intent(context, TqServerList2Activity.class).putExtra("serverTypeId", 3)).setup().get();
        WebView web = list.findViewById(R.id.wvPointsOpen);
        String first = shadowOf(web).getLastLoadedUrl();
        assertTrue(first.startsWith(StandIn.BASE + "/M/TqServer2.aspx?"));
        // Calls the client directly to follow a link, which adds it to the screen's own history
        // without a real page load.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StandIn.BASE + "/M/TqItem.aspx?id=1");
        list.findViewById(R.id.tvCancel).performClick();
        // One cancel must bring back exactly the first URL, query included, proving that the list
        // walks its own history.
        assertEquals(first, shadowOf(web).getLastLoadedUrl());
    }

    /** J23: hot activities page by pull to the end, a failed pull asking again for the same page; past activities; the details page on its own intent. */
    @Test
    public void hotActivitiesPageToTheEndAndOpenTheirDetails() throws Exception {
        StandIn.login(context, "18600000001");
        MaddenActivitiesActivity hot = Robolectric.buildActivity(MaddenActivitiesActivity.class).setup().get();
        PullToRefreshListView pull = hot.findViewById(R.id.prlvJbActivity);
        ListView rows = pull.getRefreshableView();
        // A first page of 10 rows with Mode.BOTH means more pages remain.
        StandIn.until(() -> rows.getAdapter().getCount() == 10 && pull.getMode() == Mode.BOTH);
        // StandIn.unreachable runs the pull with the server out of reach; the next pull must ask
        // for the same page again.
        StandIn.unreachable(context, () -> hot.WoReadListener.onRefresh(pull));
        hot.WoReadListener.onRefresh(pull);
        // The retry gets page 2 with 2 rows, making 12, and the mode drops to PULL_FROM_START
        // because the end was reached.
        StandIn.until(() -> rows.getAdapter().getCount() == 12 && pull.getMode() == Mode.PULL_FROM_START);

        hot.findViewById(R.id.tvWqhd).performClick();
        Intent pastIntent = shadowOf(hot).getNextStartedActivity();
        PastActivitiesActivity past = Robolectric.buildActivity(PastActivitiesActivity.class, pastIntent).setup().get();
        PullToRefreshListView pastPull = past.findViewById(R.id.prlvJbActivity);
        // Past activities come as a single short page of 5 rows, so pulling from the end is turned
        // off at once.
        StandIn.until(() -> pastPull.getRefreshableView().getAdapter().getCount() == 5 && pastPull.getMode() == Mode.PULL_FROM_START);

        MaddenActivitiesDetailsActivity details = Robolectric.buildActivity(MaddenActivitiesDetailsActivity.class,
                new Intent(context, MaddenActivitiesDetailsActivity.class).putExtra("actId", "103")).setup().get();
        WebView web = details.findViewById(R.id.wvCommon);
        // The actId extra is passed through unchanged as its own parameter, while APPDate holds
        // only GetWebUrl with no suffix.
        assertEquals("103", Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("actId"));
        assertEquals(ToolUtil.GetWebUrl(context), appDate(web));
    }

    private static int chatRows(RobotActivity robot) {
        return ((ListView) robot.findViewById(R.id.listViewChat)).getAdapter().getCount();
    }

    /**
     * The newest chat row is the adapter's last item; the robot tests read its type, answer and
     * candidate questions.
     */
    private static CustomChatModel lastRow(RobotActivity robot) {
        ListView chat = robot.findViewById(R.id.listViewChat);
        return (CustomChatModel) chat.getAdapter().getItem(chat.getAdapter().getCount() - 1);
    }

    /** J24 */
    @Test
    public void helpRobotAnswersFromTheServerAndHandsOverToTheChat() throws Exception {
        StandIn.login(context, "18600000001");
        RobotActivity robot = Robolectric.buildActivity(RobotActivity.class).setup().get();
        ListView often = robot.findViewById(R.id.lvSettingChrt);
        // The three common questions load from the server before the more button reveals their
        // panel.
        StandIn.until(() -> often.getAdapter() != null && often.getAdapter().getCount() == 3);
        robot.findViewById(R.id.ivMore).performClick();
        assertEquals(View.VISIBLE, robot.findViewById(R.id.llSettingChrt).getVisibility());

        int before = chatRows(robot);
        robot.findViewById(R.id.tvSend).performClick();
        // Sending with an empty input field adds no chat row.
        assertEquals(before, chatRows(robot));

        ((EditText) robot.findViewById(R.id.etSear)).setText("流量");
        robot.findViewById(R.id.tvSend).performClick();
        // Chart type 3 is a row that offers candidate questions; here there are 2 for "流量".
        StandIn.until(() -> lastRow(robot).getChartType() == 3);
        assertEquals(2, lastRow(robot).getListQuestion().size());
        // Picking candidate 0 of the last row asks for that question's answer, which arrives as a
        // type 2 row holding the answer text.
        robot.new listAnswerItem(robot, chatRows(robot) - 1, 0).onClick(null);
        StandIn.until(() -> lastRow(robot).getChartType() == 2);
        assertEquals("在积分商城或营业厅均可办理流量包。", lastRow(robot).getAnswer());

        ((EditText) robot.findViewById(R.id.etSear)).setText("天气");
        robot.findViewById(R.id.tvSend).performClick();
        // An input with no matching question ends in a row flagged as normal.
        StandIn.until(() -> lastRow(robot).isFlagNormal());

        robot.rgfwListener.onClick(null);
        robot.rgfwListener.onClick(null);
        // After login, two clicks on the human-service control end with the "在线客服" toast, which
        // arrives asynchronously.
        StandIn.until(() -> "在线客服".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void humanHelpNeedsLogin() {
        RobotActivity robot = Robolectric.buildActivity(RobotActivity.class).setup().get();
        robot.rgfwListener.onClick(null);
        // Without login the refusal toast shows at once, with no wait needed.
        assertEquals("未登录,不可用!", ShadowToast.getTextOfLatestToast());
    }

    /** J25: the bill page's title button opens the recommendations, whose links step back and then close; no web screen shows tabs. */
    @Test
    public void wonderfulRecommendStepsBackThroughItsLinksAndTheDetailsOpenOnTheirIntent() throws Exception {
        StandIn.login(context, "18600000001");
        BillButlerActivity bill = Robolectric.buildActivity(BillButlerActivity.class).setup().get();
        // The bill page has no rdoRecommed view, meaning no tab bar; the recommendations open only
        // through the title's right button.
        assertNull(bill.findViewById(R.id.rdoRecommed));
        bill.findViewById(R.id.tvTitleRight).performClick();
        WonderfulRecommendActivity recommend = Robolectric.buildActivity(WonderfulRecommendActivity.class,
                shadowOf(bill).getNextStartedActivity()).setup().get();
        WebView web = recommend.findViewById(R.id.wvCommon);
        String first = shadowOf(web).getLastLoadedUrl();
        assertTrue(first.startsWith(StandIn.BASE + "/M/BusinessHandle/Index.aspx?APPDate="));
        assertEquals(ToolUtil.GetWebUrl(context), appDate(web));

        String link = StandIn.BASE + "/M/BusinessHandle/Item.aspx?id=3";
        // The client returns true and loads the link itself, so it becomes the last loaded URL and
        // an entry in the history.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        recommend.findViewById(R.id.tvCancel).performClick();
        assertEquals(first, shadowOf(web).getLastLoadedUrl());
        // The first cancel only steps back to the start page; the screen closes on the second,
        // once the history is used up.
        assertFalse(recommend.isFinishing());
        recommend.findViewById(R.id.tvCancel).performClick();
        assertTrue(recommend.isFinishing());

        WonderfulRecommendDetailsActivity details = Robolectric.buildActivity(WonderfulRecommendDetailsActivity.class,
                new Intent(context, WonderfulRecommendDetailsActivity.class).putExtra("TypeId", 2)).setup().get();
        WebView page = details.findViewById(R.id.WvwonderfulRecommendDetails);
        // The integer extra TypeId of 2 appears in the URL as the text "2".
        assertEquals("2", Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("TypeId"));
        assertEquals(ToolUtil.GetWebUrl(context), appDate(page));
    }
}

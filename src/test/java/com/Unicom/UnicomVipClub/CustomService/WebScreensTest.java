package com.Unicom.UnicomVipClub.CustomService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;

import com.Unicom.UnicomVipClub.Util.ToolUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fendario.telecom.vipclub.AddressActivity;
import fendario.telecom.vipclub.R;
import fendario.telecom.vipclub.StandIn;
import fendario.telecom.vipclub.setting.AboutusActivity;
import fendario.telecom.vipclub.setting.BalanceActivity;
import fendario.telecom.vipclub.setting.CallActivity;
import fendario.telecom.vipclub.setting.HelperActivity;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void login() throws Exception {
        StandIn.login(context, "18600000001");
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
    }

    /** The page a web screen loads first, after checking that its APPDate is the user's data the server can read. */
    private String firstPage(Activity screen, int webView) throws Exception {
        String url = shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
        String appDate = StandIn.decrypt(Uri.parse(url).getQueryParameter("APPDate"));
        assertTrue(url + " carries " + appDate, appDate.startsWith(ToolUtil.GetWebUrl(context)));
        return url.substring(0, url.indexOf('?'));
    }

    /** J19 and the web pages of the home tab: each loads its page with its APPDate, and going back from the first page closes it. */
    @Test
    public void webScreensLoadTheirPageAndCloseOnBack() throws Exception {
        Object[][] screens = {
            {BillButlerActivity.class, R.id.wvCommon, "/M/Bill/MyBill.aspx"},
            {TimeLimitBuyingActivity.class, R.id.wvCommon, "/M/BuyeLimitTime/BuyeIndex.aspx"},
            {PlayFlowActivity.class, R.id.wvCommon, "/M/DataPlay/Index.aspx"},
            {OrderActivity.class, R.id.wvCommon, "/M/OtherOrderType.aspx"},
            {PointsOpenActivity.class, R.id.wvPointsOpen, "/M/PointsOpen.aspx"},
            {TurnLotteryActivity.class, R.id.wvCommon, "/M/TurnLottery.aspx"},
            {DailytaskActivity.class, R.id.wvCommon, "/M/DailyTask.aspx"},
            {SignReceiveActivity.class, R.id.wvPointsOpen, "/M/SignReceive.aspx"},
            {InviteCodeActivity.class, R.id.wvCommon, "/M/InviteCode.aspx"},
            {OldUserActivity.class, R.id.wvCommon, "/M/OldUser.aspx"},
            {IntegralMallFristActivity.class, R.id.wvCommon, "/M/IntegralMall/Integralmall.aspx"},
            {MessageActivity.class, R.id.wvCommon, "/M/Message/MessageManage.aspx"},
            {AddressActivity.class, R.id.wvCommon, "/M/AddressManagement.aspx"},
            {FeedbackActivity.class, R.id.wvFeedback, "/M/FeedbackIndex.aspx"},
            {BalanceActivity.class, R.id.wvCommon, "/M/Surplus/yuee.aspx"},
            {CallActivity.class, R.id.wvCommon, "/M/Surplus/call.aspx"},
            {HelperActivity.class, R.id.wvCommon, "/M/Me/Helpus.aspx"},
            {AboutusActivity.class, R.id.wvCommon, "/M/Me/Aboutus.aspx"},
        };
        for (Object[] row : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) row[0], new Intent());
            assertEquals(StandIn.BASE + row[2], firstPage(screen, (Integer) row[1]));
            screen.findViewById(R.id.tvCancel).performClick();
            assertTrue(row[0] + " closes from its first page", screen.isFinishing());
        }
    }

    /** The pages' own contact.cancel() closes their screen. */
    @Test
    public void pageScriptsCloseTheirScreens() throws Exception {
        for (Class<? extends Activity> type : java.util.Arrays.asList(TimeLimitBuyingActivity.class, MessageActivity.class)) {
            Activity screen = open(type, new Intent());
            StandIn.callScript(shadowOf((WebView) screen.findViewById(R.id.wvCommon)).getJavascriptInterface("contact"), "cancel");
            assertTrue(type + " closes", screen.isFinishing());
        }
    }

    /** J19: the bill page's title button opens the recommendations. */
    @Test
    public void billButlerTitleButtonOpensRecommendations() {
        BillButlerActivity bill = open(BillButlerActivity.class, new Intent());
        assertEquals(android.view.View.VISIBLE, bill.findViewById(R.id.tvTitleRight).getVisibility());
        bill.findViewById(R.id.tvTitleRight).performClick();
        assertEquals(WonderfulRecommendActivity.class.getName(), shadowOf(bill).getNextStartedActivity().getComponent().getClassName());
    }

    /** J19: the points mall opened for sign-in tells its page so. */
    @Test
    public void signFlagReachesTheMallPage() throws Exception {
        IntegralMallFristActivity mall = open(IntegralMallFristActivity.class, new Intent().putExtra("Sign", true));
        String url = shadowOf((WebView) mall.findViewById(R.id.wvCommon)).getLastLoadedUrl();
        assertEquals("1", Uri.parse(url).getQueryParameter("sign"));
    }

    /** J19: the invite page's share pop-up hands the share on and reports it done. */
    @Test
    public void inviteCodeSharesFromItsPopup() throws Exception {
        InviteCodeActivity invite = open(InviteCodeActivity.class, new Intent());
        Object android = shadowOf((WebView) invite.findViewById(R.id.wvCommon)).getJavascriptInterface("Android");
        StandIn.callScript(android, "sharecode");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llWeixin).performClick();
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("invitecode=A1B2C3"));
    }

    /** J19: a cashier link is handed to the payment stand-in, which answers unpaid; other links load. */
    @Test
    public void oldUserPaymentStaysUnpaid() throws Exception {
        OldUserActivity oldUser = open(OldUserActivity.class, new Intent());
        WebView web = oldUser.findViewById(R.id.wvCommon);
        String first = shadowOf(web).getLastLoadedUrl();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mclient.alipay.com/cashier?order=9"));
        Thread.sleep(300);
        StandIn.until(() -> true);
        assertEquals(first, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StandIn.BASE + "/M/OldUser2.aspx");
        assertEquals(StandIn.BASE + "/M/OldUser2.aspx", shadowOf(web).getLastLoadedUrl());
    }

    /** J19: the sign-in rules are one image from the server. */
    @Test
    public void signRuleShowsTheRulesImage() {
        SignRuleActivity rule = open(SignRuleActivity.class, new Intent());
        ImageView image = rule.findViewById(R.id.ivSignRule);
        StandIn.until(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }
}

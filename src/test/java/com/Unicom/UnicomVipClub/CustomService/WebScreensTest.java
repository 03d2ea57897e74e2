/*
 * Robolectric tests that build each web-backed screen, read the URL its WebView loaded through
 * Robolectric's WebView shadow, and then drive key events, link overrides and script-bridge calls
 * to see whether the screen finishes. The @Before login runs before every test, so every screen is
 * opened with an account logged in. open() is the shared way to build a screen, and firstPage() is
 * the shared check of a loaded URL and its APPDate. Intents a screen launches are not started;
 * they are read back from the activity shadow with getNextStartedActivity.
 */
package com.Unicom.UnicomVipClub.CustomService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.Unicom.UnicomVipClub.Util.ToolUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fendario.telecom.vipclub.AddressActivity;
import fendario.telecom.vipclub.BootPageActivity;
import fendario.telecom.vipclub.R;
import fendario.telecom.vipclub.StandIn;
import fendario.telecom.vipclub.StandInTest;
import fendario.telecom.vipclub.setting.AboutusActivity;
import fendario.telecom.vipclub.setting.BalanceActivity;
import fendario.telecom.vipclub.setting.CallActivity;
import fendario.telecom.vipclub.setting.FlowActivity;
import fendario.telecom.vipclub.setting.IntegralActivity;
import fendario.telecom.vipclub.woread.ReadDetailsActivity;
import fendario.telecom.vipclub.setting.HelperActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends StandInTest {

    @Before
    public void login() throws Exception {
        StandIn.login(context, "18600000001");
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass changes the caller's intent and replaces any component it named, so callers
        // pass bare intents that carry only extras. setup() takes the activity through create,
        // start, resume and visible before get() returns it, so its first loadUrl has already been
        // recorded.
        return Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
    }

    /** The page a web screen loads first, after checking that its APPDate is the user's data the server can read. */
    private String firstPage(Activity screen, int webView) throws Exception {
        // getLastLoadedUrl gives the most recent loadUrl argument, so this must run before
        // anything else on the screen navigates.
        String url = shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
        // getQueryParameter returns the value already percent-decoded, and StandIn.decrypt then
        // turns it back into the plain user data.
        String appDate = StandIn.decrypt(Uri.parse(url).getQueryParameter("APPDate"));
        // A prefix check, not equality: the decrypted value must begin with what
        // ToolUtil.GetWebUrl builds for this context. The message shows the URL and the decrypted
        // value if it fails.
        assertTrue(url + " carries " + appDate, appDate.startsWith(ToolUtil.GetWebUrl(context)));
        // Drops the query, for example "BASE/M/Bill/MyBill.aspx?APPDate=x" becomes
        // "BASE/M/Bill/MyBill.aspx"; the URL has a '?' because the APPDate lookup above needs one.
        return url.substring(0, url.indexOf('?'));
    }

    /** J19 and the web pages of the home tab: each loads its page with its APPDate, a phone link with no app to take it is no crash, a volume key or a held back key's repeat changes nothing, and going back from the first page closes it. */
    @Test
    public void webScreensLoadTheirPageAndCloseOnBack() throws Exception {
        // Each row holds the activity class, the id of its WebView and the page path expected
        // after StandIn.BASE. Rows are Object arrays, so the loop casts each cell back.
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
        // With this set, Robolectric's startActivity throws ActivityNotFoundException when nothing
        // resolves an intent. That is how the tel: link below meets a device with no dialer, and
        // the screen must handle it without the exception escaping.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Object[] row : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) row[0], new Intent());
            assertEquals(StandIn.BASE + row[2], firstPage(screen, (Integer) row[1]));
            WebView web = screen.findViewById((Integer) row[1]);
            // The return value is ignored; the only check is that the tel: override does not
            // throw.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10010");
            StandIn.press(screen, KeyEvent.KEYCODE_VOLUME_UP);
            // Arguments are downTime, eventTime, action, key code and repeat count; repeat 1 marks
            // a back key that is being held, which the screen must ignore.
            screen.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
            assertFalse(row[0] + " stays open on a volume key and a held back key's repeat", screen.isFinishing());
            // No page link was followed, so the title bar's tvCancel is on the first page and must
            // finish the activity.
            screen.findViewById(R.id.tvCancel).performClick();
            assertTrue(row[0] + " closes from its first page", screen.isFinishing());
        }
    }

    /** Only a pressed back steps back on the other web screens: a volume key or a held back key's repeat leaves each on its first page. */
    @Test
    public void volumeKeysLeaveTheOtherWebScreensOpen() {
        // IntegralLotteryActivity takes its page from the jopUrl extra, BootPageActivity from
        // pageurl and ReadDetailsActivity from detailsUrl; the other rows need no extras.
        Intent lottery = new Intent().putExtra("jopUrl", StandIn.BASE + "/M/Lottery.aspx?id=1");
        Object[][] screens = {
            {TqServerListActivity.class, new Intent()}, {TqServerList2Activity.class, new Intent()},
            {WonderfulRecommendActivity.class, new Intent()}, {IntegralLotteryActivity.class, lottery},
            {IntegralActivity.class, new Intent()}, {FlowActivity.class, new Intent()},
            {BootPageActivity.class, new Intent().putExtra("pageurl", StandIn.BASE + "/M/Boot.aspx")},
            {ReadDetailsActivity.class, new Intent().putExtra("detailsUrl", StandIn.BASE + "/M/Read.aspx")},
        };
        for (Object[] row : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) row[0], (Intent) row[1]);
            StandIn.press(screen, KeyEvent.KEYCODE_VOLUME_DOWN);
            screen.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
            assertFalse(row[0] + " stays open on a volume key and a held back key's repeat", screen.isFinishing());
            // A plain back press, unlike the repeat above, has to finish each of these screens
            // because none of them has followed a link.
            StandIn.press(screen, KeyEvent.KEYCODE_BACK);
            assertTrue(row[0] + " closes on back", screen.isFinishing());
        }
    }

    /** Back after a followed link steps back in the page; back on the first page closes the screen. */
    @Test
    public void backStepsBackThroughFollowedLinksBeforeClosing() {
        // Each row holds the class, its WebView id and the intent with the extras the screen
        // reads: serverTypeId 4, or an ad title and URL.
        Object[][] screens = {
            {TqServerDetailsActivity.class, R.id.wvTqServerDetails, new Intent().putExtra("serverTypeId", 4)},
            {AdvertisementActivity.class, R.id.woReadDetails, new Intent().putExtra("advTitle", "广告").putExtra("advUrl", StandIn.BASE + "/M/Adv.aspx?id=21")},
        };
        for (Object[] row : screens) {
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) row[0], (Intent) row[2]);
            WebView web = screen.findViewById((Integer) row[1]);
            // The shadow's history is built by hand here: first the loaded page, then a linked
            // one, so the screen sees an earlier page to go back to.
            shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
            shadowOf(web).pushEntryToHistory(StandIn.BASE + "/M/Linked.aspx");
            // With history [first, Linked], the first back must call goBack and leave the screen
            // open. The second back finds no earlier entry and finishes it.
            StandIn.press(screen, KeyEvent.KEYCODE_BACK);
            assertFalse(row[0] + " steps back first", screen.isFinishing());
            // Exactly one goBack call, so the first press went to the WebView and not to finish().
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            StandIn.press(screen, KeyEvent.KEYCODE_BACK);
            assertTrue(row[0] + " then closes", screen.isFinishing());
        }
    }

    /** The pages' own contact.cancel() closes their screen. */
    @Test
    public void pageScriptsCloseTheirScreens() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(TimeLimitBuyingActivity.class, MessageActivity.class)) {
            Activity screen = open(type, new Intent());
            // getJavascriptInterface returns the object the screen registered under "contact";
            // StandIn.callScript calls its cancel method on it the way page script would.
            StandIn.callScript(shadowOf((WebView) screen.findViewById(R.id.wvCommon)).getJavascriptInterface("contact"), "cancel");
            assertTrue(type + " closes", screen.isFinishing());
        }
    }

    /** J19: the bill page's title button opens the recommendations. */
    @Test
    public void billButlerTitleButtonOpensRecommendations() {
        BillButlerActivity bill = open(BillButlerActivity.class, new Intent());
        assertEquals(View.VISIBLE, bill.findViewById(R.id.tvTitleRight).getVisibility());
        bill.findViewById(R.id.tvTitleRight).performClick();
        // The shadow records the launched intent instead of starting it, so only the component
        // name is compared.
        assertEquals(WonderfulRecommendActivity.class.getName(), shadowOf(bill).getNextStartedActivity().getComponent().getClassName());
    }

    /** J19: the points mall opened for sign-in tells its page so. */
    @Test
    public void signFlagReachesTheMallPage() throws Exception {
        IntegralMallFristActivity mall = open(IntegralMallFristActivity.class, new Intent().putExtra("Sign", true));
        String url = shadowOf((WebView) mall.findViewById(R.id.wvCommon)).getLastLoadedUrl();
        // The boolean Sign extra has to show up in the loaded URL as sign=1.
        assertEquals("1", Uri.parse(url).getQueryParameter("sign"));
    }

    /** J19: the invite page's share pop-up hands the share on and reports it done. */
    @Test
    public void inviteCodeSharesFromItsPopup() throws Exception {
        InviteCodeActivity invite = open(InviteCodeActivity.class, new Intent());
        Object android = shadowOf((WebView) invite.findViewById(R.id.wvCommon)).getJavascriptInterface("Android");
        Throwable[] thrown = new Throwable[1];
        // The bridge method runs off the main thread, the way a WebView calls JavaScript
        // interfaces, so any UI work it does has to be posted to the main thread.
        Thread bridge = new Thread(() -> {
            try {
                StandIn.callScript(android, "sharecode");
            } catch (Throwable e) {
                // A lambda cannot throw to the test thread, so any failure is kept in the array
                // and checked after join().
                thrown[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        assertNull(thrown[0]);
        // The pop-up only appears once the posted work has run, so the test waits for it instead
        // of reading it at once.
        StandIn.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llWeixin).performClick();
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(invite).getNextStartedActivity();
        // The share goes out as a chooser, and the real share intent is wrapped in EXTRA_INTENT.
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
        // true means the client took over the cashier link and the WebView must not load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mclient.alipay.com/cashier?order=9"));
        // Gives the payment call time to answer before the URL is checked.
        Thread.sleep(300);
        // The condition is already true; this call only lets whatever StandIn.until does on each
        // call happen once.
        StandIn.until(() -> true);
        // An unpaid answer must leave the page where it was, so the last loaded URL is still the
        // first one.
        assertEquals(first, shadowOf(web).getLastLoadedUrl());
        // An ordinary link is loaded in place; the return value is not what is checked, the
        // recorded URL is.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StandIn.BASE + "/M/OldUser2.aspx");
        assertEquals(StandIn.BASE + "/M/OldUser2.aspx", shadowOf(web).getLastLoadedUrl());
    }

    /** J19: the sign-in rules are one image from the server. */
    @Test
    public void signRuleShowsTheRulesImage() {
        SignRuleActivity rule = open(SignRuleActivity.class, new Intent());
        ImageView image = rule.findViewById(R.id.ivSignRule);
        // The image comes from the server asynchronously, so the test waits until a drawable is
        // set.
        StandIn.until(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }
}

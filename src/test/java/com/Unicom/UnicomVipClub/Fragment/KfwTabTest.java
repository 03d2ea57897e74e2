/*
 * Robolectric tests of the main screen's tab that the rdoKfw button selects, run against the
 * StandIn server. Each test first calls openKfw with the phone number to log in with; the tests
 * use different numbers to get different member data. openKfw keeps the ActivityController so that
 * a test can drive the screen's lifecycle. The text and background helpers read views of the tab.
 * The tests cover the member card through tier and login changes, the privileges link and grid,
 * the activity pages in the tab's ViewPager, and an activity's details page with its unread flag
 * and share chooser.
 */
package com.Unicom.UnicomVipClub.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.CustomService.ActivitiesDetailsActivity;
import com.Unicom.UnicomVipClub.CustomService.TqServerListActivity;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.DBHelper;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import fendario.telecom.vipclub.LoginActivity;
import fendario.telecom.vipclub.MainActivity;
import fendario.telecom.vipclub.R;
import fendario.telecom.vipclub.StandIn;
import fendario.telecom.vipclub.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class KfwTabTest extends StandInTest {

    /**
     * Kept so that a test can pause, stop and destroy MainActivity while work started by the tab
     * is still pending.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private View kfw;

    /**
     * The order matters: login and HomeAear are stored before setup, and kfw is read only after
     * Fragment_Kfw is in the container.
     */
    private void openKfw(String phone) throws Exception {
        StandIn.login(context, phone);
        SharePerferencesUtil.setSharePreferences(context, CommUtil.HomeAear, "0");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        main.findViewById(R.id.rdoKfw).performClick();
        StandIn.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.parentFragment) instanceof Fragment_Kfw);
        kfw = main.getSupportFragmentManager().findFragmentById(R.id.parentFragment).getView();
        StandIn.started(main);
    }

    private String text(int id) {
        return ((TextView) kfw.findViewById(id)).getText().toString();
    }

    private int background(int id) {
        // getCreatedFromResId gives the drawable resource that the background was inflated from,
        // so assertions can compare it with R.drawable ids.
        return shadowOf(kfw.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** J20: the card of each tier, its redraw on the broadcast, the logged-out card and login from it. */
    @Test
    public void memberCardFollowsTheTierAndTheLoginState() throws Exception {
        openKfw("18600000001");
        // For this account the card uses ico_gold and shows name, card number and points in
        // tvUserJf, while the llKimg card stays hidden.
        assertEquals(R.drawable.ico_gold, background(R.id.rlHyk));
        assertEquals("张三", text(R.id.tvUserName));
        assertEquals("VIP0001", text(R.id.tvUserCard));
        assertEquals("积分:3200", text(R.id.tvUserJf));
        assertEquals(View.GONE, kfw.findViewById(R.id.llKimg).getVisibility());

        // Sets IsMember to 1 in the stored login JSON and writes it back. The code-3 broadcast on
        // KfwReceiver then redraws the card from preferences.
        JSONObject plain = new JSONObject(StandIn.pref(context, CommUtil.LoginDateKey)).put("IsMember", 1);
        SharePerferencesUtil.setSharePreferences(context, CommUtil.LoginDateKey, plain.toString());
        context.sendBroadcast(new Intent(CommUtil.KfwReceiver).putExtra("code", 3));
        // After the redraw the ico_ptk card is shown with the grade name "普通用户", the points move
        // to tvUserJf2, and the name view is hidden.
        StandIn.until(() -> kfw.findViewById(R.id.llKimg).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ico_ptk, background(R.id.llKimg));
        assertEquals("普通用户", text(R.id.tvUserCardGradeName));
        assertEquals("3200", text(R.id.tvUserJf2));
        assertEquals(View.GONE, kfw.findViewById(R.id.tvUserName).getVisibility());

        // put changes plain in place, so the stored JSON now holds both IsMember 1 and ApplyGrade
        // 0. The fragment's onActivityResult is then called directly with request and result code
        // 2.
        SharePerferencesUtil.setSharePreferences(context, CommUtil.LoginDateKey, plain.put("ApplyGrade", 0).toString());
        main.getSupportFragmentManager().findFragmentById(R.id.parentFragment).onActivityResult(2, 2, null);
        StandIn.until(() -> text(R.id.tvUserJf2).equals("3200"));

        // Clearing IsLoginKey and broadcasting code 2 must switch the card to the logged-out
        // ico_default card. Tapping that card then opens LoginActivity.
        SharePerferencesUtil.setSharePreferences(context, CommUtil.IsLoginKey, false);
        context.sendBroadcast(new Intent(CommUtil.KfwReceiver).putExtra("code", 2));
        StandIn.until(() -> kfw.findViewById(R.id.llKimg).getVisibility() == View.GONE);
        assertEquals(R.drawable.ico_default, background(R.id.rlHyk));
        kfw.findViewById(R.id.rlHyk).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** J20: the privileges link passes the member tier; the tab's privilege grid lists a type's privileges. */
    @Test
    public void privilegesLinkPassesTheTier() throws Exception {
        openKfw("18600000002");
        kfw.findViewById(R.id.tvTqServerMore).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(TqServerListActivity.class.getName(), list.getComponent().getClassName());
        // getIntExtra falls back to 0, so an intent without serverTypeId fails this check instead
        // of passing. For this account the link passes 4.
        assertEquals(4, list.getIntExtra("serverTypeId", 0));

        ((Fragment_Kfw) main.getSupportFragmentManager().findFragmentById(R.id.parentFragment)).initTqDate(2);
        GridView grid = kfw.findViewById(R.id.gvTq);
        StandIn.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
    }

    /** An empty tab shows the notice; leaving the screen before the list is measured is no crash. */
    @Test
    public void anActivityTabWithNothingCurrentShowsTheNotice() throws Exception {
        openKfw("18600000002");
        ViewPager pager = kfw.findViewById(R.id.vpActiviParent);
        ((RadioGroup) kfw.findViewById(R.id.RdoGroupClub)).check(R.id.rdoHealthy);
        // Checking rdoHealthy must move the pager to page index 4.
        assertEquals(4, pager.getCurrentItem());
        Fragment_kfw_healthy healthy = (Fragment_kfw_healthy) ((FragmentPagerAdapter) pager.getAdapter()).getItem(4);
        // The wait covers both the fragment's view being created and the load ending with the
        // tvRemark notice shown over an empty list.
        StandIn.until(() -> healthy.getView() != null && healthy.getView().findViewById(R.id.tvRemark).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) healthy.getView().findViewById(R.id.prlvJbActivity)).getAdapter().getCount());

        ((RadioGroup) kfw.findViewById(R.id.RdoGroupClub)).check(R.id.rdoMovie);
        ((RadioGroup) kfw.findViewById(R.id.RdoGroupClub)).check(R.id.rdoHealthy);
        // The test switches away and back to start another load, then destroys the screen. Any
        // exception from work that runs after the destroy, during the sleeps and the until calls
        // whose condition is already true, fails the test.
        Thread.sleep(500);
        StandIn.until(() -> true);
        screen.pause().stop().destroy();
        Thread.sleep(2000);
        StandIn.until(() -> true);
    }

    /** J21 */
    @Test
    public void activityTabsLoadLazilyAndARowOpensItsDetails() throws Exception {
        openKfw("18600000001");
        // Stores an unread message row for activity 101 before the list loads. The details page
        // opened below must clear it.
        new DBHelper().AddMessage("活动", "观影季", 3, 101, context);
        ViewPager pager = kfw.findViewById(R.id.vpActiviParent);
        // The pager's first child holds the list of all activities, which must fill with ten rows.
        ListView all = pager.getChildAt(0).findViewById(R.id.prlvJbActivity);
        StandIn.until(() -> all.getAdapter() != null && all.getAdapter().getCount() == 10);

        ((RadioGroup) kfw.findViewById(R.id.RdoGroupClub)).check(R.id.rdoMovie);
        assertEquals(1, pager.getCurrentItem());
        // The search covers every pager child, because the test does not rely on the view order
        // matching the page order. It takes the movie page as any other list holding five rows.
        StandIn.until(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                ListView list = pager.getChildAt(i).findViewById(R.id.prlvJbActivity);
                if (list != all && list.getAdapter() != null && list.getAdapter().getCount() == 5) {
                    return true;
                }
            }
            return false;
        });

        StandIn.until(() -> all.getChildCount() > 0);
        // Tapping the first row's image must pass actId "101" and the full activity name to
        // ActivitiesDetailsActivity.
        all.getChildAt(0).findViewById(R.id.ivMaddenImage).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitiesDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("actId"));
        assertEquals("观影季 免费看大片", details.getStringExtra("activityName"));

        ActivitiesDetailsActivity page = Robolectric.buildActivity(ActivitiesDetailsActivity.class, details).setup().get();
        Cursor unread = new DBHelper().query(context, "select count(*) from messageInfo where IsRead=0 and activityId=101");
        unread.moveToFirst();
        // Opening the details page must have marked the stored message for activity 101 as read,
        // which leaves an unread count of 0.
        assertEquals(0, unread.getInt(0));
        View share = page.findViewById(R.id.ivShare);
        // The share button appears only after the page has loaded. Tapping it starts a chooser
        // whose wrapped intent's text contains the activity id.
        StandIn.until(() -> share.getVisibility() == View.VISIBLE);
        share.performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("101"));
    }
}

/*
 * Robolectric tests of behavior that spans the app. push() hands a UMessage to PushAgent.receive.
 * rows() reads the messageInfo rows that DBHelper stores, and broadcasts() filters the intents
 * that the application's shadow recorded. The tests cover each push type's stored row, broadcast
 * and module counts; a push while logged out; the chat login and its token refresh; and the WeChat
 * callback screen.
 */
package fendario.telecom.vipclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.DBHelper;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import fendario.telecom.vipclub.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppWideTest extends StandInTest {

    /**
     * Builds a push whose body is the custom JSON. pushType goes into the extras first, followed
     * by the varargs as key-value pairs, two at a time. For example, ("ActivityId", "101") adds
     * the extra ActivityId=101. An odd number of varargs throws ArrayIndexOutOfBoundsException.
     */
    private void push(String pushType, String custom, String... extra) {
        UMessage message = new UMessage();
        message.custom = custom;
        message.extra.put("pushType", pushType);
        for (int i = 0; i < extra.length; i += 2) {
            message.extra.put(extra[i], extra[i + 1]);
        }
        PushAgent.getInstance(context).receive(message);
        StandIn.until(() -> true);
    }

    /**
     * Returns one "type/activityId/title/content" string per stored message, in id order, which is
     * the order the pushes arrived.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<String>();
        Cursor cursor = new DBHelper().query(context, "select type, activityId, title, content from messageInfo order by id");
        while (cursor.moveToNext()) {
            rows.add(cursor.getInt(0) + "/" + cursor.getInt(1) + "/" + cursor.getString(2) + "/" + cursor.getString(3));
        }
        return rows;
    }

    /**
     * Collects every broadcast with the given action that the application has sent so far in this
     * test.
     */
    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<Intent>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    /** J30: each push type has its effect; a logged-in user's module counts come from the server with a badge, at most 99. */
    @Test
    public void pushMessagesAreStoredBroadcastAndCounted() throws Exception {
        StandIn.login(context, "18600000003");
        // The manufacturer is set before the first push, and the badge broadcast checked below is
        // looked for with this setting in place.
        ShadowBuild.setManufacturer("Xiaomi");
        push("Push_Order", "{\"title\":\"订单\",\"content\":\"已发货\"}");
        StandIn.until(() -> !StandIn.pref(context, CommUtil.ModuleMessageKey).isEmpty());
        // The order push makes the module counts arrive from the server, and module 10 then has 2
        // messages.
        assertEquals(2, ToolUtil.GetModuleMessageNumber(10, context));
        StandIn.until(() -> !broadcasts("android.intent.action.APPLICATION_MESSAGE_UPDATE").isEmpty());
        assertEquals("99", broadcasts("android.intent.action.APPLICATION_MESSAGE_UPDATE").get(0)
                .getStringExtra("android.intent.extra.update_application_message_text"));
        // The first syReceiver broadcast flags new messages. A second one with code 5 follows once
        // the counts are stored.
        assertTrue(broadcasts(CommUtil.syReceiver).get(0).getBooleanExtra("messageBoolean", false));
        StandIn.until(() -> broadcasts(CommUtil.syReceiver).size() == 2);
        assertEquals(5, broadcasts(CommUtil.syReceiver).get(1).getIntExtra("code", 0));

        push("Push_System", "{\"title\":\"系统\",\"content\":\"维护通知\"}");
        push("Push_Activity", "{\"title\":\"活动\",\"content\":\"观影季\"}", "ActivityId", "101");
        push("Push_Advertisement", "{\"title\":\"广告\",\"content\":\"新品\"}", "advUrl", StandIn.BASE + "/M/Adv.aspx?id=9");
        push("App_ShareRemark", "{\"title\":\"分享\",\"content\":\"一起来玩\"}");
        push("Push_System", "{\"title\":\"只有标题\"}");
        assertEquals("一起来玩", ToolUtil.GetShareRemark(context));
        // The types stored are Order 1, System 2, Activity 3 with its ActivityId, and
        // Advertisement 4. The share-remark push adds no row and only stores the remark. A
        // title-only push is stored with empty content.
        assertEquals(Arrays.asList("1/0/订单/已发货", "2/0/系统/维护通知", "3/101/活动/观影季", "4/0/广告/新品", "2/0/只有标题/"), rows());

        // Counting the broadcasts first makes the index before point at the first broadcast sent
        // by the update push, which must carry code 6.
        int before = broadcasts(CommUtil.syReceiver).size();
        push("Push_UpdateVersion", "{\"title\":\"更新\",\"content\":\"3.3\"}");
        Intent update = broadcasts(CommUtil.syReceiver).get(before);
        assertEquals(6, update.getIntExtra("code", 0));
        // The counts that the order, system and activity pushes fetch are all in before the next test.
        StandIn.until(() -> broadcasts(CommUtil.syReceiver).stream().filter(in -> in.getIntExtra("code", 0) == 5).count() == 4);
    }

    @Test
    public void loggedOutModuleMessagesFetchNothing() throws Exception {
        // StandIn.connect without login. The module push must then fetch nothing, so
        // ModuleMessageKey stays empty and no syReceiver broadcast is sent.
        StandIn.connect(context);
        push("Push_ModuleMessage", "{\"title\":\"模块\",\"content\":\"新消息\"}");
        Thread.sleep(300);
        StandIn.until(() -> true);
        assertEquals("", StandIn.pref(context, CommUtil.ModuleMessageKey));
        assertTrue(broadcasts(CommUtil.syReceiver).isEmpty());
    }

    /** J31: the main screen starts with the chat log-in (the robot test checks the hand-over once connected); a tokenless connect fetches a new token. */
    @Test
    public void chatLogsInAtStartAndATokenlessConnectFetchesANewToken() throws Exception {
        StandIn.login(context, "18600000003");
        SharePerferencesUtil.setSharePreferences(context, CommUtil.HomeAear, "0");
        // Building MainActivity starts the chat login. The test then blanks the token and calls
        // LoginRongyun itself.
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.until(() -> true);
        SharePerferencesUtil.setSharePreferences(context, CommUtil.ChartToken, "");
        ToolUtil.LoginRongyun(context);
        // A connect without a token must fetch a new token and store it under ChartToken.
        StandIn.until(() -> !StandIn.pref(context, CommUtil.ChartToken).isEmpty());
        assertFalse(StandIn.pref(context, CommUtil.ChartToken).isEmpty());
    }

    /** J32 */
    @Test
    public void weChatShareCallbackShowsItsToast() {
        // Without extras, the WeChat callback screen shows its toast and finishes during setup.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertEquals("微信分享", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }
}

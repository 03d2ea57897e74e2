package fendario.telecom.vipclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToolUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StandInTest {

    private LoginActivity login;

    @Before
    public void open() {
        // This has to run before the activity is built, so that the stored server, key and check
        // code are already in preferences when the screen starts.
        StandIn.connect(context);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Reads the message view of the latest dialog. It throws NullPointerException when no dialog
     * exists yet, which is why the wrong-code wait checks for null first.
     */
    private String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageText)).getText().toString();
    }

    /** J4 */
    @Test
    public void codeThenLoginStoresTheUserAndReturnsResult2() throws Exception {
        TextView getCode = login.findViewById(R.id.butGetPwd);
        ((EditText) login.findViewById(R.id.etLoginUser)).setText("18600000002");
        getCode.performClick();
        // The countdown ticks on a worker thread that sleeps through ShadowDeviceSleep, so the
        // label shows the seconds text only after real time passes. The button must stay
        // unclickable while it counts.
        StandIn.until(() -> getCode.getText().toString().contains("秒"));
        assertFalse(getCode.isClickable());

        ((EditText) login.findViewById(R.id.etLoginPwd)).setText(StandIn.codeSentTo("18600000002"));
        login.findViewById(R.id.tvLogin).performClick();
        StandIn.until(() -> login.isFinishing());
        // Result 2 is the value the other screen tests feed back as a completed login.
        assertEquals(2, shadowOf(login).getResultCode());
        assertTrue(ToolUtil.IsLogin(context));
        assertEquals("李四", ToolUtil.webUrl(context).getUserName());
        assertFalse(StandIn.pref(context, CommUtil.ChartToken).isEmpty());

        // With chkxxbcOpenKey set, a second LoginActivity is expected to fill in the phone from
        // the stored session.
        SharePerferencesUtil.setSharePreferences(context, CommUtil.chkxxbcOpenKey, true);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("18600000002", ((EditText) again.findViewById(R.id.etLoginUser)).getText().toString());
    }

    @Test
    public void aWrongCodeShowsTheServersRemarkAndAnEmptyPhoneSendsNothing() throws Exception {
        // With no phone typed, both buttons are pressed. The phone field takes focus and no dialog
        // appears.
        login.findViewById(R.id.butGetPwd).performClick();
        login.findViewById(R.id.tvLogin).performClick();
        assertTrue(login.findViewById(R.id.etLoginUser).hasFocus());
        assertEquals(null, ShadowDialog.getLatestDialog());

        ((EditText) login.findViewById(R.id.etLoginUser)).setText("18600000003");
        ((EditText) login.findViewById(R.id.etLoginPwd)).setText("000000x");
        login.findViewById(R.id.tvLogin).performClick();
        // The null check guards dialogText. The wait ends once the server's remark for the wrong
        // code shows in the dialog.
        StandIn.until(() -> ShadowDialog.getLatestDialog() != null && dialogText().equals("验证码错误"));
        assertFalse(login.isFinishing());
        assertFalse(ToolUtil.IsLogin(context));
    }
}

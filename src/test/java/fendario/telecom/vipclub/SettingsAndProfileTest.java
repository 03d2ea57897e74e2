package fendario.telecom.vipclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.CustomService.SetPhotoActivity;
import com.Unicom.UnicomVipClub.CustomService.SignatureActivity;
import com.Unicom.UnicomVipClub.Fragment.Fragment_Shouye;
import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.umeng.message.PushAgent;

import fendario.telecom.vipclub.setting.AboutusActivity;
import fendario.telecom.vipclub.setting.HelperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndProfileTest extends StandInTest {

    /** J10 */
    @Test
    public void settingsSaveSwitchesOpenPagesAndConfirmLogout() throws Exception {
        StandIn.login(context, "18600000001");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A stored session hides the login entry.
        assertEquals(View.GONE, setting.findViewById(R.id.tvLogin).getVisibility());
        // Each click flips a switch, and the new value must be in preferences at once. It is read
        // with a default of false, so a missing key fails the check.
        setting.findViewById(R.id.chkZddlOpen).performClick();
        setting.findViewById(R.id.chkTsxxOpen).performClick();
        assertTrue(SharePerferencesUtil.getSharePreferences(context, CommUtil.chkZddlOpenKey, false));
        assertTrue(SharePerferencesUtil.getSharePreferences(context, CommUtil.chkTsxxOpenKey, false));
        setting.findViewById(R.id.tvHelp).performClick();
        setting.findViewById(R.id.tvmy).performClick();
        // StandIn.started lists the pages in the order they were opened: help first, then about.
        assertEquals(Arrays.asList(HelperActivity.class.getName(), AboutusActivity.class.getName()), StandIn.started(setting));

        // Exit asks for confirmation. Confirming finishes the screen with result 2, which is the
        // result the home fragment handles as logout in the next tests.
        setting.findViewById(R.id.tvExit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvsureExit).performClick();
        assertTrue(setting.isFinishing());
        assertEquals(2, shadowOf(setting).getResultCode());
    }

    @Test
    public void loginFromSettingsReturnsResult3() throws Exception {
        StandIn.connect(context);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Without a session, the login entry starts LoginActivity. The test stores a real session
        // itself before feeding back result 2, because no login screen actually runs here.
        setting.findViewById(R.id.tvLogin).performClick();
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        StandIn.login(context, "18600000002");
        shadowOf(setting).receiveResult(login, 2, null);
        assertEquals(View.GONE, setting.findViewById(R.id.tvLogin).getVisibility());
        // Leaving with back after a login made from this screen reports result 3.
        setting.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(3, shadowOf(setting).getResultCode());
    }

    @Test
    public void logoutClearsTheSessionUnlessAutoLoginIsOn() throws Exception {
        StandIn.login(context, "18600000001");
        // Enables push here so that the last logout can be run again with push disabled.
        PushAgent.getInstance(context).enable();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment_Shouye home = (Fragment_Shouye) main.getSupportFragmentManager().findFragmentById(R.id.parentFragment);
        TextView name = main.findViewById(R.id.tvUserName);

        // Request 9 with result 2 is the logout path. With auto-login on, the session survives.
        SharePerferencesUtil.setSharePreferences(context, CommUtil.chkZddlOpenKey, true);
        home.onActivityResult(9, 2, null);
        assertTrue(ToolUtil.IsLogin(context));

        // With auto-login off, the same result clears the session and the chat token, and the name
        // label returns to the logged-out text.
        SharePerferencesUtil.setSharePreferences(context, CommUtil.chkZddlOpenKey, false);
        home.onActivityResult(9, 2, null);
        assertFalse(ToolUtil.IsLogin(context));
        assertEquals("", StandIn.pref(context, CommUtil.ChartToken));
        StandIn.until(() -> name.getText().toString().equals("点击登录"));

        StandIn.login(context, "18600000001");
        // Result 3 after a fresh login moves the label away from the logged-out text.
        home.onActivityResult(9, 3, null);
        StandIn.until(() -> !name.getText().toString().equals("点击登录"));
        // With push disabled, logout is still expected to reach the logged-out label.
        PushAgent.getInstance(context).disable(null);
        home.onActivityResult(9, 2, null);
        StandIn.until(() -> name.getText().toString().equals("点击登录"));
    }

    /** J11 */
    @Test
    public void cityPickerListsCitiesLocatesTheDistrictAndSetsTheHomeLabel() throws Exception {
        StandIn.connect(context);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The network provider must be enabled for the picker to receive the simulated fix.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class).setup().get();
        Address address = new Address(Locale.CHINA);
        address.setSubLocality("鼓楼区");
        // The geocoder sits in a private field of the picker's mLocationManagerProxy. Its shadow
        // is told to answer every lookup with this single address, so the location label should
        // show its subLocality.
        shadowOf((Geocoder) field(field(picker, "mLocationManagerProxy"), "geocoder"))
                .setFromLocation(Collections.singletonList(address));
        ListView all = picker.findViewById(R.id.lvCity);
        GridView hot = picker.findViewById(R.id.gvHostCity);
        // Waits for the full list to fill with 10 entries. The hot grid then holds 9.
        StandIn.until(() -> all.getAdapter().getCount() == 10);
        assertEquals(9, hot.getAdapter().getCount());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(32.06);
        fix.setLongitude(118.79);
        // Any coordinates would do, since the geocoder's answer is fixed.
        shadowOf(locations).simulateLocation(fix);
        StandIn.until(() -> ((TextView) picker.findViewById(R.id.tvLocation)).getText().toString().equals("鼓楼区"));

        // The grid needs its child views laid out before one can be clicked. Tapping the second
        // hot city returns selectIndex 1. The default of -2 keeps a missing extra apart from any
        // real index.
        StandIn.until(() -> hot.getChildCount() == 9);
        hot.getChildAt(1).findViewById(R.id.tvCityName).performClick();
        Intent choice = shadowOf(picker).getResultIntent();
        assertEquals(1, choice.getIntExtra("selectIndex", -2));

        // HomeAear "0" makes home show the first city. Passing the picker's intent to request 5
        // with result 2 switches the label and stores the index as the string "1".
        SharePerferencesUtil.setSharePreferences(context, CommUtil.HomeAear, "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment_Shouye home = (Fragment_Shouye) main.getSupportFragmentManager().findFragmentById(R.id.parentFragment);
        TextView city = main.findViewById(R.id.tvCity);
        StandIn.until(() -> city.getText().toString().equals("南京"));
        home.onActivityResult(5, 2, choice);
        assertEquals("苏州", city.getText().toString());
        assertEquals("1", StandIn.pref(context, CommUtil.HomeAear));
    }

    /**
     * Reads a private field declared on the owner's own class. getDeclaredField does not search
     * superclasses, so an inherited field throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** J12 */
    @Test
    public void aNewPhotoIsCroppedUploadedAndStored() throws Exception {
        StandIn.login(context, "18600000003");
        SetPhotoActivity photo = Robolectric.buildActivity(SetPhotoActivity.class).setup().get();
        // The camera button starts ACTION_IMAGE_CAPTURE. An OK result with no data must lead to a
        // crop request.
        photo.findViewById(R.id.tvPz).performClick();
        Intent camera = shadowOf(photo).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(photo).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Returns a 300x300 bitmap in the data extra, as a crop activity does, which the screen
        // then uploads.
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        shadowOf(photo).receiveResult(crop, Activity.RESULT_OK, cropped);
        StandIn.until(() -> ToolUtil.webUrl(context).getUserPhoto() != null);
        assertTrue(ToolUtil.webUrl(context).getUserPhoto().startsWith(StandIn.BASE + "/photo/18600000003-"));
        photo.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Backing out after the upload reports result 2.
        assertEquals(2, shadowOf(photo).getResultCode());
    }

    /** J14 */
    @Test
    public void signatureIsSentAndStored() throws Exception {
        StandIn.login(context, "18600000003");
        // The screen opens with a Signature extra, yet the edit box is expected to start empty.
        Intent edit = new Intent(context, SignatureActivity.class).putExtra("Signature", "个性签名");
        SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, edit).setup().get();
        EditText text = signature.findViewById(R.id.etSignature);
        assertEquals("", text.getText().toString());
        text.setText("天天向上");
        signature.findViewById(R.id.tvTjQm).performClick();
        // The submitted text must end up as the stored user's signature once the server replies.
        StandIn.until(() -> "天天向上".equals(ToolUtil.webUrl(context).getUserSignature()));
    }
}

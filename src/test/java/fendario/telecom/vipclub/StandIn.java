package fendario.telecom.vipclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.Unicom.UnicomVipClub.Util.CommUtil;
import com.Unicom.UnicomVipClub.Util.CryptoTools;
import com.Unicom.UnicomVipClub.Util.SharePerferencesUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the server stand-in (stubs/vipclub/server) once for the test JVM, outside
 * Robolectric's sandbox, at the address the pom gives the app, and lets the app's replies arrive.
 */
public final class StandIn {

    public static final String BASE = "http://127.0.0.1:18080";
    private static Object server;

    public static void start() throws Exception {
        server = ClassLoader.getSystemClassLoader().loadClass("vipclub.server.StandInServer")
                .getMethod("start", int.class).invoke(null, 18080);
    }

    /** Runs the main looper, with the clock keeping pace, until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String pref(Context context, String key) {
        return SharePerferencesUtil.getSharePreferences(context, key, "");
    }

    /** A later launch's load-balancing call, through InitActivity, so that the app has its server, key and check code; then the welcome screen is left. */
    public static void connect(Context context) {
        SharePerferencesUtil.setSharePreferences(context, CommUtil.IsFirstOpen, true);
        ActivityController<InitActivity> launch = Robolectric.buildActivity(InitActivity.class).setup();
        until(() -> !pref(context, CommUtil.LoadcheckCode).isEmpty());
        launch.pause().stop().destroy();
    }

    /** A field of the running server stand-in, for what the app leaves on the server. */
    public static Object serverField(String name) throws Exception {
        Field field = server.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(server);
    }

    /** Calls a method of a page's JavaScript object, as the page's script does. */
    public static void callScript(Object target, String name) throws Exception {
        Method method = target.getClass().getDeclaredMethod(name);
        method.setAccessible(true);
        method.invoke(target);
    }

    /** The request text that the server stand-in reads from an encrypted parameter. */
    public static String decrypt(String date) throws Exception {
        Method decrypt = server.getClass().getDeclaredMethod("decrypt", String.class);
        decrypt.setAccessible(true);
        return (String) decrypt.invoke(server, date);
    }

    /** Every activity that the screen has started since the last call, as class names, oldest first. */
    public static List<String> started(Activity screen) {
        List<String> names = new ArrayList<String>();
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null;) {
            names.add(0, next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        return names;
    }

    /** Runs the action with the server out of reach (a closed port on this machine), and lets its failures arrive. */
    public static void unreachable(Context context, Runnable action) throws InterruptedException {
        String serverUrl = pref(context, CommUtil.ServerUrlKey);
        SharePerferencesUtil.setSharePreferences(context, CommUtil.ServerUrlKey, "http://127.0.0.1:1");
        action.run();
        SharePerferencesUtil.setSharePreferences(context, CommUtil.ServerUrlKey, serverUrl);
        Thread.sleep(500);
        until(() -> true);
    }

    /** A key pressed and released on the screen, as a device sends it. */
    public static void press(Activity screen, int keyCode) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** The code the server texted to the phone. */
    @SuppressWarnings("unchecked")
    public static String codeSentTo(String phone) throws Exception {
        return ((Map<String, String>) serverField("smsCodes")).get(phone);
    }

    /** Logs the phone in against the server and stores the session as LoginActivity does. */
    public static JSONObject login(Context context, String phone) throws Exception {
        connect(context);
        request(context, "LoginHandler.ashx", "code=GetCode&phoneNumber=" + phone);
        String user = request(context, "LoginHandler.ashx",
                "code=LoginSecondStage&phoneNumber=" + phone + "&intCode2=" + codeSentTo(phone));
        SharePerferencesUtil.setSharePreferences(context, CommUtil.IsLoginKey, true);
        SharePerferencesUtil.setSharePreferences(context, CommUtil.LoginDateKey, user);
        JSONObject json = new JSONObject(user);
        SharePerferencesUtil.setSharePreferences(context, CommUtil.ChartToken, json.getString("ToKen"));
        return json;
    }

    /** One encrypted call to a handler, as the app makes it. */
    public static String request(Context context, String handler, String plain) throws Exception {
        String date = URLEncoder.encode(new CryptoTools(context).getEncString(plain), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + "/AppServer/" + handler + "?date=" + date).openConnection();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}

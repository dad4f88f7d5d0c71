/*
 * Robolectric tests of SettingActivity's rows: cache size and clearing, the about, feedback and
 * lock-screen links, copying the phone id, the channel toast, the app-info panel revealed by fast
 * taps, and sign-out on natural and non-natural channels. Small helpers start the activity, read
 * text, tap a view and then idle the main looper, and take the next started intent from the
 * activity or else from the application. Setup gets the shared StandInServer and advances the main
 * looper by five seconds before each test.
 */
package com.obraren.main.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obraren.business.web.CommonWebViewActivity;
import com.obraren.main.Await;
import com.obraren.main.MainActivity;
import com.obraren.main.R;
import com.obraren.sceneadsdk.adcore.core.LogoutWebInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import unnamed.AppAdSettings;
import unnamed.AppConfig;
import unnamed.LockerSettingActivity;
import unnamed.RequestUtils;
import unnamed.ServiceManager;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Await.server();
        // the device has been up for a while, as on a phone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String text(SettingActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tap(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A launch may be recorded on the activity's shadow or on the application's, depending on
     * which context started it; the activity's shadow is tried first, and null is returned when
     * neither holds one.
     */
    private Intent nextStarted(SettingActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rowsWorkThroughTheRealBinding() throws Exception {
        // A 1 MiB file in the cache directory makes the size row read 1MB; try-with-resources
        // closes it before the activity measures the directory.
        try (RandomAccessFile file = new RandomAccessFile(new File(app.getCacheDir(), "blob"), "rw")) {
            file.setLength(1024 * 1024);
        }
        SettingActivity activity = start();

        assertEquals("v1.0.0", text(activity, R.id.current_version_text));
        assertEquals("1MB", text(activity, R.id.cache_size_tv));
        // Without a lock-screen channel, both the lock-screen row and its divider are gone.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_setting_lock_screen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.line_lock_screen).getVisibility());

        tap(activity, R.id.rl_setting_clear_cache);
        assertEquals("0MB", text(activity, R.id.cache_size_tv));
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
        // Clearing empties the cache directory itself, not just the displayed size.
        assertEquals(0, app.getCacheDir().list().length);

        tap(activity, R.id.rl_setting_about_us);
        assertEquals(AboutUSActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        tap(activity, R.id.rl_feedback);
        Intent feedback = nextStarted(activity);
        assertEquals(CommonWebViewActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("https://app.example/idiom-frontend/complaint/feedback", feedback.getStringExtra("htmlUrl"));
        assertEquals("意见反馈", feedback.getStringExtra("title"));

        tap(activity, R.id.copy_device);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy row places RequestUtils' phone id on the clipboard as the first clip item.
        assertEquals(RequestUtils.getPhoneId(app), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A long press on the title bar toasts the channel, official in this setup.
        activity.findViewById(R.id.rl_title).performLongClick();
        assertEquals("official", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onADeviceWhoseChannelGetsTheLockScreenTheRowShowsAndOpensTheLockerSetting() throws Exception {
        // Device id whose app info turns the lock-screen row on; the finally block sets a natural
        // device id again.
        setPhoneId("ad0c11c4ed000002");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // The start's app info answer for this device's channel (csj_locker in stubs/data/attribution.json).
            Await.until(() -> AppAdSettings.getInstance().isShowBaiduLockScreen());
            SettingActivity activity = start();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_setting_lock_screen).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.line_lock_screen).getVisibility());
            tap(activity, R.id.rl_setting_lock_screen);
            assertEquals(LockerSettingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        } finally {
            // A natural device's app info hides the row again for the tests that follow.
            setPhoneId("natural-device");
            ServiceManager.getInstance().getMainService().appInfo();
            Await.until(() -> !AppAdSettings.getInstance().isShowBaiduLockScreen());
        }
    }

    private void setPhoneId(String phoneId) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, phoneId);
    }

    @Test
    public void fiveTapsWithinOneSecondRevealTheAppInfoAndSlowerTapsDoNot() {
        SettingActivity activity = start();
        // Tapping and then idling 300 ms puts the five taps at 0, 300, 600, 900 and 1200 ms, a
        // 1200 ms span, and the panel stays hidden.
        for (int i = 0; i < 5; i++) {
            tap(activity, R.id.current_version_item);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.app_info_ll).getVisibility());

        // Idling 100 ms before each tap spaces five taps over 400 ms, which opens the panel.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tap(activity, R.id.current_version_item);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.app_info_ll).getVisibility());
        // The panel lists pv, apkChannel and activityChannel lines, with activityChannel expected
        // to be empty here.
        assertEquals("pv:1\napkChannel:official\nactivityChannel:\n", text(activity, R.id.app_info_list));
        assertEquals("phoneId:" + RequestUtils.getPhoneId(app), text(activity, R.id.device_info));
    }

    @Test
    public void signOutOfANaturalChannelOpensTheLogoutPageAndAfterItsApplicationShowsTheOfflineNotice() {
        SettingActivity activity = start();
        tap(activity, R.id.rl_setting_signOut);
        Intent logout = nextStarted(activity);
        assertEquals(CommonWebViewActivity.class.getName(), logout.getComponent().getClassName());
        // On a natural channel, sign-out opens the logout web page built from the server host,
        // funid 176 and the product id.
        assertEquals(AppConfig.getServerHost() + "qn/common?funid=176&prdid=" + AppConfig.PRODUCT_ID, logout.getStringExtra("htmlUrl"));

        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, logout).setup().get();
        // The user applies on the page; its JavaScript tells the app.
        ((LogoutWebInterface) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("LogoutHandler")).applyLogout();
        // After applyLogout, a second sign-out tap only shows the pending-cancellation toast and
        // starts no page.
        tap(activity, R.id.rl_setting_signOut);
        assertEquals("您已申请注销账号，请等待平台处理", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(activity));
    }

    @Test
    public void signOutOfAnotherChannelCancelsTheAccountAndShowsTheServersError() throws Exception {
        // Marks the channel as non-natural in obraren_default; commit writes the value
        // synchronously, before the activity starts.
        app.getSharedPreferences("obraren_default", Context.MODE_PRIVATE).edit().putBoolean("IS_NATURAL_CHANNEL", false).commit();
        SettingActivity activity = start();

        tap(activity, R.id.rl_setting_signOut);
        Await.until(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));

        // One simulated second passes, then a second sign-out gets the server's already-cancelled
        // error and opens no page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(activity, R.id.rl_setting_signOut);
        Await.until(() -> "该账号已注销".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(nextStarted(activity) == null);
    }
}

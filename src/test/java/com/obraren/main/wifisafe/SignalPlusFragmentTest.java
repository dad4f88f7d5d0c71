/*
 * Drives the signal boost tab of MainActivity under Robolectric. Each test sets the network
 * through the shadow ConnectivityManager and WifiManager, builds the activity, takes the tab0
 * fragment and then reads its views and its private flags. Posted main-thread work runs only when
 * idle(...) is called, so every click and broadcast is followed by an idle that also moves the
 * clock through the fragment's delayed steps. Two tests reroute a server path or change the device
 * id and undo it in a finally block. Static state in the fragment, in AppAdSettings and in
 * utilcode's network receiver outlives a single test, which is why setUp and those finally blocks
 * reset it.
 */
package com.obraren.main.wifisafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.main.Await;
import com.obraren.main.MainActivity;
import com.obraren.main.R;
import com.obraren.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import unnamed.AppAdSettings;
import unnamed.DetectItem;
import unnamed.ServiceManager;

@RunWith(RobolectricTestRunner.class)
public class SignalPlusFragmentTest {

    /**
     * Path of the ad position config request; the rerouting test matches on this path and on the
     * positionId in the request's JSON body.
     */
    private static final String POSITION_CONFIG = "/scenead_config_service/api/ad/position/config";
    /** A device that clicked an ad of the channel csj_locker (stubs/data/attribution.json). */
    private static final String LOCKER_CHANNEL_DEVICE = "ad0c11c4ed000002";

    @Before
    public void setUp() throws Exception {
        // Called only for its effect; the returned server handle is not needed in setUp.
        Await.server();
        // One finished boost makes the fragment skip the score animation for the rest of the process.
        field(SignalPlusFragment.class, "hasFinishSignalPlus").set(null, false);
    }

    @Test
    public void onWifiTheBoostRaisesTheScoreDetectsEachRowThenRunsVideoInterstitialAndResultWithTheFlowAd() throws Exception {
        // Wifi is set up before tab0() builds the activity, so the page's first read of the
        // network sees Office-5G.
        onWifi();
        SignalPlusFragment page = tab0();
        assertEquals("Office-5G", text(page, R.id.tv_wifi_name));
        int before = Integer.parseInt(text(page, R.id.tv_score));
        // The score before the boost must fall between 30 and 49 inclusive; the message shows the
        // actual value when it does not.
        assertTrue(before + "", before >= 30 && before <= 49);
        // Waits until all three ad loads have succeeded, so the boost below has every ad it can
        // show; the flags are private fields read by reflection.
        Await.until(() -> flag(page, "mIsVideoLoaded") && flag(page, "mIsInteractionAdLoaded") && flag(page, "mIsFlowAdLoaded"));

        // Clicked directly instead of through click(), so the two asserts below see what the click
        // sets at once, before any posted step runs.
        page.getView().findViewById(R.id.enhanced_signal).performClick();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.iv_round_line).getVisibility());
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.enhanced_signal).getVisibility());
        // Robolectric runs the 10 s animations through on the first idle; the detect rows take 5 x 2 s, the video 1 s more.
        idle(Duration.ofSeconds(12));
        int after = Integer.parseInt(text(page, R.id.tv_score));
        // The boosted score must land between 90 and 97 inclusive.
        assertTrue(after + "", after >= 90 && after <= 97);
        assertEquals("信号增强完成", text(page, R.id.tv_score_tip));
        RecyclerView rows = page.getView().findViewById(R.id.rv_detect_list);
        for (DetectItem row : ((DetectListAdapter) rows.getAdapter()).getDetectList()) {
            assertTrue(row.name, row.finished);
        }
        // The tip carries the exact gain, after minus before: a score raised from 40 to 93 must
        // read +53.
        assertEquals("信号强度+" + (after - before) + ", 网络延时降低50ms", text(page, R.id.tv_video_tip_signal));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.result_layout).getVisibility());
        assertEquals("当前信号强度" + after, text(page, R.id.tv_result_signal));
        // The flow ad's title on the result layout shows that the ad loaded before the boost is
        // the one displayed.
        assertEquals("示例广告 945340101", text(page, R.id.tv_ad_title));
    }

    @Test
    public void withoutWifiTheButtonOpensTheSpeedTestTabAndARoutedWifiNameGetsTheBoostAndABackButton() throws Exception {
        // Prepares ARouter for the build(...).navigation() call further down in this test.
        Await.routerUsesThisApplication();
        // Without onWifi() the page shows the mobile data label and offers to connect to wifi
        // instead of boosting.
        SignalPlusFragment page = tab0();
        assertEquals("4G数据连接", text(page, R.id.tv_wifi_name));
        assertEquals("连接WiFi", text(page, R.id.enhanced_signal));
        click(page, R.id.enhanced_signal);
        // The click starts an activity instead of running the boost; Robolectric records the
        // intent and hands it over here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Tab 1 is the speed test tab that SpeedTestFragmentTest opens through the same extra.
        assertEquals(1, next.getIntExtra(MainActivity.EXTRA_TAB_ID, -1));
        // The ring line stays hidden, which shows that no boost animation began.
        assertEquals(View.INVISIBLE, page.getView().findViewById(R.id.iv_round_line).getVisibility());

        // A bare FragmentActivity hosts the routed fragment, so the back button is checked on a
        // host that is not MainActivity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment routed = (Fragment) ARouter.getInstance().build("/main/main/SignalPlusFragment")
                .withString("wifiName", "Cafe").withBoolean("showBackBtn", true).navigation();
        // commitNow attaches the fragment synchronously; the idle after it runs the work the
        // fragment posts while starting.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, routed).commitNow();
        idle(Duration.ZERO);
        // The routed wifiName replaces the network label, and the button offers the boost although
        // no wifi is set up in this test.
        assertEquals("Cafe", text(routed, R.id.tv_wifi_name));
        assertEquals("增强信号", text(routed, R.id.enhanced_signal));
        click(routed, R.id.iv_back_btn);
        // The back button finishes the hosting activity.
        assertTrue(host.isFinishing());
    }

    @Test
    public void onADeviceWhoseChannelClosesTheGameModuleTheBoostEndsOnAScoreDialogInsteadOfAds() throws Exception {
        // Set before tab0() so the requests the start sends are made for this device.
        setPhoneId(LOCKER_CHANNEL_DEVICE);
        try {
            onWifi();
            SignalPlusFragment page = tab0();
            // The start's app info answer for this device's channel closes the game module.
            Await.until(() -> AppAdSettings.getInstance().isCloseGameModule());
            int before = Integer.parseInt(text(page, R.id.tv_score));
            click(page, R.id.enhanced_signal);
            // The clock is moved 11 s past the click, enough for the boost to end and its dialog
            // to appear.
            idle(Duration.ofSeconds(11));
            int after = Integer.parseInt(text(page, R.id.tv_score));
            // Robolectric keeps the last shown AlertDialog, which here is the one the boost's end
            // produced.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog text uses a full-width comma, unlike the tip checked on the ad path, so
            // the two expected strings cannot be swapped.
            assertEquals("信号强度+" + (after - before) + "，网络延时降低50ms", shadowOf(dialog).getMessage().toString());
            // Neither the finish nor the result layout becomes visible, so no ad screen followed
            // the dialog.
            assertEquals(View.GONE, page.getView().findViewById(R.id.finish_layout).getVisibility());
            assertEquals(View.GONE, page.getView().findViewById(R.id.result_layout).getVisibility());
        } finally {
            // A natural device's app info opens the module again for the tests that follow.
            setPhoneId("natural-device");
            // The wait below keeps the reset finished before the next test, since AppAdSettings is
            // shared through getInstance() across tests.
            ServiceManager.getInstance().getMainService().appInfo();
            Await.until(() -> !AppAdSettings.getInstance().isCloseGameModule());
        }
    }

    @Test
    public void leavingWifiShowsTheMobileDataState() throws Exception {
        onWifi();
        SignalPlusFragment page = tab0();
        // A first broadcast while wifi is still active leaves the name unchanged.
        networkChanged();
        assertEquals("Office-5G", text(page, R.id.tv_wifi_name));

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Switches the active network to connected LTE mobile data; the next broadcast must make
        // the page drop the wifi name.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        networkChanged();
        assertEquals("4G数据连接", text(page, R.id.tv_wifi_name));
        assertEquals("连接WiFi", text(page, R.id.enhanced_signal));
    }

    @Test
    public void withNeitherVideoNorInterstitialTheResultShowsWithTheFlowAdAfterTheBoost() throws Exception {
        StandInServer server = Await.server();
        StandInServer.Handler config = server.handler(POSITION_CONFIG);
        // Wraps the saved handler: positions 1320 and 1339 fail with a 404, and every other
        // position goes on to the saved config handler.
        server.route(POSITION_CONFIG, request -> {
            Object position = request.json().get("positionId");
            // positionId is compared as a string, so only a string value in the JSON matches these
            // two positions.
            if ("1320".equals(position) || "1339".equals(position)) {
                throw new StandInServer.Failure(404, "广告位未配置：" + position);
            }
            return config.handle(request);
        });
        try {
            onWifi();
            SignalPlusFragment page = tab0();
            // Waits for the flow ad and for both other workers to stop loading, whatever their
            // outcome; waiting on their loaded flags would never end, because those loads fail.
            Await.until(() -> flag(page, "mIsFlowAdLoaded") && !Await.adLoading(page, "mVideoAdWorker") && !Await.adLoading(page, "mInteractionAdWorker"));
            // Before the boost the result layout stays hidden even though the flow ad is ready.
            assertEquals(View.GONE, page.getView().findViewById(R.id.result_layout).getVisibility());

            click(page, R.id.enhanced_signal);
            idle(Duration.ofSeconds(12));
            // With both failed ads skipped, the result still appears after the boost and shows the
            // flow ad.
            assertEquals(View.VISIBLE, page.getView().findViewById(R.id.result_layout).getVisibility());
            assertEquals("示例广告 945340101", text(page, R.id.tv_ad_title));
        } finally {
            // Puts the saved handler back so later tests get the configured positions again.
            server.route(POSITION_CONFIG, config);
        }
    }

    /**
     * The system's connectivity broadcast, handed to utilcode's one network receiver: a receiver that an earlier test's
     * page registered in its Application stays registered in utilcode's eyes.
     */
    private static void networkChanged() throws ReflectiveOperationException {
        // The receiver class is not public in utilcode, so both the class and its getInstance()
        // are reached by name through reflection.
        Method receiver = Class.forName("com.blankj.utilcode.util.NetworkUtils$NetworkChangedReceiver").getDeclaredMethod("getInstance");
        receiver.setAccessible(true);
        ((BroadcastReceiver) receiver.invoke(null)).onReceive(RuntimeEnvironment.getApplication(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // One second of idling gives the page time to run whatever the receiver posts, delayed
        // work included.
        idle(Duration.ofSeconds(1));
    }

    /**
     * Makes the active network a connected wifi and gives WifiManager the SSID Office-5G, the name
     * the tests expect in tv_wifi_name.
     */
    private static void onWifi() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("Office-5G");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
    }

    private static void setPhoneId(String phoneId) {
        // Sets the Android ID that Settings.Secure returns to the app in this process.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, phoneId);
    }

    /**
     * Builds and resumes MainActivity on its default tab; the idle runs the posted fragment work,
     * so the fragment under tag tab0 already has its views.
     */
    private static SignalPlusFragment tab0() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(Duration.ZERO);
        return (SignalPlusFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * Duration.ZERO runs only the tasks already due, so delayed steps started by the click stay
     * pending.
     */
    private static void click(Fragment page, int id) {
        page.getView().findViewById(id).performClick();
        idle(Duration.ZERO);
    }

    /**
     * Reads a private boolean field; a missing field becomes an AssertionError, so the Await.until
     * lambdas that call this need not handle checked exceptions.
     */
    private static boolean flag(Object target, String name) {
        try {
            return field(target.getClass(), name).getBoolean(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * getDeclaredField searches only the given class and not its superclasses, so flags must be
     * declared on the page's own class.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Runs main looper tasks falling due within the duration and advances the looper clock by it.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}

/*
 * Tests the speed test tab of MainActivity, opened on tab 1 through the activity's tab extra. Each
 * test starts the server through Await.server(), and two of them reroute a path around its saved
 * handler and route it back in a finally block. The start button toggles: a click while a test
 * runs stops it, and its label returns to the start text when the test ends. After a test ends, a
 * step delayed five seconds shows the result tip and the ads, and idle(...) reaches that step by
 * moving the main looper's clock.
 */
package com.obraren.wifi_safe.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.obraren.main.Await;
import com.obraren.main.MainActivity;
import com.obraren.standin.StandInServer;
import com.obraren.wifi_safe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestFragmentTest {

    /**
     * Path of the ad position config request; the rerouted handler matches on it and on the JSON
     * positionId.
     */
    private static final String POSITION_CONFIG = "/scenead_config_service/api/ad/position/config";

    @Test
    public void aTestShowsThePingAndBothSpeedsThenAfterFiveSecondsTheAdsAndTheResult() throws Exception {
        Await.server();
        SpeedTestFragment page = tab1();
        // Waits until all three ads have loaded, so the result step later has every ad to show.
        Await.until(() -> flag(page, "mIsVideoLoaded") && flag(page, "mIsInteractionAdLoaded") && flag(page, "mIsFlowAdLoaded"));

        click(page);
        // Right after the click the button shows its stop text while the test runs.
        assertEquals("中止测速", text(page, R.id.tv_start_speed));
        // The label returning to the start text marks the end of the test.
        Await.until(() -> "开始测速".equals(text(page, R.id.tv_start_speed)));
        // The delay may be zero, but both speeds and the current speed must be positive numbers.
        assertTrue(Double.parseDouble(text(page, R.id.tv_delay_desc)) >= 0);
        assertTrue(Double.parseDouble(text(page, R.id.tv_download_desc)) > 0);
        assertTrue(Double.parseDouble(text(page, R.id.tv_upload_desc)) > 0);
        assertTrue(Double.parseDouble(text(page, R.id.tv_cur_speed)) > 0);

        // Exactly five seconds after the end reaches the delayed step: the meter is hidden, the
        // tip is shown and the flow ad is placed.
        idle(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.tv_result_tip).getVisibility());
        assertEquals("您的网速领先全国75%的用户", text(page, R.id.tv_result_tip));
        assertEquals(View.GONE, page.getView().findViewById(R.id.view_speed_meter).getVisibility());
        assertEquals("示例广告 945219001", text(page, R.id.tv_ad_title));
    }

    @Test
    public void withoutTheVideoNothingShowsBeforeATestAndATestStartedAgainWithinFiveSecondsGetsItsOwn() throws Exception {
        StandInServer server = Await.server();
        StandInServer.Handler config = server.handler(POSITION_CONFIG);
        server.route(POSITION_CONFIG, request -> {
            // Only position 1217 fails; every other position goes to the saved config handler.
            if ("1217".equals(request.json().get("positionId"))) {
                throw new StandInServer.Failure(404, "广告位未配置：1217");
            }
            return config.handle(request);
        });
        try {
            SpeedTestFragment page = tab1();
            // Waits on the video worker having stopped loading rather than on its flag, since its
            // load fails.
            Await.until(() -> flag(page, "mIsInteractionAdLoaded") && !Await.adLoading(page, "mVideoAdWorker"));
            // Nothing is shown before a test has run.
            assertEquals(View.GONE, page.getView().findViewById(R.id.tv_result_tip).getVisibility());

            click(page);
            Await.until(() -> "开始测速".equals(text(page, R.id.tv_start_speed)));
            // The first test's delayed step falls due five seconds after its end on the looper
            // clock that SystemClock.uptimeMillis() reads. If the first run ends at 10000,
            // firstStep is 15000; after 2 s and a second run, idling up to 15000 reaches it while
            // the second run's step, 17000 or later, is still pending.
            long firstStep = SystemClock.uptimeMillis() + 5000;
            idle(Duration.ofSeconds(2));
            click(page);
            Await.until(() -> "开始测速".equals(text(page, R.id.tv_start_speed)));
            // the first test's step is due, the second's not yet
            idle(Duration.ofMillis(Math.max(0, firstStep - SystemClock.uptimeMillis())));
            // The tip is still hidden once the first step is due, so a run started again within
            // five seconds leaves the first step without effect.
            assertEquals(View.GONE, page.getView().findViewById(R.id.tv_result_tip).getVisibility());
            idle(Duration.ofSeconds(5));
            // Five more seconds reach the second run's own step, which shows the tip.
            assertEquals(View.VISIBLE, page.getView().findViewById(R.id.tv_result_tip).getVisibility());
        } finally {
            server.route(POSITION_CONFIG, config);
        }
    }

    @Test
    public void aStoppedTestReportsNothingMoreAndAnUnreachableHostResetsTheReadouts() throws Exception {
        StandInServer server = Await.server();
        StandInServer.Handler download = server.handler("/speedtest/download");
        StandInServer.Handler ping = server.handler("/speedtest/ping");
        // The latch holds the download handler on the server's request thread until the test
        // releases it.
        CountDownLatch held = new CountDownLatch(1);
        server.route("/speedtest/download", request -> {
            held.await();
            return download.handle(request);
        });
        try {
            SpeedTestFragment page = tab1();
            click(page);
            // The delay readout leaving "--" shows the ping finished while the download is held.
            Await.until(() -> !"--".equals(text(page, R.id.tv_delay_desc)));
            String delay = text(page, R.id.tv_delay_desc);
            // The second click stops the test; the label returns to the start text at once,
            // without waiting for the download.
            click(page);
            assertEquals("开始测速", text(page, R.id.tv_start_speed));
            held.countDown();
            // Thread.sleep lets the released download answer on its own thread in real time, which
            // looper idling does not cover; the idle then runs what it posted.
            Thread.sleep(300);
            idle(Duration.ZERO);
            // The stopped test keeps its ping result and shows no download result, although the
            // server answered.
            assertEquals(delay, text(page, R.id.tv_delay_desc));
            assertEquals("--", text(page, R.id.tv_download_desc));
            assertEquals("开始测速", text(page, R.id.tv_start_speed));

            server.route("/speedtest/download", request -> {
                throw new StandInServer.Failure(503, "down");
            });
            // With the download failing, the run ends and every readout is reset to "--", the
            // ping's value included.
            click(page);
            Await.until(() -> "开始测速".equals(text(page, R.id.tv_start_speed)));
            assertEquals("--", text(page, R.id.tv_delay_desc));
            assertEquals("--", text(page, R.id.tv_download_desc));
            assertEquals("--", text(page, R.id.tv_upload_desc));

            server.route("/speedtest/ping", request -> {
                throw new StandInServer.Failure(503, "down");
            });
            click(page);
            Await.until(() -> "开始测速".equals(text(page, R.id.tv_start_speed)));
            // A failing ping ends the run with a no-network toast.
            assertEquals("当前无网络，请检查网络后再试试", ShadowToast.getTextOfLatestToast());
        } finally {
            // Both saved handlers go back, whichever path was rerouted last.
            server.route("/speedtest/download", download);
            server.route("/speedtest/ping", ping);
        }
    }

    private static SpeedTestFragment tab1() {
        // Tab id 1 in the intent makes MainActivity open on the speed test tab, found under tag
        // tab1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB_ID, 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(Duration.ZERO);
        return (SpeedTestFragment) activity.getSupportFragmentManager().findFragmentByTag("tab1");
    }

    private static String text(SpeedTestFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * Every click goes to the start button, which both starts and stops a test.
     */
    private static void click(SpeedTestFragment page) {
        page.getView().findViewById(R.id.tv_start_speed).performClick();
        idle(Duration.ZERO);
    }

    /**
     * A missing field becomes an AssertionError, so the Await.until lambdas that call this need
     * not handle checked exceptions.
     */
    private static boolean flag(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.getBoolean(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs main looper tasks falling due within the duration and advances the looper clock by it.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}

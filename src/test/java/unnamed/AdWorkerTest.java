/*
 * Exercises the ad loading chain: AdWorker against the server's position configs, the stratify
 * groups that pick between loaders, AdCacheManager and SceneAdConfigManager. Every outcome is seen
 * through one AdEventListener that appends "loaded", "failed: <msg>" or "showed" to the events
 * list, so asserts compare whole event sequences. Group tests build their parts with params(...),
 * item(...) and silentLoader(...), then drive timeouts by idling the main looper. Worker tests
 * talk to the server and wait for the first event with Await.until.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.main.Await;
import com.obraren.main.R;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdWorkerTest {

    /**
     * JUnit makes a new test instance per test method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private final AdEventListener listener = new AdEventListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add("failed: " + msg);
        }

        @Override
        public void onAdShowed() {
            events.add("showed");
        }
    };

    @Test
    public void aWorkerLoadsAndShowsEachPositionTheAppUsesAndAnOutbidAdIsReusedFromTheCache() throws Exception {
        Await.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> titles = new ArrayList<>();
        // The list ends with 1340 a second time, which only finds its ad because the first 1340
        // worker ran earlier in the loop.
        for (String position : new String[]{"1320", "1339", "1340", "1217", "1218", "1219", "358", "359", "1340"}) {
            events.clear();
            // A fresh container per position keeps a title found below tied to this worker's ad.
            FrameLayout container = new FrameLayout(activity);
            AdWorkerParams params = new AdWorkerParams();
            params.setBannerContainer(container);
            AdWorker worker = new AdWorker(activity, new SceneAdRequest(position), params, listener);
            worker.load();
            // Waits for the first event only, then shows the ad.
            Await.until(() -> !events.isEmpty());
            worker.show(activity);
            idle(Duration.ZERO);
            // The position is the assert message, so a failure names the position that broke.
            assertEquals(position, Arrays.asList("loaded", "showed"), events);
            TextView title = container.findViewById(R.id.tv_ad_title);
            // Positions whose ad renders no title view are skipped, so nine positions yield the
            // five titles below.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        // 1340's waterfall ad (ECPM 12) beats its bidding one (10), which a second 1340 worker takes from the cache.
        assertEquals(Arrays.asList("示例广告 945340101", "示例广告 945219001", "示例广告 download945358001", "示例广告 945359101",
                "示例广告 945340001"), titles);
    }

    @Test
    public void aSecondLoadWhileLoadingIsDroppedAndAnUnconfiguredPositionFails() throws Exception {
        Await.server();
        // An Application context and null params are enough for a load that is expected to fail.
        AdWorker worker = new AdWorker(RuntimeEnvironment.getApplication(), new SceneAdRequest("9999"), null, listener);
        worker.load();
        // The second load is issued while the first is still pending.
        worker.load();
        Await.until(() -> !events.isEmpty());
        // The real-time sleep leaves room for a second answer to arrive; after the idle, a single
        // failure event shows the second load was dropped.
        Thread.sleep(500);
        idle(Duration.ZERO);
        assertEquals(Collections.singletonList("failed: 广告位未配置：9999"), events);
    }

    @Test
    public void theHigherEcpmWinsTheCompareAndATieKeepsTheWaterfallAd() {
        // An ECPM of 30 for the bidding item against 28 for the waterfall item makes the bidding
        // item the winner.
        assertEquals("bidding", winner(load(item("bidding", 1, 1, 30, false), item("waterfall", 1, 1, 28, true))));
        // At 28 against 28 the waterfall item wins the tie.
        assertEquals("waterfall", winner(load(item("bidding", 1, 1, 28, false), item("waterfall", 1, 1, 28, true))));
    }

    @Test
    public void aFailedPriorityHandsOnToTheNextAndAllFailingReportsFailure() {
        // The priority 1 item fails, so the priority 2 item wins even with the lower ECPM, 10
        // against 30.
        assertEquals("next", winner(load(item("nofill-first", 1, 1, 30, false), item("next", 2, 1, 10, false))));
        load(item("nofill-first", 1, 1, 30, false), item("nofill-next", 2, 1, 10, false));
        // events is not cleared between the two load() calls, so the first call's "loaded" leads
        // the list before the second call's failure.
        assertEquals(Arrays.asList("loaded", "failed: all ad load failed"), events);
    }

    @Test
    public void aBiddingTimeoutTakesTheSessionsCachedAd() {
        AdStratifyParams params = params("timeout");
        AdBiddingStratifyGroup group = new AdBiddingStratifyGroup(params) {
        };
        group.loadTimeout = 3000;
        group.insertFirstAdLoader(new AdSource(AdSource.CSJ).createLoader(params, item("second", 1, 2, 10, false), 1));
        // With the silent loader in the group, nothing is reported until the 3000 ms loadTimeout
        // elapses.
        group.insertFirstAdLoader(silentLoader(params, 1));
        group.load();
        idle(Duration.ZERO);
        assertTrue(events.isEmpty());

        idle(Duration.ofSeconds(3));
        assertEquals(Collections.singletonList("loaded"), events);
        // After the timeout the group reports the loader that did fill, "second".
        assertEquals("second", group.getSucceedLoader().getPositionId());
    }

    @Test
    public void aWaterfallTimedOutBeforeTheBiddingGroupEndedStillReportsItsAd() {
        AdStratifyParams params = params("late");
        // showWinner is emptied so the compare's outcome shows no ad in this test.
        AdCompareStratifyGroup waterfall = new AdCompareStratifyGroup(params) {
            @Override
            protected void showWinner(AdLoader showAdLoader, AdLoader hiddenLoader) {
            }
        };
        // The waterfall group times out at 1 s holding its filled "waterfall" loader while its
        // silent loader never answers; the bidding group, stuck on its own silent loader, times
        // out at 3 s and must still report the waterfall's ad.
        waterfall.loadTimeout = 1000;
        waterfall.insertFirstAdLoader(silentLoader(params, 2));
        waterfall.insertFirstAdLoader(new AdSource(AdSource.CSJ).createLoader(params, item("waterfall", 1, 1, 10, true), 1));
        AdBiddingStratifyGroup bidding = new AdBiddingStratifyGroup(params) {
        };
        bidding.loadTimeout = 3000;
        bidding.insertFirstAdLoader(silentLoader(params, 1));
        bidding.setCompareGroup(waterfall);
        bidding.load();

        idle(Duration.ofSeconds(3));
        assertEquals(Collections.singletonList("loaded"), events);
        assertEquals("waterfall", bidding.getAdWorkerSucceedLoader().getPositionId());
    }

    @Test
    public void aWorkerDestroyedWhileItsAdsLoadReleasesThemAndReportsNothing() throws Exception {
        Await.server();
        AdWorker worker = new AdWorker(RuntimeEnvironment.getApplication(), new SceneAdRequest("1218"), null, listener);
        worker.load();
        long end = System.currentTimeMillis() + 10_000;
        // Runs main tasks one at a time until the worker has a group, sleeping 10 ms of real time
        // when the looper is idle while the server answers on another thread; the real-time
        // deadline is 10 s.
        while (worker.getAdLoaderStratifyGroupCount() == 0 && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Stops while the group's loaders are still working, so destroy() below happens mid-load.
        assertEquals(1, worker.getAdLoaderStratifyGroupCount());
        worker.destroy();
        // destroy() removes the group at once, and a second of idling afterwards must bring no
        // event.
        assertEquals(0, worker.getAdLoaderStratifyGroupCount());
        idle(Duration.ofSeconds(1));
        assertTrue(events.isEmpty());
    }

    @Test
    public void cacheEntriesExpireAndShownOnesAreSkipped() {
        AdStratifyParams params = params("cache");
        AdLoader first = silentLoader(params, 1);
        AdCacheManager.getInstance().putCache("cache", first);
        assertSame(first, AdCacheManager.getInstance().getCache("cache"));
        // Showing an entry makes the cache skip it on the next get.
        first.show(null, -1);
        assertNull(AdCacheManager.getInstance().getCache("cache"));

        AdLoader second = silentLoader(params, 2);
        AdCacheManager.getInstance().putCache("cache", second);
        // An entry put on the looper clock is still returned after 29 minutes and is gone once 30
        // have passed.
        idle(Duration.ofMinutes(29));
        assertSame(second, AdCacheManager.getInstance().getCache("cache"));
        idle(Duration.ofMinutes(1));
        assertNull(AdCacheManager.getInstance().getCache("cache"));
    }

    @Test
    public void productIdsMapToPositionIdsFromTheServerOverTheStoredMap() throws Exception {
        Await.server();
        // The private constructor gives a fresh manager, separate from any instance other code
        // shares.
        Constructor<SceneAdConfigManager> constructor = SceneAdConfigManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        SceneAdConfigManager manager = constructor.newInstance();
        // The stored map answers 1340 to 359 before the server's config arrives.
        AdConfigStore.putPositionListConfig(Collections.singletonMap("1340", "359"));
        manager.initConfig();
        assertEquals("359", manager.adProductIdToAdPositionId("1340"));

        idle(Duration.ofSeconds(3));
        // Once the server config lands it replaces the stored mapping, and 1340 maps to itself.
        Await.until(() -> manager.adProductIdToAdPositionId("1340").equals("1340"));
        assertFalse(manager.hasConfigProductADId("9999"));
        // An id the config does not know is returned unchanged.
        assertEquals("9999", manager.adProductIdToAdPositionId("9999"));
    }

    /** Builds the groups of a config, loads them and answers with the first group. */
    private AdBiddingStratifyGroup load(PositionConfigBean.PositionConfigItem... items) {
        PositionConfigBean config = new PositionConfigBean();
        config.adConfig = new ArrayList<>(Arrays.asList(items));
        AdStratifyParams params = params("compare");
        // The cast at the end relies on the factory building a bidding group for this config.
        AdLoaderStratifyGroup group = StratifyGroupFactory.createLoaderStratifyGroup(params.getSessionId(), false,
                params.getContext(), params.getTargetWorker(), "compare", config, listener, null, null, 0);
        group.load();
        idle(Duration.ZERO);
        return (AdBiddingStratifyGroup) group;
    }

    private static String winner(AdBiddingStratifyGroup group) {
        return group.getAdWorkerSucceedLoader().getPositionId();
    }

    private AdStratifyParams params(String cacheKey) {
        // Each call makes its own worker, keyed by cacheKey, and a fresh session id.
        AdWorker worker = new AdWorker(RuntimeEnvironment.getApplication(), new SceneAdRequest(cacheKey));
        worker.cacheKey = cacheKey;
        AdStratifyParams params = new AdStratifyParams();
        params.setTargetWorker(worker);
        params.setContext(RuntimeEnvironment.getApplication());
        params.setListener(listener);
        params.setSessionId(AdStatistics.randomSessionId());
        return params;
    }

    private static PositionConfigBean.PositionConfigItem item(String adId, int priority, long weight, double ecpm, boolean waterfall) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        // Every item uses the CSJ platform, so the tests differ only in id, priority, weight, ECPM
        // and the waterfall flag.
        item.adPlatform = AdSource.CSJ;
        item.adId = adId;
        item.priorityS = priority;
        item.weightL = weight;
        item.ecpm = ecpm;
        item.waterfall = waterfall;
        return item;
    }

    /** A loader whose ad network never answers. */
    private static AdLoader silentLoader(AdStratifyParams params, long weight) {
        // Empty loadAd and showAd mean the loader never reports a fill or a failure, so only a
        // group timeout ends a wait on it.
        return new AdLoader(new AdSource(AdSource.CSJ), params, item("silent", 1, weight, 10, false), 0) {
            @Override
            protected void loadAd() {
            }

            @Override
            protected void showAd(Activity activity) {
            }
        };
    }

    /**
     * Runs main looper tasks falling due within the duration and advances the looper clock by it.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}

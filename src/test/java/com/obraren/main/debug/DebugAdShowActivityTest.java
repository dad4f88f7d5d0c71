/*
 * Robolectric tests for DebugAdShowActivity: each starts the page, waits until AdConfigStore holds
 * the ad rule for position 358 (and for 359 when that one should succeed), runs ten simulated
 * seconds of main-looper work, then reads the ad views placed in fl_ad_container. The first test
 * reaches the page through a DebugItem click on a plain host activity and expects both ads
 * stacked. The second wraps the position-config handler on the StandInServer so position 359
 * fails, and expects only 358's frame. assertPlaced is the shared check of margins, width and
 * title.
 */
package com.obraren.main.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.main.Await;
import com.obraren.main.R;
import com.obraren.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.AdConfigStore;

@RunWith(RobolectricTestRunner.class)
public class DebugAdShowActivityTest {

    /**
     * Path of the position-config endpoint; the second test wraps its handler and routes the saved
     * one back afterwards.
     */
    private static final String POSITION_CONFIG = "/scenead_config_service/api/ad/position/config";

    @Test
    public void theDebugItemOpensThePageWithItsTwoAdsPlaced() throws Exception {
        Await.server();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new DebugItem(host).performClick();
        // The click only records an intent on the host's shadow; that intent is handed to
        // buildActivity, so any extras the item puts on it reach the page.
        Intent intent = shadowOf(host).getNextStartedActivity();
        DebugAdShowActivity activity = Robolectric.buildActivity(DebugAdShowActivity.class, intent).setup().get();
        // Waits for both position rules to be stored; idleFor then runs ten seconds of posted
        // main-looper work so delayed placement steps have finished before the views are read.
        Await.until(() -> AdConfigStore.getAdRule("358") != null && AdConfigStore.getAdRule("359") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        ViewGroup ads = activity.findViewById(R.id.fl_ad_container);
        // Expected positions are in dp and scaled by density: at density 1.0 the second ad expects
        // leftMargin 150, topMargin 300 and width 400; at 2.0 these become 300, 600 and 800.
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(2, ads.getChildCount());
        assertPlaced(ads.getChildAt(0), "示例广告 download945358001", 0, 150 * density, 400 * density);
        assertPlaced(ads.getChildAt(1), "示例广告 945359101", 150 * density, 300 * density, 400 * density);
    }

    @Test
    public void aPositionWhoseAdFailedGetsNoFrame() throws Exception {
        StandInServer server = Await.server();
        StandInServer.Handler config = server.handler(POSITION_CONFIG);
        // A request whose JSON positionId is 359 gets a 404 Failure; every other request is passed
        // to the saved config handler.
        server.route(POSITION_CONFIG, request -> {
            if ("359".equals(request.json().get("positionId"))) {
                throw new StandInServer.Failure(404, "广告位未配置：359");
            }
            return config.handle(request);
        });
        // The finally block routes the saved handler back even when an assertion fails, so later
        // tests see the normal endpoint.
        try {
            DebugAdShowActivity activity = Robolectric.buildActivity(DebugAdShowActivity.class).setup().get();
            // With 359 failing, only 358's rule is waited for.
            Await.until(() -> AdConfigStore.getAdRule("358") != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

            ViewGroup ads = activity.findViewById(R.id.fl_ad_container);
            // The failed position leaves no child at all, so the single child at index 0 is 358's
            // ad.
            assertEquals(1, ads.getChildCount());
            assertPlaced(ads.getChildAt(0), "示例广告 download945358001", 0, 150 * activity.getResources().getDisplayMetrics().density,
                    400 * activity.getResources().getDisplayMetrics().density);
        } finally {
            server.route(POSITION_CONFIG, config);
        }
    }

    /**
     * The float expectations are truncated by the (int) casts before comparison, e.g. 150 * 1.5 =
     * 225.0 gives 225; params that are not FrameLayout.LayoutParams fail the cast with
     * ClassCastException.
     */
    private static void assertPlaced(android.view.View ad, String title, float left, float top, float width) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals((int) left, params.leftMargin);
        assertEquals((int) top, params.topMargin);
        assertEquals((int) width, params.width);
        assertEquals(title, ((TextView) ad.findViewById(R.id.tv_ad_title)).getText().toString());
    }
}

/*
 * Exercises the game ad classes under Robolectric. Each test builds views on a plain Activity,
 * loads an ad by id, and checks two things: the visible outcome (views shown, hidden or filled,
 * dialogs opened) and the report rows the ad code posts. setUp routes the report path of the
 * server from Await.server() into the shared rows list before the SDK starts, so reports sent
 * during a test land there, and awaitReport polls that list. Ids starting with nofill drive the
 * no-ad paths. The numeric ids come back as an ad whose title ends with the id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.obraren.main.Await;
import com.obraren.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The game ads (job 17) with the ad network stand-in: bound into their views and shown, their fallbacks when no ad
 * comes, and the game-end feed ad's cloud switch. Their events reach the report server.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {

    /**
     * Synchronized because the route handler may add rows from another thread while the test reads
     * them; iterating a synchronized list is not itself synchronized, so awaitReport copies it
     * first.
     */
    private final List<Map<String, Object>> rows = Collections.synchronizedList(new ArrayList<>());
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Registered before initSdk so reports sent while the SDK starts are also captured; each
        // request body is parsed as JSON into one row and answered with an empty ok.
        Await.server().route("/stat/report", request -> {
            rows.add(request.json());
            return StandInServer.ok(null);
        });
        AdSdkInitializer.initSdk(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start and resume so its window can take
        // content views.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Waits for a report row of the table whose key holds value, with the given action. */
    private void awaitReport(String table, String key, String value, long action) throws InterruptedException {
        // The action is boxed to Long because numbers parsed from the JSON rows are Longs (the
        // other test compares 394L), so an Integer would never be equal.
        Await.until(() -> new ArrayList<>(rows).stream().anyMatch(row -> table.equals(row.get("table"))
                && value.equals(row.get(key)) && Long.valueOf(action).equals(row.get("action"))));
    }

    private ViewGroup interstitialViews() {
        // Inflated without a parent and made the activity's content, so the ad manager binds into
        // attached views it can show or hide.
        ViewGroup container = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.cmgame_sdk_interaction_ad, null);
        activity.setContentView(container);
        return container;
    }

    @Test
    public void interstitialBindsANativeAdShowsItAndReportsItsClick() throws Exception {
        ViewGroup container = interstitialViews();
        InterstitialAdManager interstitial = new InterstitialAdManager(container);
        // Setting the params starts the load; the showAd below relies on the ad having arrived by
        // the time the wait returns.
        interstitial.setAdParams("945001004", "游戏", "game1");
        Await.until(() -> true);

        assertTrue(interstitial.showAd(activity));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("示例广告 945001004", ((TextView) container.findViewById(R.id.cmgame_sdk_ad_title)).getText().toString());
        assertEquals(View.VISIBLE, container.findViewById(R.id.cmgame_sdk_button_ad_detail).getVisibility());
        // The click on the ad image must yield two rows: an ad event for the report id with action
        // 2 and an ad stat for the ad id with action 1.
        container.findViewById(R.id.cmgame_sdk_image_view_ad).performClick();
        awaitReport("gamemoneysdk_ad_event", "report_id", "game1", 2);
        awaitReport("gamemoneysdk_ad_stat", "ad_id", "945001004", 1);

        // Closing leaves the container INVISIBLE rather than GONE, and a later showAd succeeds
        // again after the wait.
        assertTrue(interstitial.closeAd());
        assertEquals(View.INVISIBLE, container.getVisibility());
        Await.until(() -> true);
        assertTrue(interstitial.showAd(activity));
    }

    @Test
    public void fullScreenVideoShowsOnceLoaded() throws Exception {
        FullScreenAd video = new FullScreenAd(activity);
        video.loadAd("945001002", "scene", "report2");
        Await.until(() -> true);
        assertTrue(video.showAd());
        // The second call on the same loaded video returns false with no new load in between, so
        // one load shows once.
        assertFalse(video.showAd());
        awaitReport("gamemoneysdk_ad_event", "report_id", "report2", 1);
        awaitReport("gamemoneysdk_ad_event", "report_id", "report2", 3);
    }

    @Test
    public void expressAdsShowWhenRenderedAndGameLoadingOnesNotOverTheQuitDialog() throws Exception {
        FrameLayout bannerContainer = new FrameLayout(activity);
        activity.setContentView(bannerContainer);
        ExpressBannerAd banner = new ExpressBannerAd(activity);
        banner.setContainer(bannerContainer);
        banner.loadAd("945001008", "scene", "report3");
        // False before the express banner has rendered; the rendered view appears later as the
        // container's only child.
        assertFalse(banner.showAd());
        Await.until(() -> bannerContainer.getChildCount() == 1);
        assertEquals("示例广告 945001008", ((TextView) bannerContainer.getChildAt(0)).getText().toString());
        awaitReport("gamemoneysdk_ad_event", "report_id", "report3", 1);

        ExpressInteractionAd interaction = new ExpressInteractionAd(activity);
        interaction.loadAd("945001009", "scene", "report4");
        Await.until(() -> true);
        assertTrue(interaction.showAd());
        awaitReport("gamemoneysdk_ad_event", "report_id", "report4", 1);

        // The wait expects two shown dialogs in total once the game-list ad has shown.
        new GameListInteractionAd(activity).loadAd("945001010");
        Await.until(() -> ShadowDialog.getShownDialogs().size() == 2);

        H5GameActivity game = Robolectric.buildActivity(H5GameActivity.class).setup().get();
        // Back in the game activity opens the quit dialog; a game-loading ad loaded while it is up
        // must not show over it, so the latest dialog stays the quit one, and only after
        // dismissing it does the same load show a new dialog.
        game.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        new GameLoadingInteractionAd(game).loadAd("945001012");
        Await.until(() -> true);
        assertSame(quit, ShadowDialog.getLatestDialog());
        quit.dismiss();
        new GameLoadingInteractionAd(game).loadAd("945001012");
        Await.until(() -> ShadowDialog.getLatestDialog() != quit && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withNoAdTheAdsHideTheirPlaceAndReportIt() throws Exception {
        ViewGroup container = interstitialViews();
        InterstitialAdManager interstitial = new InterstitialAdManager(container);
        interstitial.setAdParams("nofill1", "游戏", "game5");
        Await.until(() -> true);
        // With no fill the interstitial cannot show, hides its container with GONE, and reports
        // stat rows with actions 21 and 4 for the ad id.
        assertFalse(interstitial.showAd(activity));
        assertEquals(View.GONE, container.getVisibility());
        awaitReport("gamemoneysdk_ad_stat", "ad_id", "nofill1", 21);
        awaitReport("gamemoneysdk_ad_stat", "ad_id", "nofill1", 4);

        FullScreenAd video = new FullScreenAd(activity);
        video.loadAd("nofill3", "scene", "report5");
        Await.until(() -> true);
        assertFalse(video.showAd());

        FrameLayout feedContainer = new FrameLayout(activity);
        // The feed loader with no fill returns false and hides the container it was given.
        assertFalse(new FeedAdLoader("nofill2").showAd(feedContainer, "scene", ""));
        assertEquals(View.GONE, feedContainer.getVisibility());
        awaitReport("gamemoneysdk_ad_stat", "ad_id", "nofill2", 21);
    }

    @Test
    public void aFeedAdWithoutImagesStaysShownAndAShowDismissedBeforeItsAdCameShowsNothing() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        FeedAdLoader loader = new FeedAdLoader("video945001014");
        // The ad from this id is added as the single child and the container stays VISIBLE.
        loader.loadAndShow(container, "scene", "");
        Await.until(() -> container.getChildCount() == 1);
        assertEquals(View.VISIBLE, container.getVisibility());

        // dismissAd right after a second loadAndShow, before that ad arrives, must leave the
        // container empty and GONE even after pending work runs, so the late ad is never shown.
        loader.loadAndShow(container, "scene", "");
        loader.dismissAd();
        Await.until(() -> true);
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void theGameEndFeedAdFollowsItsCloudSwitch() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        // With the switch off, showAd returns false at once and nothing is added even after
        // waiting; with it on, the manager loads its own ad id, 945001013, into the container.
        PrefsUtils.putBoolean("game_end_feed_ad_switch", false);
        assertFalse(FeedAdManager.getInstance().showAd(container, "scene", ""));
        Await.until(() -> true);
        assertEquals(0, container.getChildCount());

        PrefsUtils.putBoolean("game_end_feed_ad_switch", true);
        assertTrue(FeedAdManager.getInstance().showAd(container, "scene", ""));
        Await.until(() -> container.getChildCount() == 1);
        assertEquals("示例广告 945001013", ((TextView) container.findViewById(R.id.cmgame_sdk_ad_title)).getText().toString());
        awaitReport("gamemoneysdk_ad_stat", "ad_id", "945001013", 1);
        // Hiding happens synchronously, with no wait before the check.
        FeedAdManager.getInstance().dismissAd();
        assertEquals(View.GONE, container.getVisibility());
    }
}

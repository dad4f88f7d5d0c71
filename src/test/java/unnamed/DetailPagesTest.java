/*
 * Robolectric tests that open the detail activity for article and video items and check what it
 * shows, loads and reports. A page is reached in one of two ways. openFromList hosts the news tab
 * fragment in a plain activity, waits for its list to fill and clicks an item. open builds
 * DetailParams from a JSON item and the test's widget params. Both hand the captured start intent
 * to started, which builds and sets up the activity and then lets the main looper settle. The
 * listener field records callbacks into heard, and reaches the page either globally through
 * GlobalListenerHolder, which the @After step clears, or through the params.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.vod.layer.BottomLayer;
import com.bytedance.sdk.dp.proguard.jsbridge.WebJsBinder;
import com.obraren.main.Await;
import com.obraren.main.ad.AdPageFragment;
import com.obraren.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The article and video detail pages, opened from the news list's items (and, for the rules, from an item with the
 * test's own settings), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DetailPagesTest {

    /**
     * Path of the video detail request; aPlayErrorFetchesThePlayInfoAgainOnce reroutes it to count
     * calls and to answer with an empty play list, then puts the saved handler back.
     */
    private static final String VIDEO_DETAIL = "/dp-service/api/news/video_detail";

    /**
     * Set fresh before each test; baseUrl() gives the root that the expected article and comment
     * URLs are built from.
     */
    private StandInServer server;
    /** What the page's listeners heard: "method group_id extra". */
    private final List<String> heard = new ArrayList<>();
    /**
     * One recorder for every page callback, registered either through GlobalListenerHolder or
     * through the params built in open; each callback appends one line, so tests can compare the
     * exact order of events.
     */
    private final IDPNewsListener listener = new IDPNewsListener() {
        @Override
        public void onDPVideoPlay(Map<String, Object> map) {
            heard.add("play " + map.get("group_id"));
        }

        @Override
        public void onDPVideoCompletion(Map<String, Object> map) {
            heard.add("completion " + map.get("group_id"));
        }

        @Override
        public void onDPVideoOver(Map<String, Object> map) {
            // percent is printed as the map holds it; after a full play the video test expects it
            // to read 100.
            heard.add("over " + map.get("group_id") + " " + map.get("percent"));
        }

        @Override
        public void onDPNewsLike(Map<String, Object> map, IDPNativeData data) {
            // Reports the item's state after the toggle, so a like followed by an unlike records
            // true and then false.
            heard.add("like " + data.isLike());
        }

        @Override
        public void onDPNewsFavor(Map<String, Object> map, IDPNativeData data) {
            heard.add("favor " + data.isFavor());
        }
    };

    @Before
    public void startServer() throws Exception {
        server = Await.server();
    }

    @After
    public void dropListener() {
        // The holder is static, so clearing it keeps a listener set in one test from reaching
        // pages opened in later tests.
        GlobalListenerHolder.newsListener = null;
    }

    @Test
    public void anArticleItemOpensItsPageWithTitleSourceWebPagesAdsAndRelatedNews() throws Exception {
        DPNewsDetailActivity detail = openFromList(0);
        assertEquals("城市公园新增三条步道，周末出行更方便", text(detail.findViewById(R.id.ttdp_detail_text_title)));
        assertEquals("城市晚报", text(detail.findViewById(R.id.ttdp_detail_text_source)));
        // Both web views load pages under the server root, keyed by the item's group_id, which is
        // 1001 for list item 0.
        String pages = server.baseUrl() + "dp-service/news/";
        assertEquals(pages + "article?group_id=1001", loaded(detail, R.id.ttdp_detail_text_web_news));
        assertEquals(pages + "comment?group_id=1001", loaded(detail, R.id.ttdp_detail_text_web_comment));
        ViewGroup ad = detail.findViewById(R.id.ttdp_detail_text_ad1);
        // The ad container's first child is expected to be a text view carrying the ad code id,
        // here 945561003.
        assertEquals("示例广告 945561003", text(ad.getChildAt(0)));

        ViewGroup related = detail.findViewById(R.id.ttdp_detail_text_related_view);
        // Related news arrive asynchronously, so the test polls until five rows exist before
        // reading the first title.
        Await.until(() -> related.getChildCount() == 5);
        assertEquals("本周末全市多地将迎来降温降雨", text(related.getChildAt(0).findViewById(R.id.ttdp_news_item_title)));
    }

    @Test
    public void aVideoItemPlaysToCompletionReportsItAndShowsTheEndAd() throws Exception {
        // Set before opening, so that the player's play, over and completion callbacks reach
        // heard.
        GlobalListenerHolder.newsListener = listener;
        DPNewsDetailActivity detail = openFromList(3);
        assertEquals("一分钟学会测网速", text(detail.findViewById(R.id.ttdp_detail_video_title)));
        assertEquals("玩机小课堂", text(detail.findViewById(R.id.ttdp_detail_video_name)));
        assertEquals(server.baseUrl() + "dp-service/news/comment?group_id=1017", loaded(detail, R.id.ttdp_detail_video_web_comment));
        // The end ad is hidden while the video plays and should only appear after completion.
        assertEquals(View.GONE, detail.findViewById(R.id.ttdp_detail_video_ad1).getVisibility());

        // Advancing the main looper's clock by 60 seconds lets the item's video run to its end
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The order matters: play, then over with a reading of 100, then completion.
        assertEquals(List.of("play 1017", "over 1017 100", "completion 1017"), heard);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ttdp_detail_video_ad1).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ttdp_detail_video_close).getVisibility());
    }

    @Test
    public void theRelatedListsShowTheirAdAsOneRowAfterTheFirstThree() throws Exception {
        DPWidgetNewsParams params = DPWidgetNewsParams.obtain();
        // With a related ad code set, the article list grows from five rows to six and the video
        // list has four; in both, the ad sits at index 3, right after the first three news rows.
        params.mRelatedAdCodeId = "945561009";
        ViewGroup related = open("{\"group_id\":1001,\"title\":\"t\"}", params).findViewById(R.id.ttdp_detail_text_related_view);
        Await.until(() -> related.getChildCount() == 6);
        assertEquals("示例广告 945561009", text(related.getChildAt(3)));

        ViewGroup videoRelated = open("{\"group_id\":1017,\"has_video\":true,\"title\":\"t\"}", params)
                .findViewById(R.id.ttdp_detail_video_related_view);
        Await.until(() -> videoRelated.getChildCount() == 4);
        assertEquals("示例广告 945561009", text(videoRelated.getChildAt(3)));
    }

    @Test
    public void aRecreatedDetailPageShowsItsItemAdsAndRelatedListAgainAndARestoredOneCloses() throws Exception {
        // The listener, the item ad code and the related ad code are all set, so the recreated
        // page can be checked for each of them.
        DPWidgetNewsParams params = DPWidgetNewsParams.obtain().listener(listener).adNewsFirstCodeId("945561003");
        params.mRelatedAdCodeId = "945561009";
        new DetailParams("__all__", new NewsItem(new JSONObject("{\"group_id\":1001,\"title\":\"t\",\"source\":\"s\"}")), params)
                .open(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<DPNewsDetailActivity> controller = Robolectric.buildActivity(DPNewsDetailActivity.class, intent).setup();
        settle();
        // Waits for the related rows and their ad before recreating, so the page being recreated
        // already holds all of its content.
        Await.until(() -> ((ViewGroup) controller.get().findViewById(R.id.ttdp_detail_text_related_view)).getChildCount() == 6);
        // recreate destroys the activity and rebuilds it in the same process with its saved state,
        // as a configuration change would.
        controller.recreate();
        settle();

        DPNewsDetailActivity detail = controller.get();
        assertFalse(detail.isFinishing());
        assertEquals("t", text(detail.findViewById(R.id.ttdp_detail_text_title)));
        assertEquals("s", text(detail.findViewById(R.id.ttdp_detail_text_source)));
        assertEquals(server.baseUrl() + "dp-service/news/article?group_id=1001", loaded(detail, R.id.ttdp_detail_text_web_news));
        assertEquals("示例广告 945561003", text(((ViewGroup) detail.findViewById(R.id.ttdp_detail_text_ad1)).getChildAt(0)));
        ViewGroup related = detail.findViewById(R.id.ttdp_detail_text_related_view);
        // There is no polling here: all six rows must be present right after recreation and one
        // settle.
        assertEquals(6, related.getChildCount());
        assertEquals("示例广告 945561009", text(related.getChildAt(3)));

        // Restored after the process was gone, the page is gone with it: the activity closes back to the list.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // setup(saved) runs the full lifecycle with the bundle handed to onCreate, which is the
        // only difference from the first build of this intent.
        assertTrue(Robolectric.buildActivity(DPNewsDetailActivity.class, intent).setup(saved).get().isFinishing());
    }

    @Test
    public void likeAndFavorToggleAndReport() throws Exception {
        DPNewsDetailActivity detail = open("{\"group_id\":1001,\"title\":\"t\"}");
        ViewGroup bar = detail.findViewById(R.id.ttdp_news_bottom_layout);
        // Bottom bar children are read by position: 0 is like, 1 is favor, and the share test
        // clicks 2.
        View like = bar.getChildAt(0);
        View favor = bar.getChildAt(1);
        // Like is driven with a raw touch down and up rather than performClick, while favor below
        // takes a plain click.
        tap(like);
        assertTrue(texts(like).contains("已赞"));
        favor.performClick();
        assertTrue(texts(favor).contains("已收藏"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        tap(like);
        assertTrue(texts(like).contains("点赞"));
        // Favor is never toggled back, so the record ends with the second like report.
        assertEquals(List.of("like true", "favor true", "like false"), heard);
    }

    @Test
    public void bridgeAnswersTheFoldHeightAndOpensRepliesInAPanelThatBackClosesFirst() throws Exception {
        DPNewsDetailActivity detail = open("{\"group_id\":1001,\"title\":\"t\"}");
        WebView news = detail.findViewById(R.id.ttdp_detail_text_web_news);
        // Bridge messages are JSON with a func name and a callback id; the answer comes back as
        // JavaScript evaluated in the same web view.
        bridge(news).postMessage("{\"func\":\"getArticleFoldHeight\",\"__callback_id\":\"c7\"}");
        // The reply is posted to the main looper, so the looper must be idled before the evaluated
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The pattern requires the callback id followed by a numeric height, without fixing its
        // value.
        assertTrue(shadowOf(news).getLastEvaluatedJavascript().matches(".*\"__callback_id\":\"c7\".*\"height\":\\d+.*"));

        // A jumpToPage with pageName replyDetail sent from the comment web view opens the reply
        // panel; replyCount 3 feeds the panel title and url is loaded in the panel's web view.
        bridge(detail.findViewById(R.id.ttdp_detail_text_web_comment)).postMessage("{\"func\":\"jumpToPage\",\"params\":"
                + "{\"pageName\":\"replyDetail\",\"url\":\"https://reply.example/9\",\"pageMeta\":{\"replyCount\":3}}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3条回复", text(detail.findViewById(R.id.ttdp_comment_panel_title)));
        assertEquals("https://reply.example/9", loaded(detail, R.id.ttdp_comment_panel_web));

        // The first back press removes the panel, whose title view leaves the hierarchy, and keeps
        // the activity open; only the second press finishes it.
        detail.onBackPressed();
        assertEquals(null, detail.findViewById(R.id.ttdp_comment_panel_title));
        assertFalse(detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void titleCopiesTheArticleLinkAndShareCopiesTheShareLink() throws Exception {
        DPNewsDetailActivity detail = open("{\"group_id\":1001,\"title\":\"t\",\"share_url\":\"https://share.example/1001\"}");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The title click copies the article page URL built from the server root and group_id, not
        // the item's share_url.
        detail.findViewById(R.id.ttdp_detail_text_title).performClick();
        assertEquals(server.baseUrl() + "dp-service/news/article?group_id=1001", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) detail.findViewById(R.id.ttdp_news_bottom_layout)).getChildAt(2).performClick();
        // Share asks for confirmation in an alert dialog; its positive button copies share_url,
        // and the looper is idled so any posted work runs before the clipboard is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://share.example/1001", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void aPlayErrorFetchesThePlayInfoAgainOnce() throws Exception {
        // The default handler is kept so the wrappers can delegate to it and the finally block can
        // restore it.
        StandInServer.Handler videoDetail = server.handler(VIDEO_DETAIL);
        AtomicInteger calls = new AtomicInteger();
        String video = "{\"group_id\":1019,\"has_video\":true,\"video_group_id\":\"v1019\",\"title\":\"t\"}";
        try {
            // The first route counts calls but answers normally, so a good play should need
            // exactly one fetch.
            server.route(VIDEO_DETAIL, request -> {
                calls.incrementAndGet();
                return videoDetail.handle(request);
            });
            open(video);
            Await.until(() -> heard.contains("play 1019"));
            assertEquals(1, calls.get());

            // The second route returns the right vid with an empty play_list; the page is expected
            // to fetch once more after the play error and then show the retry text.
            server.route(VIDEO_DETAIL, request -> {
                calls.incrementAndGet();
                return StandInServer.ok(Map.of("video_info", Map.of("vid", "v1019", "play_list", List.of())));
            });
            DPNewsDetailActivity detail = open(video);
            // Waits for the second call, then sleeps and idles so a third fetch would have had
            // time to happen; the count staying at 2 shows the retry runs once.
            Await.until(() -> calls.get() == 2);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(2, calls.get());
            // texts collects only visible text views, so this checks the error text is shown and
            // not merely present.
            assertTrue(texts(detail.findViewById(R.id.ttdp_detail_video_player)).contains("播放失败，点击重试"));
        } finally {
            server.route(VIDEO_DETAIL, videoDetail);
        }
    }

    @Test
    public void backAndCloseLeaveFullScreenBeforeThePage() throws Exception {
        // The item embeds its own video_info with a vid, a 58 s duration and a single play URL.
        DPNewsDetailActivity detail = open("{\"group_id\":1017,\"has_video\":true,\"title\":\"t\","
                + "\"video_info\":{\"vid\":\"v\",\"duration\":58,\"play_list\":[\"https://video.example/1017.mp4\"]}}");
        ViewGroup player = detail.findViewById(R.id.ttdp_detail_video_player);
        View close = detail.findViewById(R.id.ttdp_detail_video_close);
        // The player's children are scanned for the BottomLayer, which is clicked; the test relies
        // on this click entering full screen, which hides the close button.
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof BottomLayer) {
                player.getChildAt(i).performClick();
            }
        }
        assertEquals(View.GONE, close.getVisibility());
        // Back first leaves full screen, bringing close back, and must not finish the page; a
        // later close click does finish it.
        detail.onBackPressed();
        assertEquals(View.VISIBLE, close.getVisibility());
        assertFalse(detail.isFinishing());
        close.performClick();
        assertTrue(detail.isFinishing());
    }

    /** Opens the news tab and taps the first channel's item at index. */
    private static DPNewsDetailActivity openFromList(int index) throws Exception {
        // A bare FragmentActivity hosts the fragment, and commitNow makes its views exist before
        // the looper runs.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AdPageFragment.newInstance(AdPageFragment.AD_TYPE_CSJ_READ)).commitNow();
        settle();
        RecyclerView list = activity.findViewById(R.id.ttdp_news_rv);
        // Waits until the adapter holds eleven items, then settles again so the view holders are
        // laid out before one is looked up.
        Await.until(() -> list.getAdapter().getItemCount() == 11);
        settle();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so index
        // must be a row the 640dp-high screen shows.
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        // The click only records the start intent under Robolectric, so started builds the
        // activity from it.
        return started(shadowOf(activity).getNextStartedActivity());
    }

    /** Opens the page of a feed item with settings of the test's own (ads, listener). */
    private DPNewsDetailActivity open(String item) throws Exception {
        // Registers the listener through the params rather than the global holder, so heard fills
        // without touching static state.
        return open(item, DPWidgetNewsParams.obtain().listener(listener));
    }

    private static DPNewsDetailActivity open(String item, DPWidgetNewsParams params) throws Exception {
        // Starting from the application context means the intent is read from the application's
        // shadow and not from an activity's.
        new DetailParams("__all__", new NewsItem(new JSONObject(item)), params).open(RuntimeEnvironment.getApplication());
        return started(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static DPNewsDetailActivity started(android.content.Intent intent) {
        // setup runs create, start, resume and visible; settle then runs the layout and load work
        // those steps posted.
        DPNewsDetailActivity detail = Robolectric.buildActivity(DPNewsDetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    private static WebJsBinder bridge(WebView webView) {
        // The page registers its bridge object under dpBridge; the cast lets tests call
        // postMessage the way the page script would.
        return (WebJsBinder) shadowOf(webView).getJavascriptInterface("dpBridge");
    }

    private static String loaded(DPNewsDetailActivity detail, int webViewId) {
        return shadowOf((WebView) detail.findViewById(webViewId)).getLastLoadedUrl();
    }

    private static void tap(View view) {
        // A down and an up with the same timestamp at point (1, 1) inside the view deliver a tap
        // through the view's touch handling.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Runs the main looper's due work and a few frames, short of the toasts' 1.5 s. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String text(View view) {
        // A view that is not a TextView throws ClassCastException, which fails the test at that
        // point.
        return ((TextView) view).getText().toString();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // Only a text view's own visibility is checked; the children of a view group are
            // walked whatever the group's visibility.
            return view.getVisibility() == View.VISIBLE ? text(view) : "";
        }
        StringBuilder all = new StringBuilder();
        // A newline follows each child's text, so contains checks match within one view's text; a
        // view that is neither kind adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return all.toString();
    }
}

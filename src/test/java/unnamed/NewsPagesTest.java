/*
 * Tests the video and news tabs built by AdPageFragment and the news lists under them, all fed by
 * the server from Await.server(). Each test opens a page in a plain FragmentActivity through
 * open(). page() and list() then walk the fragment tree from the ad page through the tabs fragment
 * to one channel's NewsOneTabFragment and its RecyclerView. Loading and layout run on the
 * Robolectric main looper, so tests alternate Await.until on item counts with settle(), which lets
 * rows exist before they are read. Tests that change the feed route or the network restore them in
 * a finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.R;
import com.obraren.main.Await;
import com.obraren.main.MainActivity;
import com.obraren.main.ad.AdPageFragment;
import com.obraren.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The video and news tabs (AdPageFragment) and the news lists under them, against the stand-in server's feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class NewsPagesTest {

    /**
     * Path of the news feed request, wrapped by the offline test.
     */
    private static final String FEED = "/dp-service/api/news/feed";

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = Await.server();
    }

    @Test
    public void newsTabShowsChannelsAndEachListLoadsFromTheServer() throws Exception {
        FragmentActivity activity = open(AdPageFragment.AD_TYPE_CSJ_READ);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ttdp_news_tab_channel)).getChildAt(0);
        // The news tab row holds four channel tabs; the first and fourth titles are checked.
        assertEquals(4, tabs.getChildCount());
        assertEquals("推荐", text(tabs.getChildAt(0)));
        assertEquals("娱乐", text(tabs.getChildAt(3)));

        RecyclerView all = list(activity, 0);
        // Eleven items: the toast below reports ten news items, and position 5 holds an ad, so the
        // list is the ten items plus one ad.
        Await.until(() -> all.getAdapter().getItemCount() == 11);
        assertEquals("城市公园新增三条步道，周末出行更方便", ((NewsItem) all.getChildAt(0).getTag()).getTitle());
        assertEquals("为你推荐了10条更新", text(activity.findViewById(R.id.ttdp_news_error_toast_text)));
        // Scrolling to position 5 and settling lays that row out, so its view holder exists and
        // its first child shows the ad title.
        all.scrollToPosition(5);
        settle();
        assertEquals("示例广告 945561002", text(((ViewGroup) all.findViewHolderForAdapterPosition(5).itemView).getChildAt(0)));

        // Clicking the third tab selects channel index 2, whose list fills to six items.
        tabs.getChildAt(2).performClick();
        RecyclerView tech = list(activity, 2);
        Await.until(() -> tech.getAdapter().getItemCount() == 6);
        settle();
        assertEquals("家用路由器摆放位置对信号影响有多大", ((NewsItem) tech.getChildAt(0).getTag()).getTitle());
    }

    @Test
    public void aRecreatedOrRestoredMainActivityShowsTheNewsTabWithOnePageAndItsList() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_TAB_ID, 3);
        // The extra asks for tab 3; after two recreations the activity must still be on it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        // Recreating twice checks that no recreation stacks another news page on top of the
        // restored one.
        controller.recreate();
        settle();
        controller.recreate();
        settle();
        assertEquals(3, controller.get().getCurrentTab());
        showsOneNewsPageWithItsList(controller.get());

        // Restored after the process was gone: its saved state handed to a new activity.
        Bundle saved = new Bundle();
        // The bundle saved from the current activity is handed to a brand-new activity through
        // setup(saved).
        controller.saveInstanceState(saved);
        MainActivity restored = Robolectric.buildActivity(MainActivity.class, intent).setup(saved).get();
        settle();
        showsOneNewsPageWithItsList(restored);
    }

    private static void showsOneNewsPageWithItsList(MainActivity activity) throws Exception {
        // Each top-level fragment must hold exactly one child fragment, so a restore did not add a
        // duplicate page.
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            assertEquals(1, tab.getChildFragmentManager().getFragments().size());
        }
        RecyclerView list = activity.findViewById(R.id.ttdp_news_rv);
        Await.until(() -> list.getAdapter().getItemCount() == 11);
        settle();
        assertEquals("城市公园新增三条步道，周末出行更方便", ((NewsItem) list.getChildAt(0).getTag()).getTitle());
    }

    @Test
    public void aListWhoseAdHasNoFillShowsJustItsItems() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With an ad code starting with nofill no ad is inserted, so the list settles at the ten
        // news items instead of eleven.
        DPWidgetNewsParams params = DPWidgetNewsParams.obtain().adNewsListCodeId("nofill945561002");
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DPWidgetFactory.getInstance().buildNewsTabsWidget(params).getFragment()).commitNow();
        settle();
        RecyclerView list = activity.findViewById(R.id.ttdp_news_rv);
        Await.until(() -> list.getAdapter().getItemCount() == 10);
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void videoTabShowsTheFeedStandInWithTheServersVideos() throws Exception {
        FragmentActivity activity = open(AdPageFragment.AD_TYPE_CSJ_VIDEO);
        // The wait gathers all text in the window's view tree until a video title from the feed
        // appears.
        Await.until(() -> texts(activity.getWindow().getDecorView()).contains("一分钟学会测网速"));
    }

    @Test
    public void refreshReplacesLoadMoreAppendsAndDislikeRemoves() throws Exception {
        FragmentActivity activity = open(AdPageFragment.AD_TYPE_CSJ_READ);
        RecyclerView list = list(activity, 0);
        Await.until(() -> list.getAdapter().getItemCount() == 11);
        settle();

        // Scrolling far past the end loads more, taking the list from 11 to 21 items; refresh then
        // replaces it and brings it back to 11.
        list.scrollBy(0, 5000);
        Await.until(() -> list.getAdapter().getItemCount() == 21);
        page(activity, 0).refresh();
        Await.until(() -> list.getAdapter().getItemCount() == 11);

        // Scrolling to the top lays out the first row so its dislike button exists; the popup's
        // first entry confirms, removing that item so 10 remain and the former second item comes
        // first.
        page(activity, 0).scrollToTop();
        settle();
        list.getChildAt(0).findViewById(R.id.ttdp_news_item_dislike).performClick();
        ((ViewGroup) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        settle();
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("家用路由器摆放位置对信号影响有多大", ((NewsItem) list.getChildAt(0).getTag()).getTitle());
        assertEquals("将减少推荐类似内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsTheErrorViewAndRetryReloads() throws Exception {
        // The original handler is kept so the wrapper can delegate to it once online and the
        // finally block can restore it.
        StandInServer.Handler feed = server.handler(FEED);
        AtomicInteger calls = new AtomicInteger();
        AtomicBoolean offline = new AtomicBoolean(true);
        // Counts every feed request and fails each with 503 while offline is set.
        server.route(FEED, request -> {
            calls.incrementAndGet();
            if (offline.get()) {
                throw new StandInServer.Failure(503, "offline");
            }
            return feed.handle(request);
        });
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        try {
            // With no active network, the page must show the error view at once, hide the loading
            // view, and show the network error text.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            FragmentActivity activity = open(AdPageFragment.AD_TYPE_CSJ_READ);
            View errorView = list(activity, 0).getRootView().findViewById(R.id.ttdp_news_error_view);
            assertEquals(View.VISIBLE, errorView.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.ttdp_news_loading_view).getVisibility());
            Await.until(() -> "网络异常，请检查网络".equals(text(activity.findViewById(R.id.ttdp_news_error_toast_text))));

            // The server goes back online before the network does, so the request the retry starts
            // succeeds.
            offline.set(false);

            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // before lets the wait require exactly one more request from the retry, ending with a
            // full list of 11.
            int before = calls.get();
            errorView.performClick();
            // The error view hides synchronously on the click, before any reply.
            assertEquals(View.GONE, errorView.getVisibility());
            Await.until(() -> calls.get() == before + 1 && list(activity, 0).getAdapter().getItemCount() == 11);
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
            server.route(FEED, feed);
        }
    }

    @Test
    public void nativeDataComesWrappedAndAnEmptyPageIsErrorMinus3() throws Exception {
        NativeDataPresenter presenter = new NativeDataPresenter();
        List<IDPNativeData> loaded = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        IDPNativeData.DPNativeDataListener listener = new IDPNativeData.DPNativeDataListener() {
            @Override
            public void onDPNativeDataLoad(List<IDPNativeData> list) {
                loaded.addAll(list);
            }

            @Override
            public void onDPError(int code, String msg) {
                errors.add(code + " " + msg);
            }
        };
        // Two loads with the same code together deliver four items and no error once settled.
        presenter.loadNativeData(listener, "dp_native_video");
        presenter.loadNativeData(listener, "dp_native_video");
        Await.until(() -> !loaded.isEmpty());
        settle();
        assertEquals(4, loaded.size());
        assertTrue(errors.isEmpty());
        IDPNativeData video = loaded.get(0);
        // Items arrive as NewsNativeData with fields from the feed: title, duration 58, first
        // cover height 360, and non-empty extra data.
        assertTrue(video instanceof NewsNativeData);
        assertEquals("一分钟学会测网速", video.getTitle());
        assertEquals(58, video.getVideoDuration());
        assertEquals(360, video.getCoverImageList().get(0).getHeight());
        assertTrue(video.getDataExtra().length() > 0);

        // A code with no content yields error -3 instead of data.
        presenter.loadNativeData(listener, "unknown_code");
        Await.until(() -> !errors.isEmpty());
        assertEquals("-3 暂无内容", errors.get(0));
    }

    /**
     * Adds the AdPageFragment of the given type as a fresh activity's content; commitNow and
     * settle leave its child fragments created before returning.
     */
    private static FragmentActivity open(int type) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AdPageFragment.newInstance(type)).commitNow();
        settle();
        return activity;
    }

    /** Runs the main looper's due work and a few frames (layout), short of the toasts' 1.5 s. */
    private static void settle() {
        // idleFor moves the looper clock forward 100 ms and runs only what falls due by then, so
        // later posts stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The news page (NewsOneTabFragment) of a channel. */
    private static NewsOneTabFragment page(FragmentActivity activity, int channel) {
        // The ad page is the activity's first fragment and the tabs fragment is its first child;
        // each host under the tabs names its channel in the key_category argument, matched against
        // the settings' channel at the given index.
        Fragment adPage = activity.getSupportFragmentManager().getFragments().get(0);
        Fragment tabs = adPage.getChildFragmentManager().getFragments().get(0);
        for (Fragment host : tabs.getChildFragmentManager().getFragments()) {
            // The cast comes before the category check, so every host present must be a
            // BaseFragment.Host wrapping a NewsOneTabFragment.
            NewsOneTabFragment page = (NewsOneTabFragment) ((BaseFragment.Host) host).page;
            if (SettingsManager.getInstance().getNewsChannels().get(channel).getCategory()
                    .equals(host.getArguments().getString("key_category"))) {
                return page;
            }
        }
        // Fails the test when no created host matches the channel's category.
        throw new AssertionError("no page for channel " + channel);
    }

    private static RecyclerView list(FragmentActivity activity, int channel) {
        return (RecyclerView) page(activity, channel).findById(R.id.ttdp_news_rv);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String texts(View view) {
        // Collects the text of every TextView under view, depth first, one per line; a TextView's
        // children are not visited and a plain View yields an empty string.
        if (view instanceof TextView) {
            return text(view);
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
        }
        return all.toString();
    }
}

/*
 * Shows one news category as a refreshable, endlessly scrolling list. It runs either as a page of
 * the tabbed news screen, taking its category from the arguments, or standalone, taking its
 * category from params. NewsPresenter does the loading and returns results to onDataResult, which
 * fills the NewsAdapter and shows a status toast. The first refresh waits until initView has run
 * and the fragment is resumed. One list ad is requested through AdManager and placed into the
 * adapter when its load event arrives. While resumed, an ExposureTracker drives per-position dwell
 * timing, and a dwell is logged when it exceeds one second.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPLoadingView;
import com.bytedance.sdk.dp.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.view.news.DPNewsErrorView;
import com.bytedance.sdk.dp.core.view.news.DPNewsLoadMoreView;
import com.bytedance.sdk.dp.core.view.news.DPNewsRefreshView;
import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsOneTabFragment extends BaseFragment
        implements WeakHandler.MessageCallback, NewsContract.NewsPageListener {

    /**
     * Runs on the main looper. onViewDestroyed drops all of its pending posts, including a toast
     * hide that is still waiting.
     */
    private WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);

    // news params
    private DPWidgetNewsParams params;
    // views
    private RecyclerView recyclerView;
    private DPRefreshLayout refreshLayout;
    private DPLoadingView loadingView;
    private DPNewsErrorView errorView;
    private RelativeLayout errorToastLayout;
    /**
     * One Button serves the error, update and no-update toasts, and each show method resets its
     * text, size and colors.
     */
    private Button errorToastText;
    /**
     * The button's own background, recolored for each kind of toast; the cast requires it to be a
     * GradientDrawable.
     */
    private GradientDrawable toastBackground;

    private NewsAdapter adapter;
    // the list's ad slot and, once taken from AdManager, its ad
    private AdRequest listAdSlot;
    private AdView listAdView;
    private LinearLayoutManager layoutManager;
    private DPNewsRefreshView refreshView;
    private DPNewsLoadMoreView loadMoreView;

    // extras
    private String category;
    /**
     * resumed and viewCreated gate the first refresh, and dataRequested limits it to one per view.
     */
    private boolean resumed = false;
    private boolean dataRequested = false;
    private boolean viewCreated = false;

    // source type
    private int sourceType = 1; // 1: tab, 2: single

    // log helpers
    private DwellLogger newsLog;
    private CategoryLogger categoryLog;
    // dwell timing
    private Map<Integer, Long> firstShownTimes = new HashMap<>();
    private Map<Integer, Long> maxDwellTimes = new HashMap<>();
    private Map<Integer, Long> exposedItemIds = new HashMap<>();

    @Override
    protected FragmentContract.PresenterCallback createPresenter() {
        return newPresenter();
    }

    /**
     * Each time the page becomes visible, the current params, category, logger and standalone flag
     * are pushed into the presenter. The refresh that follows happens only once the page is both
     * resumed and has its views.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (presenter != null) {
            ((NewsPresenter) presenter).init(params, category, newsLog, sourceType == 2);
        }
        if (!resumed || !viewCreated) {
            return;
        }
        ((NewsPresenter) presenter).loadRefresh(category, sourceType);
    }

    /**
     * Passes true for a standalone page (sourceType 2).
     */
    protected NewsPresenter newPresenter() {
        NewsPresenter presenter = new NewsPresenter();
        presenter.init(params, category, newsLog, sourceType == 2);
        return presenter;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_news_frag_one_tab;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // With arguments, the category comes from key_category and the page counts as a tab.
        // Without them it comes from params, or is "__all__" when params is unset, and the page is
        // standalone.
        if (getArgs() != null) {
            category = getArgs().getString("key_category");
            sourceType = 1;
        } else {
            category = params == null ? "__all__" : params.mChannelCategory;
            sourceType = 2;
        }
        // log helpers
        initCategoryLog();
        // Standalone use always loads ads here, while a tab page loads them once it is first
        // resumed (onFragmentResume). The request is keyed by params.hashCode(), the same key
        // destroy() releases.
        if (resumed || getArgs() == null) {
            loadListAd();
        }
    }

    /**
     * Builds the list's ad request from params, using an empty code id and key 0 when params is
     * unset. It registers params' ad listener, subscribes adEventListener to the event bus and
     * then starts the load. destroy removes the subscription, and onFragmentResume calls this only
     * while listAdSlot is still null.
     */
    private void loadListAd() {
        // ad
        String codeId = params == null ? "" : params.mNewsListAdCodeId;
        listAdSlot = new AdRequest(codeId, category,
                params == null ? 0 : params.hashCode());
        listAdSlot.setType(2);
        AdManager.getInstance().registerListener(2, listAdSlot,
                params == null ? null : params.mAdListener);
        EventBus.getInstance().register(adEventListener);
        AdManager.getInstance().load(listAdSlot, 0);
    }

    private EventReceiver adEventListener = new EventReceiver() {
        @Override
        public void onEvent(BaseEvent event) {
            // An ad of the list's code id has loaded; showListAd takes it if it is this slot's.
            if (event instanceof ContentEvent && ((ContentEvent) event).getAdCodeId().equals(listAdSlot.codeId)) {
                showListAd();
            }
        }
    };

    /** Takes the list's loaded ad from AdManager (once) and shows it as one row of the list; none leaves the list. */
    private void showListAd() {
        if (listAdView == null) {
            listAdView = AdManager.getInstance().showAd(listAdSlot, getHostActivity());
        }
        if (adapter != null) {
            adapter.setAd(listAdView);
        }
    }

    /**
     * The DwellLogger is replaced on every call, while the CategoryLogger is kept once created.
     * Any exception is caught and logged, so page setup continues.
     */
    private void initCategoryLog() {
        try {
            newsLog = new DwellLogger(category);
            if (categoryLog == null) {
                categoryLog = new CategoryLogger(host, category);
            }
        } catch (Throwable e) {
            ContentLogUtils.log("DPNewsOneTabFragment", "news log error: category");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initView(View root) {
        // Only a standalone page installs the news-feed-one-tab global listener.
        if (sourceType == 2) {
            setGlobalListener(GlobalListenerHolder.getListener(getHostContext(), DPLuck.SCENE_NEWS_FEED_ONE_TAB));
        }
        recyclerView = (RecyclerView) findById(R.id.ttdp_news_rv);
        refreshLayout = (DPRefreshLayout) findById(R.id.ttdp_news_refresh_layout);
        errorView = (DPNewsErrorView) findById(R.id.ttdp_news_error_view);
        loadingView = (DPLoadingView) findById(R.id.ttdp_news_loading_view);
        errorToastLayout = (RelativeLayout) findById(R.id.ttdp_news_error_toast_layout);
        errorToastText = (Button) findById(R.id.ttdp_news_error_toast_text);
        toastBackground = (GradientDrawable) errorToastText.getBackground();

        // Pull-to-refresh and its header view are wired only when params asks for the refresh
        // animation, so there is no pull refresh without params. setToastVisible reads the same
        // flag to suppress toasts.
        if (params != null && params.mShowRefreshAnim) {
            refreshLayout.setOnRefreshListener(new DPRefreshLayout.c() {
                @Override
                public void a() {
                    ((NewsPresenter) presenter)
                            .loadRefresh(NewsOneTabFragment.getCategory(NewsOneTabFragment.this),
                                    NewsOneTabFragment.getSourceType(NewsOneTabFragment.this));
                }
            });
            refreshView = (DPNewsRefreshView) LayoutInflater.from(getHostContext()).inflate(
                    R.layout.ttdp_news_refresh_view, refreshLayout, false);
            refreshLayout.setRefreshView(refreshView);
        }

        loadMoreView = (DPNewsLoadMoreView) LayoutInflater.from(getHostContext()).inflate(
                R.layout.ttdp_news_loadmore_view, refreshLayout, false);
        refreshLayout.setLoadView(loadMoreView);
        // Both this listener and the scroll listener below ask the presenter for the next page of
        // this category and source type, read through the static accessors.
        refreshLayout.setOnLoadListener(new DPRefreshLayout.b() {
            @Override
            public void a() {
                ((NewsPresenter) presenter)
                        .loadMore(NewsOneTabFragment.getCategory(NewsOneTabFragment.this),
                                NewsOneTabFragment.getSourceType(NewsOneTabFragment.this));
            }
        });
        layoutManager = new LinearLayoutManager(getHostContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new NewsAdapter(getHostContext(), dislikeListener,
                params == null ? "" : params.mNewsListAdCodeId, params, category);
        recyclerView.setLayoutManager(layoutManager);
        com.bytedance.sdk.dp.proguard.aj.b itemDecoration = new com.bytedance.sdk.dp.proguard.aj.b(1);
        itemDecoration.d(DisplayUtils.dpToPx(16.0F));
        itemDecoration.e(DisplayUtils.dpToPx(16.0F));
        itemDecoration.b(getSafeResources().getColor(R.color.ttdp_news_item_divider_color));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        // exposure
        ExposureTracker exposureTracker = new ExposureTracker();
        // The tracker reports each position as it enters or leaves view. Entering starts or keeps
        // its dwell clock and records the item's id; leaving may log the dwell.
        exposureTracker.attach(recyclerView, new ExposureTracker.ExposureCallback() {
            @Override
            public void onVisibilityChanged(boolean visible, int position) {
                if (visible) {
                    markDwellStart(position);
                } else {
                    markDwellEnd(position);
                }
            }
        });

        recyclerView.addOnScrollListener(new com.bytedance.sdk.dp.core.view.rv.b() {
            @Override
            public void a() {
                super.a();
                ((NewsPresenter) presenter)
                        .loadMore(NewsOneTabFragment.getCategory(NewsOneTabFragment.this),
                                NewsOneTabFragment.getSourceType(NewsOneTabFragment.this));
            }

            @Override
            public void d() {
                super.d();
                // callback
                if (params != null && params.mListener != null) {
                    params.mListener.onDPNewsScrollTop(null);
                }
            }

            // Scroll marks are labelled by source type: information_flow for a tab page and
            // information_flow_single for a standalone one.
            @Override
            public void c() {
                super.c();
                if (categoryLog != null) {
                    if (NewsOneTabFragment.getSourceType(NewsOneTabFragment.this) == 1) {
                        categoryLog.markScroll("information_flow");
                    } else if (NewsOneTabFragment.getSourceType(NewsOneTabFragment.this) == 2) {
                        categoryLog.markScroll("information_flow_single");
                    }
                }
            }

            @Override
            public int b() {
                return 3;
            }
        });
        // Item clicks and long clicks are only logged, and the long-click handler returns false.
        adapter.setOnItemClickListener(new com.bytedance.sdk.dp.proguard.ah.a_2.a_3() {
            @Override
            public void a(View view, Object data,
                          com.bytedance.sdk.dp.proguard.ai.a_2 holder, int position) {
                ContentLogUtils.log("DPNewsOneTabFragment", "onItemClick position = " + position);
            }

            @Override
            public boolean b(View view, Object data,
                            com.bytedance.sdk.dp.proguard.ai.a_2 holder, int position) {
                ContentLogUtils.log("DPNewsOneTabFragment", "onItemLongClick position = " + position);
                return false;
            }
        });

        // When online and a presenter exists, retry refreshes and hides the error view. When
        // offline, it shows the error toast, schedules its hiding and leaves the error view up.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (NetworkTypeUtils.isConnected(getHostContext())) {
                    if (NewsOneTabFragment.presenterOrNull(NewsOneTabFragment.this) != null) {
                        ((NewsPresenter) NewsOneTabFragment.presenterFor(NewsOneTabFragment.this))
                                .loadRefresh(NewsOneTabFragment.getCategory(NewsOneTabFragment.this),
                                        NewsOneTabFragment.getSourceType(NewsOneTabFragment.this));
                        NewsOneTabFragment.getErrorView(NewsOneTabFragment.this).setVisibility(View.GONE);
                    }
                } else {
                    NewsOneTabFragment.showErrorToastFrom(NewsOneTabFragment.this);
                    NewsOneTabFragment.hideToastAfterDelay(NewsOneTabFragment.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A list made anew (a recreated page) shows the ad it has taken.
        showListAd();
        viewCreated = true;
    }

    /**
     * For a refresh, params' listener is told first, and any exception it throws is logged and
     * swallowed so that the list still updates. Every result then stops the refresh and load-more
     * indicators, schedules the toast hide and hides the initial loading view.
     */
    @Override
    public void onDataResult(boolean replace, List items) {
        if (replace) {
            if (params != null && params.mListener != null) {
                try {
                    params.mListener.onDPRefreshFinish();
                } catch (Throwable e) {
                    ContentLogUtils.error("DPNewsOneTabFragment",
                            "error occurred: IDPNewsListener.onDPRefreshFinish()", e);
                }
            }
            // A refresh's page with null items shows the error toast when offline and "no update"
            // when online. Any other result shows a toast only when offline.
            if (items == null) {
                if (!NetworkTypeUtils.isConnected(getHostContext())) {
                    showErrorToast();
                } else {
                    showNoUpdateToast();
                }
            } else if (items.isEmpty()) {
                showNoUpdateToast();
            } else {
                // A refresh returning 8 items shows the update text formatted with 8.
                showUpdateToast(items);
            }
        } else {
            if (!NetworkTypeUtils.isConnected(getHostContext())) {
                showErrorToast();
            }
        }
        stopRefreshing();
        hideToastLater();
        hideLoading();

        // A refresh's page replaces the adapter contents. Any other result that carries items (a
        // load-more page) appends them instead.
        if (items != null && !items.isEmpty()) {
            if (replace) {
                adapter.clearData();
            }
            adapter.addData(items);
        }
    }

    @Override
    protected void onFragmentResume() {
        // markVisibleStart acts only while resumed is still false, so it must run before the flag
        // is set. It restarts dwell clocks for the rows already on screen.
        super.onFragmentResume();
        markVisibleStart();
        resumed = true;
        // listAdSlot stays set after the first request, so later resumes do not request again.
        if (listAdSlot == null) {
            loadListAd();
        }
        loadDataIfReady();
        if (categoryLog != null) {
            if (sourceType == 1) {
                categoryLog.start("information_flow");
            } else if (sourceType == 2) {
                categoryLog.start("information_flow_single");
            }
        }
    }

    @Override
    protected void onFragmentPause() {
        // markVisibleEnd acts only while resumed is still true, so it runs first and logs the
        // dwell of rows still on screen before the timing maps are emptied.
        super.onFragmentPause();
        markVisibleEnd();
        exposedItemIds.clear();
        firstShownTimes.clear();
        maxDwellTimes.clear();
        resumed = false;
        if (categoryLog != null) {
            categoryLog.stop();
        }
    }

    /**
     * Stores the group id of the NewsItem held as the row view's tag, once per position until the
     * next pause. A row that is not laid out, or is tagged with something else, records nothing,
     * and later logs for it use -1.
     */
    private void recordExposure(int position) {
        if (exposedItemIds.get(position) != null) {
            return;
        }
        if (layoutManager != null) {
            View child = layoutManager.findViewByPosition(position);
            if (child == null) return;
            Object tag = child.getTag();
            if (tag instanceof NewsItem) {
                exposedItemIds.put(position, ((NewsItem) tag).getGroupId());
            }
        }
    }

    private long getExposedItemId(int position) {
        Long id = exposedItemIds.get(position);
        if (id == null) {
            return -1;
        }
        return id;
    }

    /**
     * Starts a position's clock only if it has none or was zeroed by a logged dwell, so repeated
     * visibility reports keep the first time.
     */
    private void markDwellStart(int position) {
        Long startTime = firstShownTimes.get(position);
        if (startTime == null || startTime == 0) {
            firstShownTimes.put(position, System.currentTimeMillis());
        }
        recordExposure(position);
    }

    private void markVisibleStart() {
        if (!resumed && layoutManager != null) {
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            for (int i = start; i <= end; i++) {
                markDwellStart(i);
            }
        }
    }

    /**
     * A position with no running clock is treated as starting now, which gives a duration near
     * zero. The first end for a position seeds its maximum with that duration. A dwell of 1000 ms
     * or less is dropped, and the clock keeps running from the original start. A longer dwell
     * raises the maximum, is logged with the exposed item id and zeroes the clock.
     */
    private void markDwellEnd(int position) {
        Long startTime = firstShownTimes.get(position);
        if (startTime == null || startTime == 0) {
            startTime = System.currentTimeMillis();
            firstShownTimes.put(position, startTime);
        }
        long duration = System.currentTimeMillis() - startTime;
        Long maxTime = maxDwellTimes.get(position);
        if (maxTime == null) {
            maxTime = duration;
            maxDwellTimes.put(position, maxTime);
        }
        // Example: a row shown at 10000 ms and hidden at 12500 ms gives a duration of 2500. It is
        // logged with a maximum of 2500 unless an earlier dwell was longer.
        if (duration <= 1000) {
            return;
        }
        maxTime = Math.max(duration, maxTime);
        maxDwellTimes.put(position, maxTime);

        long itemId = getExposedItemId(position);
        newsLog.logDuration(itemId, duration, maxTime);

        firstShownTimes.put(position, 0L);
    }

    private void markVisibleEnd() {
        if (resumed && layoutManager != null) {
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            for (int i = start; i <= end; i++) {
                markDwellEnd(i);
            }
        }
    }

    /**
     * Params set after initData and initView do not change the category, ad request or list setup
     * already made from them.
     */
    public void setParams(@NonNull DPWidgetNewsParams params) {
        this.params = params;
    }

    private void loadDataIfReady() {
        // This runs at most once per view lifetime, because dataRequested is reset only in
        // onViewDestroyed. While offline, the flag stays false, so a later resume tries again.
        // viewCreated: the error view is touched only after initView has assigned it.
        if (presenter == null || dataRequested || !resumed || !viewCreated) {
            return;
        }
        if (!NetworkTypeUtils.isConnected(getHostContext())) {
            errorView.setVisibility(View.VISIBLE);
            hideLoading();
        } else {
            errorView.setVisibility(View.GONE);
            ((NewsPresenter) presenter).loadRefresh(category, sourceType);
            dataRequested = true;
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        dataRequested = false;
        viewCreated = false;
        handler.removeCallbacksAndMessages(null);
        if (categoryLog != null) {
            categoryLog.stop();
        }
    }

    /**
     * With no anchor view, the row is removed at once. Otherwise the dislike popup is shown over
     * it, and the row is removed, with a toast, only from the callback passed to DislikeManager.
     */
    private NewsAdapter.DislikeListener dislikeListener = new NewsAdapter.DislikeListener() {

        @Override
        public void onDislike(View dislikeView, final int position) {
            if (dislikeView == null) {
                adapter.removeItem(position);
                return;
            }
            DislikeManager.getInstance().show(getHostActivity(), dislikeView, new DPDislikeRelativeLayout.a_2() {
                @Override
                public void a() {
                    adapter.removeItem(position);
                    ToastUtils.showSingleToast(getHostActivity(),
                            AppContext.getApplicationContext().getResources().getString(R.string.ttdp_dislike_toast));
                }
            });
        }
    };

    /**
     * Uses the error width and the error text and background colors, which SettingsManager
     * supplies as strings for Color.parseColor.
     */
    private void showErrorToast() {
        errorToastText.setText(getSafeResources().getString(R.string.ttdp_news_error_toast_text));
        errorToastText.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) getSafeResources().getDimension(R.dimen.ttdp_news_error_toast_width),
                (int) getSafeResources().getDimension(R.dimen.ttdp_news_toast_height)));
        errorToastText.setTextColor(Color.parseColor(
                SettingsManager.getInstance().getNewsErrorToastTextColor()));
        toastBackground.setColor(Color.parseColor(
                SettingsManager.getInstance().getNewsErrorToastBgColor()));
        setToastVisible(true);
    }

    /**
     * The update text is formatted with the item count, so 5 new items fill its placeholder with
     * 5, and it is shown at the update width with the update colors.
     */
    private void showUpdateToast(List items) {
        if (items == null) {
            showErrorToast();
            return;
        }
        if (items.isEmpty()) {
            showNoUpdateToast();
        }
        String toastText = getSafeResources().getString(R.string.ttdp_news_update_toast_text);
        toastText = String.format(toastText, items.size());
        errorToastText.setText(toastText);
        errorToastText.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) getSafeResources().getDimension(R.dimen.ttdp_news_update_toast_width),
                (int) getSafeResources().getDimension(R.dimen.ttdp_news_toast_height)));
        errorToastText.setTextColor(Color.parseColor(
                SettingsManager.getInstance().getNewsUpdateToastTextColor()));
        toastBackground.setColor(Color.parseColor(
                SettingsManager.getInstance().getNewsUpdateToastBgColor()));
        setToastVisible(true);
    }

    private void showNoUpdateToast() {
        errorToastText.setText(getSafeResources().getString(
                R.string.ttdp_news_no_update_toast_text));
        errorToastText.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) getSafeResources().getDimension(R.dimen.ttdp_news_no_update_toast_width),
                (int) getSafeResources().getDimension(R.dimen.ttdp_news_toast_height)));
        errorToastText.setTextColor(Color.parseColor(
                SettingsManager.getInstance().getNewsUpdateToastTextColor()));
        toastBackground.setColor(Color.parseColor(
                SettingsManager.getInstance().getNewsUpdateToastBgColor()));
        setToastVisible(true);
    }

    /**
     * Posted through the handler, so onViewDestroyed cancels it.
     */
    private void hideToastLater() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setToastVisible(false);
            }
        }, 1500);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * When params exist but disable the refresh animation, the toast layout is forced hidden
     * whatever visible says. With params unset, visibility follows the argument.
     */
    private void setToastVisible(boolean visible) {
        if (params != null && !params.mShowRefreshAnim) {
            errorToastLayout.setVisibility(View.GONE);
            return;
        }
        errorToastLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Ignored while the host activity is missing or finishing. Otherwise it refreshes through the
     * presenter directly, outside loadDataIfReady's once-per-view rule.
     */
    @Override
    public void refresh() {
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        ((NewsPresenter) presenter)
                .loadRefresh(category, sourceType);
    }

    @Override
    public void scrollToTop() {
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * Unsubscribes the ad event listener and releases ads keyed by params.hashCode(), the key
     * loadListAd used. Nothing is released when params is unset.
     */
    @Override
    public void destroy() {
        super.destroy();
        EventBus.getInstance().unregister(adEventListener);
        if (params != null) {
            AdManager.getInstance().release(params.hashCode());
        }
    }

    /**
     * These static accessors let the anonymous listeners above read the fragment's fields and call
     * its toast methods.
     */
    public static String getCategory(NewsOneTabFragment fragment) {
        return fragment.category;
    }

    public static int getSourceType(NewsOneTabFragment fragment) {
        return fragment.sourceType;
    }

    public static FragmentContract.PresenterCallback presenterOrNull(NewsOneTabFragment fragment) {
        return fragment.presenter;
    }

    public static FragmentContract.PresenterCallback presenterFor(NewsOneTabFragment fragment) {
        return fragment.presenter;
    }

    public static DPNewsErrorView getErrorView(NewsOneTabFragment fragment) {
        return fragment.errorView;
    }

    public static void showErrorToastFrom(NewsOneTabFragment fragment) {
        fragment.showErrorToast();
    }

    public static void hideToastAfterDelay(NewsOneTabFragment fragment) {
        fragment.hideToastLater();
    }
}

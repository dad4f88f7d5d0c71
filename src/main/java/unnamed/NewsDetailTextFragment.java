/*
 * Shows a news article detail page: a title and source line, the article and its comment thread in
 * two web views, two inline ad slots, a related-items list and an optional like, favor and share
 * bar. initData builds the tracker, requests three ad slots and reads the feature switches.
 * initView then wires the views, lays out the bottom bar and starts both page loads; an inline ad
 * is placed at once if ready, otherwise when a matching event arrives on the event bus. Web view
 * callbacks and JS bridge calls hide loading states and post delayed scroller refreshes through
 * one main-thread handler. Scrolling feeds a read percentage that only grows, resume and pause add
 * up read time, and destroy reports both to listeners before releasing web views, bridges and ads.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.bunewsdetail.DPNewsRelatedView;
import com.bytedance.sdk.dp.core.bunewsdetail.DPNewsStatusView;
import com.bytedance.sdk.dp.core.bunewsdetail.DetailActionView;
import com.bytedance.sdk.dp.core.bunewsdetail.PlaceholderView;
import com.bytedance.sdk.dp.core.view.DebouncedClickListener;
import com.bytedance.sdk.dp.core.view.digg.MultiDiggView;
import com.bytedance.sdk.dp.core.view.scroll.DPScrollerLayout;
import com.bytedance.sdk.dp.core.web.DPWebView;
import com.bytedance.sdk.dp.proguard.jsbridge.WebJsBinder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Receives the related list through onRelatedLoaded; handleMessage is empty, so the handler is
 * used only for posted runnables.
 */
public class NewsDetailTextFragment extends BaseFragment implements DetailContract.ListLoadListener,
        WeakHandler.MessageCallback {

    /**
     * Dereferenced without a null check in initView, the retry listeners and the web callbacks, so
     * setArgs must run before the view is built.
     */
    private DetailParams args;
    /**
     * Taken from the monotonic elapsedRealtime clock, unlike readDuration, which is summed from
     * currentTimeMillis.
     */
    private long startTime;
    /**
     * Stays null when construction in initData throws; most reporting paths check for null before
     * using it.
     */
    private DetailTracker detailLogger;

    private DPScrollerLayout scroller;
    private DPNewsStatusView newsStatusView;
    private DPNewsStatusView commentStatusView;
    private TextView titleView;
    private TextView sourceView;
    private DPWebView newsWebView;
    private DPWebView commentWebView;
    private FrameLayout firstAdLayout;
    private FrameLayout secondAdLayout;
    private DPNewsRelatedView relatedView;

    private LinearLayout bottomLayout;
    private View bottomDivider;
    private DetailActionView likeButton;
    private MultiDiggView diggView;
    private DetailActionView favorButton;
    private DetailActionView shareButton;
    private FrameLayout commentScrollLayout;

    /**
     * For each inline slot the AdView is cached once fetched, and the matching Loaded flag marks
     * it as placed, so showFirstAdView and showSecondAdView place each ad at most once.
     */
    private AdView firstAdView;
    private String firstAdCodeId;
    private boolean firstAdLoaded = false;
    private AdView secondAdView;
    private String secondAdCodeId;
    private boolean secondAdLoaded = false;
    /**
     * All three slots stay null when args.newsParams is null, and the null slot is still passed on
     * to the ad manager.
     */
    private AdRequest firstAdSlot;
    private AdRequest secondAdSlot;
    private AdRequest relatedAdSlot;

    private long readDuration = 0;  // 单位 ms
    /**
     * Zero means time is not being counted; set on resume and cleared on pause and in destroy.
     */
    private long lastResumeTime = 0;
    /**
     * Page height reported by the article through syncTotalHeight; it is multiplied by the web
     * view's scale before use and stays 0 until that message arrives.
     */
    private int contentHeight = 0;
    /**
     * Visible part of newsWebView in its own coordinates, keeping the tallest area seen; its
     * bottom stands for how far down the article has been seen before the web view scrolls
     * internally.
     */
    private Rect visibleRect = new Rect();
    /**
     * Kept within 0 to 100 and only ever raised, so scrolling back up never lowers the reported
     * percentage.
     */
    private int readPercent = 0;

    /**
     * Bound in setupWebViews and released in destroy; each replies to page calls on its own web
     * view.
     */
    private WebJsBinder newsWebBridge, commentWebBridge;
    /**
     * Non-null only while a reply panel is showing; canBackPress closes it first.
     */
    private CommentPanel replyFragment;

    private ShareHelper shareDialog;
    /**
     * Bound to the main looper, so posted refreshes run on the UI thread; pending runnables are
     * removed in onViewDestroyed and destroy.
     */
    WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Set only when the failing URL equals the main news or comment URL; while set, progress and
     * finish callbacks leave the error state visible. Retry clears them before reloading.
     */
    private boolean newsLoadError = false, commentLoadError = false;
    /**
     * Set when the related list is closed, which suppresses onDPNewsDetailExitOnce in destroy.
     */
    private boolean relatedClosed = false;
    /**
     * 是否开启 点赞功能
     */
    private boolean showLike;
    /**
     * 点赞 宽高
     */
    private int likeWidth;
    private int likeHeight;

    /**
     * 是否开启 收藏功能
     */
    private boolean showFavor;
    /**
     * 收藏 宽高
     */
    private int favorWidth;
    private int favorHeight;

    /**
     * 是否开启 分享功能
     */
    private boolean showShare;
    /**
     * 分享 宽高
     */
    private int shareWidth;
    private int shareHeight;

    @Override
    protected FragmentContract.PresenterCallback createPresenter() {
        // Delegates to newPresenter so the presenter receives args.
        return newPresenter();
    }

    /**
     * args is read in initData, initView and newPresenter, so it must be set before the fragment
     * initialises.
     */
    public final NewsDetailTextFragment setArgs(@NonNull DetailParams params) {
        this.args = params;
        return this;
    }

    @Override
    protected Object getLayoutId() {
        // Layout holding the scroller, both web views, the ad frames, the related list and the
        // bottom bar.
        return R.layout.ttdp_frag_detail_text;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Start of the visit, later used as the duration of the snapshot report.
        startTime = SystemClock.elapsedRealtime();
        // The log message points to category or feed; a throw here leaves detailLogger null and
        // skips the enter report below.
        try {
            detailLogger = new DetailTracker(args.category,
                    args.feed, args.hasFromGid, args.fromGid, args.getEnterFrom());
        } catch (Throwable throwable) {
            ContentLogUtils.log("DPNewsDetailTextFrag", "detail log error: category or feed");
        }
        // The enter event goes to both the page listener and the global listener, only when
        // logEnter returns true.
        if (detailLogger != null && detailLogger.logEnter()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("group_id", args.feed.getGroupId());
            params.put("category_name", args.category);
            params.put("enter_from", detailLogger.getEnterFrom());

            if (args != null && args.newsParams != null && args.newsParams.mListener != null) {
                args.newsParams.mListener.onDPNewsDetailEnter(params);
            }
            if (GlobalListenerHolder.newsListener != null) {
                GlobalListenerHolder.newsListener.onDPNewsDetailEnter(params);
            }
        }
        // Registered before the ad loads start, so an event for these slots is not missed; the
        // receiver unregisters itself once both inline ads are placed, and destroy unregisters it
        // again.
        EventBus.getInstance().register(pageEventListener);
        loadAds();
        // 这里做好配置
        showLike = SettingsManager.getInstance().isNewsLikeEnabled();
        showFavor = SettingsManager.getInstance().isNewsFavorEnabled();
        showShare = SettingsManager.getInstance().isNewsShareEnabled();
    }

    /**
     * Builds and loads three slots with the same width: the first inline ad, the second inline ad
     * and the ad inside the related list.
     */
    private void loadAds() {
        // Each slot is built only when newsParams is present; otherwise the slot passed to
        // registerListener and loadAd is null.
        if (args != null && args.newsParams != null) {
            firstAdCodeId = args.newsParams.mNewsFirstAdCodeId;
            // The screen width is turned into dp before 8 is taken off, so a screen 360 dp wide
            // asks for 352 dp; height 0 is passed for every slot.
            int codeWidth = DisplayUtils.getScreenWidth(AppContext.getApplicationContext());
            codeWidth = DisplayUtils.px2dp(codeWidth) - 8;
            firstAdSlot = new AdRequest(firstAdCodeId, codeWidth, 0,
                    args.category,
                    args.newsParams.hashCode());
        }
        // The same page ad listener, or null without newsParams, is registered for each of the
        // three slots.
        AdManager.getInstance().registerListener(2, firstAdSlot, args == null || args.newsParams == null ? null : args.newsParams.mAdListener);
        AdManager.getInstance().load(firstAdSlot, 0);

        if (args != null && args.newsParams != null) {
            secondAdCodeId = args.newsParams.mNewsSecondAdCodeId;
            int codeWidth = DisplayUtils.getScreenWidth(AppContext.getApplicationContext());
            codeWidth = DisplayUtils.px2dp(codeWidth) - 8;
            secondAdSlot = new AdRequest(secondAdCodeId, codeWidth, 0, args.category, args.newsParams.hashCode());
        }
        AdManager.getInstance().registerListener(2, secondAdSlot, args == null || args.newsParams == null ? null : args.newsParams.mAdListener);
        AdManager.getInstance().load(secondAdSlot, 0);

        if (args != null && args.newsParams != null) {
            // The related code ID is kept local; only relatedAdSlot is used later, in
            // onRelatedLoaded.
            String relatedAdCodeId = args.newsParams.mRelatedAdCodeId;
            int codeWidth = DisplayUtils.getScreenWidth(AppContext.getApplicationContext());
            codeWidth = DisplayUtils.px2dp(codeWidth) - 8;
            relatedAdSlot = new AdRequest(relatedAdCodeId, codeWidth, 0, args.category, args.newsParams.hashCode());
        }
        AdManager.getInstance().registerListener(2, relatedAdSlot, args == null || args.newsParams == null ? null : args.newsParams.mAdListener);
        AdManager.getInstance().load(relatedAdSlot, 0);
    }

    /**
     * Order matters here: listeners are set before any load, setupWebViews attaches clients and
     * bridges before the first loadUrl, and ads are tried only after both pages start.
     */
    @Override
    protected void initView(View root) {
        // Finishing the host activity leads to destroy, where exit events are reported.
        findById(R.id.ttdp_detail_text_close).setOnClickListener((view) -> {
            Activity activity = getHostActivity();
            if (activity != null) activity.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        scroller = (DPScrollerLayout) findById(R.id.ttdp_detail_text_scroller_layout);
        newsStatusView = (DPNewsStatusView) findById(R.id.ttdp_detail_text_status);
        commentStatusView = (DPNewsStatusView) findById(R.id.ttdp_detail_text_web_comment_error);
        titleView = (TextView) findById(R.id.ttdp_detail_text_title);
        sourceView = (TextView) findById(R.id.ttdp_detail_text_source);
        newsWebView = (DPWebView) findById(R.id.ttdp_detail_text_web_news);
        commentWebView = (DPWebView) findById(R.id.ttdp_detail_text_web_comment);
        firstAdLayout = (FrameLayout) findById(R.id.ttdp_detail_text_ad1);
        secondAdLayout = (FrameLayout) findById(R.id.ttdp_detail_text_ad2);
        relatedView = (DPNewsRelatedView) findById(R.id.ttdp_detail_text_related_view);
        bottomLayout = (LinearLayout) findById(R.id.ttdp_news_bottom_layout);
        bottomDivider = findById(R.id.ttdp_news_bottom_divide_line);
        commentScrollLayout = (FrameLayout) findById(R.id.ttdp_news_comment_scroll_layout);
        // The three action views are built in code, not taken from the layout; arrangeBottomItems
        // decides which ones are added to the bar.
        likeButton = new DetailActionView(getHostContext());
        favorButton = new DetailActionView(getHostContext());
        shareButton = new DetailActionView(getHostContext());

        // Bridges the related list to this page: ad code, params and group id come from args, a
        // dislike removes that row, and closing the list ends the page.
        relatedView.setListener(new RelatedViewListener() {
            @Override
            public String getAdCodeId() {
                return args.newsParams.mRelatedAdCodeId;
            }

            @Override
            public DetailParams getParams() {
                return args;
            }

            @Override
            public void onDislike(View root, int position) {
                relatedView.removeItem(position);
            }

            @Override
            public long getGroupId() {
                return args.feed.getGroupId();
            }

            @Override
            public void onClose() {
                //关闭相关推荐弹窗的时候, 也关闭这个页面
                relatedClosed = true;
                // relatedClosed is set first so that destroy skips the exit-once report for this
                // close.
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
            }
        });

        scroller.setOnVerticalScrollChangeListener(new DPScrollerLayout.OnVerticalScrollChangeListener() {
            @Override
            public void onVerticalScrollChange(View view, int l, int t, int oldt) {
                // A fresh Rect each call, so visibleRect is replaced only when the new area wins.
                Rect tmp = new Rect();
                newsWebView.getLocalVisibleRect(tmp);
                // A taller visible slice replaces the stored one, e.g. a 900 px slice replaces a
                // 600 px one but not the reverse; slices whose top is negative are ignored.
                if (tmp.top >= 0 && tmp.bottom - tmp.top > visibleRect.bottom - visibleRect.top) {
                    // 取**变化最大**的着做
                    visibleRect = tmp;
                }
                // Runs after the rect update so the percentage reflects the newest visible area.
                updateReadPercent();
                if (GlobalListenerHolder.newsListener != null) {
                    GlobalListenerHolder.newsListener.onDPNewsDetailScrollChange(view, l, t, oldt);
                }
            }
        });

        // Debounced title click copies the news URL to the clipboard with a toast; with no args or
        // an empty URL nothing happens.
        titleView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick() {
                super.onDebouncedClick();
                if (args == null) {
                    return;
                }
                String content = args.getNewsUrl();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                ClipboardUtils.copyText(getHostContext(), content);
                ToastUtils.showSingleToast(getHostContext(), getSafeResources().getString(R.string.ttdp_str_copy_success));
            }
        });

        commentStatusView.showLoading();
        // Offline, a retry only records the click and keeps the error shown; online, it clears the
        // flag, reloads the comments and retries ads, which is a no-op for an ad already placed.
        commentStatusView.setRetryListener(v -> {
            if (!NetworkTypeUtils.isConnected(getHostContext())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            commentLoadError = false;
            commentStatusView.showLoading();
            String url = args.getCommentUrl();
            commentWebView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(commentWebView, url);
            showFirstAdView();
            showSecondAdView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        newsStatusView.showLoading();
        // Besides reloading the article, a news retry also reloads the comments when they had
        // failed, so one tap recovers both.
        newsStatusView.setRetryListener(v -> {
            if (!NetworkTypeUtils.isConnected(getHostContext())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            newsLoadError = false;
            newsStatusView.showLoading();
            String url = args.getNewsUrl();
            newsWebView.loadUrl(url);
            SensorsDataAutoTrackHelper.loadUrl2(newsWebView, url);
            if(commentLoadError){
                commentLoadError = false;
                commentStatusView.showLoading();
                String commentUrl = args.getCommentUrl();
                commentWebView.loadUrl(commentUrl);
                SensorsDataAutoTrackHelper.loadUrl2(commentWebView, commentUrl);
            }
            showFirstAdView();
            showSecondAdView();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Title and source are shown from args right away, without waiting for the page.
        titleView.setText(args.getTitle());
        sourceView.setText(args.getSource());
        // 调整布局顺序
        arrangeBottomItems();
        // Must precede the loadUrl calls so the page callbacks and JS handlers are attached before
        // the first page loads.
        setupWebViews();
        newsWebView.loadUrl(args.getNewsUrl());
        SensorsDataAutoTrackHelper.loadUrl2(newsWebView, args.getNewsUrl());

        // The comment page loads alongside the article rather than after it.
        commentWebView.loadUrl(args.getCommentUrl());

        SensorsDataAutoTrackHelper.loadUrl2(commentWebView, args.getCommentUrl());
        // Places the ads now if the manager already has them; otherwise pageEventListener places
        // them when their load finishes.
        showFirstAdView();
        showSecondAdView();
    }

    /**
     * Each setup adds one cell with weight 1, a real button or a placeholder, so with any switch
     * on the bar gets three equal cells. The order puts enabled buttons toward the right: like
     * only gives share placeholder, favor placeholder, like; like and share give favor
     * placeholder, like, share; favor alone or like and favor give share placeholder, like, favor.
     * With all three off no branch matches and nothing is added.
     */
    private void arrangeBottomItems() {
        //1,1,1
        if ((showLike && showFavor && showShare)
                //0,0,1
                || (!showLike && !showFavor && showShare)
                //0 1 1
                || (!showLike && showFavor && showShare))

        {
            setupLikeItem();
            setupFavorItem();
            setupShareItem();
        } else if (showLike && !showFavor && !showShare) {

            setupShareItem();
            setupFavorItem();
            setupLikeItem();

        } else if ((!showLike && showFavor && !showShare) || (showLike && showFavor && !showShare)) {

            setupShareItem();
            setupLikeItem();
            setupFavorItem();
        } else if (showLike && !showFavor && showShare) {
            setupFavorItem();
            setupLikeItem();
            setupShareItem();
        }

    }

    /**
     * Adds the like button, whose icon and text follow feed.isLiked, or a placeholder cell when
     * likes are off.
     */
    private void setupLikeItem() {
        if (showLike) {
            if (diggView == null) {
                // Created once and reused by onLikeTouch for the digg animation.
                diggView = DiggViewFactory.create(getHostActivity());
            }
            // Width and height both read the height dimension, so the like icon is square.
            likeWidth = getSafeResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height);
            likeHeight = getSafeResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height);
            if (args.feed != null && args.feed.isLiked()) {
                bindActionView(likeButton, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text, likeWidth, likeHeight);
            } else {
                bindActionView(likeButton, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text, likeWidth, likeHeight);
            }
            addBottomItem(likeButton);
            // A touch listener, not a click listener, so likeClickListener can hand the gesture to
            // diggView.
            likeButton.setOnTouchListener(likeClickListener);
        } else {
            // The placeholder keeps the cell so the other buttons stay in their positions.
            addBottomItem(new PlaceholderView(getHostContext()));
        }
    }

    /**
     * Adds the favor button, or a placeholder cell when favoring is off.
     */
    private void setupFavorItem() {
        if (showFavor) {
            favorWidth = getSafeResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_width);
            favorHeight = getSafeResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_height);

            if (args.feed != null && args.feed.isFavored()) {
                bindActionView(favorButton, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text, favorWidth, favorHeight);
            } else {
                bindActionView(favorButton, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text, favorWidth, favorHeight);
            }
            addBottomItem(favorButton);
            // Each click flips the icon, text and feed flag together and toasts; the favor
            // callback fires only when logFavor allows it and a page listener exists.
            favorButton.setOnClickListener(v -> {
                if (args.feed != null && args.feed.isFavored()) {
                    bindActionView(favorButton, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text, favorWidth, favorHeight);
                    args.feed.setFavored(false);
                    ToastUtils.showSingleToast(getHostActivity(), getSafeResources().getString(R.string.ttdp_news_favor_cancel_text));
                } else {
                    bindActionView(favorButton, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text, favorWidth, favorHeight);
                    args.feed.setFavored(true);
                    ToastUtils.showSingleToast(getHostActivity(), getSafeResources().getString(R.string.ttdp_news_favor_success_text));
                }
                if (detailLogger != null && detailLogger.logFavor() && args != null && args.newsParams != null && args.newsParams.mListener != null && showFavor) {
                    args.newsParams.mListener.onDPNewsFavor(null, new NewsNativeData(args.feed));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            addBottomItem(new PlaceholderView(getHostContext()));
        }
    }

    /**
     * Adds the share button, or a placeholder cell when sharing is off.
     */
    private void setupShareItem() {
        if (showShare) {
            shareWidth = getSafeResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_width);
            shareHeight = getSafeResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_height);
            bindActionView(shareButton, R.drawable.ttdp_news_share, R.string.ttdp_news_share_text, shareWidth, shareHeight);
            addBottomItem(shareButton);
            shareButton.setOnClickListener(v -> {
                // One share dialog per fragment; its listener is set again on every click.
                if (shareDialog == null) {
                    shareDialog = ShareHelper.create(getHostActivity());
                }

                shareDialog.setListener(new ShareHelper.ShareListener() {
                    @Override
                    public void onCopyLink() {
                        try {
                            // Copies the feed's share URL, not the news URL the title click
                            // copies; a null feed or empty URL does nothing, and any error is
                            // swallowed.
                            if (args.feed == null) return;
                            String url = args.feed.getShareUrl();
                            if (TextUtils.isEmpty(url)) return;
                            ClipboardUtils.copyText(AppContext.getApplicationContext(), url);
                            Context context = AppContext.getApplicationContext();
                            ToastUtils.showSingleToast(getHostActivity(), context.getResources().getString(R.string.ttdp_str_copy_success));
                        } catch (Throwable th) {
                        }
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
                // The copy-link entry is shown only when there is a feed to take the URL from.
                shareDialog.setCopyLinkVisible(args.feed != null);
                shareDialog.show(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            addBottomItem(new PlaceholderView(getHostContext()));
        }


    }

    /**
     * Listens on the event bus: ad events place the matching inline ad, and a page-show event
     * triggers the one-time snapshot report.
     */
    private EventReceiver pageEventListener = new EventReceiver() {
        @Override
        public void onEvent(BaseEvent baseEvent) {
            if (baseEvent instanceof ContentEvent) {
                ContentEvent event = (ContentEvent) baseEvent;
                // An ad whose load finishes after initData is picked up here by matching its code
                // ID. Only the first matching slot is tried for each event.
                if (firstAdCodeId != null && firstAdCodeId.equals(event.getAdCodeId())) {
                    showFirstAdView();
                } else if (secondAdCodeId != null && secondAdCodeId.equals(event.getAdCodeId())) {
                    showSecondAdView();
                }
                // Once both inline ads are placed the receiver leaves the bus, so later page-show
                // events no longer reach reportDetailOnce through it.
                if (firstAdLoaded & secondAdLoaded) {
                    EventBus.getInstance().unregister(this);
                }
            } else if (baseEvent instanceof PageShowEvent) {
                reportDetailOnce();
            }
        }
    };
    @Override
    public void onVisible() {
        // Recomputes the read percentage each time the page becomes visible, not only on scroll.
        super.onVisible();
        updateReadPercent();
    }

    /**
     * Estimates how far the article has been read and raises readPercent if the new value is
     * higher.
     */
    private void updateReadPercent() {
        int scrollY = scroller.getOwnScrollY();

        /*
         * 此处使用两个值中较大的, 以近似最终撑开的高度.
         */
        int hBoundary = Math.max(Math.round(newsWebView.getContentHeight()*newsWebView.getScale()),
                Float.valueOf(contentHeight * newsWebView.getScale()).intValue());
        // Clamped to at least 1 so the divisions below never divide by zero before the page has a
        // height.
        hBoundary = hBoundary > 0 ? hBoundary : 1;
        int percent = 0;
        // While the scroller has not passed the top of the web view, the largest visible bottom
        // counts, e.g. visibleRect.bottom 1500 over hBoundary 3000 gives 50.
        if (scrollY >= 0 && scrollY <= newsWebView.getTop()) {
            percent = Math.round(visibleRect.bottom * 100.0f / hBoundary);
        } else if (scrollY > newsWebView.getTop() && newsWebView.getScrollY() > 0) {

            percent = Math.round((newsWebView.getMeasuredHeight() + newsWebView.getScrollY())
                    * 100.0f / hBoundary);
        }
        // Only a higher value is taken and then clamped to 0..100, e.g. 112 is stored as 100.
        if (percent > readPercent) {
            readPercent = percent;
            readPercent = readPercent < 0 ? 0 : readPercent;
            readPercent = readPercent > 100 ? 100 : readPercent;
        }

    }

    /**
     * Shows the bar only when at least one action is enabled, and pads the comment area by 44 dp
     * (9 + 35). Called on every finish or late progress callback of the article; repeat calls set
     * the same values.
     */
    private void showBottomBar() {
        if (showLike || showFavor || showShare) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            commentScrollLayout.setPadding(0, 0, 0, DisplayUtils.dpToPx(9 + 35));
        }
    }

    /**
     * Width 0 with weight 1 splits the row evenly among the cells; every cell gets the like layout
     * height.
     */
    private void addBottomItem(FrameLayout item) {
        if (item == null) return;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,getSafeResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
        params.weight=1;
        item.setLayoutParams(params);
        bottomLayout.addView(item);
    }

    /**
     * Sets text, icon and icon size together so a toggle never leaves them out of step; a null
     * view is ignored.
     */
    private void bindActionView(DetailActionView view, @DrawableRes int iconRes, @StringRes int textRes,
                                int w, int h) {
        if (view == null) return;
        view.setText(getHostContext().getString(textRes));
        view.setIcon(iconRes);
        view.setIconSize(w, h);
    }

    /**
     * Places the second inline ad once. When the manager has no ad yet it returns without setting
     * the flag, so a later ad event or retry tries again; after placing, the old frame contents
     * are replaced and a show error hides the frame.
     */
    private void showSecondAdView() {
        if (secondAdLoaded) {
            return;
        }
        AdView adView = secondAdView;
        if (adView == null) {
            adView = AdManager.getInstance().getAd(secondAdSlot);
            if (adView == null) {
                return;
            }
            secondAdView = adView;
        }
        secondAdLoaded = true;
        View adContentView = adView.getAdView();
        if (adContentView != null) {
            secondAdLayout.removeAllViews();
            secondAdLayout.addView(adContentView);
        }
        fixAdLayout(secondAdLayout);
        adView.showAd(getHostActivity(), new AdShowListener() {
            @Override
            public void onAdError(int code, String msg) {
                secondAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }
        });
    }

    /**
     * Same flow as showSecondAdView for the first inline slot: fetch or reuse, mark placed,
     * replace contents, center, show, and hide the frame on error.
     */
    private void showFirstAdView() {
        if (firstAdLoaded) {
            return;
        }
        AdView adView = firstAdView;
        if (adView == null) {
            adView = AdManager.getInstance().getAd(firstAdSlot);
            if (adView == null) {
                return;
            }
            firstAdView = adView;
        }
        firstAdLoaded = true;
        View adContentView = adView.getAdView();
        if (adContentView != null) {
            firstAdLayout.removeAllViews();
            firstAdLayout.addView(adContentView);
        }
        fixAdLayout(firstAdLayout);
        adView.showAd(getHostActivity(), new AdShowListener() {
            @Override
            public void onAdError(int code, String msg) {
                firstAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }
        });
    }

    /**
     * Makes the frame's first child wrap its content and sit centered; an empty frame (null child)
     * or params of another type throw and are ignored.
     */
    private void fixAdLayout(FrameLayout adLayout) {
        if (adLayout == null) {
            return;
        }
        try {
            View adView = adLayout.getChildAt(0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
            params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            adView.setLayoutParams(params);
        } catch (Throwable throwable) {
            //no op
        }
    }

    /**
     * Shared by the client and chrome wrappers of the article view: a finished page or progress
     * above 90 hides the loader and shows the bar unless an error was flagged, then schedules a
     * scroller refresh 30 ms later.
     */
    private WebViewCallback newsWebClientCallback = new WebViewCallback() {
        @Override
        protected void onPageFinished(String url) {
            super.onPageFinished(url);
            if (!newsLoadError && newsStatusView != null) {
                newsStatusView.hide();
                showBottomBar();
            }
            scheduleRefresh(30);
        }

        @Override
        protected void onProgressChanged(int progress) {
            super.onProgressChanged(progress);
            if (progress > 90 && !newsLoadError && newsStatusView != null) {
                newsStatusView.hide();
                showBottomBar();
                scheduleRefresh(30);
            }
        }

        // Errors for any URL other than the main news URL, e.g. a failing image in the article,
        // are only logged and leave the page state unchanged.
        @Override
        protected void onReceivedError(String url, int errCode, String errMsg) {
            super.onReceivedError(url, errCode, errMsg);
            ContentLogUtils.log("DPNewsDetailTextFrag", "news load error: " + errCode + ", " + errMsg);
            String target = args.getNewsUrl();
            if (url == null || !url.equals(target)) {
                return;
            }
            newsLoadError = true;
            if (newsStatusView != null) {
                newsStatusView.showError();
            }
            scheduleRefresh(30);
        }

    };

    /**
     * Same handling for the comment page, without the bottom bar.
     */
    private WebViewCallback commentWebClientCallback = new WebViewCallback() {
        @Override
        protected void onPageFinished(String url) {
            super.onPageFinished(url);
            if (!commentLoadError && commentStatusView != null) {
                commentStatusView.hide();
            }
            scheduleRefresh(30);
        }

        @Override
        protected void onProgressChanged(int progress) {
            super.onProgressChanged(progress);
            if (progress > 90 && !commentLoadError && commentStatusView != null) {
                commentStatusView.hide();
                scheduleRefresh(30);
            }
        }

        @Override
        protected void onReceivedError(String url, int errCode, String errMsg) {
            super.onReceivedError(url, errCode, errMsg);
            ContentLogUtils.log("DPNewsDetailTextFrag", "comment load error: " + errCode + ", " + errMsg);
            String target = args.getCommentUrl();
            if (url == null || !url.equals(target)) {
                return;
            }
            commentLoadError = true;
            if (commentStatusView != null) {
                commentStatusView.showError();
            }

            scheduleRefresh(30);
        }
    };

    /**
     * Configures both web views the same way; only the article view also gets the app cache, 100
     * MB (104,857,600 bytes) with cache-before-network loading, and any failure setting it is
     * swallowed.
     */
    private void setupWebViews() {
        WebViewConfigurator.with(getHostActivity())
                .setZoomEnabled(false)
                .setLongClickEnabled(false)
                .apply(newsWebView);
        WebSettings settings = newsWebView.getSettings();
        if (settings != null) {
            try {
                settings.setAppCacheEnabled(true);
                settings.setAppCacheMaxSize(100 * 1024 * 1024);
                settings.setAppCachePath(FileUtils.getWebCacheDir(AppContext.getApplicationContext()).getAbsolutePath());
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } catch (Throwable e) {
            }
        }
        // The same callback object backs both the client and the chrome wrapper, so finish,
        // progress and error events reach one handler.
        newsWebView.setWebViewClient(new WebViewClientWrapper(newsWebClientCallback));
        newsWebView.setWebChromeClient(new WebChromeClientWrapper(newsWebClientCallback));
        newsWebBridge = WebJsBinder.bind(newsWebView).setHandler(newsJsListener);

        WebViewConfigurator.with(getHostActivity())
                .setZoomEnabled(false)
                .setLongClickEnabled(false)
                .apply(commentWebView);
        commentWebView.setWebViewClient(new WebViewClientWrapper(commentWebClientCallback));
        commentWebView.setWebChromeClient(new WebChromeClientWrapper(commentWebClientCallback));
        commentWebBridge = WebJsBinder.bind(commentWebView).setHandler(commentJsListener);
    }

    /**
     * Answers the article page's bridge calls: fold height, total height, event tracking and theme
     * config.
     */
    private JsBridgeHandler newsJsListener = new JsBridgeHandler() {
        @Override
        public void onCallback(String action, JsMessage msg) {
        }

        @Override
        public void onCall(String action, JsMessage msg) {
            if ("getArticleFoldHeight".equals(action)) {
                if (msg != null && msg.needsCallback()) {
                    int screenH = DisplayUtils.getScreenHeight(getHostContext());
                    int statusH = DisplayUtils.getStatusBarHeight(getHostContext());
                    int titleH = DisplayUtils.dpToPx(48);
                    int bottomH = DisplayUtils.dpToPx(85);
                    // Two screens minus status bar, 48 dp title and 85 dp bottom, then each ad
                    // frame. Example at density 3 with a 2340 px screen and 80 px status bar: 4680
                    // - 80 - 144 - 255 = 4201 px.
                    int foldH = screenH * 2 - statusH - titleH - bottomH;
                    int adH = DisplayUtils.dpToPx(200);
                    // A frame measured under 30 dp counts as 200 dp, so with both ads unmeasured
                    // the example loses 2 * 600 px, leaving 3001 px, sent back as about 1000 dp.
                    foldH -= (firstAdLayout.getMeasuredHeight() > DisplayUtils.dpToPx(30) ? firstAdLayout.getMeasuredHeight() : adH);
                    foldH -= (secondAdLayout.getMeasuredHeight() > DisplayUtils.dpToPx(30) ? secondAdLayout.getMeasuredHeight() : adH);
                    // Also stores the web view's visible area at this moment as the first reading
                    // for the read percentage.
                    newsWebView.getLocalVisibleRect(visibleRect);
                    scheduleRefresh(50);
                    JsResponse.create()
                            .callbackId(msg.callbackId)
                            .put("height", DisplayUtils.px2dp(foldH))
                            .sendTo(newsWebBridge);
                }
                // Loading-over goes to the global listener even when the page asked for no
                // callback.
                if (detailLogger != null && GlobalListenerHolder.newsListener != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("group_id", args.feed.getGroupId());
                    params.put("category_name", args.category);
                    params.put("enter_from", detailLogger.getEnterFrom());
                    GlobalListenerHolder.newsListener.onDPNewsDetailLoadingOver(params);
                }
            } else if ("syncTotalHeight".equals(action)) {
                try {
                    // A missing key gives 0, leaving the web view's own content height to set
                    // hBoundary; a null msg or params is caught.
                    contentHeight = msg.params.optInt("totalHeight", 0);
                } catch (Throwable throwable) {
                }
            } else if ("trackEvent".equals(action)) {
                // Copies the page's params into a new event under args.category; click_detail also
                // schedules a height refresh and adds the item ids, enter_from, a non-empty
                // category and from_gid when present.
                if (msg.params == null) {
                    return;
                }
                String event = msg.params.optString("event");
                if ("click_detail".equals(event)) {
                    triggerHeightRefresh();
                }
                // ignore empty event
                if (TextUtils.isEmpty(event)) {
                    return;
                }
                // parse event data
                JSONObject data = JsonUtils.getJSONObject(msg.params, "params");
                // build a logger
                EventLogger builder = EventLogger.create(args.category, event);
                // fill logger params
                if (data != null && data.length() > 0) {
                    Iterator<String> keys = data.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        builder.put(key, data.opt(key));
                    }
                }
                // fill extra params if event is click dtail related
                if ("click_detail".equals(event)) {
                    builder.put("group_id", args.feed.getGroupId())
                            .put("item_id", args.feed.getItemId())
                            .put("group_source", args.feed.getGroupSource())
                            .putString("enter_from", detailLogger.getEnterFrom());

                    if (!TextUtils.isEmpty(args.category)) {
                        builder.putString("category_name", args.category);
                    }

                    if (args.hasFromGid) {
                        builder.put("from_gid", args.fromGid);
                    }
                }
                // send a logger
                builder.send();
            } else if ("getDynamicConfig".equals(action)) {
                // Replies with theme.expandBtn holding bgColor and fontColor from settings; errors
                // are swallowed and no reply is sent.
                try {
                    JSONObject content = JsonUtils.newObject();
                    JsonUtils.put(content, "bgColor", SettingsManager.getInstance().getExpandBtnBgColor());
                    JsonUtils.put(content, "fontColor", SettingsManager.getInstance().getExpandBtnFontColor());
                    JSONObject value = JsonUtils.newObject();
                    JsonUtils.put(value, "expandBtn", content);
                    JsResponse.create().callbackId(msg.callbackId).put("theme", value).sendTo(newsWebBridge);
                } catch (Throwable throwable) {
                }
            }
        }
    };

    /**
     * Answers the comment page's bridge calls: opening the reply detail panel and refreshing the
     * scroller height.
     */
    private JsBridgeHandler commentJsListener = new JsBridgeHandler() {
        @Override
        public void onCallback(String action, JsMessage msg) {

        }

        @Override
        public void onCall(String action, JsMessage msg) {
            if ("jumpToPage".equals(action)) {
                // Only pageName replyDetail is handled; it opens a full-screen CommentPanel in the
                // detail container with the reply URL and the count from pageMeta.
                String pageName = msg.params.optString("pageName");
                if ("replyDetail".equals(pageName)) {
                    String src = msg.params.optString("url");
                    int replyCount = msg.params.optJSONObject("pageMeta").optInt("replyCount");
                    CommentPanel.create(getHostFragment(), args.feed, args.category, src, replyCount)
                            .setFullScreen(true).setListener(new DialogListener() {
                        // While the panel shows, replyFragment points at it and swiping the
                        // activity away is turned off; dismissing reverses both.
                        @Override
                        public void onShow(PanelBase dialog) {
                            if (dialog instanceof CommentPanel) {
                                replyFragment = (CommentPanel) dialog;
                            }
                            if (getHostActivity() instanceof DPNewsDetailActivity) {
                                ((DPNewsDetailActivity) getHostActivity()).setSwipeEnabled(false);
                            }
                        }

                        @Override
                        public void onDismiss(PanelBase dialog) {
                            if (dialog instanceof CommentPanel) {
                                replyFragment = null;
                            }
                            if (getHostActivity() instanceof DPNewsDetailActivity) {
                                ((DPNewsDetailActivity) getHostActivity()).setSwipeEnabled(true);
                            }
                        }
                    })
                            .show(getSupportHost(), getLegacyHost(), R.id.ttdp_detail_text_container);
                }
            } else if ("refreshWebviewHeight".equals(action)) {
                // The comment page asks for a refresh after its height changes, so the scroller
                // re-measures 50 ms later.
                scheduleRefresh(50);
            }
        }
    };

    /**
     * Called through createPresenter; args must already be set here.
     */
    protected DetailPresenter newPresenter() {
        DetailPresenter presenter = new DetailPresenter();
        presenter.setParams(args);
        return presenter;
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        // 延迟数据获取
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((DetailPresenter) presenter).loadRelated();
            }
        }, 100);
    }

    @Override
    protected void onFragmentResume() {
        // Adds the time since the last resume, then restarts the clock; e.g. resumed at 1000 ms
        // and resumed again at 6000 ms adds 5000 ms once.
        super.onFragmentResume();
        if (lastResumeTime > 0){
            readDuration += System.currentTimeMillis() - lastResumeTime;
        }
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onFragmentPause() {
        // Closes the open interval and sets lastResumeTime to 0 so destroy does not count it
        // twice.
        super.onFragmentPause();
        if (lastResumeTime > 0){
            readDuration += System.currentTimeMillis() - lastResumeTime;
            lastResumeTime = 0;
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Removes pending refreshes and the delayed related load.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Closes any open read interval, then reports percent, exit and exit-once before releasing
     * bridges, the event receiver, both web views and both ad views.
     */
    @Override
    public void destroy() {
        super.destroy();
        handler.removeCallbacksAndMessages(null);
        if (lastResumeTime > 0){
            readDuration += System.currentTimeMillis() - lastResumeTime;
            lastResumeTime = 0;
        }

        // 文章浏览百分比
        if (detailLogger != null && detailLogger.shouldReportPercent(readPercent) && args != null
                && args.newsParams != null && args.newsParams.mListener != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("group_id", args.feed.getGroupId());
            params.put("percent", readPercent);
            params.put("category_name", args.category);
            params.put("enter_from", detailLogger.getEnterFrom());
            args.newsParams.mListener.onDPNewsOtherA(params);
        }

        // 文章阅读时长
        if (detailLogger != null && detailLogger.logExit(readDuration)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("group_id", args.feed.getGroupId());
            params.put("category_name", args.category);
            params.put("enter_from", detailLogger.getEnterFrom());
            if (args != null && args.newsParams != null && args.newsParams.mListener != null) {
                args.newsParams.mListener.onDPNewsDetailExit(params);
            }
            if (GlobalListenerHolder.newsListener != null) {
                GlobalListenerHolder.newsListener.onDPNewsDetailExit(params);

            }
        }

        // 未经相关推荐关闭时上报退出
        if (!relatedClosed && detailLogger != null && args != null && args.newsParams != null && args.newsParams.mListener != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("group_id", args.feed.getGroupId());
            params.put("category_name", args.category);
            params.put("enter_from", detailLogger.getEnterFrom());
            args.newsParams.mListener.onDPNewsDetailExitOnce(params);
        }

        // release web view binders
        if (newsWebBridge != null) {
            newsWebBridge.release();
        }
        if (commentWebBridge != null) {
            commentWebBridge.release();
        }
        
        EventBus.getInstance().unregister(pageEventListener);
        // Each web view is detached, destroyed and its field nulled.
        WebViewRecycler.detach(getHostContext(), newsWebView);
        WebViewRecycler.destroy(newsWebView);
        newsWebView = null;
        WebViewRecycler.detach(getHostContext(), commentWebView);
        WebViewRecycler.destroy(commentWebView);
        commentWebView = null;
        if (firstAdView != null) {
            firstAdView.destroy();
            firstAdView = null;
        }
        if (secondAdView != null) {
            secondAdView.destroy();
            secondAdView = null;
        }
        replyFragment = null;
    }

    private void triggerHeightRefresh() {
        // Same delay as the bridge-driven refreshes.
        scheduleRefresh(50);
    }

    /**
     * Calls are not merged: every call posts its own runnable, so a burst of progress callbacks
     * leads to several refreshLayout calls.
     */
    private void scheduleRefresh(long delay) {
        // post to let the scroller refresh
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable can fire after the fragment stops being active. Pending ones are
                // also removed in onViewDestroyed and destroy.
                if (!isActive()) {
                    return;
                }
                if (scroller != null) {
                    scroller.refreshLayout();
                }
            }
        }, delay);
    }

    @Override
    public void onRelatedLoaded(List list) {
        // Ignored when the fragment is inactive or the activity is finishing, since the list would
        // be shown on a closing page.
        if (!isActive() || getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        // The related ad is set before the rows, then the scroller re-measures for the new
        // content.
        relatedView.setAd(AdManager.getInstance().showAd(relatedAdSlot, getHostActivity()));
        relatedView.setData(list);
        scheduleRefresh(50);
    }

    @Override
    public boolean canBackPress() {
        // With a reply panel open, back closes the panel and returns false; otherwise true.
        if (replyFragment != null) {
            replyFragment.close();
            return false;
        }
        return true;
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * One snapshot report per fragment instance.
     */
    private boolean reported = false;
    private void reportDetailOnce() {
        if (reported) {
            return;
        }
        // Marked done before the setting is checked, so with the setting off the report is never
        // retried.
        reported = true;
        if (SettingsManager.getInstance().isDetailReportEnabled()) {
            // Duration counts from startTime, taken in initData with elapsedRealtime.
            DetailReporter.getInstance().report(DetailReporter.newBuilder().setSnapshot(ViewSnapshot.take(newsWebView)).setBackgroundColor(AppContext.getApplicationContext().getResources().getColor(R.color.ttdp_white_color)).setFeed(args.feed).setCategory(args.category).setDuration(SystemClock.elapsedRealtime() - startTime));
        }
    }

    /**
     * Toggles like state on click and hands touches to diggView.
     */
    private LikeActionListener likeClickListener = new LikeActionListener() {

        @Override
        public void onLikeClick(@NonNull View target) {
            if (args.feed != null && args.feed.isLiked()) {
                bindActionView(likeButton, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text, likeWidth, likeHeight);
                args.feed.setLiked(false);
            } else {
                bindActionView(likeButton, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text, likeWidth, likeHeight);
                args.feed.setLiked(true);
            }
            // The like callback fires only when logLike allows it and a page listener exists.
            if (detailLogger != null && detailLogger.logLike() && args != null && args.newsParams != null && args.newsParams.mListener != null && showLike) {
                args.newsParams.mListener.onDPNewsLike(null, new NewsNativeData(args.feed));
            }
        }

        @Override
        public boolean onLikeTouch(@NonNull final View target, @NonNull MotionEvent event) {
            // Without diggView the touch is not consumed; with it, the current like state tells
            // diggView whether the button starts selected.
            if (diggView != null) {
                boolean isSelected = false;
                if (args.feed != null && args.feed.isLiked()) {
                    isSelected = true;
                }
                return diggView.handleTouch(target, isSelected, event);
            } else {
                return false;
            }
        }
    };
}

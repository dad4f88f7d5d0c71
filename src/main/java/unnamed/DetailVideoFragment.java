/*
 * Shows a video news detail screen: it plays the feed's video through a layered player, loads a
 * comment web page below it, fills a related list through a presenter, and places up to two ads
 * taken from slots that are loaded at setup. initData builds the tracker, registers for ad content
 * events and loads three ad slots. initView then finds views, calls initPlayer, builds the bottom
 * action bar, loads the comment page and makes a first attempt at both ads. Content events, the
 * retry button and video completion call the ad methods again until an ad is obtained. Player
 * callbacks keep shared flags (fullscreen, videoCompleted, pausedByUser, maxPosition) that decide
 * ad visibility and the numbers sent to listeners, and destroy sends progress and exit reports
 * before it releases the player, web view and ads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPGlobalReceiver;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.bunewsdetail.DPNewsRelatedView;
import com.bytedance.sdk.dp.core.bunewsdetail.DPNewsStatusView;
import com.bytedance.sdk.dp.core.view.DPCircleImage;
import com.bytedance.sdk.dp.core.view.DPDetailVideoLayout;
import com.bytedance.sdk.dp.core.view.digg.MultiDiggView;
import com.bytedance.sdk.dp.core.view.scroll.DPScrollerLayout;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.bytedance.sdk.dp.core.vod.layer.BottomLayer;
import com.bytedance.sdk.dp.core.vod.layer.BottomProgressLayer;
import com.bytedance.sdk.dp.core.vod.layer.ErrorLayer;
import com.bytedance.sdk.dp.core.vod.layer.FullScreenTitleLayer;
import com.bytedance.sdk.dp.core.vod.layer.GestureLayer;
import com.bytedance.sdk.dp.core.web.DPWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头条视频详情页
 */
public class DetailVideoFragment extends BaseFragment implements DetailContract.ListLoadListener {

    /**
     * Must be set through setParams before the lifecycle methods run. initView, initPlayer and
     * most callbacks dereference it directly, so its presence is a precondition for the whole
     * fragment.
     */
    private DetailParams detailParams;

    /**
     * Receives the previous and the new network type. Any new type other than 0 or 1 shows a
     * single toast with the no-wifi tip. onFirstShow calls it once directly, and it is passed to
     * DPGlobalReceiver.a on resume and to DPGlobalReceiver.b on pause and on view destruction.
     */
    private NetworkChangeListener networkListener = new NetworkChangeListener() {
        @Override
        public void onChanged(int lastType, int type) {
            //网络状态监听
            if (type != 1 && type != 0) {
                ToastUtils.showSingleToast(getHostActivity(),
                        getSafeResources().getString(R.string.ttdp_str_no_wifi_tip));
            }
        }
    };

    /**
     * Retries the matching show method when a ContentEvent carries the code id of the first or
     * second video ad slot, so an ad that finishes loading after initView still gets placed. Once
     * both ads are marked shown, the receiver unregisters itself. destroy unregisters it as well,
     * which covers the case where one ad never arrives.
     */
    private EventReceiver eventReceiver = new EventReceiver() {
        @Override
        public void onEvent(BaseEvent event) {
            //广告加载事件
            if (event instanceof ContentEvent) {
                ContentEvent content = (ContentEvent) event;
                if (firstAdCodeId != null && firstAdCodeId.equals(content.getAdCodeId())) {
                    showFirstAd();
                } else if (secondAdCodeId != null && secondAdCodeId.equals(content.getAdCodeId())) {
                    showSecondAd();
                }
                if (firstAdShown & secondAdShown) {
                    EventBus.getInstance().unregister(this);
                }
            }
        }
    };

    /**
     * Flags shared by player callbacks and ad code. fullscreen follows layer events 31 and 32.
     * firstAdShown and secondAdShown become true once an ad object is obtained and are never
     * reset. videoCompleted is true only from onCompletion until the next onPrepared or onStarted.
     */
    private boolean fullscreen = false;
    private boolean firstAdShown = false;
    private boolean secondAdShown = false;
    private boolean videoCompleted = false;

    //标题部分
    private ImageView closeButton;
    private DPScrollerLayout scrollerLayout;
    private DPNewsStatusView statusView;

    //播放器部分
    private DPDetailVideoLayout videoLayout;
    private DPPlayerView playerView;

    //作者信息部分
    private TextView titleView;
    private DPWebView webView;
    private DPCircleImage avatarView;
    private TextView nameView;
    private TextView timeView;

    //广告部分
    private FrameLayout adFrame1;
    private FrameLayout adFrame2;
    private ImageView adBackButton;
    private ImageView adLogo;
    private TextView adTitleView;
    private TextView adCloseButton;
    private TextView adButtonText;
    private FrameLayout adLayout;

    //推荐部分
    private DPNewsRelatedView relatedView;
    private TextView lookMoreView;

    //交互部分
    private LinearLayout bottomLayout;
    private View bottomDivider;
    private FrameLayout commentScrollLayout;
    private com.bytedance.sdk.dp.core.bunewsdetail.DetailActionView likeView;
    private com.bytedance.sdk.dp.core.bunewsdetail.DetailActionView favorView;
    private com.bytedance.sdk.dp.core.bunewsdetail.DetailActionView shareView;
    /**
     * Icon sizes are read from dimension resources when each action view is built. The click
     * handlers reuse them, so a toggled icon keeps the size it was first given.
     */
    private int likeWidth;
    private int likeHeight;
    private int favorWidth;
    private int favorHeight;
    private int shareWidth;
    private int shareHeight;
    private MultiDiggView diggView;
    private ShareHelper shareHelper;
    /**
     * Read from SettingsManager in initData. initBottomActions uses them to pick the button order,
     * and the like and favor handlers check them again before reporting.
     */
    private boolean likeEnabled;
    private boolean favorEnabled;
    private boolean shareEnabled;
    private com.bytedance.sdk.dp.proguard.jsbridge.WebJsBinder webJsBinder;

    //数据部分
    private DetailTracker detailTracker;
    /**
     * totalDuration adds up the milliseconds the fragment spent resumed. resumeTime holds the wall
     * clock at the last resume and is 0 while paused, so each interval is counted once. For
     * example, a resume at 10,000 ms and a pause at 25,000 ms add 15,000.
     */
    private long totalDuration = 0;
    private long resumeTime = 0;
    /**
     * Furthest playback position seen so far. Integer.MAX_VALUE is a sentinel set on completion
     * that onProgress and reportVideoOver do not overwrite. It is reset to 0 on prepare, on start
     * and on replay.
     */
    private long maxPosition = 0;

    private CommentPanel commentPanel;
    private boolean commentError = false;
    /**
     * resumedPlaying records at pause whether playerView.h() returned true, and onFragmentResume
     * calls f() again only in that case. pausedByUser is set by info -42 and is needed before info
     * -41 reports a continue. It stays true until onStarted clears it.
     */
    private boolean resumedPlaying = false;
    private boolean pausedByUser = false;
    //用户主动退出
    private boolean backPressed = false;
    /**
     * Limits automatic re-fetches of video info after a playback error to one for each run of
     * initData.
     */
    private int retryCount = 0;
    //跳转到相关推荐时为true
    private boolean leftForRelated = false;
    //系统UI标识
    private int systemUiFlags = -1;

    /**
     * Returns this so creation and parameter setting can be chained. The params must be in place
     * before the fragment is shown.
     */
    public final DetailVideoFragment setParams(@NonNull DetailParams params) {
        this.detailParams = params;
        return this;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_detail_video;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        retryCount = 0;
        backPressed = false;
        // The tracker constructor can throw on a bad category or feed. The error is logged and
        // detailTracker stays null, which turns off every report that first checks the tracker.
        try {
            detailTracker = new DetailTracker(detailParams.category, detailParams.feed, detailParams.hasFromGid,
                    detailParams.fromGid, detailParams.getEnterFrom());
        } catch (Throwable e) {
            ContentLogUtils.error("DPNewsDetailVideoFrag", "detail log error: category or feed", e);
        }
        // The same map is passed to the per-news listener when one is present and to the global
        // news listener when one is set.
        if (detailTracker != null && detailTracker.logEnter()) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("group_id", detailParams.feed.getGroupId());
            extra.put("category_name", detailParams.category);
            extra.put("enter_from", detailTracker.getEnterFrom());
            if (detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mListener != null) {
                detailParams.newsParams.mListener.onDPNewsDetailEnter(extra);
            }
            if (GlobalListenerHolder.newsListener != null) {
                GlobalListenerHolder.newsListener.onDPNewsDetailEnter(extra);
            }
        }
        EventBus.getInstance().register(eventReceiver);
        initAds();
        likeEnabled = SettingsManager.getInstance().isNewsLikeEnabled();
        favorEnabled = SettingsManager.getInstance().isNewsFavorEnabled();
        shareEnabled = SettingsManager.getInstance().isNewsShareEnabled();
    }

    private String firstAdCodeId;
    private AdRequest firstAdSlot;
    private String secondAdCodeId;
    private AdRequest secondAdSlot;
    private AdView firstAdView;
    private AdView secondAdView;
    private AdRequest relatedAdSlot;

    /**
     * Builds three AdRequests from the news params: the first video ad, the second video ad and
     * the related ad. It registers the host's ad listener for each and starts loading each one.
     * The second and related slots ask for the screen width in dp minus 8; a 1080 px screen at
     * density 3 gives 360 − 8 = 352. The first slot is built without a size.
     */
    private void initAds() {
        if (detailParams != null && detailParams.newsParams != null) {
            firstAdCodeId = detailParams.newsParams.mVideoFirstAdCodeId;
            firstAdSlot = new AdRequest(firstAdCodeId, detailParams.category, detailParams.newsParams.hashCode());
        }
        // When newsParams is missing, firstAdSlot stays null and both registerListener and load
        // receive null. The same holds for the other two slots.
        AdManager.getInstance().registerListener(3, firstAdSlot, (detailParams == null || detailParams.newsParams == null) ? null : detailParams.newsParams.mAdListener);
        AdManager.getInstance().load(firstAdSlot, 0);

        if (detailParams != null && detailParams.newsParams != null) {
            secondAdCodeId = detailParams.newsParams.mVideoSecondAdCodeId;
            secondAdSlot = new AdRequest(secondAdCodeId, DisplayUtils.px2dp(DisplayUtils.getScreenWidth(AppContext.getApplicationContext())) - 8,
                    0, detailParams.category, detailParams.newsParams.hashCode());
        }
        AdManager.getInstance().registerListener(2, secondAdSlot, (detailParams == null || detailParams.newsParams == null) ? null : detailParams.newsParams.mAdListener);
        AdManager.getInstance().load(secondAdSlot, 0);

        if (detailParams != null && detailParams.newsParams != null) {
            String relatedAdCodeId = detailParams.newsParams.mRelatedAdCodeId;
            relatedAdSlot = new AdRequest(relatedAdCodeId, DisplayUtils.px2dp(DisplayUtils.getScreenWidth(AppContext.getApplicationContext())) - 8,
                    0, detailParams.category, detailParams.newsParams.hashCode());
        }
        AdManager.getInstance().registerListener(2, relatedAdSlot, (detailParams != null && detailParams.newsParams != null) ? detailParams.newsParams.mAdListener : null);
        AdManager.getInstance().load(relatedAdSlot, 0);
    }

    @Override
    protected void initView(View root) {
        closeButton = (ImageView) findById(R.id.ttdp_detail_video_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        scrollerLayout = (DPScrollerLayout) findById(R.id.ttdp_detail_video_scroller_layout);
        statusView = (DPNewsStatusView) findById(R.id.ttdp_detail_video_web_comment_error);
        videoLayout = (DPDetailVideoLayout) findById(R.id.ttdp_detail_video_layout);
        playerView = (DPPlayerView) findById(R.id.ttdp_detail_video_player);
        initPlayer();

        titleView = (TextView) findById(R.id.ttdp_detail_video_title);
        webView = (DPWebView) findById(R.id.ttdp_detail_video_web_comment);
        avatarView = (DPCircleImage) findById(R.id.ttdp_detail_video_avatar);
        nameView = (TextView) findById(R.id.ttdp_detail_video_name);
        timeView = (TextView) findById(R.id.ttdp_detail_video_ptime);
        adFrame1 = (FrameLayout) findById(R.id.ttdp_detail_video_ad1);
        adFrame2 = (FrameLayout) findById(R.id.ttdp_detail_video_ad2);
        adBackButton = (ImageView) findById(R.id.ttdp_detail_video_ad_back);
        adLogo = (ImageView) findById(R.id.ttdp_detail_video_ad_logo);
        adTitleView = (TextView) findById(R.id.ttdp_detail_video_ad_title);
        adCloseButton = (TextView) findById(R.id.ttdp_detail_video_ad_close_btn);
        adButtonText = (TextView) findById(R.id.ttdp_news_full_ad_button_text);
        adLayout = (FrameLayout) findById(R.id.ttdp_detail_video_ad_layout);
        relatedView = (DPNewsRelatedView) findById(R.id.ttdp_detail_video_related_view);
        lookMoreView = (TextView) findById(R.id.ttdp_detail_video_look_more);
        bottomLayout = (LinearLayout) findById(R.id.ttdp_news_bottom_layout);
        bottomDivider = findById(R.id.ttdp_news_bottom_divide_line);
        commentScrollLayout = (FrameLayout) findById(R.id.ttdp_news_comment_scroll_layout);

        likeView = new com.bytedance.sdk.dp.core.bunewsdetail.DetailActionView(getHostContext());
        favorView = new com.bytedance.sdk.dp.core.bunewsdetail.DetailActionView(getHostContext());
        shareView = new com.bytedance.sdk.dp.core.bunewsdetail.DetailActionView(getHostContext());

        // Replaces the limit from SettingsManager with -1 and hides the button, so it works only
        // once per page.
        lookMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relatedView != null) {
                    relatedView.setMaxShow(-1);
                }
                lookMoreView.setVisibility(View.GONE);
            }
        });
        relatedView.setMaxShow(SettingsManager.getInstance().getRelatedMaxShow());
        // Supplies the related view with the ad code id, params and group id it asks for. A
        // dislike removes that row. onClose sets leftForRelated before finishing the activity, so
        // destroy skips the exit-once callback.
        relatedView.setListener(new RelatedViewListener() {
            @Override
            public String getAdCodeId() {
                return detailParams.newsParams.mRelatedAdCodeId;
            }

            @Override
            public DetailParams getParams() {
                return detailParams;
            }

            @Override
            public void onDislike(View itemView, int position) {
                relatedView.removeItem(position);
            }

            @Override
            public long getGroupId() {
                return detailParams.feed.getGroupId();
            }

            @Override
            public void onClose() {
                leftForRelated = true;
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
            }
        });

        // The loading state stays until the comment page finishes or passes 90% progress. Retry
        // does nothing while offline. Otherwise it clears commentError so the next page finish can
        // hide the status view, reloads the comment URL, and retries both ads.
        statusView.showLoading();
        statusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkTypeUtils.isConnected(getHostContext())) {
                    return;
                }
                commentError = false;
                statusView.showLoading();
                webView.loadUrl(detailParams.getCommentUrl());
                showFirstAd();
                showSecondAd();
            }
        });
        // Debounced, so quick repeated taps copy only once. An empty news URL copies nothing and
        // shows no toast.
        titleView.setOnClickListener(new com.bytedance.sdk.dp.core.view.DebouncedClickListener() {
            @Override
            public void onDebouncedClick() {
                super.onDebouncedClick();
                if (detailParams != null) {
                    String content = detailParams.getNewsUrl();
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    ClipboardUtils.copyText(getHostContext(), content);
                    ToastUtils.showSingleToast(getHostContext(), getSafeResources().getString(R.string.ttdp_str_copy_success));
                }
            }
        });

        titleView.setText(detailParams.getTitle());
        timeView.setText(detailParams.getPublishTime());
        nameView.setText(detailParams.getSource());
        com.bytedance.sdk.dp.proguard.as.s.a(getHostContext()).a(detailParams.getAvatarUrl()).a(Bitmap.Config.RGB_565).a(R.drawable.ttdp_head)
                .a(DisplayUtils.dpToPx(14f), DisplayUtils.dpToPx(14f)).e().a(avatarView);

        initBottomActions();
        initWebView();
        webView.loadUrl(detailParams.getCommentUrl());
        adFrame1.setVisibility(View.GONE);
        showFirstAd();
        showSecondAd();
    }

    /**
     * Adds exactly three equal cells to bottomLayout. Each init call adds either its button or a
     * placeholder, and the call order sets the left-to-right position. The branches push the
     * enabled buttons to the right while keeping like, favor, share order. With only like on, the
     * order share, favor, like gives two placeholders and then like. With like and share on,
     * favor's placeholder comes first. With all three off, the bar, its divider and the comment
     * padding are removed.
     */
    private void initBottomActions() {
        if (likeEnabled || favorEnabled || shareEnabled) {
            if ((likeEnabled && favorEnabled && shareEnabled) ||
                    (!likeEnabled && !favorEnabled && shareEnabled) ||
                    (!likeEnabled && favorEnabled && shareEnabled)) {
                initLikeView();
                initFavorView();
                initShareView();
            } else if ((likeEnabled && !favorEnabled && !shareEnabled)) {
                initShareView();
                initFavorView();
                initLikeView();
            } else if (!likeEnabled && favorEnabled && !shareEnabled
                    || likeEnabled && favorEnabled && !shareEnabled) {
                initShareView();
                initLikeView();
                initFavorView();
            } else if (likeEnabled && !favorEnabled && shareEnabled) {
                initFavorView();
                initLikeView();
                initShareView();
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            commentScrollLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Creates the digg view lazily and sets icon and text from the feed's current liked state,
     * then attaches the touch listener. When likes are off, it adds a placeholder so the bar still
     * has three cells.
     */
    private void initLikeView() {
        // 点赞按钮
        if (likeEnabled) {
            if (diggView == null) {
                diggView = DiggViewFactory.create(getHostActivity());
            }

            likeWidth = getSafeResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height);
            likeHeight = getSafeResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height);

            if (detailParams.feed != null && detailParams.feed.isLiked()) {
                updateActionView(likeView, R.drawable.ttdp_news_like,
                        R.string.ttdp_news_has_like_text, likeWidth, likeHeight);
            } else {
                updateActionView(likeView, R.drawable.ttdp_news_unlike,
                        R.string.ttdp_news_like_text, likeWidth, likeHeight);
            }
            addBottomAction(likeView);

            likeView.setOnTouchListener(likeListener);
        } else {
            addBottomAction(new com.bytedance.sdk.dp.core.bunewsdetail.PlaceholderView(getHostContext()));
        }
    }

    /**
     * onLikeTouch passes each touch to the digg view together with the current liked state, and
     * returns false when there is no digg view. onLikeClick flips the liked state, swaps the icon
     * and text to match, and reports the new state to the news listener only when logLike returns
     * true.
     */
    private LikeActionListener likeListener = new LikeActionListener() {
        @Override
        public boolean onLikeTouch(View view, MotionEvent ev) {
            if (diggView != null) {
                boolean liked = detailParams.feed != null && detailParams.feed.isLiked();
                return diggView.handleTouch(view, liked, ev);
            }
            return false;
        }

        @Override
        public void onLikeClick(View view) {
            if (detailParams.feed != null && detailParams.feed.isLiked()) {
                updateActionView(likeView, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text,
                        likeWidth, likeHeight);
                detailParams.feed.setLiked(false);
            } else {
                updateActionView(likeView, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text,
                        likeWidth, likeHeight);
                detailParams.feed.setLiked(true);
            }

            if (detailTracker != null && detailTracker.logLike()
                    && detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mListener != null
                    && likeEnabled) {
                detailParams.newsParams.mListener.onDPNewsLike(null, new NewsNativeData(detailParams.feed));
            }
        }
    };

    /**
     * Follows the like pattern without a touch handler. The icon comes from the feed's favored
     * state, and a click toggles it, shows a toast for the new state, and reports to the news
     * listener when logFavor returns true.
     */
    private void initFavorView() {
        // 收藏按钮
        if (favorEnabled) {
            favorWidth = getSafeResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_width);
            favorHeight = getSafeResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_height);

            if (detailParams.feed != null && detailParams.feed.isFavored()) {
                updateActionView(favorView, R.drawable.ttdp_news_favor,
                        R.string.ttdp_news_has_favor_text, favorWidth, favorHeight);
            } else {
                updateActionView(favorView, R.drawable.ttdp_news_unfavor,
                        R.string.ttdp_news_favor_text, favorWidth, favorHeight);
            }
            addBottomAction(favorView);
            favorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailParams.feed != null && detailParams.feed.isFavored()) {
                        updateActionView(favorView, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text,
                                favorWidth, favorHeight);
                        detailParams.feed.setFavored(false);
                        ToastUtils.showSingleToast(getHostActivity(), getSafeResources().getString(R.string.ttdp_news_favor_cancel_text));
                    } else {
                        updateActionView(favorView, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text,
                                favorWidth, favorHeight);
                        detailParams.feed.setFavored(true);
                        ToastUtils.showSingleToast(getHostActivity(), getSafeResources().getString(R.string.ttdp_news_favor_success_text));
                    }
                    if (detailTracker != null && detailTracker.logFavor()
                            && detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mListener != null
                            && favorEnabled) {
                        detailParams.newsParams.mListener.onDPNewsFavor(null, new NewsNativeData(detailParams.feed));
                    }
                }
            });
        } else {
            addBottomAction(new com.bytedance.sdk.dp.core.bunewsdetail.PlaceholderView(getHostContext()));
        }
    }

    /**
     * The share helper is created on the first click and reused afterward. Each click sets a new
     * listener and hides copy-link when there is no feed. Copy-link copies the feed's share URL
     * and shows a toast, does nothing for an empty URL, and swallows any error.
     */
    private void initShareView() {
        // 分享按钮
        if (shareEnabled) {
            shareWidth = getSafeResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_width);
            shareHeight = getSafeResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_height);

            updateActionView(shareView, R.drawable.ttdp_news_share, R.string.ttdp_news_share_text,
                    shareWidth, shareHeight);
            addBottomAction(shareView);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareHelper == null) {
                        shareHelper = ShareHelper.create(getHostActivity());
                    }
                    shareHelper.setListener(new ShareHelper.ShareListener() {
                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void onCopyLink() {
                            try {
                                if (detailParams.feed == null) {
                                    return;
                                }
                                String text = detailParams.feed.getShareUrl();
                                if (TextUtils.isEmpty(text)) {
                                    return;
                                }
                                ClipboardUtils.copyText(AppContext.getApplicationContext(), text);
                                ToastUtils.showSingleToast(getHostActivity(), AppContext.getApplicationContext().getResources().getString(R.string.ttdp_str_copy_success));
                            } catch (Throwable e) {
                            }
                        }
                    });
                    shareHelper.setCopyLinkVisible(detailParams.feed != null);
                    shareHelper.show(false);
                }
            });
        } else {
            addBottomAction(new com.bytedance.sdk.dp.core.bunewsdetail.PlaceholderView(getHostContext()));
        }
    }

    /**
     * Single place that sets text, icon and icon size, so every toggle keeps the size chosen at
     * build time. A null view is ignored.
     */
    private void updateActionView(com.bytedance.sdk.dp.core.bunewsdetail.DetailActionView view, @DrawableRes int iconId, @StringRes int textId, int iconWidth, int iconHeight) {
        if (view == null) {
            return;
        }
        view.setText(getHostContext().getString(textId));
        view.setIcon(iconId);
        view.setIconSize(iconWidth, iconHeight);
    }

    /**
     * A width of 0 with weight 1 makes each of the three cells take a third of the bar. Every cell
     * takes its height from the like layout dimension.
     */
    private void addBottomAction(FrameLayout layout) {
        if (layout == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                getSafeResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
        params.weight = 1.0f;
        layout.setLayoutParams(params);
        bottomLayout.addView(layout);
    }

    /**
     * backPressed is set first so that info -42, which the player may send while the page is
     * leaving, is not reported as a user pause. In fullscreen it posts event 5001 to the player
     * and keeps the activity. Otherwise it finishes the host activity.
     */
    private void closePage() {
        backPressed = true;
        if (fullscreen && playerView != null) {
            playerView.a(VideoEvent.obtain(5001));
        } else if (getHostActivity() != null) {
            getHostActivity().finish();
        }
    }

    private void showSecondAd() {
        // secondAdShown is set only after an ad was obtained, so a null result leaves the slot
        // open for a later call.
        if (secondAdShown) {
            return;
        }
        // An ad view kept from an earlier call is used before asking the manager again.
        AdView adView = this.secondAdView;
        if (adView == null) {
            adView = AdManager.getInstance().getAd(secondAdSlot);
        }
        if (adView == null) {
            return;
        }
        this.secondAdView = adView;

        // The ad is marked shown before showAd. An ad that then reports an error has its frame
        // hidden and is not fetched again.
        secondAdShown = true;
        View view = adView.getAdView();
        if (view != null) {
            adFrame2.removeAllViews();
            adFrame2.addView(view);
        }
        centerChild(adFrame2);
        adView.showAd(getHostActivity(), new AdShowListener() {
            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdError(int errCode, String errMsg) {
                adFrame2.setVisibility(View.GONE);
            }

            @Override
            public void onAdShow() {

            }
        });
    }

    /**
     * Works in two steps. It first syncs visibility: adFrame1 is visible only when the video has
     * completed and an ad is already bound, and the page close button then hides. Before
     * completion the frame stays hidden even with an ad bound. If no ad is bound yet, it then
     * fetches, binds and centers one, and shows the frame at once when the video has already
     * completed.
     */
    private void showFirstAd() {
        if (videoCompleted) {
            if (firstAdShown) {
                adFrame1.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
            }
        } else {
            adFrame1.setVisibility(View.GONE);
        }
        if (firstAdShown) {
            return;
        }
        AdView adView = firstAdView;
        if (adView == null) {
            // getAd can return null while the ad has not loaded yet. A later ContentEvent, the
            // retry button or completion calls this again.
            adView = AdManager.getInstance().getAd(firstAdSlot);
            if (adView == null) {
                return;
            }
        }
        firstAdView = adView;
        firstAdShown = true;
        bindFirstAd(adView);
        centerChild(adFrame1);
        if (videoCompleted && firstAdShown) {
            adFrame1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The close icon's bounds run from -6 dp to 8 dp across and 14 dp down, giving a 14 dp square
     * shifted 6 dp left. The title is set only in fullscreen and cut to 40 by TextHelper. The ad
     * view is added only when it has no parent, because Android rejects adding a view that already
     * belongs to another group.
     */
    private void bindFirstAd(AdView view) {
        if (view == null) {
            return;
        }
        Drawable close = getSafeResources().getDrawable(R.drawable.ttdp_close);
        close.setBounds(-DisplayUtils.dpToPx(6f), 0, DisplayUtils.dpToPx(8f), DisplayUtils.dpToPx(14f));
        adCloseButton.setCompoundDrawables(null, null, close, null);
        if (fullscreen) {
            adTitleView.setText(TextHelper.truncate(view.getTitle(), 40));
        }
        adButtonText.setText(view.getButtonText());
        adLogo.setImageBitmap(view.getLogo());
        View adView = view.getAdView();
        if (adView != null && adView.getParent() == null) {
            adLayout.removeAllViews();
            adLayout.addView(adView);
        }
        registerAdInteraction(view);
    }

    /**
     * Overlay close hides the frame and shows the page close button again unless in fullscreen.
     * The back button calls closePage. adLayout is registered as the clickable area and
     * adButtonText as the creative button. Each show, click, creative click and ad-video callback
     * builds a map of the first slot's code id, request id and media extras. The map goes to the
     * host ad listener when present, and the same event is recorded for the first slot in
     * AdEventTracker. Any exception stops the remaining registration and is swallowed.
     */
    private void registerAdInteraction(AdView view) {
        if (view == null) {
            return;
        }
        try {
            adCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adFrame1.setVisibility(View.GONE);
                    closeButton.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
                }
            });
            adBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePage();
                }
            });
            List<View> list = new ArrayList<>();
            list.add(adLayout);
            List<View> buttons = new ArrayList<>();
            buttons.add(adButtonText);
            // Read once at registration and merged into every callback map. Because putAll runs
            // after the fixed keys, an extra named ad_id or request_id replaces them.
            final Map extras = view.getMediaExtra();
            view.registerViewForInteraction(adLayout, list, buttons, new AdView.AdClickListener() {
                @Override
                public void onAdShow(AdView adView) {
                    if (detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", adView.getRequestId());
                        if (extras != null) {
                            map.putAll(extras);
                        }
                        detailParams.newsParams.mAdListener.onDPAdShow(map);
                    }
                    AdEventTracker.getInstance().trackShow(firstAdSlot);
                }

                @Override
                public void onAdClicked(View button, AdView adView) {
                    if (detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", adView.getRequestId());
                        if (extras != null) {
                            map.putAll(extras);
                        }
                        detailParams.newsParams.mAdListener.onDPAdClicked(map);
                    }
                    AdEventTracker.getInstance().trackClick(firstAdSlot);
                }

                // A creative click is reported to the host and the tracker as an ordinary click.
                @Override
                public void onAdCreativeClick(View button, AdView adView) {
                    if (detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", adView.getRequestId());
                        if (extras != null) {
                            map.putAll(extras);
                        }
                        detailParams.newsParams.mAdListener.onDPAdClicked(map);
                    }
                    AdEventTracker.getInstance().trackClick(firstAdSlot);
                }
            });
            // Only start, pause, continue and complete are reported. Load, progress and error
            // callbacks are ignored.
            view.setVideoListener(new AdView.AdPlayListener() {
                @Override
                public void onVideoLoad(AdView view) {
                }

                @Override
                public void onProgressUpdate(long position, long duration) {

                }

                @Override
                public void onVideoStart(AdView view) {
                    if (detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", view.getRequestId());
                        if (extras != null) {
                            map.putAll(extras);
                        }
                        detailParams.newsParams.mAdListener.onDPAdPlayStart(map);
                    }
                    AdEventTracker.getInstance().trackPlayStart(firstAdSlot);
                }

                @Override
                public void onVideoPause(AdView view) {
                    if (detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", view.getRequestId());
                        if (extras != null) {
                            map.putAll(extras);
                        }
                        detailParams.newsParams.mAdListener.onDPAdPlayPause(map);
                    }
                    AdEventTracker.getInstance().trackPlayPause(firstAdSlot);
                }

                @Override
                public void onVideoContinue(AdView view) {
                    if (detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", view.getRequestId());
                        if (extras != null) {
                            map.putAll(extras);
                        }
                        detailParams.newsParams.mAdListener.onDPAdPlayContinue(map);
                    }
                    AdEventTracker.getInstance().trackPlayContinue(firstAdSlot);
                }

                @Override
                public void onVideoComplete(AdView view) {
                    if (detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", view.getRequestId());
                        if (extras != null) {
                            map.putAll(extras);
                        }
                        detailParams.newsParams.mAdListener.onDPAdPlayComplete(map);
                    }
                    AdEventTracker.getInstance().trackPlayComplete(firstAdSlot);
                }

                @Override
                public void onVideoError(int errCode, int extraCode) {

                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * Makes the first child wrap its content and sit in the center of the frame. An empty frame or
     * a child without FrameLayout params throws, and the catch leaves the layout unchanged.
     */
    private void centerChild(FrameLayout layout) {
        if (layout == null) {
            return;
        }
        try {
            View v = layout.getChildAt(0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            v.setLayoutParams(lp);
        } catch (Throwable e) {
        }
    }

    /**
     * Player callbacks that keep the shared flags in step. Prepare and start clear progress and
     * completion and hide the first ad, and start also reports a play. Errors may trigger one
     * retry. Completion shows the first ad and reports, info codes drive the pause and continue
     * reports, and progress tracks the furthest point.
     */
    private VideoStateListener videoListener = new VideoStateListener() {
        @Override
        public void onPrepared() {
            maxPosition = 0;
            videoCompleted = false;
            adFrame1.setVisibility(View.GONE);
        }

        @Override
        public void onStarted() {
            maxPosition = 0;
            pausedByUser = false;
            videoCompleted = false;
            adFrame1.setVisibility(View.GONE);
            reportVideoPlay();
        }

        @Override
        public void onError(int error, String msg, Throwable throwable) {
            // Only codes -9999 and -9959 are retried, and only while retryCount is below 1. A
            // first -9999 raises retryCount to 1 and requests video info again. A second one falls
            // through to reportVideoOver(false).
            boolean canRetry = error == -9999 ||
                    error == -9959;
            canRetry = canRetry && retryCount < 1;
            if (canRetry) {
                retryCount++;
                requestVideoInfo();
            } else {
                reportVideoOver(false);
            }
        }

        @Override
        public void onCompletion() {
            // Pinning maxPosition at Integer.MAX_VALUE keeps later progress ticks from changing
            // it. It also makes reportVideoOver clamp the percent to 100, whatever the duration.
            maxPosition = Integer.MAX_VALUE;
            videoCompleted = true;
            showFirstAd();
            reportVideoOver(false);

            Map<String, Object> extra = new HashMap<>();
            extra.put("group_id", detailParams.feed.getGroupId());
            extra.put("category_name", detailParams.category);
            extra.put("enter_from", detailTracker.getEnterFrom());
            if (detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mListener != null) {
                detailParams.newsParams.mListener.onDPVideoCompletion(extra);
            }
            if (GlobalListenerHolder.newsListener != null) {
                GlobalListenerHolder.newsListener.onDPVideoCompletion(extra);
            }
        }

        @Override
        public void onSizeChanged(int width, int height) {

        }

        @Override
        public void onInfo(int info, int extra) {
            // -42 counts as a user pause only when the page is not being left through back or
            // close. -41 reports a continue only after such a pause.
            if (info == -42 && !backPressed) {
                reportVideoPause();
                pausedByUser = true;
            } else if (info == -41 && pausedByUser) {
                reportVideoContinue();
            }
        }

        @Override
        public void onProgress(long position) {
            // Keeps only the maximum, so seeking backwards never lowers it, and the completion
            // sentinel is never replaced.
            if (maxPosition < position && maxPosition != Integer.MAX_VALUE) {
                maxPosition = position;
            }
        }
    };

    /**
     * Attaches the state and layer listeners and adds the gesture, fullscreen title, bottom,
     * bottom progress and error layers in that order, then calls startPlay. Layer event 31 sets
     * fullscreen, hides the close button and turns off activity swipe. Event 32 clears fullscreen,
     * shows the close button again unless the video has completed, and turns swipe back on. Both
     * events refresh the ad title.
     */
    private void initPlayer() {
        if (playerView == null) {
            return;
        }
        playerView.setVideoListener(videoListener);
        playerView.setLooping(false);

        playerView.setLayerListener(new PlayerLayerListener() {
            @Override
            public void onLayerEvent(VideoEvent event) {
                if (event.getType() == 31) {
                    fullscreen = true;
                    videoLayout.a(true);
                    closeButton.setVisibility(View.GONE);

                    updateAdTitle();

                    if (getHostActivity() instanceof DPNewsDetailActivity) {
                        ((DPNewsDetailActivity) getHostActivity()).setSwipeEnabled(false);
                    }
                } else if (event.getType() == 32) {
                    fullscreen = false;
                    videoLayout.a(false);
                    if (!videoCompleted) {
                        closeButton.setVisibility(View.VISIBLE);
                    }

                    updateAdTitle();

                    if (getHostActivity() instanceof DPNewsDetailActivity) {
                        ((DPNewsDetailActivity) getHostActivity()).setSwipeEnabled(true);
                    }
                }
            }
        });

        playerView.a(new GestureLayer(getHostContext()));

        FullScreenTitleLayer top = new FullScreenTitleLayer(getHostContext());
        top.setTitle(detailParams.getTitle());
        playerView.a(top);

        playerView.a(new BottomLayer(getHostContext()));
        playerView.a(new BottomProgressLayer(getHostContext()));

        ErrorLayer error = new ErrorLayer(getHostContext());
        playerView.a(error);
        // Retry checks connectivity with the application context and shows a toast when offline.
        // Otherwise it calls b(), turns looping off again and calls startPlay. Replay does the
        // same after resetting maxPosition and the tracker's play state, which also clears the
        // completion sentinel.
        error.setOnClickRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = AppContext.getApplicationContext();
                if (!NetworkTypeUtils.isConnected(context)) {
                    ToastUtils.showSingleToast(context, context.getString(R.string.ttdp_str_no_network_tip));
                    return;
                }
                playerView.b();
                playerView.setLooping(false);
                startPlay();
            }
        });
        error.setOnClickRePlay(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maxPosition = 0L;
                detailTracker.resetPlay();
                playerView.b();
                playerView.setLooping(false);
                startPlay();
            }
        });

        startPlay();
    }

    /**
     * Shows the first ad's title, cut to 40, only in fullscreen, and blanks it otherwise. After a
     * layout switch it also puts the ad view back into adLayout: the layout is cleared first, and
     * the view is added again only when it has no other parent.
     */
    private void updateAdTitle() {
        if (fullscreen && firstAdView != null) {
            adTitleView.setText(TextHelper.truncate(firstAdView.getTitle(), 40));
        } else {
            adTitleView.setText("");
        }

        if (firstAdShown && firstAdView != null) {
            View view = firstAdView.getAdView();
            if (view != null) {
                adLayout.removeAllViews();
                if (view.getParent() == null) {
                    adLayout.addView(view);
                }
            }
        }
    }

    /**
     * Fetches playback info again for the feed's video group id, and does nothing when there is
     * none. A response arriving while the activity is finishing is ignored. The feed's video info
     * is replaced and playback restarted only when the response has a vid and a play list, and
     * that vid matches the current one or none is set yet. Errors are ignored.
     */
    private void requestVideoInfo() {
        if (detailParams == null || detailParams.feed == null || detailParams.feed.getVideoGroupId() == null) {
            return;
        }
        HttpManager.getInstance().requestVideoDetail("hotsoon_video_detail_draw", detailParams.feed.getVideoGroupId(), new RequestCallback<DetailResponse>() {
            @Override
            public void onSuccess(DetailResponse response) {
                if (getHostActivity() != null && getHostActivity().isFinishing()) {
                    return;
                }
                try {
                    DetailInfo info = response.getVideoInfo();
                    if (info != null && info.getVid() != null && info.getPlayList() != null) {
                        if (detailParams.feed.getVideoInfo() == null ||
                                TextUtils.isEmpty(detailParams.feed.getVideoInfo().getVid()) ||
                                info.getVid().equals(detailParams.feed.getVideoInfo().getVid())) {
                            detailParams.feed.setVideoInfo(info);
                            startPlay();
                        }
                    }
                } catch (Throwable e) {
                }
            }

            @Override
            public void onError(int code, String msg, DetailResponse response) {
            }
        });
    }

    /**
     * The structured video model takes priority over the plain video URL.
     */
    private void startPlay() {
        if (detailParams.getVideoModel() != null) {
            playerView.setUrl(detailParams.getVideoModel());
        } else {
            playerView.setUrl(detailParams.getVideoUrl());
        }
        playerView.f();
    }

    /**
     * Turns off cache and zoom and sends both web client callbacks to webCallback. It also binds
     * the JS bridge to jsHandler.
     */
    private void initWebView() {
        WebViewConfigurator.with(getHostActivity())
                .setCacheEnabled(false)
                .setZoomEnabled(false)
                .apply(webView);

        webView.setWebViewClient(new WebViewClientWrapper(webCallback));
        webView.setWebChromeClient(new WebChromeClientWrapper(webCallback));
        // The binder is kept so destroy can release it before the web view is recycled.
        webJsBinder = com.bytedance.sdk.dp.proguard.jsbridge.WebJsBinder.bind(webView).setHandler(jsHandler);
    }

    /**
     * An error counts only when it is for the comment URL itself; errors for any other URL are
     * just logged. commentError then stops onPageFinished and progress updates from hiding the
     * error view until retry clears it. Each state change ends with refreshLayout so the scroller
     * measures the web view again.
     */
    private WebViewCallback webCallback = new WebViewCallback() {
        @Override
        protected void onReceivedError(String url, int errCode, String errDesc) {
            super.onReceivedError(url, errCode, errDesc);
            ContentLogUtils.error("DPNewsDetailVideoFrag", "comment load error: " + errCode + ", " + errDesc, null);
            if (url == null || !url.equals(detailParams.getCommentUrl())) {
                return;
            }
            commentError = true;
            if (statusView != null) {
                statusView.showError();
            }
            scrollerLayout.refreshLayout();
        }

        @Override
        protected void onPageFinished(String url) {
            super.onPageFinished(url);
            if (!commentError && statusView != null) {
                statusView.hide();
            }
            scrollerLayout.refreshLayout();
        }

        @Override
        protected void onProgressChanged(int progress) {
            super.onProgressChanged(progress);
            // Hides the loading state early once progress passes 90, for example at 91, without
            // waiting for onPageFinished.
            if (progress > 90 && !commentError && statusView != null) {
                statusView.hide();
                scrollerLayout.refreshLayout();
            }
        }
    };

    /**
     * refreshWebviewHeight makes the scroller measure the layout again. jumpToPage with pageName
     * replyDetail opens a full-screen comment panel in the detail container, using the message's
     * url and pageMeta.replyCount. While open, the panel is held in commentPanel so back closes it
     * first, and activity swipe is off. Other actions are ignored.
     */
    private JsBridgeHandler jsHandler = new JsBridgeHandler() {
        @Override
        public void onCall(String action, JsMessage msg) {
            if ("refreshWebviewHeight".equals(action)) {
                scrollerLayout.refreshLayout();
            } else if ("jumpToPage".equals(action)) {
                String pageName = msg.params.optString("pageName");
                if ("replyDetail".equals(pageName)) {
                    String url = msg.params.optString("url");
                    int count = msg.params.optJSONObject("pageMeta").optInt("replyCount");
                    CommentPanel.create(getHostFragment(), detailParams.feed, detailParams.category, url, count)
                            .setFullScreen(true)
                            .setListener(new DialogListener() {
                                @Override
                                public void onShow(PanelBase panel) {
                                    if (panel instanceof CommentPanel) {
                                        commentPanel = (CommentPanel) panel;
                                    }
                                    if (getHostActivity() instanceof DPNewsDetailActivity) {
                                        ((DPNewsDetailActivity) getHostActivity()).setSwipeEnabled(false);
                                    }
                                }

                                @Override
                                public void onDismiss(PanelBase panel) {
                                    if (panel instanceof CommentPanel && commentPanel != null) {
                                        commentPanel = null;
                                    }
                                    if (getHostActivity() instanceof DPNewsDetailActivity) {
                                        ((DPNewsDetailActivity) getHostActivity()).setSwipeEnabled(true);
                                    }
                                }
                            })
                            .show(getSupportHost(), getLegacyHost(), R.id.ttdp_detail_video_container);
                }
            }
        }

        @Override
        public void onCallback(String action, JsMessage msg) {

        }
    };

    /**
     * Reports a play only when logVideoPlay returns true, sending the same map to the news
     * listener and to the global listener.
     */
    private void reportVideoPlay() {
        if (detailTracker != null && detailTracker.logVideoPlay()) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("group_id", detailParams.feed.getGroupId());
            extra.put("category_name", detailParams.category);
            extra.put("enter_from", detailTracker.getEnterFrom());
            if (detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mListener != null) {
                detailParams.newsParams.mListener.onDPVideoPlay(extra);
            }
            if (GlobalListenerHolder.newsListener != null) {
                GlobalListenerHolder.newsListener.onDPVideoPlay(extra);
            }
        }
    }

    /**
     * Computes the furthest-watched percent from maxPosition and the player duration, capped at
     * 100. For example, 45,000 of 60,000 gives 0.75 × 100 = 75. manual is true only when called
     * from destroy, which also sends onDPNewsOtherB. The video-over event goes out only when
     * logVideoOver accepts the duration, the watched time and maxPosition.
     */
    private void reportVideoOver(boolean manual) {
        // Includes the current position, which can be ahead of the last progress tick, unless
        // completion has set the sentinel.
        if (maxPosition < playerView.getCurrentPosition() && maxPosition != Integer.MAX_VALUE) {
            maxPosition = playerView.getCurrentPosition();
        }
        long duration = playerView != null ? playerView.getDuration() : 0;
        long watched = playerView != null ? playerView.getWatchedDuration() : 0;
        // 没有总时长时上报的观看时长为0
        long reportedWatched = duration != 0 ? watched : 0;
        // A zero duration gives 0 percent instead of a division by zero.
        float percent = duration != 0 ? (float) maxPosition / duration : 0;
        percent = percent * 100;
        int progress = Math.min((int) percent, 100);
        if (manual && detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mListener != null) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("group_id", detailParams.feed.getGroupId());
            extra.put("percent", progress);
            extra.put("category_name", detailParams.category);
            extra.put("enter_from", detailTracker.getEnterFrom());
            detailParams.newsParams.mListener.onDPNewsOtherB(extra);
        }
        if (detailTracker != null && detailTracker.logVideoOver(duration, watched, maxPosition)) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("group_id", detailParams.feed.getGroupId());
            extra.put("category_name", detailParams.category);
            extra.put("enter_from", detailTracker.getEnterFrom());
            extra.put("percent", progress);
            extra.put("duration", reportedWatched);
            if (detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mListener != null) {
                detailParams.newsParams.mListener.onDPVideoOver(extra);
            }
            if (GlobalListenerHolder.newsListener != null) {
                GlobalListenerHolder.newsListener.onDPVideoOver(extra);
            }
        }
    }

    /**
     * Builds the presenter that onFirstShow asks for related items and gives it the same params.
     * createPresenter delegates here.
     */
    protected DetailPresenter createDetailPresenter() {
        DetailPresenter presenter = new DetailPresenter();
        presenter.setParams(detailParams);
        return presenter;
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        int type = NetworkTypeUtils.getNetworkType(getHostContext());
        networkListener.onChanged(type, type);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((DetailPresenter) presenter).loadRelated();
            }
        }, 100);
    }

    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        DPGlobalReceiver.a(networkListener);
        if (resumeTime > 0) {
            totalDuration += System.currentTimeMillis() - resumeTime;
        }
        resumeTime = System.currentTimeMillis();
        if (playerView != null && !videoCompleted && resumedPlaying) {
            playerView.f();
        }
        if (systemUiFlags > -1) {
            try {
                getHostActivity().getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        DPGlobalReceiver.b(networkListener);
        if (resumeTime > 0) {
            totalDuration += System.currentTimeMillis() - resumeTime;
            resumeTime = 0;
        }
        if (playerView != null && playerView.h()) {
            resumedPlaying = true;
            playerView.g();
        } else {
            resumedPlaying = false;
        }
        try {
            systemUiFlags = getHostActivity().getWindow().getDecorView().getSystemUiVisibility();
        } catch (Throwable e) {
            systemUiFlags = -1;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // For example, a resume at 100,000 ms and a destroy at 130,000 ms add 30,000 to
        // totalDuration.
        if (resumeTime > 0) {
            totalDuration += System.currentTimeMillis() - resumeTime;
            resumeTime = 0;
        }

        reportVideoOver(true);

        if (detailTracker != null && detailTracker.logExit(totalDuration)) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("group_id", detailParams.feed.getGroupId());
            extra.put("category_name", detailParams.category);
            extra.put("enter_from", detailTracker.getEnterFrom());
            if (detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mListener != null) {
                detailParams.newsParams.mListener.onDPNewsDetailExit(extra);
            }
            if (GlobalListenerHolder.newsListener != null) {
                GlobalListenerHolder.newsListener.onDPNewsDetailExit(extra);
            }
        }
        if (playerView != null) {
            playerView.d();
        }

        // leftForRelated is set when leaving for a related item, which skips this once-only exit
        // callback.
        if (!leftForRelated && detailParams != null && detailParams.newsParams != null && detailParams.newsParams.mListener != null) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("group_id", detailParams.feed.getGroupId());
            extra.put("category_name", detailParams.category);
            extra.put("enter_from", detailTracker.getEnterFrom());
            detailParams.newsParams.mListener.onDPNewsDetailExitOnce(extra);
        }
        if (playerView != null) {
            playerView.d();
        }
        EventBus.getInstance().unregister(eventReceiver);

        if (webJsBinder != null) {
            webJsBinder.release();
        }
        WebViewRecycler.detach(getHostContext(), webView);
        WebViewRecycler.destroy(webView);
        webView = null;

        firstAdView = null;
        if (secondAdView != null) {
            secondAdView.destroy();
            secondAdView = null;
        }
        commentPanel = null;
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        backPressed = false;
        DPGlobalReceiver.b(networkListener);
    }

    @Override
    public boolean canBackPress() {
        if (fullscreen && playerView != null) {
            playerView.a(VideoEvent.obtain(5001));
            return false;
        }
        if (commentPanel != null) {
            commentPanel.close();
            return false;
        }
        backPressed = true;
        return true;
    }

    @Override
    protected FragmentContract.PresenterCallback createPresenter() {
        return createDetailPresenter();
    }

    @Override
    public void onRelatedLoaded(List list) {
        if (isActive() && getHostActivity() != null && !getHostActivity().isFinishing()) {
            relatedView.setAd(AdManager.getInstance().showAd(relatedAdSlot, getHostActivity()));
            relatedView.setData(list);
            lookMoreView.setVisibility(relatedView.a() ? View.VISIBLE : View.GONE);
            scrollerLayout.refreshLayout();
        }
    }

    /**
     * Sends the pause with the current position as its duration. Without a tracker, enter_from is
     * empty. The news listener also needs a feed, while the global listener is called in every
     * case.
     */
    private void reportVideoPause() {
        String enterFrom = "";
        if (detailTracker != null) {
            detailTracker.logVideoPause();
            enterFrom = detailTracker.getEnterFrom();
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("group_id", detailParams.feed.getGroupId());
        extra.put("category_name", detailParams.category);
        extra.put("enter_from", enterFrom);
        extra.put("duration", playerView != null ? playerView.getCurrentPosition() : 0L);
        if (detailParams != null && detailParams.newsParams != null
                && detailParams.newsParams.mListener != null && detailParams.feed != null) {
            detailParams.newsParams.mListener.onDPVideoPause(extra);
        }
        if (GlobalListenerHolder.newsListener != null) {
            GlobalListenerHolder.newsListener.onDPVideoPause(extra);
        }
    }

    /**
     * Mirrors reportVideoPause without a duration entry. logVideoContinue is called only when a
     * tracker exists, and its result does not gate the report.
     */
    private void reportVideoContinue() {
        String enterFrom = "";
        if (detailTracker != null) {
            detailTracker.logVideoContinue();
            enterFrom = detailTracker.getEnterFrom();
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("group_id", detailParams.feed.getGroupId());
        extra.put("category_name", detailParams.category);
        extra.put("enter_from", enterFrom);
        if (detailParams != null && detailParams.newsParams != null
                && detailParams.newsParams.mListener != null && detailParams.feed != null) {
            detailParams.newsParams.mListener.onDPVideoContinue(extra);
        }
        if (GlobalListenerHolder.newsListener != null) {
            GlobalListenerHolder.newsListener.onDPVideoContinue(extra);
        }
    }
}

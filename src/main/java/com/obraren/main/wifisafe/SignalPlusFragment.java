/*
 * Runs a signal-boost screen: it shows the current network, and a tap on the action button
 * animates a score from a random start value to a random higher end value while the detection list
 * plays its row animations. When the list reports completion, one of two things follows. If the ad
 * module is closed, a score dialog appears. Otherwise a finish panel slides up, a loaded video and
 * then a loaded interstitial may play, and the result layout with a feed ad is shown. The two
 * scores and the done flag are static, so every instance in the process shares them, and the
 * isDestroy flag guards callbacks that can fire after the views are gone.
 */
package com.obraren.main.wifisafe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.obraren.business.fragment.LazyAndroidXFragment;
import com.obraren.main.MainActivity;
import com.obraren.main.R;
import com.obraren.main.R2;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.Locale;
import java.util.Random;

import unnamed.AppAdSettings;
import unnamed.AdEventListener;
import unnamed.AdWorker;
import unnamed.DetectItem;
import unnamed.DetectItemProvider;
import unnamed.DetectScrollController;
import unnamed.FlowAdRender;
import unnamed.NativeAdRender;
import unnamed.NativeAdRenderFactory;
import unnamed.ScoreDialogHelper;
import unnamed.StatusBarUtils;
import unnamed.ThreadUtils;

/**
 * Registered with ARouter under this path so other screens can open it by route; it is also the
 * OnDetectListener handed to its own adapter.
 */
@Route(path = "/main/main/SignalPlusFragment")
public class SignalPlusFragment extends LazyAndroidXFragment implements DetectListAdapter.OnDetectListener {

    /**
     * Shared by all instances: mDefaultScore is where the score animation starts and mFinalScore
     * where it ends, and their difference is the gain shown in the dialog and finish panel, e.g.
     * 35 and 93 give +58.
     */
    private static int mDefaultScore;
    private static int mFinalScore;
    /**
     * Set to true only when the ring animation ends while the view is alive; nothing in this class
     * sets it back, so a later boost in the same process shows the finished state instead of
     * animating score and colour.
     */
    private static boolean hasFinishSignalPlus = false;

    /**
     * Filled by ARouter from the route extra wifiName; when non-null, wifiStatus shows it without
     * reading the SSID.
     */
    @Autowired(name = "wifiName")
    String mCurWiFiName;

    /**
     * From the route extra showBackBtn; hiding uses INVISIBLE, so the button keeps its space in
     * the title row.
     */
    @Autowired(name = "showBackBtn")
    boolean showBackBtn;

    /**
     * Set by the video worker's onAdLoaded; switchLayout(true) plays the video only when this is
     * true.
     */
    private boolean mIsVideoLoaded;

    private ObjectAnimator ringAnimator;
    private ValueAnimator bgColorAnimator;
    private ValueAnimator scoreAnimator;
    /**
     * Set first thing in onDestroyView; animator listeners, the score updater and the delayed
     * video task check it and return so they don't write to released views.
     */
    private boolean isDestroy = false;

    @BindView(R2.id.rl_top)
    View rlTop;

    @BindView(R2.id.rl_title)
    ConstraintLayout rlTitle;

    @BindView(R2.id.tv_delay_tip)
    TextView tvDelayTip;

    @BindView(R2.id.iv_round_line)
    ImageView ivRoundLine;

    @BindView(R2.id.iv_score_bg)
    ImageView ivScoreBg;

    @BindView(R2.id.tv_wifi_name)
    TextView tvWifiName;

    @BindView(R2.id.tv_warning_tip)
    TextView tvWarningTip;

    @BindView(R2.id.tv_wifi_detect_num)
    TextView tvWifiDetectNum;

    @BindView(R2.id.tv_score)
    TextView tvScore;

    @BindView(R2.id.tv_score_unit)
    TextView tvScoreUnit;

    @BindView(R2.id.tv_score_tip)
    TextView tvScoreTip;

    @BindView(R2.id.rv_detect_list)
    RecyclerView mDetectListView;

    @BindView(R2.id.video_tip_layout)
    LinearLayout videoTipLayout;

    @BindView(R2.id.finish_layout)
    LinearLayout finishLayout;

    @BindView(R2.id.tv_video_tip_signal)
    TextView tvVideoTipSignal;

    @BindView(R2.id.flow_ad_container)
    FrameLayout flowAdContainer;

    @BindView(R2.id.result_layout)
    RelativeLayout resultLayout;

    @BindView(R2.id.tv_result_signal)
    TextView tvResultSignal;

    @BindView(R2.id.enhanced_signal)
    TextView enhancedSignal;

    @BindView(R2.id.iv_back_btn)
    View ivBackBtn;

    @BindView(R2.id.signal_plus_no_wifi)
    View signalPlusNoWifi;

    @BindView(R2.id.iv_top_bg)
    View ivTopBg;

    /**
     * Icons drawn left of the WiFi name, one for WiFi and one for mobile data.
     */
    private Drawable iconSignalPlusWifi;
    private Drawable iconSignalPlusNoWifi;

    private DetectListAdapter mDetectAdapter;

    private NetworkUtils.OnNetworkStatusChangedListener networkStatusChangedListener;
    /**
     * Set by onDetectFinished before switchLayout(true); the video listener's onAdFailed ignores
     * failures until then.
     */
    private boolean mDetectFinished;

    @Override
    public int layoutResID() {
        return R.layout.fragment_signal_plus;
    }


    /**
     * Nothing is deferred; the screen is set up in onViewCreated.
     */
    @Override
    public void lazyInit() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatusBarUtils.addStatusBarHeight(rlTitle);

        if (showBackBtn) {
            ivBackBtn.setVisibility(View.VISIBLE);
        } else {
            ivBackBtn.setVisibility(View.INVISIBLE);
        }

        // Runs before the shared scores are assigned below, so on first creation in the process
        // initAdWorker's own zero checks fill them.
        initAdWorker();

        mDetectAdapter = new DetectListAdapter(getContext(), true, this);

        mDetectListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDetectListView.setAdapter(mDetectAdapter);
        mDetectListView.setNestedScrollingEnabled(false);
        // Adds 4dp above and below every row, so two neighbouring rows end up 8dp apart.
        mDetectListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = SizeUtils.dp2px(4);
                outRect.bottom = SizeUtils.dp2px(4);
            }
        });
        mDetectListView.setFocusable(false);

        mDetectAdapter.setData(DetectItemProvider.getSignalPlusDetectList());

//初始化检测前后分
        mDefaultScore = getDefaultScore();
        // Both scores are drawn afresh on every view creation, replacing the shared values;
        // tvScore shows the start value until the boost runs.
        mFinalScore = getFinalScore();

        tvScore.setText(String.valueOf(mDefaultScore));

        // setCompoundDrawables draws a drawable only with explicit bounds, so each icon is given
        // its minimum size here before wifiStatus uses it.
        iconSignalPlusWifi = getResources().getDrawable(R.drawable.icon_signal_plus_wifi);
        iconSignalPlusWifi.setBounds(0, 0, iconSignalPlusWifi.getMinimumWidth(), iconSignalPlusWifi.getMinimumHeight());

        iconSignalPlusNoWifi = getResources().getDrawable(R.drawable.icon_signal_plus_no_wifi);
        iconSignalPlusNoWifi.setBounds(0, 0, iconSignalPlusNoWifi.getMinimumWidth(), iconSignalPlusNoWifi.getMinimumHeight());


        // Any connect or disconnect re-runs wifiStatus, with the WiFi name read anew, so the label
        // and colours follow the network.
        networkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onDisconnected() {
                mCurWiFiName = null;
                wifiStatus();
            }

            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                mCurWiFiName = null;
                wifiStatus();
            }
        };

        // Unregistered in onDestroyView; the listener is an inner class holding this fragment.
        NetworkUtils.registerNetworkStatusChangedListener(networkStatusChangedListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies the network state on every resume, on top of the change listener.
        wifiStatus();
    }

    /**
     * Resets everything to the WiFi look first and overrides it only for the not-on-WiFi case, so
     * each call leaves a consistent state whatever the previous one was. The button text set here
     * doubles as the state read by onEnhancedSignalViewClicked.
     */
    private void wifiStatus() {
        enhancedSignal.setText("增强信号");
        enhancedSignal.setTextColor(0xFFFF6136);
        signalPlusNoWifi.setVisibility(View.INVISIBLE);
        rlTop.setVisibility(View.VISIBLE);
        ivTopBg.setBackgroundResource(R.drawable.common_gradient_top_ff5f33_bottom_ff795b);
        // Once mCurWiFiName is non-null, either from routing or from an earlier SSID read, this
        // branch is taken. A network change clears it first, so a later disconnect shows the
        // mobile-data state.
        if (mCurWiFiName != null) {
            tvWifiName.setText(mCurWiFiName);
            tvWifiName.setCompoundDrawables(iconSignalPlusWifi, null, null, null);
        } else {
            // A false result covers both mobile data and no connection at all; both get the
            // mobile-data label and the blue connect-WiFi state.
            if (NetworkUtils.isWifiConnected()) {
                // Cached in the field, so later calls reuse it until the network listener clears
                // it.
                mCurWiFiName = NetworkUtils.getSSID();
                tvWifiName.setText(mCurWiFiName);
                tvWifiName.setCompoundDrawables(iconSignalPlusWifi, null, null, null);
            } else {
                tvWifiName.setText("4G数据连接");
                tvWifiName.setCompoundDrawables(iconSignalPlusNoWifi, null, null, null);

                enhancedSignal.setText("连接WiFi");
                enhancedSignal.setTextColor(0xFF0090FF);
                signalPlusNoWifi.setVisibility(View.VISIBLE);
                rlTop.setVisibility(View.INVISIBLE);
                ivTopBg.setBackgroundResource(R.drawable.common_gradient_top_007cfe_bottom_00ceff);
            }
        }
        tvWifiName.setVisibility(View.VISIBLE);
    }

    /**
     * These stay null when the ad module is closed; each use either checks for null or sits inside
     * a listener that only exists once its worker does.
     */
    private AdWorker mVideoAdWorker;
    private AdWorker mInteractionAdWorker;
    private AdWorker mFlowAdWorker;
    /**
     * Set from the load callbacks; they decide whether a closed video leads on to the interstitial
     * and whether switchLayout(false) shows the feed ad at once.
     */
    private boolean mIsInteractionAdLoaded;
    private boolean mIsFlowAdLoaded;

    private void initAdWorker() {
        // With the ad module closed no worker is created, and onDetectFinished shows the score
        // dialog instead of the layouts that use them.
        if (AppAdSettings.getInstance().isCloseGameModule()) {
            return;
        }

        //视频激励广告
        SceneAdRequest videoAdRequest = new SceneAdRequest("1320");
        // All three workers start loading here, long before any is shown; showing only happens
        // later from switchLayout or a listener.
        mVideoAdWorker = new AdWorker(getActivity(), videoAdRequest);
        mVideoAdWorker.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                mIsVideoLoaded = true;
            }

            @Override
            public void onAdFailed(String msg) {
                // Before the detection finishes, switchLayout(true) goes on without the video.
                if (!mDetectFinished) {
                    return;
                }
                if (mIsInteractionAdLoaded) {
                    mInteractionAdWorker.show(getActivity());
                } else {
                    switchLayout(false);
                }
            }

            // After the video, the interstitial plays if it has loaded, and its own close then
            // opens the result layout; otherwise the result layout opens at once.
            @Override
            public void onAdClosed() {
                if (mIsInteractionAdLoaded) {
                    mInteractionAdWorker.show(getActivity());
                } else {
                    switchLayout(false);
                }
            }
        });
        mVideoAdWorker.load();
//插屏广告
        SceneAdRequest interactionAdRequest = new SceneAdRequest("1339");
        mInteractionAdWorker = new AdWorker(getActivity(), interactionAdRequest);
        mInteractionAdWorker.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                mIsInteractionAdLoaded = true;
            }

            // Closing the interstitial is the last step before the result layout.
            @Override
            public void onAdClosed() {
                switchLayout(false);
            }
        });
        mInteractionAdWorker.load();

//信息流
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(flowAdContainer);

        // Whatever style is passed, the factory returns a FlowAdRender bound to flowAdContainer,
        // so the ad is always drawn into that container.
        adWorkerParams.setCusStyleRenderFactory(new NativeAdRenderFactory() {
            @Override
            public NativeAdRender getNativeAdRender(int style, Context context, ViewGroup parent, NativeAd<?> nativeAd) {
                return new FlowAdRender(getActivity(), flowAdContainer);
            }
        });

        SceneAdRequest flowAdRequest = new SceneAdRequest("1340");
        mFlowAdWorker = new AdWorker(getActivity(), flowAdRequest, adWorkerParams);
        mFlowAdWorker.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // If the result layout is already visible the ad shows at once; otherwise
                // switchLayout(false) shows it later via mIsFlowAdLoaded, so either order of load
                // and result works.
                if (resultLayout.getVisibility() == View.VISIBLE) {
                    mFlowAdWorker.show(getActivity());
                }
                mIsFlowAdLoaded = true;
            }
        });
        mFlowAdWorker.load();

        // Only a zero value, as on first creation in the process, triggers a draw here;
        // onViewCreated assigns both again after this method returns.
        if (mDefaultScore == 0)
            mDefaultScore = getDefaultScore();
        if (mFinalScore == 0)
            mFinalScore = getFinalScore();

        tvScore.setText(String.valueOf(mDefaultScore));
    }

    /**
     * Starts three animations that end together at ten seconds: ring spin, header colour and score
     * count. The ring's end marks the boost done, and every callback returns early once isDestroy
     * is set.
     */
    private void startIncreasingAnim() {
//旋转十圈，1秒一圈
        ringAnimator = ObjectAnimator.ofFloat(ivRoundLine, "rotation", 0, 360f);
        ringAnimator.setDuration(1000);
        // repeatCount counts extra passes, so 9 gives the first pass plus nine more, ending at 10
        // s together with the 10000 ms colour and score animators.
        ringAnimator.setRepeatCount(9);
        ringAnimator.setInterpolator(new LinearInterpolator());
        ringAnimator.setRepeatMode(ValueAnimator.RESTART);
        ringAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isDestroy)
                    return;
                ivRoundLine.setVisibility(View.VISIBLE);
                tvWarningTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroy)
                    return;
                tvScoreTip.setText("信号增强完成");
                ivScoreBg.setImageResource(R.drawable.drawable_signal_plus_top_finish);
                ivRoundLine.setVisibility(View.GONE);
                tvWarningTip.setVisibility(View.GONE);
                tvDelayTip.setVisibility(View.VISIBLE);
                tvDelayTip.setText("网络延迟已降低");

                // Skipped when isDestroy is set; cancel() in onDestroy also calls onAnimationEnd,
                // and the guard keeps that from marking the boost done.
                hasFinishSignalPlus = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // ObjectAnimator calls setBackgroundColor on ivTopBg each frame; ArgbEvaluator blends each
        // colour channel, whereas plain interpolation of the packed ints would pass through
        // unrelated colours.
        bgColorAnimator = ObjectAnimator.ofInt(ivTopBg, "backgroundColor", 0xFFFF5F33, 0xFF007CFE);
        bgColorAnimator.setEvaluator(new ArgbEvaluator());
        bgColorAnimator.setDuration(10000);
        bgColorAnimator.setInterpolator(new LinearInterpolator());
        bgColorAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                if (isDestroy)
                    return;

                ivTopBg.setBackgroundResource(R.drawable.common_gradient_top_ff5f33_bottom_ff795b);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isDestroy)
                    return;
                // At the end the solid colour gives way to the blue gradient, the same one
                // wifiStatus uses for the mobile-data state.
                ivTopBg.setBackgroundResource(R.drawable.common_gradient_top_007cfe_bottom_00ceff);
            }
        });
        bgColorAnimator.addUpdateListener(animation -> {
        });


        // Counts from start to end score, e.g. 35 to 93 over 10 s, writing each integer as
        // ValueAnimator's default eased interpolator passes it.
        scoreAnimator = ValueAnimator.ofInt(mDefaultScore, mFinalScore);
        scoreAnimator.setDuration(10000);
        scoreAnimator.addUpdateListener(animation -> {
            if (isDestroy)
                return;
            tvScore.setText(String.valueOf(animation.getAnimatedValue()));
        });

        // After a finished boost in this process, the score jumps straight to the final value on a
        // green background; the ring still spins, and its end sets the finish texts again.
        if (!hasFinishSignalPlus) {
            bgColorAnimator.start();
            scoreAnimator.start();
        } else {
            ivScoreBg.setImageResource(R.drawable.drawable_signal_plus_top_finish);
            tvScore.setText(String.valueOf(mFinalScore));
            ivTopBg.setBackgroundColor(0xFF00D193);
            tvDelayTip.setVisibility(View.GONE);
        }
        ringAnimator.start();
//启动所有检测项的动效
        for (DetectItem detectItem : mDetectAdapter.getDetectList()) {
            detectItem.starAnim = true;
        }
        mDetectAdapter.notifyDataSetChanged();
    }

    @OnClick({R2.id.iv_back_btn})
    public void onViewClicked(View v) {
        if (v.getId() == R.id.iv_back_btn) {
            getActivity().finish();
        }
    }

    @OnClick({R2.id.enhanced_signal})
    public void onEnhancedSignalViewClicked(View v) {

        // The button text is the state: on WiFi a tap starts the boost and hides the button. The
        // button stays hidden even when wifiStatus later resets the text, since wifiStatus never
        // changes its visibility.
        if ("增强信号".equals(enhancedSignal.getText().toString())) {
            startIncreasingAnim();
            enhancedSignal.setVisibility(View.INVISIBLE);
            return;
        }

        // Any other text is the no-WiFi state, so the tap opens MainActivity with tab index 1.
        ARouter.getInstance()
                .build("/main/main/MainActivity")
                .withInt(MainActivity.EXTRA_TAB_ID, 1)
                .navigation();

    }

    /**
     * 初始得分只在30~49之间
     */
    private int getDefaultScore() {
        Random random = new Random();
        return random.nextInt(20) + 30;
    }

    /**
     * 结束得分只在90~97之间
     */
    private int getFinalScore() {
        Random random = new Random();
        return random.nextInt(8) + 90;
    }

    /**
     * Called through the OnDetectListener given to the adapter. The dialog gets the gain, e.g. 93
     * - 35 = 58. The flag is set before switchLayout(true) so that a later video failure moves on
     * to the interstitial or result instead of being ignored.
     */
    @Override
    public void onDetectFinished() {
        if (AppAdSettings.getInstance().isCloseGameModule()) {
            ScoreDialogHelper.showDialog(getActivity(), mFinalScore - mDefaultScore);
        } else {
            mDetectFinished = true;
            switchLayout(true);
        }
    }

    @Override
    public void onDetectChangeText(int position) {
        // Returns early if no layout manager is attached. Otherwise the last fully visible row,
        // which is -1 when none is fully shown, goes to the shared DetectScrollController with the
        // current item and the list size.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mDetectListView.getLayoutManager();
        if (linearLayoutManager == null)
            return;
        int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        DetectScrollController.getInstance().update(lastPosition)
                .checkDetectScroll(position, mDetectListView, mDetectAdapter.getDetectList().size());
    }

    /**
     * true starts the finish sequence (panel, then an optional video); false shows the final
     * result. Called from onDetectFinished, the ad listeners and itself.
     */
    public void switchLayout(boolean showVideo) {

        if (showVideo) {
//完成布局上滑显示动画
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            translateAnimation.setDuration(500);
            finishLayout.setVisibility(View.VISIBLE);
            finishLayout.startAnimation(translateAnimation);

            // The gain is end minus start, e.g. 93 - 35 shown as +58, and the delay drop is always
            // 50 ms; Html.fromHtml turns the font tags into coloured spans.
            String str = String.format(Locale.CHINA, "信号强度<font color='#FFFC7D'>+%d</font>, 网络延时<font color='#FFFC7D'>降低%dms</font>",
                    mFinalScore - mDefaultScore, 50);

            tvVideoTipSignal.setText(Html.fromHtml(str));

            // isDetached is checked when the task is scheduled, and isDestroy when the delayed
            // task runs 1 s later. Without a loaded video this falls straight through to the
            // result layout.
            if (mVideoAdWorker != null && mIsVideoLoaded && !isDetached()) {
                ThreadUtils.runInUIThreadDelay(() -> {
                            if (isDestroy) {
                                return;
                            }
                            // The result layout then comes from the video listener's onAdClosed or
                            // onAdFailed, not from here.
                            mVideoAdWorker.show(getActivity());
                            videoTipLayout.setVisibility(View.GONE);
                        }
                        , 1000);
            } else {
                switchLayout(false);
            }
        } else {
            // Shows the feed ad now if it has loaded; otherwise the feed listener shows it on
            // load, because this layout is now visible.
            resultLayout.setVisibility(View.VISIBLE);
//如果信息流已经加载则显示信息流
            if (mIsFlowAdLoaded && mFlowAdWorker != null) {
                mFlowAdWorker.show(getActivity());
            }

            // Shows the end score alone, e.g. 93.
            String str = String.format(Locale.CHINA, "当前信号强度<font color='#FFFC7D'>%d</font>", mFinalScore);

            tvResultSignal.setText(Html.fromHtml(str));
        }
    }

    @Override
    public void onDestroyView() {
        // Set before anything is released, so pending animator callbacks and the delayed video
        // task return without touching views.
        isDestroy = true;

        // Removed before the views go, because its callbacks run wifiStatus, which writes to bound
        // views.
        NetworkUtils.unregisterNetworkStatusChangedListener(networkStatusChangedListener);

        super.onDestroyView();

        // Adapter and ad workers are released together with the view; each may be null if view
        // setup or the ad module skipped it.
        if (mDetectAdapter != null) {
            mDetectAdapter.destroy();
        }
        if (mVideoAdWorker != null) {
            mVideoAdWorker.destroy();
        }
        if (mInteractionAdWorker != null) {
            mInteractionAdWorker.destroy();
        }
        if (mFlowAdWorker != null) {
            mFlowAdWorker.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animators are cancelled after the view is gone; isDestroy is already true, so the
        // end callbacks that cancel triggers change nothing.
        DetectScrollController.onDestroy();

        if (scoreAnimator != null)
            scoreAnimator.cancel();

        if (bgColorAnimator != null)
            bgColorAnimator.cancel();

        if (ringAnimator != null)
            ringAnimator.cancel();
    }
}

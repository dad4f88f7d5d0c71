/*
 * Runs a network speed test and shows latency, download and upload results on a gauge and text
 * views, with ads between the test and the result unless ads are turned off. onCreate reads the
 * ad-off flag, and onViewCreated then binds views and loads the three ad workers, so the flag must
 * be known before the workers are made. A button click toggles isSpeeding and either starts a new
 * SpeedManager or finishes the current one. The manager's callbacks feed formatSpeed, and its
 * start callback schedules a 5000 ms step through mHandler. That step and the video and
 * interstitial ad callbacks lead to switchLayout, which hides the gauge and shows the result tip
 * and flow ad container.
 */
package com.obraren.wifi_safe.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.wifi_safe.R;
import com.obraren.wifi_safe.view.SpeedMeterView;

import java.util.Locale;

import unnamed.AppAdSettings;
import unnamed.AdEventListener;
import unnamed.AdWorker;
import unnamed.AppContext;
import unnamed.FlowAdRender;
import unnamed.NumberFormatter;
import unnamed.SpeedFormatter;
import unnamed.SpeedManager;

public class SpeedTestFragment extends BaseFragment {

    @BindView(R.id.tv_delay_desc)
    TextView tvDelayDesc;
    @BindView(R.id.tv_download_desc)
    TextView tvDownloadDesc;
    @BindView(R.id.tv_upload_desc)
    TextView tvUploadDesc;
    @BindView(R.id.view_speed_meter)
    SpeedMeterView mSpeedMeterView;
    @BindView(R.id.tv_cur_speed)
    TextView tvCurSpeed;
    @BindView(R.id.tv_result_tip)
    TextView tvResultTip;
    @BindView(R.id.tv_start_speed)
    TextView tvSpeedBtn;
    @BindView(R.id.fl_ad_container)
    FrameLayout flowAdContainer;
    @BindView(R.id.ll_cur_speed_info)
    LinearLayout llCurSpeedInfo;
    @BindView(R.id.rl_speed_scale)
    RelativeLayout rlSpeedScale;

    /**
     * True from a start click until the manager's finish callback or a stop click; it picks the
     * button's look, decides whether a click stops or starts a test, and makes switchLayout finish
     * a test still running.
     */
    private boolean isSpeeding = false;

    private SpeedManager mSpeedManager;

    private AdWorker mVideoAdWorker;
    private AdWorker mInteractionAdWorker;
    private AdWorker mFlowAdWorker;

    /**
     * Each is set by its worker's onAdLoaded; video and interstitial are shown only when their
     * flag is set, while the flow worker also shows itself on load if its container is already
     * visible.
     */
    private boolean mIsVideoLoaded;
    private boolean mIsInteractionAdLoaded;
    private boolean mIsFlowAdLoaded;


    /**
     * Created in onViewCreated and used for the delayed ad step; startSpeed clears every pending
     * callback on it.
     */
    private Handler mHandler;

    /**
     * Read once in onCreate; when true, initAdWorker returns at once, so all three workers stay
     * null.
     */
    private boolean isCloseAD = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCloseAD = AppAdSettings.getInstance().isCloseAD();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_speed_test, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mHandler = new Handler();
        initAdWorker();
    }

    private void initAdWorker() {
        if (isCloseAD) { //关闭广告是不加载广告数据
            return;
        }
        SceneAdRequest adRequest;
        AdWorkerParams adParams;
        // Each worker starts loading right away, so an ad can be ready before the first test
        // begins.
        adRequest = new SceneAdRequest("1217");
        mVideoAdWorker = new AdWorker(getActivity(), adRequest);
        mVideoAdWorker.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                mIsVideoLoaded = true;
            }

            @Override
            public void onAdFailed(String msg) {
                // Before any test, the delayed step of startVideoWhileSpeed goes on without the video.
                if (mSpeedManager == null) {
                    return;
                }
                if (mIsInteractionAdLoaded) {//视频广告失败后取插屏广告进行展示
                    mInteractionAdWorker.show(getActivity());
                } else {
                    switchLayout();
                }
            }

            @Override
            public void onAdClosed() {
                if (mIsInteractionAdLoaded) {//视频广告关闭后取插屏广告进行展示
                    mInteractionAdWorker.show(getActivity());
                } else {
                    switchLayout();
                }
            }
        });
        mVideoAdWorker.load();
        adRequest = new SceneAdRequest("1218");
        mInteractionAdWorker = new AdWorker(getActivity(), adRequest);
        mInteractionAdWorker.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                mIsInteractionAdLoaded = true;
            }

            @Override
            public void onAdClosed() {
                switchLayout();
            }
        });
        mInteractionAdWorker.load();

        adParams = new AdWorkerParams();
        adParams.setBannerContainer(flowAdContainer);
        // The render factory ignores its arguments and always draws into flowAdContainer.
        adParams.setCusStyleRenderFactory((position, ctx, parent, ad) -> new FlowAdRender(getActivity(),flowAdContainer));
        adRequest = new SceneAdRequest("1219");
        mFlowAdWorker = new AdWorker(getActivity(), adRequest, adParams);
        mFlowAdWorker.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // The container stays hidden until switchLayout, so an ad that loads during a test
                // is only flagged here and is shown later from switchLayout.
                if (flowAdContainer.getVisibility() == View.VISIBLE) {
                    mFlowAdWorker.show(getActivity());
                }
                mIsFlowAdLoaded = true;
            }
        });
        mFlowAdWorker.load();
    }


    private void switchLayout() {
        // Finishes a test that is still running when the result layout appears, for example one
        // still going after the 5000 ms step; isSpeeding itself is left unchanged here.
        if (mSpeedManager != null) {
            if (isSpeeding) {
                mSpeedManager.finishSpeed();
            }
        }
        // Swaps the gauge for the result: the flow ad and tip appear, and the meter, current
        // speed, scale and button are hidden, so no new test can be started from this screen.
        flowAdContainer.setVisibility(View.VISIBLE);
        if (mFlowAdWorker != null && mIsFlowAdLoaded) {
            mFlowAdWorker.show(getActivity());
        }
        tvResultTip.setVisibility(View.VISIBLE);
        setResultTip();
        mSpeedMeterView.setVisibility(View.GONE);
        llCurSpeedInfo.setVisibility(View.GONE);
        rlSpeedScale.setVisibility(View.GONE);
        tvSpeedBtn.setVisibility(View.GONE);
        // With ads off no flow ad is ever shown in the container, so the speed_test_bg view is
        // made visible instead.
        if (isCloseAD){
            findViewById(R.id.speed_test_bg).setVisibility(View.VISIBLE);
        }

    }

    private void setResultTip() {
        // The percentage is a fixed 75, not computed from the measured speeds; %% yields a literal
        // percent sign, so the tip shows 75% inside the colored, enlarged span.
        int beyond = 75;
        //显示beyond%的数据
        String html = String.format(Locale.CHINA, "您的网速领先全国<font color = '#FFFC7D'><big><big><big><b>%d%%</b></big></big></big></font>的用户", beyond);
        tvResultTip.setText(Html.fromHtml(html));
    }

    private void resetDescShow() {
        tvDelayDesc.setText("--");
        tvDownloadDesc.setText("--");
        tvUploadDesc.setText("--");
        tvCurSpeed.setText(" ");
        mSpeedMeterView.reset();
    }


    private void startSpeed() {
        // Drops any pending 5000 ms step from an earlier test and stops the earlier manager before
        // a new one replaces it.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mSpeedManager != null) {
            mSpeedManager.finishSpeed();
        }

        mSpeedManager = new SpeedManager.Builder()
                .setNetDelayListener(ping -> {
                    // A null ping is treated as no network: a toast is shown and the delay reads
                    // --; otherwise the ping string is parsed as a double and shown with no
                    // decimal places.
                    if (ping == null) {
                        Toast.makeText(AppContext.getApplicationContext(), "当前无网络，请检查网络后再试试", Toast.LENGTH_SHORT).show();
                        tvDelayDesc.setText("--");
                    } else {
                        tvDelayDesc.setText(NumberFormatter.formatDouble(Double.parseDouble(ping), 0));
                    }
                })
                .setSpeedListener(new SpeedManager.SpeedListener() {
                    @Override
                    public void onStart() {
                        startVideoWhileSpeed();
                    }

                    @Override
                    public void speeding(long speed, long uploadSpeed) {
                        formatSpeed(speed, uploadSpeed);
                    }

                    @Override
                    public void finishSpeed(long speed, long uploadSpeed) {
                        formatSpeed(speed, uploadSpeed);
                        // Only this callback and a stop click clear isSpeeding, which lets the
                        // button start a new test.
                        isSpeeding = false;
                        setSpeedBtn(isSpeeding);
                    }
                })
                .setSpeedCount(100)
                .setSpeedTimeOut(2000)
                .builder();
        mSpeedManager.startSpeed();
    }

    private void setSpeedBtn(boolean isSpeeding) {
        tvSpeedBtn.setTextColor(isSpeeding ? Color.WHITE: 0xFF01A8FF);
        tvSpeedBtn.setText(isSpeeding ? "中止测速" : "开始测速");
        tvSpeedBtn.setBackgroundResource(isSpeeding ? R.drawable.bg_fff_crn20_stroke2:R.drawable.bg_33000_crn20);
    }

    private void formatSpeed(long speed, long uploadSpeed) {
        // The pair -1, -1 counts as no result and puts every view back to dashes and an empty
        // meter.
        if (speed == -1 && uploadSpeed == -1) {
            resetDescShow();
        } else {
            // Only the first element of the formatter's result is used for each label.
            String[] speedInfo = SpeedFormatter.formatSpeed(speed);
            tvDownloadDesc.setText(speedInfo[0]);
            // The value is speed*8/1024/128, computed in double; for example, 1,310,720 gives
            // 10,485,760/1024/128 = 80.0, so the meter receives 0.80 and the text reads 80.0. A
            // value of 100 maps to a full meter.
            double gaugeValue = (speed * 8L / 1024.0 / 128);
            mSpeedMeterView.setPercent((float) gaugeValue / 100);
            speedInfo = SpeedFormatter.formatSpeed(uploadSpeed);
            tvUploadDesc.setText(speedInfo[0]);
            tvCurSpeed.setText(String.format(Locale.CHINA, "%.1f", gaugeValue));
        }
    }


    /**
     * Runs at test start. After 5000 ms it shows the video, else the interstitial, else the result
     * layout. With ads off, both workers are null and the result appears after the delay. The step
     * goes through mHandler, so a new test's startSpeed cancels the step of the one before.
     */
    private void startVideoWhileSpeed() {
        // The position is set on the shared default toast maker before show, so it applies to the
        // tip shown next.
        ToastUtils.getDefaultMaker().setGravity(Gravity.BOTTOM, 0, SizeUtils.dp2px(80));
        if (!isCloseAD) { //关闭广告不显示广告提示
            ToastUtils.getDefaultMaker().setDurationIsLong(true).show(com.blankj.utilcode.util.ViewUtils.layoutId2View(R.layout.toast_speed_test_video_tip));
        }

        mHandler.postDelayed(() -> {
            // Skips the whole step once isDestroy is set, so no ad or layout change runs after
            // teardown.
            if (!isDestroy) {
                if (mVideoAdWorker != null && mIsVideoLoaded) {
                    mVideoAdWorker.show(getActivity());
                } else if (mInteractionAdWorker != null && mIsInteractionAdLoaded) {
                    mInteractionAdWorker.show(getActivity());
                } else {
                    switchLayout();
                }
            }
        }, 5000L);
    }

    @OnClick(R.id.tv_start_speed)
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start_speed) {
            onSpeedBtnClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSpeedBtnClick() {
        if (isSpeeding) { //中止测速
            isSpeeding = false;
            if (mSpeedManager != null) {
                mSpeedManager.finishSpeed();
            }
            setSpeedBtn(isSpeeding);
            // Only the meter resets on stop; the last delay, download and upload text stay on
            // screen.
            mSpeedMeterView.reset();
        } else { //开始测速
            isSpeeding = true;
            // Old numbers are cleared before the new manager starts, and the button takes its stop
            // look only after startSpeed returns.
            resetDescShow();
            startSpeed();
            setSpeedBtn(isSpeeding);
        }
    }

    @Override
    public void firstInit() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops a running test and destroys each ad worker that was created; with ads off the
        // workers are null, so only the manager is finished.
        if (mSpeedManager != null) {
            mSpeedManager.finishSpeed();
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
}

/*
 * Looks up each of SignalPlusFragment's view fields in the given root, stores it on the fragment,
 * and attaches debounced click listeners to the boost and back views. It keeps the fragment and
 * those two views so that unbind() can clear every field and remove both listeners. Binding runs
 * on the UI thread, and unbind() may run only once.
 */
package com.obraren.main.wifisafe;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.main.R;

/**
 * Binds SignalPlusFragment's views and its two click handlers (the boost button and the back button) to
 * fragment_signal_plus; unbind() undoes it.
 */
public class SignalPlusFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() sets it to null and uses that to refuse a second call.
   */
  private SignalPlusFragment target;

  /**
   * Kept only so that unbind() can remove its click listener.
   */
  private View viewEnhancedSignal;

  private View viewBackBtn;

  /**
   * Called with the fragment and the root view it inflated; every field is assigned here in one
   * pass.
   */
  @UiThread
  public SignalPlusFragment_ViewBinding(final SignalPlusFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing from the layout; the
    // typed lookups also throw when the view is of another class.
    target.rlTop = Utils.findRequiredView(source, R.id.rl_top, "field 'rlTop'");
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", ConstraintLayout.class);
    target.tvDelayTip = Utils.findRequiredViewAsType(source, R.id.tv_delay_tip, "field 'tvDelayTip'", TextView.class);
    target.ivRoundLine = Utils.findRequiredViewAsType(source, R.id.iv_round_line, "field 'ivRoundLine'", ImageView.class);
    target.ivScoreBg = Utils.findRequiredViewAsType(source, R.id.iv_score_bg, "field 'ivScoreBg'", ImageView.class);
    target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tvWifiName'", TextView.class);
    target.tvWarningTip = Utils.findRequiredViewAsType(source, R.id.tv_warning_tip, "field 'tvWarningTip'", TextView.class);
    target.tvWifiDetectNum = Utils.findRequiredViewAsType(source, R.id.tv_wifi_detect_num, "field 'tvWifiDetectNum'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvScoreUnit = Utils.findRequiredViewAsType(source, R.id.tv_score_unit, "field 'tvScoreUnit'", TextView.class);
    target.tvScoreTip = Utils.findRequiredViewAsType(source, R.id.tv_score_tip, "field 'tvScoreTip'", TextView.class);
    target.mDetectListView = Utils.findRequiredViewAsType(source, R.id.rv_detect_list, "field 'mDetectListView'", RecyclerView.class);
    target.videoTipLayout = Utils.findRequiredViewAsType(source, R.id.video_tip_layout, "field 'videoTipLayout'", LinearLayout.class);
    target.finishLayout = Utils.findRequiredViewAsType(source, R.id.finish_layout, "field 'finishLayout'", LinearLayout.class);
    target.tvVideoTipSignal = Utils.findRequiredViewAsType(source, R.id.tv_video_tip_signal, "field 'tvVideoTipSignal'", TextView.class);
    target.flowAdContainer = Utils.findRequiredViewAsType(source, R.id.flow_ad_container, "field 'flowAdContainer'", FrameLayout.class);
    target.resultLayout = Utils.findRequiredViewAsType(source, R.id.result_layout, "field 'resultLayout'", RelativeLayout.class);
    target.tvResultSignal = Utils.findRequiredViewAsType(source, R.id.tv_result_signal, "field 'tvResultSignal'", TextView.class);
    // One lookup serves both the field and the click handler, so its description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.enhanced_signal, "field 'enhancedSignal' and method 'onEnhancedSignalViewClicked'");
    target.enhancedSignal = Utils.castView(view, R.id.enhanced_signal, "field 'enhancedSignal'", TextView.class);
    viewEnhancedSignal = view;
    // Debounced, so taps that arrive in a quick burst call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnhancedSignalViewClicked(p0);
      }
    });
    // The back button is kept as a plain View with no cast, so any view type with this id fits.
    view = Utils.findRequiredView(source, R.id.iv_back_btn, "field 'ivBackBtn' and method 'onViewClicked'");
    target.ivBackBtn = view;
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.signalPlusNoWifi = Utils.findRequiredView(source, R.id.signal_plus_no_wifi, "field 'signalPlusNoWifi'");
    target.ivTopBg = Utils.findRequiredView(source, R.id.iv_top_bg, "field 'ivTopBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SignalPlusFragment target = this.target;
    // A second unbind() throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment holding none of the destroyed layout's views.
    target.rlTop = null;
    target.rlTitle = null;
    target.tvDelayTip = null;
    target.ivRoundLine = null;
    target.ivScoreBg = null;
    target.tvWifiName = null;
    target.tvWarningTip = null;
    target.tvWifiDetectNum = null;
    target.tvScore = null;
    target.tvScoreUnit = null;
    target.tvScoreTip = null;
    target.mDetectListView = null;
    target.videoTipLayout = null;
    target.finishLayout = null;
    target.tvVideoTipSignal = null;
    target.flowAdContainer = null;
    target.resultLayout = null;
    target.tvResultSignal = null;
    target.enhancedSignal = null;
    target.ivBackBtn = null;
    target.signalPlusNoWifi = null;
    target.ivTopBg = null;

    // Removing the listeners drops the anonymous classes that refer to the fragment.
    viewEnhancedSignal.setOnClickListener(null);
    viewEnhancedSignal = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}

/*
 * Connects SpeedTestFragment's annotated fields to views found by id in the given layout, and
 * routes clicks on the start button to the fragment's onClick. The constructor fills every field,
 * throwing if a required id is missing or has the wrong type. unbind undoes this once, nulling the
 * fields and detaching the click listener.
 */
package com.obraren.wifi_safe.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.obraren.wifi_safe.R;
import com.obraren.wifi_safe.view.SpeedMeterView;

import butterknife.internal.Utils;

public class SpeedTestFragment_ViewBinding implements Unbinder {
  private SpeedTestFragment target;

  /**
   * Kept so unbind can remove the click listener attached in the constructor.
   */
  private View speedButtonView;

  @UiThread
  public SpeedTestFragment_ViewBinding(SpeedTestFragment target, View source) {
    this.target = target;

    target.tvDelayDesc = Utils.findRequiredViewAsType(source, R.id.tv_delay_desc, "field 'tvDelayDesc'", TextView.class);
    target.tvDownloadDesc = Utils.findRequiredViewAsType(source, R.id.tv_download_desc, "field 'tvDownloadDesc'", TextView.class);
    target.tvUploadDesc = Utils.findRequiredViewAsType(source, R.id.tv_upload_desc, "field 'tvUploadDesc'", TextView.class);
    target.mSpeedMeterView = Utils.findRequiredViewAsType(source, R.id.view_speed_meter, "field 'mSpeedMeterView'", SpeedMeterView.class);
    target.tvCurSpeed = Utils.findRequiredViewAsType(source, R.id.tv_cur_speed, "field 'tvCurSpeed'", TextView.class);
    target.tvResultTip = Utils.findRequiredViewAsType(source, R.id.tv_result_tip, "field 'tvResultTip'", TextView.class);
    View view;
    // Found as a plain View first because it is used twice: cast into tvSpeedBtn and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_start_speed, "field 'tvSpeedBtn' and method 'onClick'");
    target.tvSpeedBtn = Utils.castView(view, R.id.tv_start_speed, "field 'tvSpeedBtn'", TextView.class);
    speedButtonView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap does not
    // start and then stop a test at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.flowAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'flowAdContainer'", FrameLayout.class);
    target.llCurSpeedInfo = Utils.findRequiredViewAsType(source, R.id.ll_cur_speed_info, "field 'llCurSpeedInfo'", LinearLayout.class);
    target.rlSpeedScale = Utils.findRequiredViewAsType(source, R.id.rl_speed_scale, "field 'rlSpeedScale'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedTestFragment target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDelayDesc = null;
    target.tvDownloadDesc = null;
    target.tvUploadDesc = null;
    target.mSpeedMeterView = null;
    target.tvCurSpeed = null;
    target.tvResultTip = null;
    target.tvSpeedBtn = null;
    target.flowAdContainer = null;
    target.llCurSpeedInfo = null;
    target.rlSpeedScale = null;

    // The listener is removed last; after unbind the fragment's view fields are null, so fragment
    // code that touches them afterwards would hit null.
    speedButtonView.setOnClickListener(null);
    speedButtonView = null;
  }
}

/*
 * Binds the settings screen's views to fields of a SettingActivity, wires their clicks, and undoes
 * both on unbind. The constructor looks up each view by id under a root view, casts it to the
 * field's declared type and stores it on the activity. For each of the sixteen clickable views it
 * also keeps its own reference and attaches a debouncing listener that forwards to the activity's
 * single onClick(View). unbind() may run at most once, after construction: it clears the
 * activity's view fields, detaches every listener and drops the held views.
 */
package com.obraren.main.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.obraren.main.R;

import butterknife.internal.Utils;

/**
 * Implements butterknife's Unbinder. Whoever holds this object calls unbind() to release what the
 * constructor set up.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until unbind(), which
   * uses null to mark the bindings as already cleared.
   */
  private SettingActivity target;

  /**
   * Each of these view fields keeps a clickable view found in the constructor so that unbind() can
   * remove its listener. Four of them (sex, about us, message, feedback) have no matching activity
   * field, so this is the only reference to them here.
   */
  private View viewIvBackClose;

  private View viewLogoutLayout;

  private View viewSettingProfile;

  private View viewSettingGiveGood;

  private View viewSettingContact;

  private View viewSettingClearCache;

  private View viewCurrentVersionItem;

  private View viewTaobaoAuthorize;

  private View viewSettingPhone;

  private View viewLockScreen;

  private View viewSignOut;

  private View viewCopyDevice;

  private View viewSettingSex;

  private View viewAboutUs;

  private View viewMessage;

  private View viewFeedback;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root for every id, so it should be called once
    // the layout is set and the ids can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw, with the quoted description naming the field or
    // method. A layout change therefore fails at construction rather than on first use.
    view = Utils.findRequiredView(source, R.id.iv_back_close, "field 'mIvBackClose' and method 'onClick'");
    // castView checks the found view against ImageView before assigning it. The same find, cast,
    // store and listen steps repeat for each clickable item below.
    target.mIvBackClose = Utils.castView(view, R.id.iv_back_close, "field 'mIvBackClose'", ImageView.class);
    viewIvBackClose = view;
    // Every listener calls the same target.onClick(v), so the activity must tell items apart by
    // v.getId(). The debouncing base class drops a click that arrives before it re-enables itself,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only fields use findRequiredViewAsType, which finds and casts in one call. No
    // reference is kept here because there is no listener to remove later.
    target.mCacheSizeTv = Utils.findRequiredViewAsType(source, R.id.cache_size_tv, "field 'mCacheSizeTv'", TextView.class);
    target.mCurrentVersionText = Utils.findRequiredViewAsType(source, R.id.current_version_text, "field 'mCurrentVersionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout_layout, "field 'mLoginOutLayout' and method 'onClick'");
    target.mLoginOutLayout = Utils.castView(view, R.id.logout_layout, "field 'mLoginOutLayout'", RelativeLayout.class);
    viewLogoutLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_setting_profile, "field 'mRlSettingProfile' and method 'onClick'");
    target.mRlSettingProfile = Utils.castView(view, R.id.rl_setting_profile, "field 'mRlSettingProfile'", RelativeLayout.class);
    viewSettingProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_give_good, "field 'mRlSettingGiveGood' and method 'onClick'");
    target.mRlSettingGiveGood = Utils.castView(view, R.id.rl_setting_give_good, "field 'mRlSettingGiveGood'", RelativeLayout.class);
    viewSettingGiveGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_contact, "field 'mRlSettingContact' and method 'onClick'");
    target.mRlSettingContact = Utils.castView(view, R.id.rl_setting_contact, "field 'mRlSettingContact'", RelativeLayout.class);
    viewSettingContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_clear_cache, "field 'mRlSettingClearCache' and method 'onClick'");
    target.mRlSettingClearCache = Utils.castView(view, R.id.rl_setting_clear_cache, "field 'mRlSettingClearCache'", RelativeLayout.class);
    viewSettingClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.current_version_item, "field 'mCurrentVersionItem' and method 'onClick'");
    target.mCurrentVersionItem = Utils.castView(view, R.id.current_version_item, "field 'mCurrentVersionItem'", RelativeLayout.class);
    viewCurrentVersionItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_taobao_authorize, "field 'mTaobaoItem' and method 'onClick'");
    target.mTaobaoItem = Utils.castView(view, R.id.rl_setting_taobao_authorize, "field 'mTaobaoItem'", RelativeLayout.class);
    viewTaobaoAuthorize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTaobaoName = Utils.findRequiredViewAsType(source, R.id.taobao_name_tv, "field 'mTaobaoName'", TextView.class);
    target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_setting_phone, "field 'mSettingPhoneItem' and method 'onClick'");
    target.mSettingPhoneItem = Utils.castView(view, R.id.rl_setting_phone, "field 'mSettingPhoneItem'", RelativeLayout.class);
    viewSettingPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'mPhoneTv'", TextView.class);
    target.mLogoutTv = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'mLogoutTv'", TextView.class);
    target.mArrowPhone = Utils.findRequiredViewAsType(source, R.id.iv_arrow_phone, "field 'mArrowPhone'", ImageView.class);
    target.mArrowTaobao = Utils.findRequiredViewAsType(source, R.id.iv_arrow_taobao, "field 'mArrowTaobao'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_setting_lock_screen, "field 'mLockScreenLayout' and method 'onClick'");
    target.mLockScreenLayout = Utils.castView(view, R.id.rl_setting_lock_screen, "field 'mLockScreenLayout'", RelativeLayout.class);
    viewLockScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound through findRequiredView with no cast, so mLockScreenLineView can be any View type in
    // the layout.
    target.mLockScreenLineView = Utils.findRequiredView(source, R.id.line_lock_screen, "field 'mLockScreenLineView'");
    view = Utils.findRequiredView(source, R.id.rl_setting_signOut, "field 'mSignOutLayout' and method 'onClick'");
    target.mSignOutLayout = Utils.castView(view, R.id.rl_setting_signOut, "field 'mSignOutLayout'", RelativeLayout.class);
    viewSignOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAppInfoLl = Utils.findRequiredViewAsType(source, R.id.app_info_ll, "field 'mAppInfoLl'", LinearLayout.class);
    target.mAppInfoList = Utils.findRequiredViewAsType(source, R.id.app_info_list, "field 'mAppInfoList'", TextView.class);
    target.mDeviceId = Utils.findRequiredViewAsType(source, R.id.device_info, "field 'mDeviceId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copy_device, "field 'mCopyDevice' and method 'onClick'");
    target.mCopyDevice = Utils.castView(view, R.id.copy_device, "field 'mCopyDevice'", TextView.class);
    viewCopyDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, the views only carry clicks. The description names just the method, nothing is
    // assigned on target, and the stored field is what lets unbind() detach the listener.
    view = Utils.findRequiredView(source, R.id.rl_setting_sex, "method 'onClick'");
    viewSettingSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_about_us, "method 'onClick'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_message, "method 'onClick'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind() throws here instead of failing on the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the object counts as unbound from this point. The local copy
    // is used for the field resets.
    this.target = null;

    // Resets all 25 view fields that the constructor set on the activity, so it keeps no
    // references to views of the bound layout.
    target.mIvBackClose = null;
    target.mCacheSizeTv = null;
    target.mCurrentVersionText = null;
    target.mLoginOutLayout = null;
    target.mRlTitle = null;
    target.mRlSettingProfile = null;
    target.mRlSettingGiveGood = null;
    target.mRlSettingContact = null;
    target.mRlSettingClearCache = null;
    target.mCurrentVersionItem = null;
    target.mTaobaoItem = null;
    target.mTaobaoName = null;
    target.mTvSex = null;
    target.mSettingPhoneItem = null;
    target.mPhoneTv = null;
    target.mLogoutTv = null;
    target.mArrowPhone = null;
    target.mArrowTaobao = null;
    target.mLockScreenLayout = null;
    target.mLockScreenLineView = null;
    target.mSignOutLayout = null;
    target.mAppInfoLl = null;
    target.mAppInfoList = null;
    target.mDeviceId = null;
    target.mCopyDevice = null;

    // Each stored view loses its listener before being dropped. Otherwise the view would still
    // hold a listener that refers to the activity.
    viewIvBackClose.setOnClickListener(null);
    viewIvBackClose = null;
    viewLogoutLayout.setOnClickListener(null);
    viewLogoutLayout = null;
    viewSettingProfile.setOnClickListener(null);
    viewSettingProfile = null;
    viewSettingGiveGood.setOnClickListener(null);
    viewSettingGiveGood = null;
    viewSettingContact.setOnClickListener(null);
    viewSettingContact = null;
    viewSettingClearCache.setOnClickListener(null);
    viewSettingClearCache = null;
    viewCurrentVersionItem.setOnClickListener(null);
    viewCurrentVersionItem = null;
    viewTaobaoAuthorize.setOnClickListener(null);
    viewTaobaoAuthorize = null;
    viewSettingPhone.setOnClickListener(null);
    viewSettingPhone = null;
    viewLockScreen.setOnClickListener(null);
    viewLockScreen = null;
    viewSignOut.setOnClickListener(null);
    viewSignOut = null;
    viewCopyDevice.setOnClickListener(null);
    viewCopyDevice = null;
    viewSettingSex.setOnClickListener(null);
    viewSettingSex = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
  }
}

/*
 * Wires AboutUSActivity's three rows to its click methods and removes that wiring on unbind. The
 * constructor finds each required view under the source view and keeps a reference to it. It then
 * sets a debouncing listener that forwards the tap to the matching activity method. unbind clears
 * the target, detaches each listener and drops each reference.
 */
package com.obraren.main.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.obraren.main.R;

import butterknife.internal.Utils;

public class AboutUSActivity_ViewBinding implements Unbinder {
  private AboutUSActivity target;

  private View privacyPolicyView;
  private View userAgreementView;
  private View licenseInformationView;

  @UiThread
  public AboutUSActivity_ViewBinding(AboutUSActivity target) {
    // With no source given, lookups start from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutUSActivity_ViewBinding(final AboutUSActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the method
    // in the error.
    view = Utils.findRequiredView(source, R.id.rl_setting_privacy_policy, "method 'onSettingPrivacyPolicyClick'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingPrivacyPolicyClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_agreement, "method 'onUserAgreementClick'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAgreementClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_license_information, "method 'onLicenseInformationPolicyClick'");
    licenseInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLicenseInformationPolicyClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled first, so a second unbind fails here instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    licenseInformationView.setOnClickListener(null);
    licenseInformationView = null;
  }
}

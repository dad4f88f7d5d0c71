/*
 * An ARouter-routed screen titled with "关于我们" that shows a fixed layout. When one of its three
 * rows is tapped, it uses Navigator to open the privacy policy, the user agreement or the business
 * certificate page.
 */
package com.obraren.main.setting;

import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.business.activity.BaseTitleBarActivity;
import com.obraren.main.R;
import com.obraren.main.R2;

import unnamed.TitleBarOptions;
import unnamed.WebUrls;
import unnamed.Navigator;

@Route(path = "/main/setting/AboutUSActivity")
public class AboutUSActivity extends BaseTitleBarActivity {

    @Nullable
    @Override
    public TitleBarOptions titleBarOptions() {
        return TitleBarOptions.newTitleBar("关于我们");

    }

    @Override
    public int layoutResID() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        // ButterKnife attaches the three @OnClick handlers here. Without this call, tapping the
        // rows does nothing.
        ButterKnife.bind(this);
    }

    @OnClick(R2.id.rl_setting_privacy_policy)
    public void onSettingPrivacyPolicyClick(View view) {
        // The privacy policy uses the ARouter-specific URL getter. The other two rows use plain
        // getters.
        Navigator.navigation(WebUrls.getPrivacyPolicyUrl4ARouter(),this);
    }

    @OnClick(R2.id.rl_user_agreement)
    public void onUserAgreementClick(View view) {
        Navigator.navigation(WebUrls.getUserAgreementUrl(),this);
    }

    @OnClick(R2.id.rl_license_information)
    public void onLicenseInformationPolicyClick(View view) {
        Navigator.navigation(WebUrls.getBusinessCertificateUrl(),this);
    }
}

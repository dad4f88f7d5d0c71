/*
 * A settings screen that binds its views with ButterKnife, shows the cache size and version, and
 * hides or shows the lock-screen row. One onClick method handles every row tap. That covers
 * clearing the cache, signing out, opening the lock-screen settings, the about page and feedback,
 * and copying the device id. Tapping the version row five times within one second reveals a panel
 * with the pv, both channels and the phone id. A long press on the title row shows the APK channel
 * in a toast.
 */
package com.obraren.main.setting;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.business.activity.BaseTitleBarActivity;
import com.obraren.main.R;
import com.obraren.main.R2;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ThreadUtils;
import unnamed.VersionUtils;
import unnamed.FontUtils;
import unnamed.ToastUtils;
import unnamed.TitleBarOptions;
import unnamed.ChannelUtil;
import unnamed.WebUrls;
import unnamed.RequestUtils;
import unnamed.ServiceManager;
import unnamed.Navigator;
import unnamed.AppContext;
import unnamed.PreferenceStore;
import unnamed.CacheUtils;
import unnamed.ClipboardUtils;
import unnamed.LockerLauncher;
import unnamed.LockerManager;

@Route(path = "/main/setting/SettingActivity")
public class SettingActivity extends BaseTitleBarActivity implements View.OnClickListener {

    @BindView(R2.id.rl_setting_phone)
    RelativeLayout mSettingPhoneItem;
    @BindView(R2.id.phone_tv)
    TextView mPhoneTv;
    @BindView(R2.id.rl_setting_lock_screen)
    RelativeLayout mLockScreenLayout;
    @BindView(R2.id.tv_logout)
    TextView mLogoutTv;
    @BindView(R2.id.current_version_text)
    TextView mCurrentVersionText;
    @BindView(R2.id.current_version_item)
    RelativeLayout mCurrentVersionItem;
    @BindView(R2.id.logout_layout)
    RelativeLayout mLoginOutLayout;
    @BindView(R2.id.rl_setting_signOut)
    RelativeLayout mSignOutLayout;
    @BindView(R2.id.cache_size_tv)
    TextView mCacheSizeTv;
    @BindView(R2.id.iv_back_close)
    ImageView mIvBackClose;
    @BindView(R2.id.rl_setting_profile)
    RelativeLayout mRlSettingProfile;
    @BindView(R2.id.rl_setting_give_good)
    RelativeLayout mRlSettingGiveGood;
    @BindView(R2.id.rl_setting_contact)
    RelativeLayout mRlSettingContact;
    @BindView(R2.id.rl_setting_clear_cache)
    RelativeLayout mRlSettingClearCache;
    @BindView(R2.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R2.id.tv_sex)
    TextView mTvSex;
    @BindView(R2.id.line_lock_screen)
    View mLockScreenLineView;
    @BindView(R2.id.app_info_ll)
    LinearLayout mAppInfoLl;
    @BindView(R2.id.app_info_list)
    TextView mAppInfoList;
    @BindView(R2.id.rl_setting_taobao_authorize)
    RelativeLayout mTaobaoItem;
    @BindView(R2.id.taobao_name_tv)
    TextView mTaobaoName;
    @BindView(R2.id.iv_arrow_phone)
    ImageView mArrowPhone;
    @BindView(R2.id.iv_arrow_taobao)
    ImageView mArrowTaobao;
    @BindView(R2.id.copy_device)
    TextView mCopyDevice;
    @BindView(R2.id.device_info)
    TextView mDeviceId;

    private static final int COUNTS = 5;
    private static final long DURATION = 1000L;
    /**
     * Timestamps of the last COUNTS taps on the version row, oldest at index 0. Unfilled slots
     * stay 0.
     */
    private long[] mHits = new long[COUNTS];



    @Override
    public int layoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        getIntent().putExtra("title","设置");
        ButterKnife.bind(this);
        mRlTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.makeText(v.getContext(), ChannelUtil.getChannelFromApk(v.getContext()), Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        mCurrentVersionText.setText("v" + VersionUtils.getAppVersionName(this,getPackageName()));

        FontUtils.setTextRegular(findViewById(R.id.tv_title));

        initData();
    }

    private void initData() {

        try{
            // Any exception from measuring the cache is printed and shown as "0MB".
            mCacheSizeTv.setText(CacheUtils.getTotalCacheSize(this));
        }catch(Exception e){
            e.printStackTrace();
            mCacheSizeTv.setText("0MB");
        }

        // The lock-screen row and its divider line are always shown or hidden together.
        if (LockerManager.getInstance(getApplicationContext()).needLockerScreen()){
            mLockScreenLayout.setVisibility(View.VISIBLE);
            mLockScreenLineView.setVisibility(View.VISIBLE);
        }else{
            mLockScreenLayout.setVisibility(View.GONE);
            mLockScreenLineView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Nullable
    public TitleBarOptions titleBarOptions() {
        // No title bar options are supplied. Back navigation comes from the iv_back_close branch
        // in onClick.
        return null;
    }


    @OnClick({R2.id.rl_setting_sex, R2.id.logout_layout, R2.id.iv_back_close, R2.id.rl_setting_taobao_authorize,
            R2.id.rl_setting_profile, R2.id.rl_setting_give_good, R2.id.rl_setting_contact, R2.id.rl_setting_clear_cache,
            R2.id.current_version_item, R2.id.rl_setting_phone, R2.id.rl_setting_lock_screen, R2.id.rl_setting_about_us,
            R2.id.rl_setting_signOut, R2.id.rl_message, R2.id.rl_feedback, R2.id.copy_device})
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back_close) {
            onBackPressed();

        } else if (id == R.id.rl_setting_clear_cache) {
            CacheUtils.clearAllCache(this);
            // The label is set directly to "0MB" rather than measured again after clearing.
            mCacheSizeTv.setText("0MB");
            ToastUtils.showSingleToast(this, "缓存清理完成");

        } else if (id == R.id.rl_setting_signOut) {
            if (SceneAdSdk.checkUserLogoutOffline()) {
                ToastUtils.showSingleToast(this, "您已申请注销账号，请等待平台处理");
            } else {
                // The preference defaults to true, so when the flag was never stored the SDK
                // logout page opens.
                if (PreferenceStore.getDefaultSharedPreference(AppContext.getApplicationContext()).getBoolean("IS_NATURAL_CHANNEL", true)) {
                    SceneAdSdk.openLogoutPage(this);
                } else {
                    // Both callbacks switch to the UI thread before showing their toast.
                    ServiceManager.getInstance().getAccountProvider().cancelAccount(result -> ThreadUtils.runInUIThread(() -> ToastUtils.showSingleToast(this, "注销成功")), error -> ThreadUtils.runInUIThread(() -> ToastUtils.showSingleToast(this, error.getMessage())));
                }
            }

        } else if (id == R.id.rl_setting_lock_screen) {
            // The launcher receives the settings request as a JSON string whose type field is
            // "lockerSetting".
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type","lockerSetting");
                LockerLauncher.launch(getApplicationContext(),jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (id == R.id.rl_setting_about_us) {
            Navigator.navigation("/main/setting/AboutUSActivity",this);

        } else if(id==R.id.rl_feedback){
            Navigator.navigation(WebUrls.getFeedBackRoute(),this);
        } else if(id == R.id.current_version_item){
            checkAppInfo();
        } else if(id == R.id.copy_device){
            ClipboardUtils.copyText(SettingActivity.this, RequestUtils.getPhoneId(SettingActivity.this));
        }
        // Every tap reaches this tracking call. Ids with no branch above, such as rl_setting_sex
        // or rl_message, do nothing else.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void checkAppInfo() {
        // Shifts the history left and appends the current time. Example: taps at 0, 200, 400, 600
        // and 800 ms leave mHits[0] at 0. Since 0 >= 800 - 1000 = -200, the panel opens.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
            // The history is reset after opening the panel, so five new taps are needed to trigger
            // it again.
            mHits = new long[COUNTS];
            mAppInfoLl.setVisibility(View.VISIBLE);
            mAppInfoList.setText(getAppInfo());
            mDeviceId.setText("phoneId:"+RequestUtils.getPhoneId(SettingActivity.this));
        }
    }

    private StringBuilder getAppInfo() {
        StringBuilder sb = new StringBuilder();
        String pv = "pv:"+RequestUtils.getPversion()+"\n";
        String channel = "apkChannel:"+ChannelUtil.getChannelFromApk(AppContext.getApplicationContext())+"\n";
        String activityChannel = "activityChannel:"+ServiceManager.getInstance().getAccountProvider().getActivityChannelLocal()+"\n";
        // Each entry ends with a newline, so the panel shows one key:value pair per line.
        return sb.append(pv).append(channel).append(activityChannel);
    }

}

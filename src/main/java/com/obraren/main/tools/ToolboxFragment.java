/*
 * Builds a toolbox screen whose pages come from a JSON list carried in the router URL, and
 * restyles its two-item tab bar from events. lazyInit() parses the URL's params and turns each tab
 * entry into a fragment through an ARouter route chosen by its tab type. It shows these in a
 * ViewPager2 that cannot be swiped, so onClick() alone selects page 0 or 1. refreshBackground()
 * receives NavigationBarChangeEvent on the main thread and records state for the current tab. Both
 * the click path and the event path end in switchBarBackground() and refreshBarChild(). The
 * current tab and the two changed flags are static, so all instances share them.
 */
package com.obraren.main.tools;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.business.fragment.LazyAndroidXFragment;
import com.obraren.business.utils.LogUtils;
import com.obraren.main.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.NavigationBarChangeEvent;
import unnamed.ToolboxDataBean;
import unnamed.ToolboxTab;
import unnamed.UrlUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 工具箱
 */
public class ToolboxFragment extends LazyAndroidXFragment implements View.OnClickListener {

    /**
     * Pages in pager order. The adapter holds this same list, and a non-empty list is what marks
     * lazyInit() as done.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    protected String routerUrl;
    private TextView mSafeDetectBar;
    private TextView mCleanUpBar;
    private ViewPager2 mToolPager;
    private LinearLayout mLinBar;
    /**
     * 导航条样式：默认 / 变色后蓝色
     */
    private static final int DEFAULT = 2;
    private static final int CHANGE = 4;
    /**
     * 当前状态 安全检测
     */
    private static final int SAFE_DETECT = 8;
    /**
     * 当前状态 清理加速
     */
    private static final int CLEAN_UP = 16;
    /**
     * 安全检测背景色
     */
    private int mSafeBackground;
    /**
     * 清理加速背景色
     */
    private int mCleanBackground;
    /**
     * Static, like the two flags below, so the selected tab and the changed state are shared by
     * every instance and persist past this fragment. It starts on SAFE_DETECT.
     */
    private static int status = SAFE_DETECT;
    /**
     * 判断背景色是否切换为蓝色
     */
    private static boolean isSafeDetectChange = false;
    private static boolean isCleanUpChange = false;

    public ToolboxFragment(String url) {
        this.routerUrl = url;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLinBar = view.findViewById(R.id.tab_layout);
    }

    @Override
    public void lazyInit() {

        // Skips a rebuild once pages exist. If the previous run produced no page, the next call
        // parses the URL again.
        if (mFragmentList.size() > 0) {
            return;
        }
        LogUtils.i("测试工具箱Url:" + routerUrl);
        String params = UrlUtils.getUrlParams(routerUrl);
        LogUtils.i("测试工具箱UrlJson:" + params);

        // Each element's tab is itself a JSON string, which is parsed again below into a
        // ToolboxTab.
        List<ToolboxDataBean> dataBeans = JSON.parseArray(params, ToolboxDataBean.class);

        for (ToolboxDataBean dataBean : dataBeans) {
            String tab = dataBean.getTab();
            ToolboxTab toolboxTab = JSON.parseObject(tab, ToolboxTab.class);
            Fragment fragment = null;
            // Example: tabType "h5" with tabUrl U opens the common web view fragment with htmlUrl
            // = U. "native_page" treats tabUrl as the route itself. Any other type leaves fragment
            // null.
            switch (toolboxTab.tabType) {
                case "h5":
                    fragment = (Fragment) ARouter.getInstance().build("/web/CommonWebViewFragment").withString("htmlUrl", toolboxTab.tabUrl).navigation();
                    break;
                case "h5_scene":
                    fragment = (Fragment) ARouter.getInstance().build("/business/fragment/SceneSdkAndroidXFragment").withString("htmlUrl", toolboxTab.tabUrl).navigation();
                    break;
                case "native_page":
                    fragment = (Fragment) ARouter.getInstance().build(Uri.parse(toolboxTab.tabUrl)).navigation();
                    break;
                default:

                    break;
            }
            // A tab type or route with no page adds no page.
            if (fragment != null) {
                mFragmentList.add(fragment);
            }

            // Runs inside the loop, so after each tab the pager is looked up again and handed a
            // new adapter over the shared list. The last pass leaves an adapter covering every
            // page.
            mToolPager = getView().findViewById(R.id.toolbox_page);
            // With swiping off, only onClick() changes the visible page.
            mToolPager.setUserInputEnabled(false);
            mToolPager.setAdapter(new FragmentListAdapter(mFragmentList, getActivity()));
            // Each override only calls super, so this callback adds no behavior.
            mToolPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            });
        }
    }

    @Override
    public int layoutResID() {
        return R.layout.fragment_toolbox;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Page 0 goes with the safety tab and page 1 with the clean-up tab. These indexes are
        // fixed here, whatever the parsed list holds.
        if (v.getId() == R.id.safety_detect_tv) {
            status = SAFE_DETECT;
            mToolPager.setCurrentItem(0);
            // Restores the style remembered for this tab. For example, if the last event received
            // while on safety detect was not a release, isSafeDetectChange is true and the bar
            // switches to CHANGE.
            switchBarBackground(isSafeDetectChange ? CHANGE : DEFAULT);
        } else if (v.getId() == R.id.cleanup_tv) {
            status = CLEAN_UP;
            mToolPager.setCurrentItem(1);
            switchBarBackground(isCleanUpChange ? CHANGE : DEFAULT);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void initListener(View view) {
        super.initListener(view);
        mSafeDetectBar = view.findViewById(R.id.safety_detect_tv);
        mCleanUpBar = view.findViewById(R.id.cleanup_tv);
        mSafeDetectBar.setOnClickListener(this);
        mCleanUpBar.setOnClickListener(this);
    }

    /**
     * 安全检测和垃圾清理切换，更新页面背景.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBackground(NavigationBarChangeEvent event) {
        if (event == null) {
            return;
        }
        // A release event re-shows the bar if it was hidden. Nothing in this class hides it.
        if (mLinBar.getVisibility() == View.GONE && event.isRelease()) {
            mLinBar.setVisibility(View.VISIBLE);
        }
        // The event applies only to the tab that is current when it arrives. For example, on
        // CLEAN_UP an event with isRelease() false stores its color in mCleanBackground, sets
        // isCleanUpChange to true and restyles as CHANGE.
        if (SAFE_DETECT == status) {
            mSafeBackground = event.getBackgroundColor();
            isSafeDetectChange = !event.isRelease();
            switchBarBackground(isSafeDetectChange ? CHANGE : DEFAULT);
        } else if (CLEAN_UP == status) {
            mCleanBackground = event.getBackgroundColor();
            isCleanUpChange = !event.isRelease();
            switchBarBackground(isCleanUpChange ? CHANGE : DEFAULT);
        }
    }

    /**
     * 切换导航条背景.
     */
    private void switchBarBackground(int barType) {
        // Any value other than DEFAULT or CHANGE leaves the bar background as it is, but the
        // children are still refreshed.
        switch (barType) {
            case DEFAULT:
                mLinBar.setBackgroundResource(R.drawable.bg_ff795b_crn14_stroke1);
                break;
            case CHANGE:
                mLinBar.setBackgroundResource(R.drawable.bg_3bafff_crn14_stroke1);
                break;
        }
        refreshBarChild(barType);
    }


    /**
     * 更新子条目的背景色.
     */
    private void refreshBarChild(int barType) {
        // Picks the selected-tab drawable: one for CHANGE, the other for every other bar type.
        int background = (CHANGE == barType) ? R.drawable.bg_0486e2_crn14 : R.drawable.bg_e04117_crn14;
        switch (status) {
            case SAFE_DETECT:
                mSafeDetectBar.setBackgroundResource(background);
                mCleanUpBar.setBackground(null);
                if (getView() != null) {
                    // The stored value is passed as a resource id. Before any event for this tab
                    // it is 0, and setBackgroundResource(0) removes the background.
                    getView().setBackgroundResource(mSafeBackground);
                }
                break;
            case CLEAN_UP:
                mSafeDetectBar.setBackground(null);
                mCleanUpBar.setBackgroundResource(background);
                if (getView() != null) {
                    getView().setBackgroundResource(mCleanBackground);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate(), so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Serves the prebuilt fragments instead of creating new ones. It shares the list reference, so
     * its count follows mFragmentList.
     */
    static class FragmentListAdapter extends FragmentStateAdapter {

        private final List<Fragment> fragments;

        public FragmentListAdapter(List<Fragment> fragmentList, @NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            fragments = fragmentList;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the existing instance at position. Position must be below getItemCount().
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}

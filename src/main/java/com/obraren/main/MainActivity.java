/*
 * Builds the tab bar from the pages listed by addTab and switches pages with hide/show
 * transactions. Pages are keyed by the tags "tab0", "tab1" and so on, so each page is created once
 * and found again later, even after recreation. currentTab is the index shown; it is saved with
 * the instance state and restored at start, and a new intent's extra can switch tabs. Once the
 * tabs are up, it asks the main service for app info and starts the rest after the privacy step
 * clears.
 */
package com.obraren.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.business.router.main.IMainService;
import com.obraren.main.ad.AdPageFragment;
import com.obraren.main.tools.ToolboxFragment;
import com.obraren.wifi_safe.fragment.SpeedTestFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AttributionManager;
import unnamed.Navigator;
import unnamed.PrivacyManager;
import unnamed.ServiceManager;
import unnamed.Supplier;

/**
 * The launcher screen: the app's pages as tabs; the int extra "tabID" picks the tab.
 */
@Route(path = "/main/main/MainActivity")
public class MainActivity extends FragmentActivity {

    /**
     * Serves both as the intent extra and as the saved-state key for the tab index.
     */
    public static final String EXTRA_TAB_ID = "tabID";

    private final List<String> tabTitles = new ArrayList<>();
    private final List<Supplier<Fragment>> tabPages = new ArrayList<>();
    private LinearLayout tabBar;
    /**
     * Stays -1 until the first selectTab, so that call never matches and the lookup of "tab-1"
     * finds nothing to hide.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A recreated activity (a turned phone, a restored app) gets its tab pages back from the fragment manager,
        // which makes the toolbox tab with its tab list as addTab below does.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                // Recreated toolbox pages need the URL passed to their constructor, so they are
                // built here; every other class goes to the default factory.
                return ToolboxFragment.class.getName().equals(className)
                        ? new ToolboxFragment(getString(R.string.toolbox_url)) : super.instantiate(classLoader, className);
            }
        });
        // The factory must be in place before this call, which is where the fragment manager
        // recreates saved fragments.
        super.onCreate(savedInstanceState);
        // Tab order fixes each index: 0 is the routed SignalPlusFragment, 1 the speed test, 2 and
        // 3 the two ad pages, and 4 the toolbox, so a "tabID" extra of 4 opens the toolbox.
        addTab("信号增强", () -> (Fragment) ARouter.getInstance().build("/main/main/SignalPlusFragment").navigation());
        addTab("测速", SpeedTestFragment::new);
        addTab("视频", () -> AdPageFragment.newInstance(AdPageFragment.AD_TYPE_CSJ_VIDEO));
        addTab("资讯", () -> AdPageFragment.newInstance(AdPageFragment.AD_TYPE_CSJ_READ));
        addTab("工具箱", () -> new ToolboxFragment(getString(R.string.toolbox_url)));
        setContentView(R.layout.activity_main);
        tabBar = findViewById(R.id.main_tab_bar);
        findViewById(R.id.main_setting).setOnClickListener(v -> Navigator.navigation("/main/setting/SettingActivity", this));
        // Each tab takes an equal share of the bar's width (width 0, weight 1); its text colour
        // follows the selected state that selectTab sets.
        for (int i = 0; i < tabTitles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(tabTitles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.main_tab_text, getTheme()));
            tab.setOnClickListener(v -> selectTab(index));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Recreated, it shows the tab it showed.
        selectTab(savedInstanceState == null ? getIntent().getIntExtra(EXTRA_TAB_ID, 0) : savedInstanceState.getInt(EXTRA_TAB_ID));
        IMainService mainService = ServiceManager.getInstance().getMainService();
        // The app's settings from the server; on a first start its login lets attribution go on.
        mainService.appInfo();
        // What needs the user's consent starts once it is given or not needed. The app asks for no phone
        // permission, so that step of the attribution is done then too (event 2).
        PrivacyManager.getInstance().prejudgePrivacyAgreement(this, () -> {
            AttributionManager.getInstance().deviceActivate(2);
            mainService.appStart();
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Without the extra, the index stays currentTab, which selectTab ignores.
        selectTab(intent.getIntExtra(EXTRA_TAB_ID, currentTab));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_TAB_ID, currentTab);
    }

    private void addTab(String title, Supplier<Fragment> page) {
        tabTitles.add(title);
        tabPages.add(page);
    }

    /**
     * Out-of-range and already-shown indexes do nothing. Otherwise one transaction hides the
     * current page and shows the chosen one, building it from its supplier only the first time;
     * the bar's selected state and currentTab then follow.
     */
    public void selectTab(int index) {
        if (index < 0 || index >= tabPages.size() || index == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = manager.findFragmentByTag(tabTag(currentTab));
        if (current != null) {
            transaction.hide(current);
        }
        Fragment page = manager.findFragmentByTag(tabTag(index));
        if (page == null) {
            transaction.add(R.id.main_container, tabPages.get(index).get(), tabTag(index));
        } else {
            transaction.show(page);
        }
        // Runs at once, and is allowed even after the instance state has been saved.
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
        currentTab = index;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Gives the tag for a tab index; for example, 2 gives "tab2".
     */
    private static String tabTag(int index) {
        return "tab" + index;
    }
}

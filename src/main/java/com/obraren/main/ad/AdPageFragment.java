/*
 * Shows one of two content widgets built by DPWidgetFactory, a video feed or a tabbed news feed,
 * chosen by an int argument. newInstance stores the type in the arguments, and lazyInit reads it
 * back, logs an "ActivityShow" event and builds the widget's params. Ad slot ids are added only
 * when ads are not closed. The widget's fragment is then placed in R.id.fl_container through the
 * child fragment manager. addFragment commits at once only while resumed; otherwise it parks the
 * transaction, and onResume commits it later, using isAddFragment as the shared flag.
 */
package com.obraren.main.ad;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.obraren.business.fragment.LazyAndroidXFragment;
import com.obraren.main.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatusBarHelper;
import unnamed.AppConfig;
import unnamed.AppAdSettings;
import unnamed.EventTracker;
import unnamed.DPWidgetFactory;

/**
 * 功能描述：广告页面Fragment
 */
public class AdPageFragment extends LazyAndroidXFragment {
    /**
     * Bundle key that newInstance writes and lazyInit reads; both sides must use this same key.
     */
    private static final String AD_TYPE = "AD_TYPE";

    /**
     * 视频
     */
    public static final int AD_TYPE_CSJ_VIDEO = 2;

    /**
     * 资讯
     */
    public static final int AD_TYPE_CSJ_READ = 3;

    /**
     * Source retention means the two allowed values are checked only by lint. At runtime any int
     * passes, and lazyInit's switch builds nothing for other values.
     */
    @IntDef({AD_TYPE_CSJ_VIDEO, AD_TYPE_CSJ_READ})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    public @interface ADType {

    }

    /**
     * Set from the arguments in lazyInit and defaults to AD_TYPE_CSJ_READ (3) when the key is
     * absent.
     */
    private int mAdType;

    /**
     * The type goes in the arguments rather than a field, so the fragment manager restores it when
     * it recreates the fragment.
     */
    public static AdPageFragment newInstance(@ADType int type) {
        Bundle bundle = new Bundle();
        AdPageFragment fragment = new AdPageFragment();
        bundle.putInt(AD_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Null until addFragment runs. False means a widget transaction was built while the fragment
     * was not resumed, so it waits uncommitted in pendingTransaction.
     */
    private Boolean isAddFragment;
    /**
     * Only read when isAddFragment is false, so it is never used while null.
     */
    private FragmentTransaction pendingTransaction;

    @Override
    public void onResume() {
        super.onResume();
        // Null means addFragment has not run yet, so there is nothing to commit. The flag is set
        // to true afterwards so that later resumes do not commit the same transaction again, which
        // would throw IllegalStateException.
        if (isAddFragment != null && !isAddFragment) {
            pendingTransaction.commitAllowingStateLoss();

            isAddFragment = true;
        }

    }

    @Override
    public int layoutResID() {
        return R.layout.fragment_ad_page;
    }

    @Override
    public void lazyInit() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // For example, newInstance(AD_TYPE_CSJ_VIDEO) yields 2 and takes the video branch,
            // while missing arguments give 3 and take the news branch.
            mAdType = bundle.getInt(AD_TYPE, AD_TYPE_CSJ_READ);
            switch (mAdType) {
                case AD_TYPE_CSJ_VIDEO:
                    // Only put can throw here; catching it keeps a tracking failure from stopping
                    // the widget setup below.
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("activity_name","视频");
                        EventTracker.track("ActivityShow", jo);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    DPWidgetDrawParams dpWidgetDrawParams = DPWidgetDrawParams.obtain();
                    // When ads are closed no code id is set, so the widget is built without an ad
                    // slot.
                    if (!AppAdSettings.getInstance().isCloseAD()) {
                        dpWidgetDrawParams.adCodeId(AppConfig.CSJ_DP_VIDEO_CODE);
                    }
                    // Every callback of the listener is empty, so playback and page events are
                    // received but ignored.
                    DPWidgetDrawParams drawParams = dpWidgetDrawParams
                            .hideClose(true,null) //隐藏右上角关闭按钮
                            .listener(new IDPDrawListener() { //设置视频监听
                                @Override
                                public void onDPRefreshFinish() {
                                }

                                @Override
                                public void onDPVideoPlay(Map<String, Object> map) {
                                }

                                @Override
                                public void onDPVideoOver(Map<String, Object> map) {
                                }

                                @Override
                                public void onDPPageChange(int position) {
                                }

                                @Override
                                public void onDPClose() {
                                }
                            });

                    // The factory turns the params into a widget, whose fragment is the only part
                    // this class hosts.
                    IDPWidget dpWidget = DPWidgetFactory.getInstance().buildDrawWidget(drawParams);

                    addFragment(dpWidget.getFragment());
                    break;
                    case AD_TYPE_CSJ_READ:
                        try {
                            JSONObject jo = new JSONObject();
                            jo.put("activity_name","资讯");
                            EventTracker.track("ActivityShow", jo);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                         // Both this call and the setBackgroundResource below use getView(), so
                         // this branch needs the root view to exist when lazyInit runs.
                         StatusBarHelper.topPadding(getActivity(),getView());
                        // From API 23 the status bar is made light; on older versions the root
                        // view gets a background color resource instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            StatusBarHelper.enableLightStatusBar(getActivity());
                        } else {
                            getView().setBackgroundResource(R.color.color_33000000);
                        }
                        DPWidgetNewsParams dpWidgetNewsParams = DPWidgetNewsParams.obtain();
                        // All five ad slot ids are set together, and none are set when ads are
                        // closed.
                        if (!AppAdSettings.getInstance().isCloseAD()) {
                            dpWidgetNewsParams.adNewsListCodeId(AppConfig.CSJ_DP_NEWS_LIST_CODE)
                                    .adNewsFirstCodeId(AppConfig.CSJ_DP_NEWS_FIRST_CODE)
                                    .adNewsSecondCodeId(AppConfig.CSJ_DP_NEWS_SECOND_CODE)
                                    .adVideoFirstCodeId(AppConfig.CSJ_DP_VIDEO_FIRST_CODE)
                                    .adVideoSecondCodeId(AppConfig.CSJ_DP_VIDEO_SECOND_CODE);
                        }
                        DPWidgetNewsParams newsParams = dpWidgetNewsParams
                                .listener(new IDPNewsListener() { //设置新闻监听
                                    @Override
                                    public void onDPNewsDetailEnter(Map<String, Object> map) {

                                    }

                                    @Override
                                    public void onDPNewsDetailExit(Map<String, Object> map) {

                                    }

                                    @Override
                                    public void onDPNewsItemClick(Map<String, Object> map) {

                                    }

                                    @Override
                                    public void onDPRefreshFinish() {
                                    }

                                    @Override
                                    public void onDPVideoPlay(Map<String, Object> map) {
                                    }

                                    @Override
                                    public void onDPVideoOver(Map<String, Object> map) {
                                    }
                                });
                        // Builds the tabbed news widget; its fragment follows the same
                        // deferred-commit path as the video widget.
                        IDPWidget newsWidget = DPWidgetFactory.getInstance().buildNewsTabsWidget(newsParams);
                        addFragment(newsWidget.getFragment());
                        break;
            }
        }


    }


    /**
     * Commits only while resumed. Otherwise the transaction is kept for onResume to commit and
     * isAddFragment records that with false.
     */
    private void addFragment(Fragment fragment) {
        // The child fragment manager ties the widget fragment's lifecycle to this fragment.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction()
                .add(R.id.fl_container, fragment);
        if (isResumed()) {
            // commitAllowingStateLoss does not throw if state was already saved.
            fragmentTransaction.commitAllowingStateLoss();
            isAddFragment = true;
        } else {
            // A second call while not resumed would replace the earlier pending transaction, which
            // would then never be committed.
            pendingTransaction = fragmentTransaction;
            isAddFragment = false;
        }
    }

}

/*
 * Builds the tabbed news screen. Channels read from SettingsManager in initData become tab entries
 * for a pager adapter, which is created in initView once the views exist. A sliding tab strip is
 * then bound to the ViewPager. The adapter is built on the child fragment manager of whichever
 * fragment type hosts the screen. currentPosition tracks the selected page, starting from a saved
 * position in the arguments or the selected channel, and refresh and scrollToTop pass it to the
 * adapter.
 */
package unnamed;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.bunews.tab.NewsPagerSlidingTab;
import com.bytedance.sdk.dp.core.bunews.tab.NewsViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewsTabsFragment extends BaseFragment implements NewsContract.NewsPageListener {

    /**
     * A non-empty selectedChannel wins over selectedIndex. Both start unset here, so
     * getSelectedChannel falls through to getDefaultChannel.
     */
    private String selectedChannel = null;
    private int selectedIndex = -1;
    // news params
    private DPWidgetNewsParams params;
    // adapter
    private com.bytedance.sdk.dp.core.bunews.tab.c pagerAdapter;
    // views
    private NewsPagerSlidingTab tabStrip;
    private NewsViewPager viewPager;
    // extras
    private int currentPosition;
    /**
     * Refilled by loadChannels; an empty list leaves the pager with no pages.
     */
    private List<ChannelConfig.ChannelItem> channels = new ArrayList<>();
    private List<NewsOneTabFragment> pages = new ArrayList<>();

    @Override
    protected FragmentContract.PresenterCallback createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    protected NewsPresenter newPresenter() {
        return new NewsPresenter();
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_news_frag_tabs;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        loadChannels();
    }

    @Override
    protected void initView(View root) {
        setGlobalListener(GlobalListenerHolder.getListener(getHostContext(), DPLuck.SCENE_NEWS_FEED_TABS));
        tabStrip = (NewsPagerSlidingTab) findById(R.id.ttdp_news_tab_channel);
        viewPager = (NewsViewPager) findById(R.id.ttdp_news_vp_content);
        setupPager();
    }

    private void loadChannels() {
        channels.clear();
        channels.addAll(SettingsManager.getInstance().getNewsChannels());
    }

    public void setupPager() {
        // A support fragment gives its child manager. A platform fragment gives its child manager
        // from API 17, and its own fragment manager before that.
        if (isSupportFragment()) {
            FragmentManager fragmentManager = supportFragment.getChildFragmentManager();
            pagerAdapter = new com.bytedance.sdk.dp.core.bunews.tab.c(getHostActivity(), fragmentManager, params);
        } else {
            android.app.FragmentManager fragmentManager = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                fragmentManager = appFragment.getChildFragmentManager();
            } else {
                fragmentManager = appFragment.getFragmentManager();
            }
            pagerAdapter = new com.bytedance.sdk.dp.core.bunews.tab.c(getHostActivity(), fragmentManager, params);
        }
        List<ChannelTab> pageItems = buildPageItems();
        viewPager.setAdapter(pagerAdapter);
        // With no channels, the adapter is still set but stays empty, and the current item is left
        // unchanged.
        if (pageItems != null && !pageItems.isEmpty()) {
            int count = pageItems.size();
            viewPager.setOffscreenPageLimit(clampOffscreenLimit(count));
            pagerAdapter.a(pageItems);
            pagerAdapter.notifyDataSetChanged();
            currentPosition = findSelectedPosition();
            // A saved position in the arguments wins over the selected channel and is applied
            // without animation; currentPosition follows it, as the page listener comes later.
            if (getArgs() != null && getArgs().containsKey("last_selected_item_pos")) {
                currentPosition = getArgs().getInt("last_selected_item_pos");
                viewPager.setCurrentItem(currentPosition, false);
            } else {
                viewPager.setCurrentItem(currentPosition);
            }
        }
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setRoundCornor(true);
        tabStrip.setEnableIndicatorAnim(true);
        tabStrip.setIndicatorColor(Color.parseColor(
                SettingsManager.getInstance().getNewsTabIndicatorColor()));
        tabStrip.setIndicatorWidth(DisplayUtils.dpToPx(20.0F));
    }

    /**
     * Each channel becomes a tab entry holding its name and category, in settings order. An empty
     * channel list gives null rather than an empty list.
     */
    private List<ChannelTab> buildPageItems() {
        List<ChannelTab> items = new ArrayList<>();
        if (channels.isEmpty()) {
            return null;
        }
        for (ChannelConfig.ChannelItem channel : channels) {
            ChannelTab item;
            if (isSupportFragment()) {
                item = new ChannelTab(new NewsPagerSlidingTab.d(channel.getName(), channel.getCategory()));
            } else {
                item = new ChannelTab(new NewsPagerSlidingTab.d(channel.getName(), channel.getCategory()));
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Registered on the tab strip, it keeps currentPosition equal to the selected page and ignores
     * scroll callbacks.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (currentPosition != position) {
                currentPosition = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Finds the selected channel's page through the adapter. No selected channel, no adapter or a
     * negative lookup result all give page 0.
     */
    private int findSelectedPosition() {
        if (getSelectedChannel() != null && pagerAdapter != null) {
            int position = findChannelPosition(getSelectedChannel());
            if (position >= 0) {
                return position;
            }
        }
        return 0; // default: first
    }

    /**
     * Resolution order: a non-empty selectedChannel, then getChannelName(selectedIndex), then
     * getDefaultChannel, which a subclass can override.
     */
    public String getSelectedChannel() {
        if (!TextUtils.isEmpty(selectedChannel)) {
            return selectedChannel;
        } else if (selectedIndex >= 0) {
            return getChannelName(selectedIndex);
        } else {
            return getDefaultChannel();
        }
    }

    /**
     * These overridable hooks return an empty default channel. The name and position lookups go to
     * the pager adapter, which must exist before they are called.
     */
    protected String getDefaultChannel() {
        return "";
    }

    protected String getChannelName(int pos) {
        return pagerAdapter.d(pos);
    }

    protected int findChannelPosition(String channelName) {
        return pagerAdapter.a(channelName);
    }

    public void setParams(@NonNull DPWidgetNewsParams params) {
        this.params = params;
    }

    /**
     * Starts from the channel count, prefers a positive params.mOffscreenPageLimit, then clamps to
     * between 1 and the channel count. Example: 5 channels with a limit of 8 give 5, with a limit
     * of 0 or no params give 5, and with a limit of 2 give 2.
     */
    private int clampOffscreenLimit(int channelCount) {
        int limit = channelCount;
        if (params != null && params.mOffscreenPageLimit > 0) {
            limit = params.mOffscreenPageLimit;
        }
        if (limit < 1) {
            limit = 1;
        }
        if (limit > channelCount) {
            limit = channelCount;
        }
        return limit;
    }

    /**
     * The tabs screen holds no item list of its own, so data results are ignored.
     */
    @Override
    public void onDataResult(boolean replace, List items) {

    }

    /**
     * Ignored while the host activity is missing or finishing; otherwise the adapter is handed the
     * current page index.
     */
    @Override
    public void refresh() {
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (pagerAdapter != null) {
            pagerAdapter.e(currentPosition);
        }
    }

    @Override
    public void scrollToTop() {
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        if (pagerAdapter != null) {
            pagerAdapter.f(currentPosition);
        }
    }

    /**
     * Releases AdManager entries keyed by params.hashCode(). Nothing is released when params were
     * never set.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (params != null) {
            AdManager.getInstance().release(params.hashCode());
        }
    }
}

package unnamed;

import com.bytedance.sdk.dp.core.bunews.tab.NewsPagerSlidingTab;

/**
 * A page of the news pager: its channel tab.
 */
public class ChannelTab {

    /**
     * The content SDK's tab object, fixed for this page.
     */
    private final NewsPagerSlidingTab.d tab;

    public ChannelTab(NewsPagerSlidingTab.d tab) {
        this.tab = tab;
    }

    public NewsPagerSlidingTab.d getTab() {
        return tab;
    }
}

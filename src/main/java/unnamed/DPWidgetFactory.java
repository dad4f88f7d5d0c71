package unnamed;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.core.draw.DPDrawFragment;

/**
 * Builds the content pages a host adds to its screens.
 */
public class DPWidgetFactory {

    private static final DPWidgetFactory INSTANCE = new DPWidgetFactory();

    public static DPWidgetFactory getInstance() {
        return INSTANCE;
    }

    /** The short-video feed (the content SDK's own page). */
    public IDPWidget buildDrawWidget(DPWidgetDrawParams params) {
        // The content SDK builds this page itself; no local fragment is involved.
        return DPDrawFragment.newInstance(params);
    }

    /** The news: a tab per channel over a pager of the channels' lists. */
    public IDPWidget buildNewsTabsWidget(DPWidgetNewsParams params) {
        // A new fragment on every call. Params are set before the host adds it.
        NewsTabsFragment fragment = new NewsTabsFragment();
        fragment.setParams(params);
        return fragment;
    }
}

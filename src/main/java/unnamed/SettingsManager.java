package unnamed;

import android.content.res.Resources;

import com.bytedance.sdk.dp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The content pages' settings, shipped with the app: the news channels (res arrays ttdp_news_channel_*), the
 * colours of the tab indicator and the list's toasts, and the detail pages' actions and related list.
 */
public class SettingsManager {

    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public List<ChannelConfig.ChannelItem> getNewsChannels() {
        // Resources are read again on each call, so every call returns a new list.
        Resources res = AppContext.getApplicationContext().getResources();
        // Names and categories pair up by index. Fewer categories than names throws
        // ArrayIndexOutOfBoundsException; extra categories are ignored.
        String[] names = res.getStringArray(R.array.ttdp_news_channel_names);
        String[] categories = res.getStringArray(R.array.ttdp_news_channel_categories);
        List<ChannelConfig.ChannelItem> channels = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            channels.add(new ChannelConfig.ChannelItem(names[i], categories[i]));
        }
        return channels;
    }

    public String getNewsTabIndicatorColor() {
        // Colours are ARGB hex strings with alpha first (FF is opaque).
        return "#FF0486E2";
    }

    public String getNewsErrorToastTextColor() {
        return "#FFE04117";
    }

    public String getNewsErrorToastBgColor() {
        return "#FFFDECE8";
    }

    public String getNewsUpdateToastTextColor() {
        return "#FF0486E2";
    }

    public String getNewsUpdateToastBgColor() {
        return "#FFE8F4FD";
    }

    public boolean isNewsLikeEnabled() {
        // Fixed values; nothing in this class changes them at run time.
        return true;
    }

    public boolean isNewsFavorEnabled() {
        return true;
    }

    public boolean isNewsShareEnabled() {
        return true;
    }

    /** The article page's "expand" button (its web page asks for it through getDynamicConfig). */
    public String getExpandBtnBgColor() {
        return "#FFF2F7FD";
    }

    public String getExpandBtnFontColor() {
        return "#FF0486E2";
    }

    /** The report of each article page's first show (DetailReporter): off. */
    public boolean isDetailReportEnabled() {
        return false;
    }

    /** Related items a video page lists before its "look more". */
    public int getRelatedMaxShow() {
        return 3;
    }
}

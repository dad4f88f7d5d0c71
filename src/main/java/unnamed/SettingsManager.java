package unnamed;

import android.content.res.Resources;

import com.bytedance.sdk.dp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The content pages' settings, shipped with the app: the news channels (res arrays ttdp_news_channel_*) and the
 * colours of the tab indicator and the list's toasts.
 */
public class SettingsManager {

    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public List<ChannelConfig.ChannelItem> getNewsChannels() {
        Resources res = AppContext.getApplicationContext().getResources();
        String[] names = res.getStringArray(R.array.ttdp_news_channel_names);
        String[] categories = res.getStringArray(R.array.ttdp_news_channel_categories);
        List<ChannelConfig.ChannelItem> channels = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            channels.add(new ChannelConfig.ChannelItem(names[i], categories[i]));
        }
        return channels;
    }

    public String getNewsTabIndicatorColor() {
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
}

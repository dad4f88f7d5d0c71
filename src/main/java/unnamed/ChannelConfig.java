package unnamed;

/**
 * The news channels' settings (SettingsManager.getNewsChannels()).
 */
public class ChannelConfig {

    /** A channel: its tab name and its feed category. */
    public static class ChannelItem {
        /**
         * Immutable. name is the tab's text and category is the feed category the channel's list
         * asks for.
         */
        private final String name;
        private final String category;

        public ChannelItem(String name, String category) {
            this.name = name;
            this.category = category;
        }

        public String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }
    }
}
